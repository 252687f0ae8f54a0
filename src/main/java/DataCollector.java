import Snmp.SnmpAPI;

import java.util.Vector;

/**
   Description:
   Manages SNMP requests based on an expression list
*/
class DataCollector {
    /*
     * SnmpAPI object that contains client/server request
     */
    public SnmpAPI api;

    /*
     * MibCache - a hash object containing applicable MIB Enterprise OID
     */
    public MibCache mibStore;

    /**
     * A Vector of CollectorRequest objects
     */
    public Vector activeRequests;

    public boolean debug = false;	// debugging on/off

    /**
     * constructor initializes data contaners
     */

     DataCollector(boolean debugFlag) {
	debug = debugFlag;
	api = new SnmpAPI();
	// Blocks with no time limit until the API has created its client.
	api.start();
	// sometimes it takes a little time for the client Object to be instantiated
	while (api.client == null)
	    try {Thread.sleep(10);} catch (InterruptedException e) {};
	mibStore = new MibCache();
	activeRequests = new Vector();
    }

    DataCollector() { this(false); }

    public void stop() {
	System.out.println("Stopping DataCollector!");
	// Cancels each request and then empties the list, so a later stop finds nothing to cancel.
	for (int x=0; x<activeRequests.size(); x++)
	    ((CollectorRequest)activeRequests.elementAt(x)).cancelRequest();
	activeRequests.removeAllElements();
    }


    /**
     * destroy()<BR>
     * removes, closes, and cleans up all references
     */
    public void destroy() {
	// api is nulled after stopping, so repeated destroy calls do nothing.
	if (api != null) {
	    System.out.println("DataCollector: stopping API " + api);
	    api.stop();
	    api = null;
	}
    }
}
