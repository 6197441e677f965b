import com.NetDirect.Jdbc.JPoolingDataSource;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that builds and configures its own JPoolingDataSource in init instead of looking one up,
 * then serves the same table listing together with the pool status.
 */
public class ExampleServletWithPooling extends HttpServlet {

    /** Initializes the servlet.
     *
     * Create our driver instance, poolingDataSource by using NetDirect JDBC Utility, JPoolingDatasource
     *
     **/

    public void init(ServletConfig config) throws ServletException {
         try {
           poolingDataSource = new JPoolingDataSource();

           poolingDataSource.setServerName("localhost");
           poolingDataSource.setDatabase("MyDSN");
           poolingDataSource.setUser("username");
           poolingDataSource.setPassword("password");
           poolingDataSource.setConnectionType(1);

           // The connection used for population is closed right after, returning it to the pool;
           // populateTable catches its own SQL errors, so this close is reached whenever
           // getConnection succeeds.
           Connection c = poolingDataSource.getConnection();

           //  Populate the test table ..
           populateTable(c);

           c.close();      // Important, return connection back to pool
         }
         catch( SQLException se ) {
              // Rethrowing as ServletException keeps the servlet out of service when the pool
              // cannot hand out a connection.
              throw new ServletException(se.toString());
         }
    }


    // Abstract out database table population

    private void populateTable( Connection c ) {
      logMsg("Creating table ..");
      try {
          Statement s =  c.createStatement();
          // Drop existing test table here
          try {
            // Dropping first lets a repeated init start from an empty table.
            s.executeUpdate("DROP TABLE " + TABLE_NAME);
          }
          catch( SQLException ignore) {}    // Table may not exist

          // Creating table
          s.executeUpdate("CREATE TABLE " + TABLE_NAME + " (COL1 INTEGER, COL2 VARCHAR(10))");

          // Add some rows
          logMsg("Populating table rows ..");
          // Inserts ten rows, COL1 0 to 9 and COL2 'VALUE0' to 'VALUE9'; each value fits
          // VARCHAR(10).
          for( int i=0; i < 10; i++) {
            String insertStmt = "INSERT INTO " + TABLE_NAME + " (COL1, COL2) VALUES (" +
                                 i + ", 'VALUE" + i + "')" ;
            s.executeUpdate(insertStmt);
          }
      }
      catch( SQLException e) {
          e.printStackTrace();     //Really simply error handler
      }

    }

    /**The doGet method of the servlet. <br>
     *
     * This method is the exclusive goal of this example.
     * <br><br>
     * <I>Note that while user get a pooled connection, they do not connect/disconnect from the database.
     * It is important to call <b>Connection.close()</b> inside a finally block
     * to return the pooled connection back to the pool.</I>
     *
      */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        response.setContentType("text/html");
    	PrintWriter out = response.getWriter();

        String title="JDataConnect ExampleServlet With Connection Pooling";

        out.println("<html>");
        out.println("<head><title>" + title + "</title></head>");
        out.println("<body>");
        out.println("<hr><font size='5'>" + title + "</font><hr>");
        out.println("DataSource:JPoolingDataSource<br>");
        out.println("<br>Table rows display:-<br>");

        Connection c=null;

        int numRec=0;

        try {
            ResultSet result =null;
            ResultSetMetaData rsmd=null;
            int numCol=0;
            String recStr;

            // Each request borrows its own connection from the pool and must give it back before
            // returning.
            c = poolingDataSource.getConnection();     // In a pooled environment, we get a pooled connection
            Statement s = c.createStatement();

            result = s.executeQuery("SELECT * FROM " + TABLE_NAME);

            rsmd = result.getMetaData();
            numCol = rsmd.getColumnCount();

            // Display rows
            while (result.next()) {
              recStr="";
              // JDBC columns are numbered from 1, hence i+1; an SQL NULL is appended as "null".
              for( int i=0; i<numCol;i++)
                recStr += result.getString(i+1)+"   ";

              out.println(recStr + "<br>");
              numRec++;
            }
        }
        catch( SQLException se) {
          out.println("SQL Error, reason:"+ se.toString());
        }
        finally {
            // Very important to close the connection here
            try {
               // c stays null when getConnection threw; otherwise the finally block returns the
               // connection on both the success and the error path, and a failing close is ignored
               // so the page still completes.
               if (c != null)
                  c.close();
            }
            catch(SQLException e) {};  // Return connection back to pool
        }

        // Printed after the connection is back in the pool, so the status below already counts it
        // as returned; numRec holds only the rows printed before any error.
        out.println("Rows:"+numRec+"<hr>");

        // View Pool current status
        out.println("<b>Pool Status:</b><br>" + poolingDataSource.getStatus() + "<hr>");

        out.println("</body></html>");
    }

    /** Returns information about the servlet. */
    public String getServletInfo() {
        return "ExampleServlet - JDataConnect";
    }

    //---------  Private section  -----------

    private void  logMsg(String msg) {
      System.out.println(msg);
    }

    private final String TABLE_NAME="TEST_TABLE";
    private JPoolingDataSource poolingDataSource;

}
