/*
 * Keeps a component's attributes as Attribute entries in a Vector, at most one per name when added
 * through set. Both get and set find an entry by a linear, case-sensitive scan, and set changes an
 * existing value in place, so an entry keeps its first position.
 */
package com.renvarix.forms.gui.impl;

import com.renvarix.forms.gui.IAttribute;
import com.renvarix.forms.gui.IAttributeList;

import java.util.Vector;

/**
 * The attributes of a GUIComponent in the order they were first set.
 */
public class AttributeList implements IAttributeList {
	Vector attributes = new Vector();

	public String get(String name) {
		Attribute attr = find(name);
		return attr == null ? null : attr.value;
	}

	public int getLength() {
		return attributes.size();
	}

	public IAttribute getAttribute(int i) {
		return (IAttribute) attributes.elementAt(i);
	}

	/**
	 * Setting "a" to "1" and then to "2" leaves one entry for "a", holding "2", at the position
	 * "a" first took.
	 */
	void set(String name, String value) {
		Attribute attr = find(name);
		if (attr == null) {
			attr = new Attribute();
			attr.name = name;
			attributes.add(attr);
		}
		attr.value = value;
	}

	Attribute find(String name) {
		for (int i = 0; i < attributes.size(); i++) {
			Attribute attr = (Attribute) attributes.elementAt(i);
			if (attr.name.equals(name)) {
				return attr;
			}
		}
		return null;
	}

	static class Attribute implements IAttribute {
		String name;
		String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
