/*
 * Replaces the org.openl class of this name, which can't be had here: static logging calls handed
 * on to commons-logging.
 */
package org.openl.util;

import org.apache.commons.logging.LogFactory;

public class Log {
	static final org.apache.commons.logging.Log LOG = LogFactory.getLog("org.openl");

	public static void trace(String message) {
		LOG.trace(message);
	}

	public static void debug(String message) {
		LOG.debug(message);
	}

	public static void info(String message) {
		LOG.info(message);
	}

	public static void warn(String message) {
		LOG.warn(message);
	}

	public static void error(String message) {
		LOG.error(message);
	}

	public static void error(Object message) {
		LOG.error(message);
	}

	public static void error(String message, Throwable t) {
		LOG.error(message, t);
	}

	public static boolean isWarnEnabled() {
		return LOG.isWarnEnabled();
	}
}
