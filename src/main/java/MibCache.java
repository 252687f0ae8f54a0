import java.util.Hashtable;

/**
   Description:
   MibCache - a hash object containing applicable MIB Enterprise OID,
   keyed by MIB variable name
*/
class MibCache extends Hashtable {

    MibCache() {
	put("sysUpTime",			".1.3.6.1.2.1.1.3");
	put("ifNumber",				".1.3.6.1.2.1.2.1");
	put("ifSpeed",				".1.3.6.1.2.1.2.2.1.5");
	put("ifInOctets",			".1.3.6.1.2.1.2.2.1.10");
	put("ifInUcastPkts",			".1.3.6.1.2.1.2.2.1.11");
	put("ifInNUcastPkts",			".1.3.6.1.2.1.2.2.1.12");
	put("ifInErrors",			".1.3.6.1.2.1.2.2.1.14");
	put("ifOutOctets",			".1.3.6.1.2.1.2.2.1.16");
	put("ifOutUcastPkts",			".1.3.6.1.2.1.2.2.1.17");
	put("ifOutNUcastPkts",			".1.3.6.1.2.1.2.2.1.18");
	put("c2900PortUsageApplication",	".1.3.6.1.4.1.9.9.87.1.4.1.1.3");
	put("c2900PortGroupIndex",		".1.3.6.1.4.1.9.9.87.1.4.1.1.4");
	put("c2900PortIfIndex",			".1.3.6.1.4.1.9.9.87.1.4.1.1.25");
	put("c2900PortDuplexStatus",		".1.3.6.1.4.1.9.9.87.1.4.1.1.32");
	put("c2900PortRxNoBwFrames",		".1.3.6.1.4.1.9.9.87.1.4.2.1.1");
	put("c2900PortRxNoBufferFrames",	".1.3.6.1.4.1.9.9.87.1.4.2.1.2");
	put("c2900PortRxNoDestUniFrames",	".1.3.6.1.4.1.9.9.87.1.4.2.1.3");
	put("c2900PortRxNoDestMultiFrames",	".1.3.6.1.4.1.9.9.87.1.4.2.1.4");
	put("c2900PortRxSuppressBcastFrames",	".1.3.6.1.4.1.9.9.87.1.4.2.1.5");
	put("c2900BandwidthUsageCurrent",	".1.3.6.1.4.1.9.9.87.1.5.1");
    }

    /**
     * returns the OID of the named MIB variable, or null when it is unknown
     */
    public String getMibVar(String name) {
	return (String)get(name);
    }
}
