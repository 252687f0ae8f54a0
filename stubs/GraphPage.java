/*
 * Stand-in for the switch's web page and the browser that hosts DrawGraph:
 * it hands the applet its <param>s, answers the applet's call of the page's
 * getDefaults script, and shows and runs the applet in a window as a
 * browser does. Closing the window leaves the page. Iconifying it stops the
 * applet, and restoring it starts the applet again, as when a browser goes
 * to another page and back.
 *
 * java GraphPage snmp=public DevIpAddr=... DevName=... DevInterface=...
 *      GraphType=... HostName=... [PollInterval=seconds] [DefaultGraphType=type]
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Hashtable;

import netscape.javascript.JSObject;

public class GraphPage extends JSObject implements AppletStub {
    Hashtable params = new Hashtable();	// the <param>s and the page's defaults
    DrawGraph applet = new DrawGraph();
    Frame frame = new Frame("DrawGraph");

    GraphPage(String args[]) {
	for (int i = 0; i < args.length; i++) {
	    int eq = args[i].indexOf('=');
	    params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
	}
	applet.setStub(this);
	JSObject.setWindow(applet, this);
    }

    public static void main(String args[]) {
	final GraphPage page = new GraphPage(args);
	page.frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    page.leave();
		    System.exit(0);
		}
		public void windowIconified(WindowEvent e) {
		    page.applet.stop();
		}
		public void windowDeiconified(WindowEvent e) {
		    page.applet.start();
		}
	    });
	page.show();
    }

    /**
     * shows the applet in a window sized for it, then starts it
     */
    void show() {
	frame.add(applet);
	frame.setVisible(true);
	Insets insets = frame.getInsets();
	frame.setSize(520 + insets.left + insets.right, 360 + insets.top + insets.bottom);
	frame.validate();
	applet.init();
	applet.start();
    }

    /**
     * leaving the page stops and destroys the applet
     */
    void leave() {
	applet.stop();
	applet.destroy();
	frame.dispose();
    }

    /**
     * the page's script: getDefaults hands the applet the page's defaults
     */
    public Object call(String methodName, Object args[]) {
	if (methodName.equals("getDefaults")) {
	    if (params.get("PollInterval") != null)
		applet.pollIntervalSet((String)params.get("PollInterval"));
	    if (params.get("DefaultGraphType") != null)
		applet.graphTypeSet((String)params.get("DefaultGraphType"));
	}
	return null;
    }

    public String getParameter(String name) {
	return (String)params.get(name);
    }

    /**
     * Always true here, even after stop; in a browser an applet is inactive once stopped.
     */
    public boolean isActive() { return true; }
    /**
     * Null here, where a browser gives the page's URL.
     */
    public URL getDocumentBase() { return null; }
    public URL getCodeBase() { return null; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) {}
}
