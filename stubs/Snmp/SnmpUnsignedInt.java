/*
 * Stand-in for the SNMP library's SnmpUnsignedInt: a Counter, Gauge or
 * TimeTicks value.
 */
package Snmp;

public class SnmpUnsignedInt extends SnmpVar {
    private long value;

    public SnmpUnsignedInt(int type, long value) {
	super(type);
	this.value = value;
    }

    public long longValue() {
	return value;
    }
}
