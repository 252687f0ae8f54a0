/*
 * Stand-in for the SNMP library's SnmpSession: sends SNMPv1 requests with
 * the session's community to UDP port 161 of peername, through SNMP4J,
 * and keeps each answer under the id that send returned.
 */
package Snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpSession implements ResponseListener {
    public String peername;
    public String community = "public";
    public int timeout = 5000;		// ms
    public int retries = 0;

    private SnmpAPI api;
    private boolean open = false;
    private int lastId = 0;
    private Hashtable answers = new Hashtable();	// request id to SnmpPDU, or TIMEOUT
    private static final Object TIMEOUT = new Object();

    public SnmpSession(SnmpAPI api) {
	this.api = api;
    }

    public void open() throws SnmpException {
	if (api.client == null)
	    throw new SnmpException("SNMP API is not running");
	open = true;
    }

    public void close() {
	open = false;
	answers.clear();
    }

    /**
     * sends the PDU and returns the id of the request at once
     */
    public synchronized int send(SnmpPDU pdu) throws SnmpException {
	if (!open)
	    throw new SnmpException("session is not open");
	CommunityTarget target = new CommunityTarget();
	try {
	    target.setAddress(new UdpAddress(InetAddress.getByName(peername), 161));
	} catch (UnknownHostException e) {
	    throw new SnmpException("unknown host " + peername);
	}
	target.setCommunity(new OctetString(community));
	target.setVersion(SnmpConstants.version1);
	target.setTimeout(timeout);
	target.setRetries(retries);

	PDU request = new PDU();
	request.setType(pdu.command & 0xff);
	for (int i = 0; i < pdu.variables.size(); i++) {
	    SnmpVarBind vb = (SnmpVarBind)pdu.variables.elementAt(i);
	    request.add(new VariableBinding(new OID(vb.oid.toString().substring(1))));
	}
	Integer id = new Integer(++lastId);
	try {
	    api.client.send(request, target, id, this);
	} catch (IOException e) {
	    throw new SnmpException(e.getMessage());
	}
	return id.intValue();
    }

    /**
     * returns the response to the request once it has come, else null
     */
    public SnmpPDU receive(int id) {
	Object answer = answers.get(new Integer(id));
	if (!(answer instanceof SnmpPDU))
	    return null;
	answers.remove(new Integer(id));
	return (SnmpPDU)answer;
    }

    /**
     * true once the request has timed out after its retries
     */
    public boolean checkTimeout(int id) {
	return answers.get(new Integer(id)) == TIMEOUT;
    }

    public void onResponse(ResponseEvent event) {
	((Snmp)event.getSource()).cancel(event.getRequest(), this);
	PDU response = event.getResponse();
	if (!open)
	    return;
	if (response == null) {
	    answers.put(event.getUserObject(), TIMEOUT);
	    return;
	}
	SnmpPDU pdu = new SnmpPDU(api);
	pdu.command = (byte)response.getType();
	pdu.errstat = response.getErrorStatus();
	for (int i = 0; i < response.size(); i++) {
	    VariableBinding vb = response.get(i);
	    pdu.variables.addElement(new SnmpVarBind(new SnmpOID(vb.getOid().toDottedString()),
						     variable(vb.getVariable())));
	}
	answers.put(event.getUserObject(), pdu);
    }

    private SnmpVar variable(Variable v) {
	switch (v.getSyntax()) {
	case 2:		// INTEGER
	    return new SnmpInt(v.toInt());
	case 65:	// Counter
	case 66:	// Gauge
	case 67:	// TimeTicks
	    return new SnmpUnsignedInt(v.getSyntax(), v.toLong());
	default:
	    return new SnmpVar(v.getSyntax());
	}
    }
}
