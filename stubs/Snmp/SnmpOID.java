/*
 * Stand-in for the SNMP library's SnmpOID: a dotted OID, written with a
 * leading dot.
 */
package Snmp;

public class SnmpOID {
    private String oid;

    public SnmpOID(String oid) {
	this.oid = oid.startsWith(".") ? oid : "." + oid;
    }

    public String toString() {
	return oid;
    }
}
