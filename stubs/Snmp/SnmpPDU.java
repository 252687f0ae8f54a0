/*
 * Stand-in for the SNMP library's SnmpPDU: a request or response, its
 * command (-96 get, -95 get-next), error status and variable bindings.
 */
package Snmp;

import java.util.Vector;

public class SnmpPDU {
    public byte command;
    public int errstat;
    public Vector variables = new Vector();	// SnmpVarBind, in request order

    public SnmpPDU(SnmpAPI api) {
    }

    public void addNull(SnmpOID oid) {
	variables.addElement(new SnmpVarBind(oid, new SnmpVar(5)));
    }
}
