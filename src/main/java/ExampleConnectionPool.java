import com.NetDirect.Jdbc.JPoolingDataSource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * ExampleConnectionPool is a simple Application using JDBC connection pooling to connect to a database.
 * Verify that the table TEST_TABLE exists. If it does not exist, then create one with the following SQL command:
 * CREATE TABLE TEST_TABLE (COL1 INTEGER, COL2 VARCHAR(10))
 */
public class ExampleConnectionPool {

        private final String TABLE_NAME = "TEST_TABLE";

        /**
         * Run the example.
         */
        void runExample() {
            try {
                this.useConnectionPool( this.makePoolingDataSource() );
            } catch ( SQLException e  ) {
                e.printStackTrace();
            }
        }

        /**
         * Make a new PoolingDataSource, you can set the poolsize, idle interval etc
         * here.
         */
        private JPoolingDataSource makePoolingDataSource() {

            JPoolingDataSource pooling = new JPoolingDataSource();

            pooling.setServerName("localhost");
            pooling.setDatabaseName("MyDSN");
            pooling.setUser("username");
            pooling.setPassword("password");
            pooling.setConnectionType(1);

            // minimum connections in pool
            pooling.setMinPoolSize(2);
            // max is 10 connections
            pooling.setMaxPoolSize(10);
            // idle time before unused connections are removed
            pooling.setMaxIdleTime(60);
            // pool management cycle time
            pooling.setManagementCycleTime(2);

            return pooling;
        }

        /**
         * use a connection pooling by repeatedly acquiring and closing connections.
         */
        private void useConnectionPool( DataSource ds ) throws SQLException {

            // -1 means no count has been recorded yet. A row count is never negative, so the first
            // pass always stores its count and every later pass must match it.
            int nCalibratedRows = -1;   // row count used to check for wrong rows

            // repeat this test 30 times
            for(int i=0; i<30; i++) {

                // open 2 connections each iteration
                Connection c1 = ds.getConnection();
                // c2 is never queried. It keeps a second pooled connection checked out next to c1
                // for the whole pass, so every pass holds two at once.
                Connection c2 = ds.getConnection();

                // Create a statement and fetch the rows.
                Statement stmt = c1.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM TEST_TABLE");

                int nRows = 0;

                while ( rs.next() )
                {
                    // read the first column of the current row.
                    rs.getString(1);
                    // Only the number of rows matters here, and the value read is discarded.
                    nRows++;
                }

                // first iteration calculate the ROW count
                if ( nCalibratedRows < 0 ) {
                    nCalibratedRows = nRows;
                } else {
                    // check if the correct number of rows are being returned
                    if (nRows != nCalibratedRows)
                        throw new SQLException("Wrong row count, got:"+nRows+" expected:"+nCalibratedRows);
                }

                // very important to close connections
                c1.close();
                // Both connections are closed on every pass, so the pool gets them back before the
                // next pass asks for two more. The pool allows up to 10, and this loop holds 2.
                c2.close();
            }
            // The cast requires ds to be a JPoolingDataSource, as makePoolingDataSource supplies.
            // Any other DataSource fails here with a ClassCastException.
            System.out.println(((JPoolingDataSource)ds).getStatus());
        }

        /**
         * Logging facility called directly by this application
         */
        void log(String str)
        {
                System.out.println(str);
        }

        /**
         * main entry point
         */
        public static void main(String args[]) {
            // create new instance of this class and run it
            new ExampleConnectionPool().runExample();
        }
}
