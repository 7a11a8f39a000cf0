/*
 * Runs the main method of each given program from the repository root, capturing System.out
 * through DbFixture.printed. The output and rows are checked against the fixture rows inserted
 * before the class. Relative names such as "test.txt" and "trace.log" resolve against the working
 * directory, so the tests must start from the repository root.
 */
package com.ibm.mediator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mediator.NoReuseData.NoReuseCountryDataSingleton;
import com.ibm.mediator.NoReuseLogic.NoReuseReservationHandler;
import com.ibm.mediator.NoReuseLogic.NoReuseSearchHandler;
import com.ibm.test.NoReuseProposalTesterNoRMI;
import com.ibm.test.TestFileLogger4J;
import com.ibm.test.TestProposalBuffer;
import com.ibm.test.TraceLoggerTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The given programs, run from the repo root as their users run them.
 */
class GivenProgramsTest extends DbFixture {

	/**
	 * One empty array serves every main call; none of the programs is given arguments.
	 */
	private static final String[] NO_ARGS = new String[0];

	@Test
	void countryLookups() throws Exception {
		String out = printed(() -> NoReuseCountryDataSingleton.main(NO_ARGS));
		assertTrue(out.contains("PSC = 897 Country = usland"), out);
		assertTrue(out.contains("CC = us Country = usland"), out);
	}

	@Test
	void search() throws Exception {
		String out = printed(() -> NoReuseSearchHandler.main(NO_ARGS));
		assertTrue(out.contains("hans muster/zdland/ibm---->hans.muster@zd.ibm.com,ab0c1234@zd.ibm.com source:directory"), out);
	}

	@Test
	void reservation() throws Exception {
		String out = printed(() -> NoReuseReservationHandler.main(NO_ARGS));
		assertTrue(out.contains("Reservation has error false-null"), out);
		// The reservation that NoReuseReservationHandler.main writes for "TestAP724" is read back
		// through firstValue.
		assertEquals("Alex D'Sample", firstValue("SELECT FULLNAME FROM NOREUSE.RESERVATION WHERE SERIALPSC = ?", "TestAP724"));
	}

	@Test
	void proposalsWithAndWithoutCountry() throws Exception {
		String out = printed(() -> NoReuseProposalTesterNoRMI.main(NO_ARGS));
		assertTrue(out.contains("Fullname:Peter Test'1 O'Tester1-Email:Peter.Test1.OTester1"), out);
	}

	@Test
	void bufferedProposals() throws Exception {
		String out = printed(() -> TestProposalBuffer.main(NO_ARGS));
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
		// occurrences. Four whole lines "Hans Muster1" give five pieces, hence 4.
		assertEquals(4, out.split("\nHans Muster1\n", -1).length - 1, out);
		assertEquals(3, out.split("found response in table", -1).length - 1, out);
	}

	@Test
	void bufferedProposalsWithoutBufferTimeSetting(@TempDir Path dir) throws Exception {
		// The settings files are copied into a temp directory, and config.properties there holds
		// only RMI_PORT. The child JVM runs TestProposalBuffer with the same java.home and
		// classpath, and with that directory as its working directory.
		for (String file : new String[] { "DB2properties.txt", "passwords.properties" }) {
			Files.copy(Paths.get(file), dir.resolve(file));
		}
		Files.writeString(dir.resolve("config.properties"), "RMI_PORT=1099\n");
		Process run = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), TestProposalBuffer.class.getName()).directory(dir.toFile()).start();
		// Reads standard output until the child closes it; standard error is not read.
		String out = new String(run.getInputStream().readAllBytes());
		assertEquals(4, out.split("\nHans Muster1\n", -1).length - 1, out);
	}

	@Test
	void fileLoggerWritesEveryLevelToLog4jFile() throws Exception {
		// The file appender adds to an existing file, so deleting it first leaves only this run's
		// lines.
		Files.deleteIfExists(Paths.get("test.txt"));
		TestFileLogger4J.main(NO_ARGS);
		String log = Files.readString(Paths.get("test.txt"));
		// "INFO " and "WARN " keep the space that %-5level pads to five characters, so the match
		// checks the level column exactly.
		for (String level : new String[] { "DEBUG", "INFO ", "WARN ", "FATAL" }) {
			assertTrue(log.contains(level + " PATH ----- " + System.getenv("PATH")), level);
		}
	}

	@Test
	void traceLoggerTest() throws Exception {
		printed(() -> TraceLoggerTest.main(NO_ARGS));
		List<String> lines = Files.readAllLines(Paths.get("trace.log"));
		// The last two lines must carry rc=0, then rc=40, the values of getRcSuccess and
		// getRcError in TraceLogger.
		assertTrue(lines.get(lines.size() - 2).endsWith("| test- | test | test | rc=0 | null | testlog"));
		assertTrue(lines.get(lines.size() - 1).endsWith("| test- | test | test | rc=40 | null | testlog"));
	}
}
