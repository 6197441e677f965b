import com.NetDirect.Jdbc.JDataSource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * ExampleDataSource is a simple Application using a dynamic dataconnect Datasource to connect
 * to a database. You can change the driver classname and URL to connect to another database.
 */
public class ExampleDataSource
{
    private final String TABLE_NAME = "TEST_TABLE";

    /**
     * main entry point
     */
    public static void main(String args[])
    {
        // create new instance of this class and run it
        new ExampleDataSource().run();
    }

    /**
     * Run the example.
     */
    private void run()
    {

        try
        {
            // make a new JDataSource with dynamic options for req connection
            DataSource ds=this.makeDataSource();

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
     * Make a new JDataSource, you can set the connection parameters e.g. servername,
     * user, password etc... here.
     */
    private DataSource makeDataSource()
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
     * Populate table with 10 rows.
     */
    private void populateTable( DataSource ds ) throws SQLException
    {
        // Each method takes its own connection and closes it at the end, so populateTable and
        // showTable share nothing but the data source.
        Connection c1 = ds.getConnection();

        this.log("Creating table ..");
        Statement stmt = c1.createStatement();
        try
        {
            // This fails when the table does not exist yet. The failure is ignored so the CREATE
            // below runs either way.
            stmt.executeUpdate("DROP TABLE TEST_TABLE");
        }
        catch ( SQLException sqlex )
        {
        }

        // COL2 holds up to 10 characters, which is enough for VALUE0 to VALUE9.
        stmt.executeUpdate( "CREATE TABLE TEST_TABLE (COL1 INTEGER, COL2 VARCHAR(10))" );

        // Do the the actual work...
        this.log("Populating table rows ..");

        for( int i=0; i < 10; i++ )
        {
            // This inserts the rows (0,'VALUE0') through (9,'VALUE9').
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
        // A row of 3 and VALUE3 prints as "ROW Data:3   VALUE3   ", and an SQL NULL prints as
        // null.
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

        // The connection is closed before the count is logged. After a successful populateTable,
        // tot is 10.
        c1.close();
        this.log("Displayed "+tot+" rows");
    }

    /**
     * Logging facility called directly by this application
     */
    void log (String str)
    {
        System.out.println(str);
    }

}
