package com.renvarix.forms.gui;

/**
 * Binds a component to the data it shows and changes.
 */
public interface IDataModelAdaptor {
	String getValue();

	/**
	 * @return the values to choose from, or null for free text
	 */
	IDomainAdaptor getDomainAdaptor();

	/**
	 * Takes the value entered by the user; it may throw when the value is refused.
	 */
	void acceptInput(String value);
}
