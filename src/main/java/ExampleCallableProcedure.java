import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

/**
 * ExampleCallableProcedure is a simple Application using JDBC to connect to a database.
 * this example will execute a stored procedure and display the returned results.
 */
public class ExampleCallableProcedure {

    private Driver driver;

    // stored procedure performing a SELECT
    private final String SIMPLE_PROCEDURE = "SIMPLE_PROCEDURE";

    // stored procedure which uses OUT and RETURN values
    private final String COMPLEX_PROCEDURE = "COMPLEX_PROCEDURE";

    /**
     * Run the example.
     */
    public void run()
    {
        try
        {
            this.loadJDBCDriver();
            Connection conn=this.connectToDatabase();

            // execute a stored procedure which performs a simple transaction
            this.executeSimpleProcedure(conn);

            // execute a stored procedure which uses OUT and RETURN values
            this.executeComplexProcedure(conn);

            // done now close connection
            conn.close();
        }
        catch ( SQLException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * call a simple procedure using the JDBC call escape
     */
    private void executeSimpleProcedure(Connection conn) throws SQLException
    {
        // execute a stored procedure returning a simple ResultSet
        CallableStatement callStmt = conn.prepareCall("{call SIMPLE_PROCEDURE(?)}");
        // Parameter 1 is the only placeholder in this call and is bound to the input value 5.
        callStmt.setInt(1, 5);          // set the in value 5
        ResultSet rs=callStmt.executeQuery();

        // display the returned result
        this.displayResultSet(rs,"SimpleProcedure");
    }

    /**
     * execute a complex stored procedure which returns multiple RESULTs, OUT values
     * and a RETURN value.
     *
     * this method will parse the stream until no more values are returned.
     */
    private void executeComplexProcedure(Connection conn) throws SQLException
    {
        // execute a stored procedure returning a set of ResultSets updatecounts,
        // Return Value and various Output parameters
        CallableStatement callStmt = conn.prepareCall("{? = call COMPLEX_PROCEDURE(?, ?)}");
        // With the "? =" form, parameter 1 is the return value, so the procedure's own arguments
        // start at index 2. Output parameters must be registered before execute.
        callStmt.registerOutParameter(1,Types.INTEGER); // preregister return value
        callStmt.setInt(2, 5);                          // set input value
        callStmt.registerOutParameter(3, Types.INTEGER);// preregister output value

        // make a generic call to execute, if boolean is true then we have a TABLE/CURSOR
        // otherwise an UPDATE COUNT has been returned
        boolean isTABLE=callStmt.execute();

        // This is pre-incremented below, so result sets are labelled from 1.
        int tableNumber=0;
        // enter main parsing loop to complete any/all 'RESULTS' returned
        while( true )
        {
            // update count or ResultSet?
            if(isTABLE)
            {
                ResultSet rs=callStmt.getResultSet();

                // display the returned results
                this.displayResultSet(rs,"ComplexProcedure, Resultset# "+(++tableNumber));
            }
            else
            {
                // The loop ends only when the current result is not a result set and the update
                // count is -1, which is the JDBC signal that every result has been consumed. A
                // count of 0 or more is logged and the loop goes on.
                int nUpdCount=callStmt.getUpdateCount();
                this.log("update count generated:"+nUpdCount);

                // finalize loop if '-1' is returned
                if(nUpdCount==-1)
                    break;
            }

            // fetch next value
            isTABLE=callStmt.getMoreResults();
        }

        // Display the RETURN VALUE and OUTPUT parameter(this is parameter 1 and 3);
        this.log("return value:"+callStmt.getInt(1));
        // Like the return value above, parameter 3 is read only after the loop has drained every
        // result, which is the order JDBC expects for output parameters.
        this.log("output value:"+callStmt.getInt(3));
    }

    /**
     * display some records from a resultSet. This method displays the column names and all
     * records which are fetched on the STDOUT.
     */
    private void displayResultSet(ResultSet rs,String tableName) throws SQLException
    {
        // Get the number of columns and display some metadata
        ResultSetMetaData md = rs.getMetaData();
        int cols = md.getColumnCount();

        this.log("------ Begin resultSet display ("+tableName+")------");
        // The labels count from 0 while getColumnName is 1-based, hence i+1.
        for(int i=0;i<cols;i++)
            this.log("ColumnName "+i+ " " +md.getColumnName(i+1));

        // Rows are numbered from 0 within this result set only, and the count restarts for each
        // call.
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

        this.log("------ End resultSet display ------");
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
            // Any reflection failure is rethrown as an SQLException, so this method returns true
            // or throws, and never returns false.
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
     * @return the new connection
     */
    private Connection connectToDatabase() throws SQLException
    {
        Connection conn=null;

        // connect to the 'DSN=MYDSN' database sample using USER and PASSWORD
        // USER='user', 'password'
        // use dataconnect server running on local machine
        String sURL="jdbc:JDataConnect://localhost/MyDSN:user:password";

        // display the URL being used
        this.log("Starting connection to "+sURL);
        try
        {
            // The connection goes back to run, which uses it for both procedures and then closes
            // it.
            conn=this.driver.connect(sURL,new Properties());
            this.log("Connected to database OK");
            return conn;
        }
        catch ( SQLException ex )
        {
            // display the error message here
            this.log("Cannot connect to database, reason:"+ex.toString());
            // It is rethrown after logging, so run stops before calling any procedure.
            throw ex;
        }
    }

    /**
     * Logging facility called directly by this application
     */
    private void log(String str)
    {
        System.out.println(str);
    }

    /**
     * main entry point
     */
    public static void main(String args[])
    {
        // create new instance of this class and run it
        new ExampleCallableProcedure().run();
    }
}
