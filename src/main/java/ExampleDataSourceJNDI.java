import com.NetDirect.Jdbc.JDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * ExampleDataSourceJNDI is a simple Application using a dataconnect datasource
 * bound in a JNDI file store to connect to a database.
 * You can change the driver classname and URL to connect to another database.
 *
 */
public class ExampleDataSourceJNDI {

	/**
	 * This relative path is resolved against the working directory, and the JNDI store lives in
	 * this folder.
	 */
	private String sFileStore="TestJNDIFileStore";
	private String sDSName="MyDataSource";
	private Context ctx;

        private final String TABLE_NAME = "TEST_TABLE";

	/**
	 * main entry point
	 */
	public static void main(String args[])
	{
		// create new instance of this class and run it
		new ExampleDataSourceJNDI().run();
	}

	/**
	 * Run the example.
	 */
	private void run()
	{

		// The order matters. The store must be set up before binding, and the binding must be made
		// before the lookup.
		try
		{
			// set up the JNDI filestore service for datasources
			this.initJNDI();

			// register a DataSource
			this.registerDataSource();

			// fetch a JNDI DataSource
			DataSource ds=this.getJNDIDataSource();

			// populate the table with 10 records
			this.populateTable(ds);

			// fetch the 10 records from the database to confirm
			this.showTable(ds);
		}
		catch ( SQLException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Make a new JDataSource, you can set the connection parameters e.g. servername, user, password etc... here.
	 */
	private DataSource makeDynamicDataSource()
	{
		JDataSource ds=new JDataSource();

		ds.setServerName("localhost");
		ds.setDatabase("MyDSN");

		ds.setUser("username");
		ds.setPassword("password");
		ds.setConnectionType(1);

		return ds;
	}

	/**
	 * Register a new 'JDataSource' under the datasource name in the JNDI context
         */
	private void registerDataSource() throws SQLException
	{
		try
		{
			// rebind replaces any existing binding under sDSName, so repeated runs do not fail on
			// a name already taken.
			DataSource ds=this.makeDynamicDataSource();
			// save it
			ctx.rebind(sDSName,ds);
		}
		catch(Exception e)
		{
			throw new SQLException(e.toString());
		}
	}

	/**
	 * Look up the DataSource bound in JNDI under the datasource name.
         */
	private DataSource getJNDIDataSource() throws SQLException
	{
		try
		{
			// This relies on initJNDI having put the factory and provider URL into the system
			// properties, which run does first.
			Context ictx = new InitialContext(System.getProperties());
			DataSource ds=(DataSource)ictx.lookup(sDSName);
			return ds;
		}
		catch(NamingException e)
		{
			throw new SQLException(e.toString());
		}
	}

        /**
         * Populate table with 10 rows.
         */
	private void populateTable( DataSource ds ) throws SQLException
	{
		Connection c1 = ds.getConnection();

		this.log("Creating table ..");
		Statement stmt = c1.createStatement();
		try
		{
			stmt.executeUpdate("DROP TABLE TEST_TABLE");
		}
		catch ( SQLException sqlex )
		{
		}

		stmt.executeUpdate( "CREATE TABLE TEST_TABLE (COL1 INTEGER, COL2 VARCHAR(10))" );

		// Do the the actual work...
		this.log("Populating table rows ..");

		for( int i=0; i < 10; i++ )
		{
			stmt.executeUpdate(
				"INSERT INTO TEST_TABLE (COL1, COL2) VALUES ("+i+", 'VALUE"+i+"')");
		}

		c1.close();
	}

        /**
         * Display some records from a table. This method displays the records which are fetched
         * on the STDOUT.
         */
	private void showTable( DataSource ds  ) throws SQLException
	{
		Connection c1 = ds.getConnection();

		// Create a statement and fetch the rows.
		Statement stmt = c1.createStatement();
		ResultSet rs = stmt.executeQuery("SELECT * FROM TEST_TABLE");

		// Get the number of columns
		ResultSetMetaData md = rs.getMetaData();
		int cols = md.getColumnCount();

		int tot = 0;
		while (rs.next())
		{
			// print the values for the current row.
			String strRow="";
			for( int i=0; i<cols; i++)
			{
				String s=rs.getString(i+1);
				strRow+=s+"   ";
			}
			System.out.println("ROW Data:"+strRow);
			tot++;
		}

		c1.close();
		this.log("Displayed "+tot+" rows");
	}

	/**
	 * Logging facility called directly by this class
         */
	void log(String str)
	{
			System.out.println(str);
        }

        /**
         * Open or create a new JNDI filestore
         */
        private void initJNDI()
        {
		File file = new File(sFileStore);

		// The folder is created on the first run, and later runs reuse it along with whatever is
		// already bound there.
		if (!file.exists())
			file.mkdir();

		// Properties extends Hashtable, so this is the live system property table. The puts below
		// change it for the whole JVM, which lets getJNDIDataSource reach the same store through
		// System.getProperties(). For the default name, the provider URL is
		// file:TestJNDIFileStore/.
		Hashtable env = System.getProperties();

		env.put(Context.INITIAL_CONTEXT_FACTORY,
			"com.sun.jndi.fscontext.RefFSContextFactory");

		// create a JNDI provider
		env.put(Context.PROVIDER_URL, "file:"+sFileStore+"/" );

		try
		{
		    // save the new context
		    ctx = new InitialContext(env);
		}
		catch ( NamingException e )
		{
		    // On failure ctx stays null. registerDataSource then fails on it, and that failure
		    // surfaces as an SQLException.
		    e.printStackTrace();
		}
        }
}
