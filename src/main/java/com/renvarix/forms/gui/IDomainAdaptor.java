package com.renvarix.forms.gui;

/**
 * The values a component may take, each with the text shown for it.
 */
public interface IDomainAdaptor {
	int getLength();

	String getValue(int i);

	String getDisplayValue(int i);
}
