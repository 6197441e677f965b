import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.hsqldb.Database;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The three servlets in the web app as mvn jetty:run serves it, from src/main/webapp with its
 * web.xml and jetty-env.xml, against the data server started here.
 */
public class ServletsTest
{
	private static org.hsqldb.server.Server dataServer;
	private static Server jetty;

	@BeforeClass
	public static void start() throws Exception
	{
		dataServer=DataServer.start();
		jetty=startWebApp();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		jetty.stop();
		dataServer.shutdownWithCatalogs(Database.CLOSEMODE_IMMEDIATELY);
	}

	private static Server startWebApp() throws Exception
	{
		Server server=new Server(0);
		WebAppContext app=new WebAppContext("src/main/webapp","/");
		Configuration.ClassList.setServerDefault(server).addAfter(
			"org.eclipse.jetty.webapp.FragmentConfiguration",EnvConfiguration.class.getName(),PlusConfiguration.class.getName());
		server.setHandler(app);
		server.start();
		return server;
	}

	private static String get(Server server, String servlet) throws Exception
	{
		try(java.io.InputStream in=new URL(server.getURI()+servlet).openStream())
		{
			return new String(in.readAllBytes());
		}
	}

	private static String tableRows()
	{
		return Console.rows("").replace("\n","<br>\n")+"Rows:10<hr>\n";
	}

	@Test
	public void servletListsTable() throws Exception
	{
		String page=get(jetty,"ExampleServlet");
		assertTrue(page,page.contains("<br>Table rows display:-<br>\n"+tableRows()));
	}

	@Test
	public void jndiServletListsTableFromJettyEnvDataSource() throws Exception
	{
		String page=get(jetty,"ExampleServletJNDI");
		assertTrue(page,page.contains("DataSource:jdbc/JDataConnectSource<br>\n<br>Table rows display:-<br>\n"+tableRows()));
	}

	@Test
	public void jndiServletGivesConnectionBackAfterSqlError() throws Exception
	{
		get(jetty,"ExampleServletJNDI");
		try(Connection c=DriverManager.getConnection("jdbc:hsqldb:hsql://localhost/MyDSN","username","password"))
		{
			c.createStatement().execute("DROP TABLE TEST_TABLE");
		}
		try
		{
			// one more failing request than the pool's 10 connections
			String page="";
			for(int i=0;i<11;i++)
				page=get(jetty,"ExampleServletJNDI");
			assertTrue(page,page.contains("SQL Error, reason:java.sql.SQLSyntaxErrorException: user lacks privilege or object not found: TEST_TABLE"));
		}
		finally
		{
			ExampleDataSource.main(null);
		}
	}

	@Test
	public void poolingServletListsTableAndPoolStatus() throws Exception
	{
		String page=get(jetty,"ExampleServletWithPooling");
		assertTrue(page,page.contains(tableRows()+"<b>Pool Status:</b><br>JPoolingDataSource in use:0 free:1 min:0 max:10<hr>"));
	}

	@Test
	public void servletShowsConnectErrorWithoutDataServer() throws Exception
	{
		dataServer.shutdownWithCatalogs(Database.CLOSEMODE_IMMEDIATELY);
		Server server=startWebApp();
		try
		{
			String page=get(server,"ExampleServlet");
			assertTrue(page,page.contains("<br>Table rows display:-<br>\n"+
				"Cannot connect to jdbc:JDataConnect://localhost/MyDSN:username:password, reason:java.sql.SQL"));
			assertTrue(page,page.contains("Rows:0<hr>"));
		}
		finally
		{
			server.stop();
			dataServer=DataServer.start();
		}
	}
}
