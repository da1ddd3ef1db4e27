package com.renvarix.forms.gui;

/**
 * A component rendered as an HTML tag: its name is the tag, with attributes, children and a data
 * model that supplies its value.
 */
public interface IGUIComponent {
	String getName();

	/**
	 * @return the attributes, or null while there are none
	 */
	IAttributeList getAttributes();

	void setAttribute(String name, String value);

	/**
	 * @return the children, or null
	 */
	IComponentList getChildren();

	IDataModelAdaptor getDataModelAdaptor();

	/**
	 * @return the text of the component, or null
	 */
	String getStringValue();
}
