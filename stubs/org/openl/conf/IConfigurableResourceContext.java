/*
 * Replaces the org.openl interface of this name, which can't be had here. The callers of
 * DataSourceFactory hand in its implementation.
 */
package org.openl.conf;

import java.io.File;
import java.net.URL;

public interface IConfigurableResourceContext {
	URL findClassPathResource(String name);

	File findFileSystemResource(String name);
}
