import java.applet.Applet;
import java.awt.List;
import java.awt.TextField;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * ExampleApplet is a simple APPLET using JDBC to connect to a database.
 * Verify that the table TEST_TABLE exists. If it does not exist, then create one with the following SQL command:
 * CREATE TABLE TEST_TABLE (COL1 INTEGER, COL2 VARCHAR(10))
 *
 * This APPLET connects directly to the database using the AWT UI for display
 * The JData2_0.jar file must be in the WEB Server root for this to work.
 *
 * This version resides on a web server and access using HTTP through the browser.
 *
 */
public class ExampleApplet extends Applet
{

        private Connection  con;
	private TextField txtLog;
	private List lstDisplay;

	private Driver	driver;

        private final String TABLE_NAME = "TEST_TABLE";

	/**
	 * Called by Applet on startup.
	 */
        public void init()
        {
		// The UI is built first so that log() has a text field for the driver and connection
		// messages. Each later step runs only if the one before it succeeded, so a failed load or
		// connect leaves the list empty and shows the reason.
		buildUI();		// Build the UI

		if (!loadJDBCDriver())	// Load the driver
			return;
		if (!connectToDatabase())	// Connect to a test database
			return;
		displayTable();
        }

	/**
	 * Loads the JData JDBC Driver, the driver JAR file (JData2_0.jar) must be accessible
	 * to this APPLET.
	 *
	 * @return Successfully loaded driver
	 */
	private boolean loadJDBCDriver()
	{
		try
		{
			// Any reflection failure, including a missing class or a failed cast to Driver, lands
			// in the catch below and makes init stop before connecting.
			driver=(Driver)Class.forName("JData2_0.sql.$Driver").newInstance();
			log("Loaded driver OK");
			return true;
		}
		catch(Exception e)
		{
			log("Cannot load the driver, reason:"+e.toString()+
					"Probably the JData2_0.jar is not in the web server root");
			return false;
		}
	}

	/**
	 * Connects to a test database. By default no properties are passed to the new driver
	 * connection. Note that the URL contains the database info and connection parameters.
	 *
	 * @return Successfully connected
	 */
	private boolean connectToDatabase()
	{
		// host where the applet's code base resides
		String sHost = getCodeBase().getHost();

		// connect back to the code base host, where the data server runs
		String sURL="jdbc:JDataConnect://"+sHost+
			"/MyDSN:username:password";

		// connect to preset database
		try
		{
			// If this throws, con stays null, and destroy relies on that to skip the close.
			con=driver.connect(sURL,new Properties());
			log("Connected OK to "+sURL);
			return true;
		}
		catch(SQLException ex)
		{
			log("Cannot connect to "+sURL+", reason:"+ex.toString());
			return false;
		}
	}

	/**
	 * Populate the database with 10 rows. This uses SQL statements to perform the actions.
         */
	private void populateTable() throws SQLException
	{
		log("Creating table ..");
		Statement stmt=con.createStatement();
		try
		{
			stmt.executeUpdate("DROP TABLE TEST_TABLE");
		}
		catch ( SQLException sqlex ) {}

		stmt.executeUpdate( "CREATE TABLE TEST_TABLE (COL1 INTEGER, COL2 VARCHAR(10))" );

		// Do the the actual work...
		log("Populating table rows ..");
		for(int i=0; i<10; i++)
		{
			stmt.executeUpdate(
				"INSERT INTO TEST_TABLE (COL1, COL2) VALUES ("+i+", 'VALUE"+i+"')");
		}
	}

	/**
	 * Display some records from a table. This method displays the records which are fetched
	 * and displays them in the List
	 */
	private void displayTable()
	{
		try
		{
			log("Displaying table rows ..");
			// Create a statement and fetch the rows.
			Statement stmt=con.createStatement();
			ResultSet rs=stmt.executeQuery("SELECT * FROM TEST_TABLE");

			// Get the number of columns
			ResultSetMetaData md=rs.getMetaData();
			int cols=md.getColumnCount();

			// Columns are read by their 1-based JDBC index, so the loop counts 0 to cols-1 and
			// asks for i+1. A row of 0 and VALUE0 becomes "0   VALUE0   ", and an SQL NULL shows
			// as the text null.
			while (rs.next())
			{
				// print the values for the current row.
				String strRow="";
				for(int i=0;i<cols;i++)
				{
					String s=rs.getString(i+1);
					strRow+=s+"   ";
				}
				lstDisplay.add(strRow);
			}
			stmt.close();
		}
		catch( SQLException e )
		{
			// Got some other type of exception.  Dump it.
			log("SQL Error, reason:"+e.toString());
		}
	}

	/**
	 * Stops the applet.
	 */
	public void stop()
	{
    }

	/**
	 * Called when the applet is destroyed.
	 */
	public void destroy()
	{
		if(con!=null)
		{
			try
			{
				con.close();
				// This is cleared only after a successful close, so a second destroy does not
				// close it again. A failed close keeps the reference.
				con=null;
			}
			catch(SQLException ex)
			{
				log("Failed to close connection:"+ex.toString());
			}
		}
        }

	/**
	 * Starts the applet.
	 */
	public void start()
	{
    }

	/**
	 * Build the UI, a log text field above a list of table rows
	 */
	private void buildUI()
	{
		// With no layout manager, every component below needs an explicit size and position, or it
		// stays at zero size.
		setLayout(null);

		// position and size the various parts relative to the parent window
		int px=4,py=4;
		// This leaves a 4-pixel margin. For a 400 by 300 applet, the log sits at (4,4) and is
		// 392x24, and the list sits at (4,32) and is 392x264 (288 minus 24).
		int nWidth=bounds().width-8;
		int nHeight=bounds().height-12;

		// create the logging text field to display application messages
		txtLog=new TextField();
		txtLog.resize(nWidth , 24);
		txtLog.move(px,py);
		add(txtLog);

		// That is 24 pixels of field plus a 4-pixel gap.
		py+=28;		// move down to below the text field

		// create the List displaying the table rows
		lstDisplay=new List();
		lstDisplay.resize(nWidth , nHeight-24 );
		lstDisplay.move(px,py);

		add(lstDisplay);
	}

	/**
	 * Logging facility called directly by this APPLET
	 */
	private void log(String str)
	{
		// Each message replaces the last one in the field, so only the latest shows there, while
		// the console keeps them all. The null check covers calls made before buildUI.
		if(txtLog!=null) txtLog.setText(str);

		// if using the JVM console, use println here for log info
		System.out.println(str);
	}

}
