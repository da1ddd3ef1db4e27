/*
 * Replaces the org.openl class of this name, which can't be had here: readable text of an object,
 * such as a request parameter map whose values are String[]: {a=[1, 2]}.
 */
package org.openl.commons.print;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class NicePrinter {
	public static String print(Object object) {
		if (object instanceof Object[]) {
			return Arrays.deepToString((Object[]) object);
		}
		if (!(object instanceof Map)) {
			return String.valueOf(object);
		}
		StringBuffer buf = new StringBuffer("{");
		for (Iterator it = ((Map) object).entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			buf.append(entry.getKey()).append('=').append(print(entry.getValue()));
			if (it.hasNext()) {
				buf.append(", ");
			}
		}
		return buf.append('}').toString();
	}
}
