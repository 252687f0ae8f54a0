import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DrawGraphTest {
    private GraphPage page;

    @BeforeAll
    static void startSwitch() throws Exception {
	Switch.start();
    }

    // leaves the page once the graph has started collecting
    @AfterEach
    void leavePage() throws InterruptedException {
	// Waits up to 10 seconds, so the applet is not torn down while it is still setting up
	// collection.
	for (int n = 0; n < 100 && !page.applet.typeSelector.isEnabled(); n++)
	    Thread.sleep(100);
	// A page that a test has already left has a disposed frame, and leaving it again is skipped.
	if (page.frame.isDisplayable())
	    page.leave();
    }

    // the page with DrawGraph shown and started, on the given port
    private DrawGraph graph(String port, String graphType, String... defaults) {
	String[] args = new String[6 + defaults.length];
	args[0] = "snmp=public";
	args[1] = "DevIpAddr=127.0.0.1";
	args[2] = "DevName=Catalyst~2900";
	args[3] = "DevInterface=" + port;
	args[4] = "GraphType=" + graphType;
	args[5] = "HostName=switch1";
	// Extra arguments go after the six fixed ones; GraphPage puts them in a Hashtable in order, so
	// a repeated key such as DevIpAddr replaces the earlier value.
	System.arraycopy(defaults, 0, args, 6, defaults.length);
	page = new GraphPage(args);
	page.show();
	return page.applet;
    }

    // waits for the graph to draw a value of series i, and returns it
    private static double drawn(DrawGraph graph, int i) throws InterruptedException {
	// A last sample of -1 means nothing has been drawn yet. The loop waits up to 20 seconds and
	// returns -1 if it times out, so the assertion fails on that value.
	for (int n = 0; n < 200; n++) {
	    double value = ((Double)graph.yData[i].lastElement()).doubleValue();
	    if (value != -1)
		return value;
	    Thread.sleep(100);
	}
	return -1;
    }

    @Test
    void utilizationGraph() throws Exception {
	DrawGraph graph = graph("FastEthernet0/2", "link", "DefaultGraphType=0");
	// (50000 + 25000) bytes a second * 8 * 100 / 100 Mb/s
	assertEquals(0.6, drawn(graph, 0), 0.01);
    }

    @Test
    void bytesGraphIsTheDefault() throws Exception {
	DrawGraph graph = graph("FastEthernet0/2", "link");
	// With no DefaultGraphType the bytes graph is chosen. Series 0 is expected to be the total,
	// 75000 = 50000 + 25000, with series 1 and 2 as its two parts, each within 1%.
	assertEquals(DrawGraph.LINK_BYTES_TYPE, graph.graphSelectorNum);
	assertEquals(75000, drawn(graph, 0), 750);
	assertEquals(50000, drawn(graph, 1), 500);
	assertEquals(25000, drawn(graph, 2), 250);
    }

    @Test
    void packetsGraph() throws Exception {
	DrawGraph graph = graph("FastEthernet0/1", "link", "DefaultGraphType=2");
	assertEquals(20 + 10 + 2 + 1, drawn(graph, 0), 1);
	assertEquals(2 + 1, drawn(graph, 1), 1);
	// the top of the scale stays above the highest point
	assertTrue(graph.topVal.doubleValue() >= graph.highPoint.doubleValue());
    }

    @Test
    void errorsGraphReadsThePortsModulePortIndex() throws Exception {
	DrawGraph graph = graph("FastEthernet0/2", "link", "DefaultGraphType=3");
	assertTrue(drawn(graph, 0) >= 100);		// ifInErrors.2 counts up from 100
	// The sum of five values the switch returns for the port's module.port index 0.2.
	assertEquals(2 + 4 + 6 + 8 + 10, drawn(graph, 1));
    }

    @Test
    void deviceBandwidthGraph() throws Exception {
	DrawGraph graph = graph("FastEthernet0/2", "device");
	assertEquals(120, drawn(graph, 0));
	assertEquals("Bandwidth Used on switch1", graph.titleLabel.getText());
	// The device graph has no type selector, so the selector is never added to a container.
	assertNull(graph.typeSelector.getParent());
    }

    @Test
    void repaintingKeepsTheSamplesAndTheirTimes() throws Exception {
	final DrawGraph graph = graph("FastEthernet0/2", "link");
	drawn(graph, 0);
	// Cancelling stops new samples, so the copies below stay comparable after the paint.
	graph.CRequest.cancelRequest();
	Vector samples = (Vector)graph.yData[0].clone();
	Vector times = (Vector)graph.timeData.clone();
	// An offscreen image the size of the applet area, so painting needs no visible window.
	final Graphics g = new BufferedImage(520, 360, BufferedImage.TYPE_INT_RGB).getGraphics();
	// Paints on the event thread, as AWT would, and then checks that drawing left the samples and
	// their times unchanged.
	EventQueue.invokeAndWait(() -> {
	    ((Canvas)graph.mainCanvas).paint(g);
	    ((Canvas)graph.xCanvas).paint(g);
	});
	assertEquals(samples, graph.yData[0]);
	assertEquals(times, graph.timeData);
    }

    @Test
    void selectorChangeCollectsTheNewType() throws Exception {
	final DrawGraph graph = graph("FastEthernet0/2", "link");
	drawn(graph, 0);
	CollectorRequest old = graph.CRequest;
	// Simulates picking Total Packets in the selector, on the event thread as a real click would
	// be.
	EventQueue.invokeAndWait(() -> graph.itemStateChanged(
	    new ItemEvent(graph.typeSelector, ItemEvent.ITEM_STATE_CHANGED, "Total Packets", ItemEvent.SELECTED)));
	// The old request must be inactive and its session dropped once the new type is collected.
	assertFalse(old.requestActive);
	assertNull(old.session);
	assertEquals(DrawGraph.LINK_PACKETS_TYPE, graph.graphSelectorNum);
	assertEquals(80, drawn(graph, 0), 1);
    }

    @Test
    void pageDefaultsAreKeptInRange() throws Exception {
	// A poll interval of 3 is raised to 5, and the unknown type 9 falls back to the utilization
	// graph.
	DrawGraph graph = graph("FastEthernet0/2", "link", "PollInterval=3", "DefaultGraphType=9");
	assertEquals(5, graph.pollInterval);
	assertEquals(DrawGraph.LINK_UTIL_TYPE, graph.graphSelectorNum);
	// Leaves the first page before graph() replaces the page field with a second one.
	leavePage();
	// A poll interval of 90 is lowered to 60.
	graph = graph("FastEthernet0/2", "link", "PollInterval=90", "DefaultGraphType=3");
	assertEquals(60, graph.pollInterval);
	assertEquals(DrawGraph.LINK_ERRORS_TYPE, graph.graphSelectorNum);
    }

    @Test
    void silentSwitchStillStartsCollecting() throws Exception {
	DrawGraph graph = graph("FastEthernet0/2", "link", "DevIpAddr=127.0.0.2");
	for (int n = 0; n < 200 && graph.CRequest == null; n++)
	    Thread.sleep(100);
	assertNotNull(graph.CRequest);		// whose timeouts show "No response from device..."
    }

    @Test
    void portTheSwitchLacksShowsSnmpErrors() throws Exception {
	// The switch has no port 0/9. The loop waits up to 20 seconds and stops once three SNMP errors
	// are counted; the count is then expected to be exactly 3.
	DrawGraph graph = graph("FastEthernet0/9", "link");
	for (int n = 0; n < 200 && graph.nNumSnmpErrors < 3; n++)
	    Thread.sleep(100);
	assertEquals(3, graph.nNumSnmpErrors);	// "Invalid SNMP expression..."
    }

    @Test
    void leavingThePageEndsCollection() throws Exception {
	DrawGraph graph = graph("FastEthernet0/2", "link");
	drawn(graph, 0);
	CollectorRequest request = graph.CRequest;
	// The API thread is kept before leaving, so the test can check afterwards that it ended.
	Thread api = graph.DCollector.api;
	page.leave();
	assertFalse(request.requestActive);
	assertNull(request.session);
	assertTrue(graph.DCollector.activeRequests.isEmpty());
	// SnmpAPI ends on an interrupt and closes its client in its finally block; the test waits up
	// to 5 seconds for that.
	api.join(5000);
	assertFalse(api.isAlive());
    }

    @Test
    void returningToThePageCollectsAgain() throws Exception {
	DrawGraph graph = graph("FastEthernet0/2", "link");
	drawn(graph, 0);
	// Stop then start is what iconifying and restoring the window does in GraphPage.
	graph.stop();
	graph.start();
	assertTrue(graph.CRequest.requestActive);
	assertEquals(75000, drawn(graph, 0), 750);
    }
}
