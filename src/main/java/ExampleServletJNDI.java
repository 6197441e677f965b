import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

/**
 * Servlet that finds its DataSource through JNDI during init, recreates TEST_TABLE with ten rows,
 * and lists every row of that table as HTML on each GET.
 */
public class ExampleServletJNDI extends HttpServlet {

    public void init(ServletConfig config) throws ServletException {
         try {
           // Get a JNDI context and lookup the DataSource object.
           Context ctx = new InitialContext();
           // java:comp/env is the component's environment naming context, so
           // jdbc/JDataConnectSource must be declared as a resource there or the lookup throws
           // NamingException.
           Context env = (Context)ctx.lookup("java:comp/env");
           ds = (DataSource)env.lookup("jdbc/JDataConnectSource");

           // Populate the test table ..
           Connection c = ds.getConnection();
           populateTable(c);
           c.close();      // Important, return connection back to pool
         }
         catch( NamingException ne ) {
              // Naming and SQL failures are rethrown as ServletException so the container does not
              // put the servlet into service.
              throw new ServletException(ne.toString());
         }
         catch( SQLException se ) {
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
          // Inserts ten rows, COL1 0 to 9 and COL2 'VALUE0' to 'VALUE9'; the longest value has six
          // characters and fits VARCHAR(10).
          for( int i=0; i < 10; i++) {
            String insertStmt = "INSERT INTO " + TABLE_NAME + " (COL1, COL2) VALUES (" +
                                 i + ", 'VALUE" + i + "')" ;
            s.executeUpdate(insertStmt);
          }
      }
      catch( SQLException e) {
          // A failure here is only printed and init still succeeds, so a later GET may show an SQL
          // error or fewer rows.
          e.printStackTrace();     //Really simply error handler
      }

    }



    /**The doGet method of the servlet. <br>
     *
     * This method is the exclusive goal of this example.
     * <B><I>Really unlikely you want to do it this way, so consider this only for testing purposes </I></B>
     *
      */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        response.setContentType("text/html");           
    	PrintWriter out = response.getWriter();

        String title="JDataConnect ExampleServletJNDI";

        out.println("<html>");
        out.println("<head><title>" + title + "</title></head>");
        out.println("<body>");
        out.println("<hr><font size='5'>" + title + "</font><hr>");
        out.println("DataSource:jdbc/JDataConnectSource<br>");
        out.println("<br>Table rows display:-<br>");

        int numRec=0;

        if (lastErr != null) {
            out.println(lastErr);
        }
        else {
            Connection c=null;

            try {
                ResultSet result =null;
                ResultSetMetaData rsmd=null;
                int numCol=0;
                String recStr;

                c = ds.getConnection();
                Statement s = c.createStatement();

                result = s.executeQuery("SELECT * FROM " + TABLE_NAME);

                rsmd = result.getMetaData();
                numCol = rsmd.getColumnCount();

                // Display rows
                while (result.next()) {
                  recStr="";
                  // JDBC columns are numbered from 1, hence i+1; an SQL NULL is appended as the
                  // text "null".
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
                // The connection goes back to the pool on the error path too.
                try {
                    if (c != null)
                        c.close();     // Important, return connection back to pool
                }
                catch(SQLException e) {}
            }
        }
        // Counts only the rows printed before any SQL error, so a failed query reports Rows:0.
        out.println("Rows:"+numRec+"<hr>");

        out.println("</body></html>");
    }

    /** Returns information about the servlet. */
    public String getServletInfo() {
        return "ExampleServlet - JDataConnect";
    }

    //---------  Private section  -----------

    private void logMsg(String msg) {
      System.out.println(msg);
    }

    private Driver driver;
    private String lastErr;
    private final String TABLE_NAME="TEST_TABLE";
    private DataSource ds=null;

}
