/*
 * Replaces the org.openl class of this name, which can't be had here: a source module giving its
 * URI and its content as bytes or characters.
 */
package org.openl.syntax.impl;

import java.io.InputStream;
import java.io.Reader;

public abstract class ASourceCodeModule {
	public abstract String getUri(int textpos);

	public abstract InputStream getByteStream();

	public abstract Reader getCharacterStream();
}
