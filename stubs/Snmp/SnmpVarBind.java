/*
 * Stand-in for the SNMP library's SnmpVarBind: an OID and its value.
 */
package Snmp;

public class SnmpVarBind {
    public SnmpOID oid;
    public SnmpVar variable;

    public SnmpVarBind(SnmpOID oid, SnmpVar variable) {
	this.oid = oid;
	this.variable = variable;
    }
}
