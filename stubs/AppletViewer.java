import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the browser that runs ExampleApplet: it puts the applet in a window of 400x300,
 * gives it its code base (http://localhost/ unless a URL is given as the first argument), calls
 * init and start, and stop and destroy when the window closes.
 */
public class AppletViewer
{
	/**
	 * Show the applet with the given code base and start it.
	 */
	static Frame open(Applet applet, URL codeBase)
	{
		applet.setStub(new AppletStub()
		{
			public boolean isActive()
			{
				return true;
			}

			public URL getDocumentBase()
			{
				return codeBase;
			}

			public URL getCodeBase()
			{
				return codeBase;
			}

			public String getParameter(String name)
			{
				return null;
			}

			public AppletContext getAppletContext()
			{
				return null;
			}

			public void appletResize(int width, int height)
			{
			}
		});

		Frame frame=new Frame(applet.getClass().getName());
		applet.setPreferredSize(new Dimension(400,300));
		frame.add(applet);
		frame.pack();
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		applet.init();
		applet.start();
		frame.setVisible(true);
		return frame;
	}

	/**
	 * main entry point
	 */
	public static void main(String args[]) throws MalformedURLException
	{
		open(new ExampleApplet(),new URL(args.length>0 ? args[0] : "http://localhost/"));
	}
}
