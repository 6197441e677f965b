import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.hsqldb.Database;
import org.hsqldb.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console examples, each through its own main against the data server started here.
 */
public class ConsoleExamplesTest
{
	private static Server server;

	@BeforeClass
	public static void startDataServer() throws Exception
	{
		server=DataServer.start();
	}

	@AfterClass
	public static void stopDataServer()
	{
		server.shutdownWithCatalogs(Database.CLOSEMODE_IMMEDIATELY);
	}

	@Test
	public void applicationRecreatesAndListsTable()
	{
		String out=Console.run(() -> ExampleApplication.main(null));
		StringBuilder rows=new StringBuilder();
		for(int i=0;i<10;i++)
			rows.append("Log:RowData "+i+":"+i+"   VALUE"+i+"   \n");
		assertTrue(out,out.contains("Log:ColumnName 0 COL1\nLog:ColumnName 1 COL2\n"+rows+"Log:Total rows:10\n"));
	}

	@Test
	public void dataSourceRecreatesAndListsTable()
	{
		String out=Console.run(() -> ExampleDataSource.main(null));
		assertTrue(out,out.endsWith(Console.rows("ROW Data:")+"Displayed 10 rows\n"));
	}

	@Test
	public void dataSourceBoundInJNDIStoreIsLookedUpAndUsed() throws Exception
	{
		File bindings=new File("TestJNDIFileStore/.bindings");
		bindings.delete();
		String out=Console.run(() -> ExampleDataSourceJNDI.main(null));
		assertTrue(out,out.endsWith(Console.rows("ROW Data:")+"Displayed 10 rows\n"));
		assertTrue(new String(Files.readAllBytes(bindings.toPath())).contains("MyDataSource/ClassName=com.NetDirect.Jdbc.JDataSource"));
	}

	@Test
	public void callableProcedureShowsResultsAndOutValuesFromFive()
	{
		String out=Console.run(() -> ExampleCallableProcedure.main(null));
		assertEquals("Loaded driver OK\n"+
			"Starting connection to jdbc:JDataConnect://localhost/MyDSN:user:password\n"+
			"Connected to database OK\n"+
			"------ Begin resultSet display (SimpleProcedure)------\n"+
			"ColumnName 0 C1\nColumnName 1 SQUARE\n"+
			"RowData 0:1   1   \nRowData 1:2   4   \nRowData 2:3   9   \nRowData 3:4   16   \nRowData 4:5   25   \n"+
			"------ End resultSet display ------\n"+
			"update count generated:0\n"+
			"------ Begin resultSet display (ComplexProcedure, Resultset# 1)------\n"+
			"ColumnName 0 C1\nColumnName 1 TENFOLD\n"+
			"RowData 0:1   10   \nRowData 1:2   20   \nRowData 2:3   30   \nRowData 3:4   40   \nRowData 4:5   50   \n"+
			"------ End resultSet display ------\n"+
			"------ Begin resultSet display (ComplexProcedure, Resultset# 2)------\n"+
			"ColumnName 0 NUMBERS\nColumnName 1 TOTAL\n"+
			"RowData 0:5   15   \n"+
			"------ End resultSet display ------\n"+
			"update count generated:-1\n"+
			"return value:25\n"+
			"output value:15\n",out);
	}

	@Test
	public void connectionPoolGivesBackBothConnectionsEachPass()
	{
		String out=Console.run(() -> ExampleConnectionPool.main(null));
		assertEquals("JPoolingDataSource in use:0 free:2 min:2 max:10\n",out);
	}

	@Test
	public void applicationReportsDataServerNotAnswering() throws Exception
	{
		server.shutdownWithCatalogs(Database.CLOSEMODE_IMMEDIATELY);
		try
		{
			String out=Console.run(() -> ExampleApplication.main(null));
			assertTrue(out,out.contains("Log:Cannot connect to database, reason:java.sql.SQL"));
			assertFalse(out,out.contains("Total rows"));
		}
		finally
		{
			server=DataServer.start();
		}
	}
}
