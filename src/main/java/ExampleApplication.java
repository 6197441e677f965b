import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * ExampleApplication is a simple Application using JDBC to connect to a database.
 * You can change the driver classname and URL to connect to another database.
 */
public class ExampleApplication {

        private Connection          con;
        private Driver              driver;

        private final String TABLE_NAME = "TEST_TABLE";

        /**
         * Run the example.
         */
        public void run() {
            // The order matters. The driver must exist before connecting, and the table is rebuilt
            // before it is read, so the display shows the 10 freshly inserted rows. Any
            // SQLException stops the run at that step.
            try {
                this.loadJDBCDriver();
                this.connectToDatabase();
                this.populateTable();
                this.displayTable();
                this.con.close();
            } catch ( SQLException e ) {
                e.printStackTrace();
            }
        }

        /**
         * Loads the test JDBC Driver, by default the driver JAR file must be in
         * the CLASSPATH or extensions directory.
	 *
         * @return true if success otherwise false
         */
	private boolean loadJDBCDriver() throws SQLException
	{
            try
            {
                // Any reflection failure is rethrown as an SQLException, so run needs only one
                // catch. This method returns true or throws, and never returns false.
                this.driver=(Driver)Class.forName("JData2_0.sql.$Driver").newInstance();
                this.log("Loaded driver OK");
                return true;
            }
            catch(Exception e)
            {
                    this.log("Cannot load the driver, reason:"+e.toString()+
                                    "Probably the JData2_0.jar is not in the classpath");
                    throw new SQLException(e.toString());
            }
	}

	/**
	 * Connects to a test database. By default no properties are passed to the new driver
	 * connection. Note that the URL contains the database info and connection parameters.
	 *
	 * @return true on success otherwise false
	 */
	private boolean connectToDatabase() throws SQLException
	{
		// connect to the 'JDataTestSuite_s' database just supplying a USER option (no password).

		String sURL="jdbc:JDataConnect://localhost/JDataTestSuite_s:sa";

		// display the URL being used
		this.log("Starting connection to "+sURL);
		try
		{
			this.con = this.driver.connect( sURL, new Properties() );
			this.log("Connected to database OK");
			return true;
		}
		catch ( SQLException ex )
		{
			// display the error message here
			this.log("Cannot connect to database, reason:"+ex.toString());
			// It is rethrown after logging, so run stops before using the connection that was
			// never set.
			throw ex;
		}
	}

        /**
         * Populate the database with 10 rows. This uses SQL statements to perform the actions.
         */
        private void populateTable() throws SQLException
        {
            this.log("Creating table ..");
            Statement stmt = this.con.createStatement();
            try
            {
                stmt.executeUpdate("DROP TABLE TEST_TABLE");
            }
            catch ( SQLException sqlex )
            {
                // we ignore this because the table may not exist in the database
            }

            // This runs on every start, so the table is always recreated empty. COL2 holds up to
            // 10 characters, which is enough for VALUE0 to VALUE9.
            stmt.executeUpdate( "CREATE TABLE TEST_TABLE (COL1 INTEGER, COL2 VARCHAR(10))" );

            // Do the the actual work...
            this.log("Populating table rows ..");
            for( int i=0; i < 10; i++ ) {
                // This inserts the rows (0,'VALUE0') through (9,'VALUE9').
                stmt.executeUpdate( "INSERT INTO TEST_TABLE (COL1, COL2) VALUES ("+i+", 'VALUE"+i+"')");
            }
        }

        /**
         * Display some records from a table. This method displays the column names and
         * the records which are fetched on the STDOUT.
         */
        private void displayTable() throws SQLException
        {
            this.log("Displaying table rows ..");
            // Create a statement and fetch the rows.
            Statement stmt = this.con.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM TEST_TABLE");

            // Get the number of columns and display some metadata
            ResultSetMetaData md = rs.getMetaData();
            int cols = md.getColumnCount();
            // The labels count from 0 while metadata is 1-based, so the first line reads
            // "ColumnName 0" followed by the first column's name.
            for(int i=0;i<cols;i++)
                this.log("ColumnName "+i+ " " +md.getColumnName(i+1));

            // This counts rows as they are read. After populateTable it ends at 10, with row
            // labels 0 to 9.
            int nRows=0;
            while (rs.next())
            {
                // print the values for the current row.
                String strRow="";
                for( int i=0; i<cols; i++)
                {
                    String s=rs.getString(i+1);
                    strRow+=s+"   ";
                }
                this.log("RowData "+nRows+":"+strRow);
                nRows++;
            }

            this.log("Total rows:"+nRows);
        }

        /**
         * Logging facility called directly by this application
         */
        private void log(String str)
        {
            System.out.println("Log:"+str);
        }

        /**
         * main entry point
         */
        public static void main(String args[])
        {
            // create new instance of this class and run it
            new ExampleApplication().run();
        }

}
