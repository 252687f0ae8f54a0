/*
 * Checks that IndexMapper maps port names to ifIndex, module.port index and speed from the switch
 * tables. The mapped helper waits up to 30 seconds for infoReady or infoError, and the nospeed
 * community makes one ifSpeed get fail.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IndexMapperTest {

    private static IndexMapper mapped(String ipaddr, String community) throws Exception {
	IndexMapper mapper = new IndexMapper(ipaddr, community);
	for (int i = 0; i < 300 && !mapper.infoReady && !mapper.infoError; i++)
	    Thread.sleep(100);
	return mapper;
    }

    @Test
    void mapsPortsFromTheSwitchTables() throws Exception {
	Switch.start();
	IndexMapper mapper = mapped("127.0.0.1", "public");
	assertTrue(mapper.infoReady);
	assertEquals(2, mapper.mapToIfIndex("FastEthernet0/2"));
	assertEquals("0.2", mapper.mapToModulePortIndex("FastEthernet0/2"));
	assertEquals(10000000, mapper.getSpeed("FastEthernet0/1"));
	// 0/3 (10 Mb/s) and 0/4 (100 Mb/s) form a port group
	assertEquals(4, mapper.mapToIfIndex("FastEthernet0/3"));
	assertEquals(100000000, mapper.getSpeed("FastEthernet0/3"));
    }

    @Test
    void speedTheSwitchLacksIsSkipped() throws Exception {
	Switch.start();
	// ifSpeed.1 of group member 0/1 fails; 0/2 answers 100 Mb/s
	IndexMapper mapper = mapped("127.0.0.1", "nospeed");
	assertTrue(mapper.infoReady);
	// With 0/1's speed missing, 0/1 is expected to map to the group member whose speed did answer,
	// ifIndex 2.
	assertEquals(2, mapper.mapToIfIndex("FastEthernet0/1"));
    }

    @Test
    void silentSwitchEndsInInfoError() throws Exception {
	IndexMapper mapper = mapped("127.0.0.2", "public");
	assertTrue(mapper.infoError);
	assertFalse(mapper.infoReady);
    }
}
