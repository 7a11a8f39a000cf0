/*
 * Tests FileLogerV16 filtering and file rotation in a temp directory, and checks that
 * TraceLoggerDB2 writes a trace row to the fixture database.
 */
package com.ibm.mediator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ereg.logger.FileLogerV16;
import com.ibm.ereg.logger.LogLevel;
import com.ibm.ereg.logger.TraceLoggerDB2;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggersTest extends DbFixture {

	@Test
	void fileLogerV16DropsLowerLevelsAndRotatesPast32KB(@TempDir Path dir) throws Exception {
		// Files are named prefix + index + "." + extension, for example v16_0.txt and then
		// v16_1.txt.
		FileLogerV16 log = new FileLogerV16(dir + "/v16_", "txt");
		log.setCheckLogLevel(LogLevel.WARNING);
		log.logActionLevel(LogLevel.INFO, "dropped");
		log.logActionLevel(LogLevel.WARNING, "kept");
		String text = Files.readString(dir.resolve("v16_0.txt"));
		assertFalse(text.contains("dropped"));
		assertTrue(text.contains("kept"));
		// 300 lines of 200 characters add about 60,000 bytes, well past 32 KB (32,768 bytes). That
		// is enough to require a second file.
		for (int i = 0; i < 300; i++) {
			log.logActionLevel(LogLevel.SEVERE, "x".repeat(200));
		}
		assertTrue(Files.size(dir.resolve("v16_1.txt")) > 32 * 1024);
		assertTrue(Files.size(dir.resolve("v16_0.txt")) < 32 * 1024);
	}

	@Test
	void traceLoggerDB2InsertsRow() throws Exception {
		TraceLoggerDB2 trace = new TraceLoggerDB2("ZT process", "ZT component", "ZT-TRACE", db2, flog);
		trace.logActionLevel(trace.getRcError(), "it's traced");
		assertEquals("it's traced", firstValue("SELECT LOGENTRY FROM TRACE.TRACINGLOG WHERE TRANSACTIONPARAM = ?", "ZT-TRACE"));
		// getRcError is 40, and the row stores it as the text "40".
		assertEquals("40", firstValue("SELECT OVERALLRC FROM TRACE.TRACINGLOG WHERE TRANSACTIONPARAM = ?", "ZT-TRACE"));
	}
}
