import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs an example and returns what it printed on System.out.
 */
class Console
{
	static String run(Runnable example)
	{
		PrintStream out=System.out;
		ByteArrayOutputStream buf=new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf,true));
		try
		{
			example.run();
		}
		finally
		{
			System.setOut(out);
		}
		return buf.toString();
	}

	/**
	 * The ten rows of TEST_TABLE as the examples print them, each line after the given prefix.
	 */
	static String rows(String prefix)
	{
		StringBuilder s=new StringBuilder();
		for(int i=0;i<10;i++)
			s.append(prefix).append(i).append("   VALUE").append(i).append("   \n");
		return s.toString();
	}
}
