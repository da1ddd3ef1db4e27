package com.renvarix.forms.gui.impl;

import com.renvarix.forms.gui.IAttribute;
import com.renvarix.forms.gui.IAttributeList;
import com.renvarix.forms.gui.IComponentList;
import com.renvarix.forms.gui.IDataModelAdaptor;
import com.renvarix.forms.gui.IGUIComponent;

/**
 * A component named by its HTML tag. Its text is the value of its data model adaptor.
 */
public class GUIComponent implements IGUIComponent {
	String name;
	AttributeList attributes;
	IComponentList children;
	IDataModelAdaptor dataModelAdaptor;

	public GUIComponent() {
	}

	public GUIComponent(String name) {
		this.name = name;
	}

	/**
	 * Copies the name, the attributes (into a list of its own) and the data model adaptor, not
	 * the children.
	 */
	public GUIComponent(IGUIComponent other) {
		this(other.getName());
		IAttributeList list = other.getAttributes();
		for (int i = 0; list != null && i < list.getLength(); i++) {
			IAttribute attr = list.getAttribute(i);
			setAttribute(attr.getName(), attr.getValue());
		}
		this.dataModelAdaptor = other.getDataModelAdaptor();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IAttributeList getAttributes() {
		return attributes;
	}

	/**
	 * Replaces the attribute of that name, else adds it.
	 */
	public void setAttribute(String name, String value) {
		if (attributes == null) {
			attributes = new AttributeList();
		}
		attributes.set(name, value);
	}

	public IComponentList getChildren() {
		return children;
	}

	public void setChildren(IComponentList children) {
		this.children = children;
	}

	public IDataModelAdaptor getDataModelAdaptor() {
		return dataModelAdaptor;
	}

	public void setDataModelAdaptor(IDataModelAdaptor dataModelAdaptor) {
		this.dataModelAdaptor = dataModelAdaptor;
	}

	/**
	 * The value of the data model adaptor, null without one.
	 */
	public String getStringValue() {
		return dataModelAdaptor == null ? null : dataModelAdaptor.getValue();
	}
}
