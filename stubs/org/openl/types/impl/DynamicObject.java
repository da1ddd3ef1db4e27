/*
 * Replaces the org.openl class of this name, which can't be had here: an object whose fields are
 * kept by name.
 */
package org.openl.types.impl;

import java.util.HashMap;

public class DynamicObject {
	HashMap fields = new HashMap();

	public Object getFieldValue(String name) {
		return fields.get(name);
	}

	public void setFieldValue(String name, Object value) {
		fields.put(name, value);
	}
}
