import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IndexMapperTest {

    private static IndexMapper mapped(String ipaddr) throws Exception {
	IndexMapper mapper = new IndexMapper(ipaddr, "public");
	for (int i = 0; i < 300 && !mapper.infoReady && !mapper.infoError; i++)
	    Thread.sleep(100);
	return mapper;
    }

    @Test
    void mapsPortsFromTheSwitchTables() throws Exception {
	Switch.start();
	IndexMapper mapper = mapped("127.0.0.1");
	assertTrue(mapper.infoReady);
	assertEquals(2, mapper.mapToIfIndex("FastEthernet0/2"));
	assertEquals("0.2", mapper.mapToModulePortIndex("FastEthernet0/2"));
	assertEquals(10000000, mapper.getSpeed("FastEthernet0/1"));
	// 0/3 (10 Mb/s) and 0/4 (100 Mb/s) form a port group
	assertEquals(4, mapper.mapToIfIndex("FastEthernet0/3"));
	assertEquals(100000000, mapper.getSpeed("FastEthernet0/3"));
    }

    @Test
    void silentSwitchEndsInInfoError() throws Exception {
	IndexMapper mapper = mapped("127.0.0.2");
	assertTrue(mapper.infoError);
	assertFalse(mapper.infoReady);
    }
}
