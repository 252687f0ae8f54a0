/*
 * Stand-in for the SNMP library's SnmpException.
 */
package Snmp;

public class SnmpException extends Exception {
    private static final String errorNames[] =
	{ "noError", "tooBig", "noSuchName", "badValue", "readOnly", "genErr" };

    public SnmpException(String message) {
	super(message);
    }

    /**
     * names an SNMP error status
     */
    public static String exceptionString(byte errstat) {
	if (errstat >= 0 && errstat < errorNames.length)
	    return errorNames[errstat];
	return "error status " + errstat;
    }
}
