/*
 * Stand-in for the SNMP library's SnmpInt: an INTEGER value.
 */
package Snmp;

public class SnmpInt extends SnmpVar {
    private int value;

    public SnmpInt(int value) {
	super(2);
	this.value = value;
    }

    public int intValue() {
	return value;
    }
}
