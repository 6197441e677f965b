import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.net.URL;

import org.hsqldb.Database;
import org.hsqldb.server.Server;
import org.junit.Test;

/**
 * ExampleApplet in the viewer, against the data server started here with TEST_TABLE filled.
 */
public class AppletTest
{
	@Test
	public void appletListsTableRowsFromCodeBaseHost() throws Exception
	{
		Server server=DataServer.start();
		Frame frame=null;
		try
		{
			Console.run(() -> ExampleDataSource.main(null));
			frame=AppletViewer.open(new ExampleApplet(),new URL("http://localhost/"));
			Applet applet=(Applet)frame.getComponent(0);

			assertEquals("Displaying table rows ..",((TextField)applet.getComponent(0)).getText());
			assertArrayEquals(Console.rows("").split("\n"),((List)applet.getComponent(1)).getItems());
		}
		finally
		{
			if(frame!=null)
				frame.dispose();
			server.shutdownWithCatalogs(Database.CLOSEMODE_IMMEDIATELY);
		}
	}
}
