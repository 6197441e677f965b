import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.hsqldb.server.Server;

/**
 * Stand-in for the data server that the jdbc:JDataConnect://HOST/DSN URLs name. It starts an
 * HSQLDB server on this machine (HSQLDB's default port) with one in-memory database for each DSN
 * that the examples use, sets each up from the schema that ships in the main code (schema.sql),
 * and runs until stopped.
 */
public class DataServer
{
	static final String[] DSN_NAMES = { "MyDSN", "JDataTestSuite_s" };

	/**
	 * Start the server and set up every DSN from schema.sql.
	 */
	public static Server start() throws Exception
	{
		Server server=new Server();
		server.setSilent(true);
		server.setNoSystemExit(true);
		for(int i=0;i<DSN_NAMES.length;i++)
		{
			server.setDatabaseName(i,DSN_NAMES[i]);
			server.setDatabasePath(i,"mem:"+DSN_NAMES[i]);
		}
		server.start();

		String schema;
		try(InputStream in=DataServer.class.getResourceAsStream("/schema.sql"))
		{
			schema=new String(in.readAllBytes(),StandardCharsets.UTF_8);
		}
		for(String dsn : DSN_NAMES)
		{
			try(Connection c=DriverManager.getConnection("jdbc:hsqldb:hsql://localhost/"+dsn,"SA","");
				Statement stmt=c.createStatement())
			{
				stmt.execute(schema);
			}
		}
		return server;
	}

	/**
	 * main entry point, the server thread keeps running after main returns.
	 */
	public static void main(String args[]) throws Exception
	{
		Server server=start();
		System.out.println("Data server running on port "+server.getPort()+" with DSNs "+String.join(", ",DSN_NAMES));
	}
}
