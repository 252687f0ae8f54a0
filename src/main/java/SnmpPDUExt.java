import Snmp.SnmpAPI;
import Snmp.SnmpOID;
import Snmp.SnmpPDU;

/**
   Description:
   A SnmpPDU whose requests are added by MIB variable name
*/
public class SnmpPDUExt extends SnmpPDU {
    private static MibCache mibStore = new MibCache();

    public SnmpPDUExt(SnmpAPI api) {
	super(api);
    }

    /**
     * adds a request for the named MIB variable
     * @param mibVar the MIB variable name, i.e., ifSpeed
     * @param instance the instance, i.e., ".0" or ".0.2"
     */
    public void addRequest(String mibVar, String instance) {
	addNull(new SnmpOID(getMibVar(mibVar) + instance));
    }

    public static String getMibVar(String mibVar) {
	return mibStore.getMibVar(mibVar);
    }
}
