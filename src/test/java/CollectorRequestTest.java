import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CollectorRequestTest {
    private static DataCollector collector;

    // keeps what the request hands back
    static class Returns implements CollectorCallbackIf {
	/**
	 * Callbacks arrive on another thread, so results are queued; a poll that waits 15 seconds
	 * returns null when nothing comes, and the test fails instead of hanging.
	 */
	LinkedBlockingQueue data = new LinkedBlockingQueue();
	LinkedBlockingQueue errors = new LinkedBlockingQueue();
	public void dataReturn(long[] values) { data.add(values); }
	/**
	 * The code is boxed as a Byte so tests can compare it with new Byte of the expected constant.
	 */
	public void errorReturn(byte code) { errors.add(new Byte(code)); }
	long[] nextData() throws InterruptedException { return (long[])data.poll(15, TimeUnit.SECONDS); }
	Object nextError() throws InterruptedException { return errors.poll(15, TimeUnit.SECONDS); }
    }

    @BeforeAll
    static void startSwitch() throws Exception {
	Switch.start();
	collector = new DataCollector();
    }

    @AfterAll
    static void stopCollector() {
	collector.stop();
	collector.destroy();
    }

    @Test
    void addDataItemChecksSyntaxAndMibVariables() {
	CollectorRequest request = new CollectorRequest(collector, "127.0.0.1", "public");
	assertEquals(CollectorRequest.REQUEST_OK, request.addDataItem("DELTA ( ifInOctets )", 2));
	assertEquals(CollectorRequest.REQUEST_EXPRESSION_SYNTAX, request.addDataItem("DELTA ( ifInOctets", 2));
	// ifNoSuchCounter is not a key in MibCache, so the name cannot be turned into an OID.
	assertEquals(CollectorRequest.REQUEST_UNKNOWN_MIB_VAR, request.addDataItem("ifNoSuchCounter + 1", 2));
	request.cancelRequest();
    }

    @Test
    void pollsTheSwitchUntilCancelled() throws Exception {
	CollectorRequest request = new CollectorRequest(collector, "127.0.0.1", "public");
	request.addDataItem("( DELTA ( ifInOctets ) * 100 ) / DELTA ( sysUpTime.0 )", 2);
	// A string instance is the module.port form, here 0.2; the other items take the integer
	// ifIndex.
	request.addDataItem("c2900PortRxNoBwFrames + c2900PortRxSuppressBcastFrames", "0.2");
	request.addDataItem("ifSpeed", 3);
	Returns returns = new Returns();
	assertTrue(request.startRequest(2, returns));
	// The first return is skipped, so values are checked only once DELTA has a previous poll to
	// subtract.
	returns.nextData();
	long[] values = returns.nextData();
	// sysUpTime counts hundredths of a second, so the *100 gives bytes a second: for example
	// 100000 octets over 200 ticks gives 100000 * 100 / 200 = 50000.
	assertEquals(50000, values[0], 500);		// ifInOctets.2 grows 50000 a second
	assertEquals(2 + 10, values[1]);
	assertEquals(10000000, values[2]);
	request.cancelRequest();
	// Drops any return queued before the cancel; after that, nothing may come for 3 seconds, which
	// is longer than the 2 second interval.
	returns.data.clear();
	assertNull(returns.data.poll(3, TimeUnit.SECONDS));
	assertTrue(returns.errors.isEmpty());
    }

    @Test
    void variableTheSwitchLacksBringsSnmpError() throws Exception {
	CollectorRequest request = new CollectorRequest(collector, "127.0.0.1", "public");
	// The switch has no interface 9, so the get is expected to come back with an error status
	// instead of values.
	request.addDataItem("ifInOctets", 9);
	Returns returns = new Returns();
	request.startRequest(2, returns);
	assertEquals(new Byte(CollectorRequest.REQUEST_SNMP_ERROR), returns.nextError());
	request.cancelRequest();
    }

    @Test
    void silentSwitchBringsIntervalTimeout() throws Exception {
	CollectorRequest request = new CollectorRequest(collector, "127.0.0.2", "public");
	// Shortening the session timeout to 500 ms makes the timeout error arrive well inside the 15
	// second wait.
	request.session.timeout = 500;
	request.addDataItem("ifInOctets", 2);
	Returns returns = new Returns();
	request.startRequest(2, returns);
	assertEquals(new Byte(CollectorRequest.REQUEST_INTERVAL_TIMEOUT), returns.nextError());
	request.cancelRequest();
    }
}
