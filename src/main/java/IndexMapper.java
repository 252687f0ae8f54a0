import Snmp.SnmpAPI;
import Snmp.SnmpException;
import Snmp.SnmpInt;
import Snmp.SnmpPDU;
import Snmp.SnmpSession;
import Snmp.SnmpUnsignedInt;
import Snmp.SnmpVarBind;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the switch port table and interface speeds on a thread started by the constructor. Callers
 * poll infoReady or infoError. Port maps are keyed by "module.port"; speedMap is keyed by ifIndex
 * text.
 */
public class IndexMapper implements Runnable {
    public boolean infoReady = false;
    public boolean infoError = false;
    private boolean exitFlag = false;
    private static final int NO_GROUP = -1;
    private String ipAddress;
    private Hashtable indexMap;         // maps module/port to ifIndex
    private Hashtable groupMap;         // maps module/port to the group ID
    private Hashtable usageMap;         // maps module/port to port usage application
    private Hashtable duplexMap;        // maps module/port to duplex type
    private Hashtable speedMap;         // maps ifIndex to port speed
    private SnmpSession session;
    private SnmpAPI api;

    private static int mcounter=1;
    private String readCommunityString;

    IndexMapper(String ipaddr, String readCommunity)
    {
	ipAddress = ipaddr;
	readCommunityString = readCommunity;
	indexMap = new Hashtable();
	groupMap = new Hashtable();
	usageMap = new Hashtable();
	duplexMap = new Hashtable();
	speedMap = new Hashtable();
	Thread mapperThread = new Thread(this, "IndexMapper-" + mcounter++);
	mapperThread.start();
    }

    // returns the ifIndex for the given module/port.
    public int mapToIfIndex(String port) {
	port = dottedForm(port);
	return getGroupIndex(port);
    }

    public String mapToModulePortIndex(String port) {
	return dottedForm(port);
    }

    // returns the port speed for the given port
    public int getSpeed(String port) {
	int i;

	port = dottedForm(port);
	Vector ports = getGroupList(port);
	// The group's chosen ifIndex, or the port's own. It is 0 for an unknown port, which gives
	// speed 0.
	i = getGroupIndex(port);		// grab the ifIndex of the group (if any)
	if (ports.size() == 1) {
	    Integer speed = (Integer)speedMap.get(String.valueOf(i));
	    return (speed == null) ? 0 : speed.intValue();
	}
	Integer speed = (Integer)speedMap.get(String.valueOf(i));
	return (speed == null) ? 0 : speed.intValue();
    }

    // returns the index of the highest-speed member of the given port's group
    // or the ifIndex of the port if it is not a member of a group
    public int getGroupIndex(String port) {
	int index = 0;
	// Starting below 0 lets a member with no known speed (0) still be picked. Ties go to whichever
	// key the Hashtable enumerates first.
	int speed = -1;
	int groupID;
	Integer group = (Integer)groupMap.get(port);

	if (group == null)
	    return 0;
	groupID = group.intValue();
	if (groupID == NO_GROUP) {
	    return getIfIndex(port);
	}
	Enumeration e = indexMap.keys();
	while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    if (((Integer)groupMap.get(key)).intValue() == groupID) {
		int i = ((Integer)indexMap.get(key)).intValue();
		Integer intSpeed = (Integer)speedMap.get(String.valueOf(i));
		int s = (intSpeed == null) ? 0 : intSpeed.intValue();
		if (s > speed) {
		    speed = s;
		    index = i;
		}
	    }
	}
	return index;
    }

    // group members are not collected; always returns an empty Vector
    private Vector getGroupList(String port) {
	Vector ret = new Vector();
	return ret;
    }


    private String dottedForm(String port) {
	int dot = port.indexOf('/');
	// "2/14" becomes "2.14". Needs a '/' with at least one character before it, otherwise
	// substring throws.
	String prefix = port.substring(dot-1, dot);
	String suffix = port.substring(dot+1);

	return prefix + "." + suffix;
    }

    // returns the ifIndex for the given module/port.
    public int getIfIndex(String port) {
	Integer i = (Integer)indexMap.get(port);
	if (i != null)
	    return i.intValue();
	else 
	    return 0;
    }

    /* Walks the c2900 port table with get-next requests, then reads
     * ifSpeed for all interfaces, asking for one variable per request
     * when a request with several variables fails.
     */
    public void run() {
	api = new SnmpAPI();
	api.start();
	// sometimes it takes a little time for the client Object to be instantiated
	while (api.client == null)
	    try {Thread.sleep(10);} catch (InterruptedException e) {};
	MibCache mibStore  = new MibCache();

	// Setup an SNMP session object
	session = new SnmpSession(api);
	session.peername=ipAddress;
	session.community=readCommunityString;
	try {
	    session.open();
	} catch (SnmpException e) {
	    System.err.println("Snmp Exception " + e.getMessage());
	    infoError = true;
	    api.stop();
	    return;
	}

	// predefine vb/request OID vars
	String ifIndexStr   = mibStore.getMibVar("c2900PortIfIndex");
	session.retries = 2;
	session.timeout = 4000;

	// Get-next from ".0" returns the first row, and each reply's instance becomes the next
	// starting point.
	String lastInstance = ".0";
	boolean wrongObject = false;

	// walk c2900PortIfIndex, c2900PortDuplexStatus,
	// c2900PortUsageApplication and c2900PortGroupIndex row by row
	for (int pduCount = 1; !wrongObject; pduCount++) {
	    SnmpVarBind vb;

	    SnmpPDUExt request = new SnmpPDUExt(api);
	    request.command = -95;	// SNMP get-next request
	    request.addRequest("c2900PortIfIndex", lastInstance);
	    request.addRequest("c2900PortDuplexStatus", lastInstance);
	    request.addRequest("c2900PortUsageApplication", lastInstance);
	    request.addRequest("c2900PortGroupIndex", lastInstance);

	    SnmpPDU response = requestFromSNMP(request);
	    if (response == null) {
		infoError = true;	// yes, this is an error!
		return;
	    }

	    // An error status ends the walk but keeps the rows already recorded.
	    if (response.errstat != 0)	{
		break;
	    }

	    vb = (SnmpVarBind)response.variables.elementAt(0);
	    String oidStr = vb.oid.toString();
	    // An OID outside the c2900PortIfIndex prefix means the walk has left the table.
	    if (oidStr.startsWith(ifIndexStr)) {
		lastInstance = oidStr.substring(ifIndexStr.length());
		for (int vbIndex = 0; vbIndex < response.variables.size(); vbIndex += 4) {
		    recordData(response, vbIndex, ifIndexStr);
		}
	    } else {
		// walked past the end of the port table
		wrongObject = true;
	    }
	}

	/*
	 * collect all ifSpeeds
	 */
	String ifSpeedStr   = SnmpPDUExt.getMibVar("ifSpeed");
	SnmpPDUExt ifNumberRequest = new SnmpPDUExt(api);
	ifNumberRequest.command = -96;		// SNMP get request
	ifNumberRequest.addRequest("ifNumber", ".0");

	SnmpPDU ifNumberResponse = requestFromSNMP(ifNumberRequest);
	if (ifNumberResponse != null && ifNumberResponse.errstat == 0) {
	    int numIfs, i;
	    int totalReceived = 0, totalRequested;

	    SnmpVarBind vb;

	    vb = (SnmpVarBind)ifNumberResponse.variables.elementAt(0);
	    numIfs = ((SnmpInt)vb.variable).intValue();
	    totalRequested = numIfs;

	    /* request for the speed of all our ifs we know */
	    int speedRequests = 8;	/* issue that many requests */
	    // Speeds are read for ifIndex 1 to ifNumber, so the indices are taken to be contiguous.
	    int indexNo = 1;	/* using ifSpeed.indexNo */

	    while (totalReceived < totalRequested) {
		String instance;

		SnmpPDUExt speedRequest = new SnmpPDUExt(api);
		speedRequest.command = -96;	// SNMP get request
		// For example, ifNumber 20 sends batches 1-8, 9-16 and 17-20.
		for (i = indexNo; i < indexNo + speedRequests &&
			 i - indexNo < totalRequested - totalReceived; i++) {
		    instance = "." + String.valueOf(i);
		    speedRequest.addRequest("ifSpeed", instance);
		}
		SnmpPDU speedResponse = requestFromSNMP(speedRequest);
		if (speedResponse == null) {
		    infoError = true; // Yes, this is an error!
		    return;
		}

		if (speedResponse.errstat == 0) {
		    /* record values for all the ifIndexes
		     * provided for that response
		     */
		    for (i = 0; i < speedRequests; i++) {
			vb = (SnmpVarBind)speedResponse.variables.
				    elementAt(i);
			int speed;
			String ifIndex;

			ifIndex = vb.oid.toString().
				       substring(ifSpeedStr.length() + 1);
			speed = (int)((SnmpUnsignedInt)vb.variable).
					  longValue();
			speedMap.put(ifIndex, new Integer(speed));

			totalReceived++;
			indexNo++;

			if (totalReceived == totalRequested)
			    break;
		    }
		    continue;
		}

		// A failed batch is retried from the same indexNo, one interface per request.
		if (speedRequests > 1) {
		    // retry asking for one interface per request
		    speedRequests = 1;
		    continue;
		}
		// a single interface failed; skip it
		speedRequests = 8;
		totalReceived++;
		indexNo++;
	    }

	    // Give up the IP address
	    session.close();
	    session = null;
	    api.stop();
	    api = null;

	    // Set only after all maps are filled and the session is released.
	    infoReady = true;
	} else {
	    infoError = true;
	}
    }

    private void recordData(SnmpPDU responsePDU, int vbIndex, String ifIndexStr) {
	int ifIndex, portDuplex, portUsage, portGroup;
	String port;

	SnmpVarBind vb;

	// c2900PortIfIndex
	vb = (SnmpVarBind)responsePDU.variables.elementAt(vbIndex);
	// The port is the instance after the prefix and its dot, so ".2.14" gives "2.14".
	port = vb.oid.toString().substring(ifIndexStr.length() + 1);
	ifIndex = ((SnmpInt)vb.variable).intValue();
	indexMap.put(port, new Integer(ifIndex));

	// c2900PortDuplexStatus
	vb = (SnmpVarBind)responsePDU.variables.elementAt(vbIndex + 1);
	portDuplex = ((SnmpInt)vb.variable).intValue();
	duplexMap.put(port, new Integer(portDuplex));

	// c2900PortUsageApplication
	vb = (SnmpVarBind)responsePDU.variables.elementAt(vbIndex + 2);
	portUsage =  ((SnmpInt)vb.variable).intValue();
	usageMap.put(port, new Integer(portUsage));

	// c2900PortGroup
	if (portUsage != 4 && portUsage != 6)
	{
	    // only usage types 4 and 6 take their group from c2900PortGroupIndex
	    groupMap.put(port, new Integer(NO_GROUP));
	    return;
	}
	vb = (SnmpVarBind)responsePDU.variables.elementAt(vbIndex + 3);
	portGroup = ((SnmpInt)vb.variable).intValue();
	groupMap.put(port, new Integer(portGroup));
    }

    // signal the run method to terminate
    public void stop()
    {
	// requestFromSNMP sees exitFlag at its next poll and returns null, so run ends with infoError
	// set.
	exitFlag = true;
	if (session != null)
	    session.close();
	if (api != null)
	    api.stop();
    }
                
    private SnmpPDU requestFromSNMP(SnmpPDU request) {
        SnmpPDU response;
        int reqId;
        boolean timeout;

        try {
	    reqId = session.send(request);
        } catch (SnmpException e) {
	    return null;
        }
      
        do {
	    try { Thread.sleep(100); } catch (InterruptedException e) {};
	    if (exitFlag)
	        return null;
	    response=session.receive(reqId);
	    timeout=session.checkTimeout(reqId);
        } while (response == null && !timeout);
        return response;
    }
}
