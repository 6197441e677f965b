import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A dummy servlet example.
 */
public class ExampleServlet extends HttpServlet
{

	private Connection          con;
	private Driver              driver;
	private String              lastErr;

        private final String TABLE_NAME = "TEST_TABLE";

	/**
	 * Called by the server to initialize this servlet. This includes loading the JDBC driver
	 * and connecting to the database.
	 */
	public void init( ServletConfig config ) throws ServletException
	{
		// Failures here are recorded in lastErr instead of thrown, so the servlet still starts and
		// doGet shows the reason.
		try
		{
			// get new Driver object
			driver=(Driver)Class.forName("JData2_0.sql.$Driver").newInstance();
		}
                // catch any execption here, driver classname maybe invalid or the driver inaccessible
		catch( Exception e )
		{
			// could not load driver, possibly Driver not in directory
			lastErr="Cannot load the driver, reason:"+e.toString()+
				"Probably JData2_0.jar is not in the servlet engine classpath";
			// con stays null, so no connect is attempted and doGet prints lastErr.
			return;
		}

		// connect to the MyDSN DSN, the URL contains the database info and connection parameters.
		String sURL="jdbc:JDataConnect://localhost/MyDSN:username:password";

		this.logMsg("Starting connection to "+sURL);
		try
		{
			con=driver.connect(sURL,new Properties());
		}
		catch(SQLException e)
		{
			// could not connect to dataconnect server
			lastErr="Cannot connect to "+sURL+", reason:"+e.toString();
		}

		// Driver.connect can also return null without throwing when it does not take the URL, so
		// table setup is guarded on the connection itself, and doGet then shows lastErr.
		if (con != null)
			populateTable();
		else if (lastErr == null)
			lastErr="Cannot connect to "+sURL+", reason:the driver does not accept the URL";
	}


	/**
	 * This rebuilds TEST_TABLE with 10 rows on each init. Errors are printed rather than stored in
	 * lastErr, so doGet then reports whatever the query finds.
	 */
	private void populateTable()
	{
			this.logMsg("Creating table ..");
			try
			{
				Statement stmt = con.createStatement();

				try {
					// This fails when the table does not exist yet, and that is ignored so the
					// CREATE always runs.
					stmt.executeUpdate("DROP TABLE TEST_TABLE");
				}
				catch ( SQLException sqlex )
				{
				}

				stmt.executeUpdate( "CREATE TABLE TEST_TABLE (COL1 INTEGER, COL2 VARCHAR(10))" );

				// Do the the actual work...
				this.logMsg("Populating table rows ..");

				for( int i=0; i < 10; i++ )
				{
					stmt.executeUpdate(
						"INSERT INTO TEST_TABLE (COL1, COL2) VALUES ("+i+", 'VALUE"+i+"')");
				}
				stmt.close();
			}
                        catch ( SQLException e )
                        {
                            e.printStackTrace();
                        }

	}


	/**
	 * Execute the query and dumps data to the datastream. The driver is called
	 * directly here using SQL statements, Metadata and ResultSets are constructed
	 * to hold the table column/record values.
         */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws
			ServletException, IOException
	{
			// The content type is set before getWriter, so the writer is created with it.
			response.setContentType("text/html" );    // will return dynamic output
			PrintWriter out = response.getWriter();

		String title = "JDataConnect ExampleServlet";

		// send HTML Content
		out.println("<html>");
		out.println("<head><title>"+title+"</title></head>");
		out.println("<body>");
		out.println("<hr><font size='5'>"+title+"</font><hr>");
		out.println("DriverClass:"+"JData2_0.sql.$Driver<br>");
		out.println("Driver URL:"+"jdbc:JDataConnect://localhost/MyDSN:username:password<br>");

		out.println("<br>Table rows display:-<br>");

		// This stays 0 when lastErr is set, so the page then ends with Rows:0.
		int tot=0;
		// output an error if execption occurred
		if(lastErr!=null)
			out.println(lastErr);
		else
		{
			Statement stmt=null;
			try
			{
				// Every request uses the one connection opened in init.
				stmt=con.createStatement();
				ResultSet rs=stmt.executeQuery("SELECT * FROM TEST_TABLE");

				// Get the number of columns
				ResultSetMetaData md=rs.getMetaData();
				int cols=md.getColumnCount();

				while (rs.next())
				{
					// print the values for the current row.
					String strRow="";
					for(int i=0;i<cols;i++)
					{
						String s=rs.getString(i+1);
						// Each value is followed by three spaces, and the row ends with a <br>
						// line break.
						strRow+=s+"   ";
					}
					out.println(strRow+"<br>");
					tot++;
				}
			}
			catch( SQLException e )
			{
				// Got some other type of exception.  Dump it.
				out.println("SQL Error, reason:"+e.toString());
			}
			finally
			{
				// The statement and its result set are closed; the connection stays open for the
				// next request.
				try
				{
					if(stmt!=null)
						stmt.close();
				}
				catch( SQLException e ) {}
			}
		}

		// add the row count to output
		out.println("Rows:"+tot+"<hr>");

		// finalize HTML
		out.println("</body></html>");
	}

	/**
	 * Returns information as required.
	 */
	public String getServletInfo()
	{
		return "ExampleServlet - JDataConnect";
	}

	/**
	 * Called when the servlet is destroyed, close the connection here.
         */
	public void destroy()
	{
		if (con != null)
		{
			try
			{
				// This closes the single connection shared by all requests, once the container
				// takes the servlet out of service.
				con.close();
			}
			catch( SQLException sql )
			{
				logMsg("Failed to close connection:"+sql.toString());
			}
		}
	}

	/**
	 * print a message to the VM console.
         */
	private void logMsg(String str)
	{
		System.out.println(str);
	}

}
