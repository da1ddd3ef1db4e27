/*
 * Replaces the org.openl interface of this name, which can't be had here. The callers of
 * DataSourceFactory hand in its implementation.
 */
package org.openl.conf;

public interface IUserContext {
	ClassLoader getUserClassLoader();

	String getUserHome();
}
