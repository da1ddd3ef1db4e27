package com.renvarix.forms.gui;

public interface IAttributeList {
	/**
	 * @return the value of the named attribute, or null when it is absent
	 */
	String get(String name);

	int getLength();

	IAttribute getAttribute(int i);
}
