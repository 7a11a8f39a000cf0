/*
 * Builds a log4j logger that writes to the file stFile + "." + stExtend and hands it out through
 * getLooger. The constructor adds a file appender and a logger config, both named after the file,
 * to the running configuration only when no logger of that name exists yet. Later instances for
 * the same file therefore reuse the first one's appender instead of opening the file twice.
 */
package com.ibm.LoggingHandler;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Gives a log4j logger of its own that writes every level, with date and level, to the file
 * stFile + "." + stExtend.
 */
public class EregFileLog4J {

	private Logger logger;

	public EregFileLog4J(String stFile, String stExtend) {
		String fileName = stFile + "." + stExtend;
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		// Locking on the class stops two constructors for the same name from both passing the
		// check and registering twice.
		synchronized (EregFileLog4J.class) {
			Configuration config = ctx.getConfiguration();
			if (!config.getLoggers().containsKey(fileName)) {
				FileAppender appender = FileAppender.newBuilder()
						.setName(fileName)
						.withFileName(fileName)
						.setLayout(PatternLayout.newBuilder()
								.withPattern("%d{yyyy-MM-dd HH:mm:ss} %-5level %msg%n").build())
						.setConfiguration(config)
						.build();
				appender.start();
				config.addAppender(appender);
				LoggerConfig loggerConfig = new LoggerConfig(fileName, Level.ALL, false);
				loggerConfig.addAppender(appender, Level.ALL, null);
				config.addLogger(fileName, loggerConfig);
				ctx.updateLoggers();
			}
		}
		logger = ctx.getLogger(fileName);
	}

	public Logger getLooger() {
		return logger;
	}
}
