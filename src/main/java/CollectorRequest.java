import Snmp.SnmpException;
import Snmp.SnmpInt;
import Snmp.SnmpOID;
import Snmp.SnmpPDU;
import Snmp.SnmpSession;
import Snmp.SnmpUnsignedInt;
import Snmp.SnmpVarBind;

import java.applet.Applet;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Polls one SNMP agent on its own thread and hands each round of evaluated expressions to a
 * callback. Items must be added before startRequest, because run builds the GET request only once.
 */
public class CollectorRequest extends Applet implements Runnable {
    // object data
    String ipAddress  = "0.0.0.0";
    String SnmpRead  = "public";
    Vector expressionList;
    Vector indexList;
    boolean requestActive = false;
    Thread  requestThread;
    int     interval      = 10;
    int     vbIndex;
    CollectorCallbackIf callback;
    SnmpSession session;
    DataCollector dataColl;
	
    // Error Codes
    public static final byte REQUEST_OK             = 0;
    public static final byte REQUEST_NON_NUMERIC_TYPE  = 1;   // non-numeric OID value returned
    public static final byte REQUEST_SNMP_ERROR        = 2;   // error on SNMP stmt fetch
    public static final byte REQUEST_INTERVAL_TIMEOUT  = 3;   // last collection still in progress at timeout
    public static final byte REQUEST_EXPRESSION_SYNTAX = 4;   // expression syntax error
    public static final byte REQUEST_UNKNOWN_MIB_VAR   = 5;   // expression contains unknown MIB variable reference
	
    // private data
    private static int dcounter=1;

    /**
     * A failed session open is only logged. The request is still registered in activeRequests, so
     * DataCollector.stop will cancel it.
     */
    public CollectorRequest (DataCollector dc, String ipaddr, String community) {
	ipAddress = ipaddr;
	this.vbIndex = 0;
	dataColl=dc;
	SnmpRead = community;
	session = new SnmpSession(dataColl.api);
	session.peername=ipaddr;
	session.community=SnmpRead;
	System.out.println(session.community);
	session.timeout = 5000;
	session.retries = 1;
	try {
	    session.open();
	} catch (SnmpException e) {
	    System.err.println(e.getMessage());
	}
	expressionList  = new Vector();
	indexList  = new Vector();
	dataColl.activeRequests.addElement(this);
    }

    /**
     * adds a data item to the data collection list. Each time this method is called<br>
     * an entry is added to DataColl's list. The expression is any valid expression<br>
     * incorporating RFC 1066, Private, or Enterprise MIB variables and is reduced <br>
     * to a single integer whole number. A decimal number that results<br>
     * from the expression evaluation is truncated.<br>
     * Available mathematical operators are [-, +, /, *]. The startRequest<br>
     * container methond must be called to initiate the collection process.<br><br>
     */
    public byte addDataItem(String Expression, int Index) {
	return addDataItem(Expression, new Integer(Index));
    }
    /**
     * adds a Enterprise MIB data Expression that is referenced from the Enterprise MIB <br>
     * Table whose index is specified by the Index string.
     * @param Expression - Enterprise MIB Expression, i.e, c2900PortInPkts.Ethernet_0/0 <br>
     * @param Index - dot-delimited string representing the enterprise mib index, i.e., Ethernet_0/0
     */
    public byte addDataItem(String Expression, String Index) {
	return addDataItem(Expression, (Object)Index);
    }

    /**
     * adds an expression/index pair to the indexlist and expressionlist
     * @param Expression the expression string
     * @param Index the index to be used with the expression, must be a String or Integer
     */
    public byte addDataItem(String Expression, Object Index) {
	// parse the expression string into an expression tree
	ExpressionParser parser;
	Vector symbols;
	String mibVariable;
    
	// vbIndex is the running varbind position. Each symbol's index therefore matches its slot in
	// the single GET that run builds, which adds symbols in the same order: by expression, then by
	// symbol.
	parser = new ExpressionParser(Expression,vbIndex);
	if (parser.parse()) {
	    symbols=parser.symbols();
	    // check for valid symbols
	    for (int i=0; i < symbols.size(); i++) {
		mibVariable = baseSymbol((String)symbols.elementAt(i));
		// Rejects before anything is stored, so a bad item leaves vbIndex and both lists
		// unchanged.
		if (dataColl.mibStore.getMibVar(mibVariable) == null) {
		    return REQUEST_UNKNOWN_MIB_VAR;
		}
	    }
	    // everything checks out, add it to our list
	    expressionList.addElement(parser);
	    indexList.addElement(Index);
	    vbIndex += symbols.size();
	    return REQUEST_OK;
	}	
	return REQUEST_EXPRESSION_SYNTAX;
    }
    /**
     * starts requesting the data from the SNMP agent<br>
     * Only one startRequest can be issued at a time, the ipAddress and ReadCommunity String<br>
     * are passed to the DataCollector via the constructor
     * @param interval seconds to wait between SNMP requests (at least 2 seconds are waited)
     * @param source - callback to receive the collected data or error codes
     */
    public boolean startRequest(int interval, CollectorCallbackIf source) {
	// Only one collection thread per object. A second call returns false and keeps the first
	// interval and callback.
	if (requestActive)
	    return false;
	callback = source;
	this.interval = interval;
	requestThread = new Thread(this, "DataCollector-" + dcounter++);
	requestActive=true;
	requestThread.start();
	return true;
    }

    /**
     * container method<br>
     * thread-loops durring the collection process<br>
     * used only internally
     */
    public void run(){
	int reqId;
	SnmpPDU response; 
	SnmpPDU request;
	boolean timeout;
	Vector allSymbols = new Vector();
	Vector symbols;
	SymbolEvaluator evaluator;
	ExpressionParser parser;
	long evalResult[];
	String oidStr;
    
	request = new SnmpPDU(dataColl.api);
	request.command = -96;		// SNMP get request
	
	// loop through expressions an get OID vb's out
	for (int i=0; i<expressionList.size(); i++) {
	    parser=(ExpressionParser)expressionList.elementAt(i);
	    symbols=parser.symbols();
	    for (int j=0; j<symbols.size(); j++) {
		String symbol = (String)symbols.elementAt(j);
		allSymbols.addElement(symbol);
		// A qualified symbol carries its own instance: "ifInOctets.3" asks for the OID of
		// ifInOctets plus ".3". Otherwise the item's index is appended, so Integer 5 gives ".5".
		if (isQualifiedSymbol(symbol))
		    oidStr = dataColl.mibStore.getMibVar(baseSymbol(symbol)) + symbolQualifier(symbol);
		else
		    oidStr = dataColl.mibStore.getMibVar(symbol) + "." + indexList.elementAt(i);
		request.addNull( new SnmpOID(oidStr) );
	    }
	}
	
	// do the thread loop
	evaluator=new SymbolEvaluator(allSymbols);
	int reqCnt;
	while (requestActive) {
	    reqCnt = 0;
	    // Leaving this block by break still reaches the sleep below, so a failed send is retried
	    // on the next interval.
	    collect: {
		try {
		    reqId = session.send(request);
		    timeout = false;
		} catch (SnmpException e) {
		    System.out.println("SNMP error: "+e.getMessage());
		    callback.errorReturn(REQUEST_SNMP_ERROR);
		    break collect;
		}
		response=null;
		while (!timeout && response==null) {
		    // reqCnt counts 100 ms polls, so the wait below subtracts the time spent waiting for
		    // the reply.
		    try { Thread.sleep(100); reqCnt += 1;} catch (InterruptedException e){};
		    // Checked on each poll, so cancelRequest ends the thread within about 100 ms.
		    if (!requestActive)
			return;			// get us outta here!
		    response=session.receive(reqId);
		    timeout=session.checkTimeout(reqId);
		}
		if (timeout) {
		    callback.errorReturn(REQUEST_INTERVAL_TIMEOUT);
		}
		else if (response.errstat != 0) {
		    // response PDU contained an error
		    String errMsg = SnmpException.exceptionString((byte)response.errstat);
		    
		    System.out.println("Response PDU error: " + errMsg);
		    for (int x=0; x<response.variables.size(); x++) {
			SnmpVarBind vb;
			vb = (SnmpVarBind)response.variables.elementAt(x);
			System.out.println(" for sysObjectID: " + vb.oid.toString());
		    }
		    callback.errorReturn(REQUEST_SNMP_ERROR);
		}
		else {
		    // build the symbol/value evaluator
		    evaluator=new SymbolEvaluator(allSymbols, evaluator);
		    // Response varbinds are taken to be in request order, so position i is symbol i.
		    for (int i=0; i<response.variables.size(); i++)
			evaluator.setValueOf(i, mibVarValue((SnmpVarBind)response.variables.elementAt(i)));

		    // parse trees have index values built in, so they evaluate for their assigned symbol value
		    evalResult=new long[expressionList.size()];
		    for (int i=0; i<expressionList.size(); i++) {
			parser=(ExpressionParser)expressionList.elementAt(i);
			evalResult[i] = parser.parseTree().value(evaluator);
			if (dataColl.debug) {
			    System.out.println("DC sending: '" + parser.expression + "' index: '" + indexList.elementAt(i) + "' symbols: " + evaluator.symbolString());
			}
		    }
		    callback.dataReturn(evalResult);
		}
	    }
	    // interval*10 is the interval in 100 ms units. An interval of 10 with 15 polls sleeps
	    // (100-15)*100 = 8500 ms, and the wait is never below 2000 ms.
	    try { Thread.sleep(Math.max((interval*10 - reqCnt)*100, 2000)); } catch (InterruptedException e) { if (!requestActive) return; };
	}
    }

    /**
     * cancels the request thread
     */
    public void cancelRequest() {
	try {
	    if (requestActive) {
		System.out.println("Canceling request: " + requestThread);
		// Cleared before stopping the thread, so the thread's own loop checks exit as well.
		requestActive=false;
		requestThread.stop();
	    }
	if (session==null)
	    return;
	System.out.println("Closing session: " + session);
	try {
	    session.close();
	} catch (SecurityException e) {
	    System.out.println("Ignoring bogus SNMP security exception");
	}
	// A null session makes a second cancel return early after the thread part.
	session = null;
	} catch (Exception e) {
	    System.out.println("Caught exception in cancelRequest: " + e);
	}
    }
    /**
     * suspends the request thread
     */
    private void suspendRequest() { if (requestActive) requestThread.suspend();}
    /**
     * resumes the request thread
     */
    private void resumeRequest()  { if (requestActive) requestThread.resume();}

    /**
     * Returns the text before the first dot, or "" when the symbol holds only dots.
     */
    private String baseSymbol(String sym) {
	StringTokenizer tokenizer = new StringTokenizer(sym,".");
	if (tokenizer.hasMoreTokens())
	    return tokenizer.nextToken();
	return "";
    }
    /**
     * True when the symbol has anything besides its first dot-delimited token, as in
     * "ifInOctets.3".
     */
    private boolean isQualifiedSymbol(String sym) {
	StringTokenizer tokenizer = new StringTokenizer(sym,".");
	if (tokenizer.hasMoreTokens()){
	    String str = tokenizer.nextToken();
	    if (str.equals(sym))
		return false;
	    return true;
	}
	return false;
    }
    /**
     * Returns everything after the first token, leading dot included: "ifInOctets.3" gives ".3".
     */
    private String symbolQualifier(String sym) {
	StringTokenizer tokenizer = new StringTokenizer(sym, ".");
	if (tokenizer.hasMoreTokens()) {
	    String leadStr = tokenizer.nextToken();
	    return sym.substring(leadStr.length());
	}
	return "";
    }

    private long mibVarValue(SnmpVarBind vb) {
	long longData = 0;
    
	switch (vb.variable.Type) {
	case 2:		// INTEGER
	    longData = ((SnmpInt)vb.variable).intValue();
	    break;
	case 65:	// Counter
	case 66:	// Gauge
	case 67:	// TimeTicks
	    longData = ((SnmpUnsignedInt)vb.variable).longValue();
	    break;
	default:
	    // other types are not handled and evaluate to 0
	    break;
	}
	return longData;
    }
}
