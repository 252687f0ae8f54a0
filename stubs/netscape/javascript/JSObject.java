/*
 * Stand-in for the browser's LiveConnect JSObject: the window of the page
 * that hosts an applet, whose script functions the applet calls. The page
 * registers its window with setWindow.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Hashtable;

public abstract class JSObject {
    private static Hashtable windows = new Hashtable();

    public static void setWindow(Applet applet, JSObject window) {
	windows.put(applet, window);
    }

    /**
     * returns the window of the page that hosts the applet
     */
    public static JSObject getWindow(Applet applet) {
	return (JSObject)windows.get(applet);
    }

    /**
     * runs the page's script function of that name
     */
    public abstract Object call(String methodName, Object args[]);
}
