/*
 * Stand-in for the SNMP library's SnmpVar: a value, whose Type is its
 * ASN.1 tag (2 INTEGER, 5 NULL, 65 Counter, 66 Gauge, 67 TimeTicks).
 */
package Snmp;

public class SnmpVar {
    public int Type;

    public SnmpVar(int type) {
	Type = type;
    }
}
