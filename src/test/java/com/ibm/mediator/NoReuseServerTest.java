/*
 * Each test drives one server call on a shared NoReuseServer built once over the fixture's flog
 * and db2, and checks the answer against the rows stored in the fixture's database. One test
 * instead runs main on a separate thread and reaches the server through the RMI registry on
 * localhost port 1099 under the name "NoReuseServer". The reservation test also reads back the
 * rows written and the last line that the trace stub appended to trace.log.
 */
package com.ibm.mediator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mediator.NoReuseData.ReservationData;
import com.ibm.mediator.NoReuseInterface.NoReuseCountryData;
import com.ibm.mediator.NoReuseInterface.NoReuseWriterInterface;
import com.ibm.mediator.NoReuseInterface.ResponseIsIdinUse;
import com.ibm.mediator.NoReuseInterface.ResponseIsSerialInUse;
import com.ibm.mediator.NoReuseLogic.NoReuseServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * One test for each server call, through NoReuseServer and its handlers.
 */
class NoReuseServerTest extends DbFixture {

	private static NoReuseServer server;

	@BeforeAll
	static void createServer() throws Exception {
		server = new NoReuseServer(flog, db2);
	}

	private static String proposedFullName(com.ibm.mediator.NoReuseInterface.ResponseNameProposal rnp) {
		return rnp.getProposedNames()[0].getProposedFullName();
	}

	@Test
	void startsAndAnswersOverRmi() throws Exception {
		// A daemon thread, so the started server does not keep the JVM alive after the tests end.
		Thread start = new Thread(() -> NoReuseServer.main(new String[0]));
		start.setDaemon(true);
		start.start();
		NoReuseWriterInterface remote = null;
		// Polls up to 100 times, 100 ms apart (about 10 seconds), until the lookup succeeds; if it
		// never does, remote stays null and the call below fails.
		for (int i = 0; remote == null && i < 100; i++) {
			try {
				remote = (NoReuseWriterInterface) LocateRegistry.getRegistry("localhost", 1099).lookup("NoReuseServer");
			} catch (RemoteException | NotBoundException e) {
				Thread.sleep(100);
			}
		}
		assertTrue(remote.isIDinUse("zora.zett@zt.ibm.com").getIsIDinUse());
	}

	@Test
	void isIDinUseExactOrWildcard() throws Exception {
		// The exact match ignores case, and the same name in another domain is not in use.
		assertTrue(server.isIDinUse("Zora.Zett@zt.ibm.com").getIsIDinUse());
		assertFalse(server.isIDinUse("zora.zett@yl.ibm.com").getIsIDinUse());
		ResponseIsIdinUse r = server.isIDinUse("zora zett*");
		// Results are sorted before comparing, so the check does not depend on the order they come
		// back in.
		assertEquals(Arrays.asList("zora zett/zedland/ibm", "zora zett2/zedland/ibm"), Arrays.stream(r.getIdsInuse()).sorted().toList());
	}

	@Test
	void isIDinUseInCountryOrGlobally() throws Exception {
		assertTrue(server.isIDinUse("zara.zoom", new NoReuseCountryData("991", 1, 1)).getIsIDinUse());
		// zara.zoom is taken in "991" but not in "992", so this check is per country.
		assertFalse(server.isIDinUse("zara.zoom", new NoReuseCountryData("992", 1, 1)).getIsIDinUse());
		assertTrue(server.isIDinUse("gina.glob", new NoReuseCountryData("yl", 2, 2)).getIsIDinUse());
	}

	@Test
	void isIDinUseOfSeveral() throws Exception {
		ResponseIsIdinUse r = server.isIDinUse(new String[] { "nobody.known@zt.ibm.com", "ZORA.ZETT@zt.ibm.com" });
		assertTrue(r.getIsIDinUse());
		// The uppercase input matches, and the id comes back in lowercase.
		assertArrayEquals(new String[] { "zora.zett@zt.ibm.com" }, r.getIdsInuse());
	}

	@Test
	void isSerialPSCinUseWithItsNames() throws Exception {
		ResponseIsSerialInUse r = server.isSerialPSCinUse("ZT0001991");
		assertTrue(r.getIsIDinUse());
		assertEquals(Arrays.asList("zora zett/zedland/ibm", "zora.zett@zt.ibm.com"), Arrays.stream(r.getSerialPSCinUse().getNames()).sorted().toList());
		assertFalse(server.isSerialPSCinUse("ZT0009991").getIsIDinUse());
	}

	@Test
	void nameProposalWithoutCountry() throws Exception {
		// Nina Noco is taken somewhere, so the proposal without a country gets suffix 1, while
		// Nina Neu is free.
		assertEquals("Nina Noco1", proposedFullName(server.getNameProposal("Nina", "", "Noco")));
		assertEquals("Nina Neu", proposedFullName(server.getNameProposal("Nina", "", "Neu")));
	}

	@Test
	void bufferedNameProposalForCountry() throws Exception {
		assertEquals("Yuri Yell1", proposedFullName(server.getNameProposalBuffered("caller", "Yuri", "", "Yell", new NoReuseCountryData("992", 1, 1))));
		// asked again with no middle initial, it is answered from the buffer
		server.getNameProposalBuffered("caller", "Yuri", null, "Yell", new NoReuseCountryData("992", 1, 1));
		assertEquals("Yuri Yell1", proposedFullName(server.getNameProposalBuffered("caller", "Yuri", null, "Yell", new NoReuseCountryData("992", 1, 1))));
	}

	@Test
	void eMailNameProposal() throws Exception {
		// ella.mail and its numbered forms up to 2 are taken, so 3 follows; a free address comes
		// back unchanged; zora.zett gets 1, the first free suffix.
		assertEquals("ella.mail3@zt.ibm.com", server.getEMailNameProposal("ella.mail@zt.ibm.com"));
		assertEquals("ella.free@zt.ibm.com", server.getEMailNameProposal("ella.free@zt.ibm.com"));
		assertEquals("zora.zett1@zt.ibm.com", server.getEMailNameProposal("zora.zett@zt.ibm.com"));
		assertEquals("olga.one2@zt.ibm.com", server.getEMailNameProposal("olga.one@zt.ibm.com"));
	}

	@Test
	void callsCloseTheirConnections() throws Exception {
		int connections = openConnections();
		for (int i = 0; i < 3; i++) {
			server.getEMailNameProposal("ella.mail@zt.ibm.com");
			server.getIdsInUse("ZT0001@*");
			server.isSerialPSCinUse("ZT0001991");
		}
		// Nine calls may leave at most one connection more open than before, so each call must
		// close what it opens.
		assertTrue(openConnections() <= connections + 1);
	}

	@Test
	void createReservation() throws Exception {
		ReservationData rd = new ReservationData();
		rd.setSerialNumberPSC("ZR0001991");
		rd.setFirstName("Rita");
		rd.setLastName("Remote");
		rd.setFullName("Rita Remote");
		rd.setEMailAddress("rita.remote");
		// The empty alias is passed along with the real one; only "Rita R Remote" is read back
		// below.
		rd.setFullNameAlias(new String[] { "Rita R Remote", "" });
		assertFalse(server.createReservation(rd).getHasError());
		assertEquals("Rita Remote", firstValue("SELECT FULLNAME FROM NOREUSE.RESERVATION WHERE SERIALPSC = ?", "ZR0001991"));
		assertEquals("Rita R Remote", firstValue("SELECT ALIAS FROM NOREUSE.RESERVATION_ALIAS WHERE SERIALPSC = ?", "ZR0001991"));
		List<String> trace = Files.readAllLines(Paths.get("trace.log"));
		// The trace line fields are process, component, serial, return code, sender and message;
		// the sender is null because the LogEntry stub has no setter for it.
		assertTrue(trace.get(trace.size() - 1).endsWith("| GID AU | NoReuseServer | ZR0001991 | rc=0 | null | Reservation executed successful: Rita Remote reserved"));
	}

	@Test
	void checkReservation() throws Exception {
		assertTrue(server.checkReservation("ZK0001991").getIsIDinUse());
		assertFalse(server.checkReservation("ZK0009991").getIsIDinUse());
	}

	@Test
	void searchIdsInUse() throws Exception {
		// The string form lists each full name, then "---->" followed by its e-mail addresses and
		// the source.
		assertEquals("[zora zett/zedland/ibm---->zora.zett@zt.ibm.com,zt0001@zt.ibm.com source:directory]", server.getIdsInUse("ZT0001@*").toString());
	}
}
