/*
 * Stand-in for the SNMP library's SnmpAPI: a thread that owns the UDP
 * client through which every SnmpSession sends. The SNMP work is done
 * by SNMP4J.
 */
package Snmp;

import java.io.IOException;

import org.snmp4j.Snmp;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpAPI extends Thread {
    /*
     * the client, set once the thread runs
     */
    public volatile Snmp client;

    public void run() {
	Snmp snmp = null;
	try {
	    snmp = new Snmp(new DefaultUdpTransportMapping());
	    snmp.listen();
	    client = snmp;
	    while (true)
		Thread.sleep(1000);
	} catch (IOException e) {
	    System.err.println("SnmpAPI: " + e.getMessage());
	} catch (InterruptedException e) {
	} finally {
	    // stopping the thread closes the client
	    if (snmp != null)
		try { snmp.close(); } catch (IOException e) {}
	}
    }
}
