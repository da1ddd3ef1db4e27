/*
 * Replaces the org.openl class of this name, which can't be had here: turns any Throwable into an
 * unchecked exception for "throw RuntimeExceptionWrapper.wrap(e)".
 */
package org.openl.util;

public class RuntimeExceptionWrapper {
	/**
	 * An unchecked exception comes back as it is; anything else is wrapped.
	 */
	public static RuntimeException wrap(Throwable t) {
		if (t instanceof RuntimeException) {
			return (RuntimeException) t;
		}
		return new RuntimeException(t);
	}
}
