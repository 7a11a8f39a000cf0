/*
 * These tests run against the fixture's flog logger and db2 database and depend on the rows stored
 * there, such as the names taken for "zora zett" in zedland. A single server and one zedland
 * country value are built once and shared by every test. Small helpers wrap handler and server
 * calls so that each assertion checks only the first proposed name or a fragment of the error
 * text. One test clears the country singleton through reflection, so any later getInstance call
 * has to load the country data again.
 */
package com.ibm.mediator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mediator.NoReuseData.NoReuseCountryDataSingleton;
import com.ibm.mediator.NoReuseData.ReservationData;
import com.ibm.mediator.NoReuseInterface.NoReuseCountryData;
import com.ibm.mediator.NoReuseInterface.ResponseBasic;
import com.ibm.mediator.NoReuseInterface.ResponseIsIdinUse;
import com.ibm.mediator.NoReuseInterface.ResponseNameProposal;
import com.ibm.mediator.NoReuseLogic.NoReuseNameProposalHandler;
import com.ibm.mediator.NoReuseLogic.NoReuseServer;
import com.ibm.mediator.connector.DB2ConnectData;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules that the server calls rest on: suffixes, country lookups, input checks, reservation
 * declines and the proposal buffer.
 */
class NoReuseRulesTest extends DbFixture {

	/**
	 * Shared by all tests, so rows written by one test (a reservation, the buffer insert) are
	 * visible to the others.
	 */
	private static NoReuseServer server;
	/**
	 * Per countryLookups, the number code "991" with kind 1 resolves to zedland.
	 */
	private static NoReuseCountryData zedland;

	@BeforeAll
	static void createServer() throws Exception {
		server = new NoReuseServer(flog, db2);
		zedland = new NoReuseCountryData("991", 1, 1);
	}

	/**
	 * A new handler for each call, so no state carries from one proposal to the next.
	 */
	private static ResponseNameProposal.ProposedName propose(String firstName, String lastName, NoReuseCountryData nrcd) throws Exception {
		return new NoReuseNameProposalHandler(flog, db2).getNameProposal(firstName, "", lastName, nrcd).getProposedNames()[0];
	}

	@Test
	void nameProposalSuffixes() throws Exception {
		// the full name is taken in the country
		assertEquals("Fred Full1", propose("Fred", "Full", zedland).getProposedFullName());
		// the e-mail and its numbered variants 1 and 2 are taken
		ResponseNameProposal.ProposedName ed = server.getNameProposal("Ed", "", "Mail").getProposedNames()[0];
		// "ed.mail", "ed.mail1" and "ed.mail2" are taken, so the suffix becomes 3, and the full
		// name takes the same suffix as the e-mail.
		assertEquals("Ed Mail3", ed.getProposedFullName());
		assertEquals("Ed.Mail3", ed.getProposedEMail());
		// "zora zett" and "zora zett2" are taken: 1 is the first free suffix below the highest
		assertEquals("Zora Zett1", propose("Zora", "Zett", zedland).getProposedFullName());
		// taken in Yland only
		assertEquals("Yuri Yell", propose("Yuri", "Yell", zedland).getProposedFullName());
		// a handler asked again keeps nothing of the names found for the request before
		NoReuseNameProposalHandler handler = new NoReuseNameProposalHandler(flog, db2);
		handler.getNameProposal("Fred", "", "Full", zedland);
		// Fred Full had used names in the call before; zero here shows the handler clears its list
		// of used names for each request.
		assertEquals(0, handler.getNameProposal("Nina", "", "Neu", zedland).getUsedFullNames().length);
	}

	@Test
	void callsWithDatabaseDownReportErrors() throws Exception {
		// Port 1 is set so that every connection attempt fails while the rest of the connection
		// data stays valid.
		DB2ConnectData down = NoReuseServer.readDB2ConnectData("DB2properties.txt");
		down.setPort(1);
		NoReuseServer serverDown = new NoReuseServer(flog, down);
		assertTrue(serverDown.getNameProposal("Nina", "", "Neu").getHasError());
		assertTrue(serverDown.isIDinUse("zora.zett@zt.ibm.com").getHasError());
		assertTrue(serverDown.isSerialPSCinUse("ZT0001991").getHasError());
		// getIdsInUse reports failure as a first element starting with "Error: ", not through an
		// error flag.
		assertTrue(serverDown.getIdsInUse("ZT0001@*").first().startsWith("Error: "));
	}

	@Test
	void countryLookups() throws Exception {
		NoReuseCountryDataSingleton countries = NoReuseCountryDataSingleton.getInstance(flog, db2);
		// A PSC-style value ending in 991 resolves to the same country as the plain code "991".
		NoReuseCountryData byPsc = new NoReuseCountryData("V-N3JE991", 1, 1);
		assertEquals("zedland", countries.getCountry(byPsc));
		assertEquals("zt", countries.getCountryCode(byPsc));
		// Kind 2 looks up by country code; uppercase "ZT" still gives the lowercase code "zt".
		assertEquals("zedland", countries.getCountry(new NoReuseCountryData("ZT", 2, 1)));
		assertEquals("zt", countries.getCountryCode(new NoReuseCountryData("ZT", 2, 1)));
		// Kind 3 looks up by country name, and case is ignored ("YLAND" and "Yland").
		assertEquals("yland", countries.getCountry(new NoReuseCountryData("YLAND", 3, 1)));
		assertEquals("yl", countries.getCountryCode(new NoReuseCountryData("Yland", 3, 1)));
		// Unknown codes give null, not an exception.
		assertNull(countries.getCountry(new NoReuseCountryData("990", 1, 1)));
		assertNull(countries.getCountryCode(new NoReuseCountryData("xx", 2, 1)));
		// Two different inputs ("993" and "GB") map to the same code "uk".
		assertEquals("uk", countries.getCountryCode(new NoReuseCountryData("993", 1, 1)));
		assertEquals("uk", countries.getCountryCode(new NoReuseCountryData("GB", 2, 1)));
	}

	@Test
	void countryDataLoadsAgainAfterDatabaseWasDown() throws Exception {
		// Clearing the static nrcd field forces getInstance to build again; without this, an
		// instance loaded by an earlier test would be reused and the down database never touched.
		Field instance = NoReuseCountryDataSingleton.class.getDeclaredField("nrcd");
		instance.setAccessible(true);
		instance.set(null, null);
		DB2ConnectData down = NoReuseServer.readDB2ConnectData("DB2properties.txt");
		down.setPort(1);
		assertNull(NoReuseCountryDataSingleton.getInstance(flog, down).getCountry(zedland));
		// The same connection-data object is restored to the working port; the passing lookup
		// after that shows the failed load was not kept as the instance.
		down.setPort(db2.getPort());
		assertEquals("zedland", NoReuseCountryDataSingleton.getInstance(flog, down).getCountry(zedland));
	}

	@Test
	void isIDinUseRejectsInvalidInput() throws Exception {
		for (String id : new String[] { "", "o'neil.x", "zora/zett", "zora#zett" }) {
			// The id is passed as the message, so a failure names the input that was not rejected.
			assertTrue(server.isIDinUse(id).getHasError(), id);
		}
	}

	@Test
	void isIDinUseOfSeveralWithWildcards() throws Exception {
		// The result is in use if any pattern matches, and getIdsInuse lists only the matches;
		// "nobody*" adds nothing.
		ResponseIsIdinUse r = server.isIDinUse(new String[] { "nobody*", "zora.z*" });
		assertTrue(r.getIsIDinUse());
		assertArrayEquals(new String[] { "zora.zett@zt.ibm.com" }, r.getIdsInuse());
		assertTrue(server.isIDinUse(new String[] { "Zora.Z*" }).getIsIDinUse());
		// Blank entries in an array give "not in use" with no error, unlike the single-id call,
		// where "" is an error.
		r = server.isIDinUse(new String[] { "", " " });
		assertFalse(r.getIsIDinUse());
		assertFalse(r.getHasError());
	}

	/**
	 * First and last name are fixed to Rita Remote, so the full name and e-mail are checked
	 * against them.
	 */
	private static ResponseBasic reserve(String serialPSC, String fullName, String eMail, String... fullNameAlias) throws Exception {
		ReservationData rd = new ReservationData();
		rd.setSerialNumberPSC(serialPSC);
		rd.setFirstName("Rita");
		rd.setLastName("Remote");
		rd.setFullName(fullName);
		rd.setEMailAddress(eMail);
		rd.setFullNameAlias(fullNameAlias);
		return server.createReservation(rd);
	}

	private static void assertDeclined(ResponseBasic rb, String reason) {
		assertTrue(rb.getHasError());
		assertTrue(rb.getErrDescription().contains(reason), rb.getErrDescription());
	}

	@Test
	void reservationDeclines() throws Exception {
		assertDeclined(reserve(null, "Rita Remote", "rita.remote"), "serial number is null");
		// "ZR01991" has 7 characters, so the serial length check against 9 fails.
		assertDeclined(reserve("ZR01991", "Rita Remote", "rita.remote"), "is NOT 9");
		assertDeclined(reserve("ZR0001991", "Rita Other", "rita.remote"), "name parts are different");
		assertDeclined(reserve("ZR0001991", "Rita Remote", "rita remote"), "blanc");
		// ZK0001991 is already reserved (see checkReservation in NoReuseServerTest), and the
		// message names it.
		assertDeclined(reserve("ZK0001991", "Rita Remote", "rita.remote"), "ZK0001991");
		assertDeclined(reserve("ZR0001991", null, "rita.remote"), "fullname=null");
		assertDeclined(reserve("ZR0001991", "Rita Remote", null), "e mail must not be empty");
		// the names are free, a full name alias is taken
		assertDeclined(reserve("ZR0001991", "Rita Remote", "rita.remote", "Fred Full/Zedland/IBM"), "Alias already in use");
		// An alias with apostrophes is still looked up and found to be taken.
		assertDeclined(reserve("ZR0001991", "Rita Remote", "rita.remote", "Peter Test'1 O'Tester/Zdland/IBM"), "Alias already in use");
		// After all these declines, no reservation row exists for the serial.
		assertNull(firstValue("SELECT FULLNAME FROM NOREUSE.RESERVATION WHERE SERIALPSC = ?", "ZR0001991"));
	}

	private static String buffered(NoReuseCountryData nrcd) throws Exception {
		return server.getNameProposalBuffered("buffer caller", "Bea", "", "Buff", nrcd).getProposedNames()[0].getProposedFullName();
	}

	@Test
	void proposalBufferAnswersSameInputFromBuffer() throws Exception {
		// The first call computes the name; the insert after it makes "bea buff" taken in zedland.
		assertEquals("Bea Buff", buffered(zedland));
		update("INSERT INTO NOREUSE.NOREUSE_IDS (MAILADDRESS) VALUES ('bea buff/zedland/ibm')");
		// A new but equal country value is still answered from the buffer, so the stale "Bea Buff"
		// comes back.
		assertEquals("Bea Buff", buffered(new NoReuseCountryData("991", 1, 1)));
		// A third value of 2 misses the buffer, the lookup sees the inserted row, and suffix 1
		// follows.
		assertEquals("Bea Buff1", buffered(new NoReuseCountryData("991", 1, 2)));
	}
}
