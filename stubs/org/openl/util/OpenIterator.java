/*
 * Replaces the org.openl class of this name, which can't be had here: an Iterator over an
 * Enumeration.
 */
package org.openl.util;

import java.util.Enumeration;
import java.util.Iterator;

public class OpenIterator {
	public static Iterator fromEnumeration(Enumeration enumeration) {
		return enumeration.asIterator();
	}
}
