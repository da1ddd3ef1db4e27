/*
 * An append-only list of components in a Vector, sized by the capacity hint and read back by
 * index.
 */
package com.renvarix.forms.gui.impl;

import com.renvarix.forms.gui.IComponentList;
import com.renvarix.forms.gui.IGUIComponent;

import java.util.Vector;

/**
 * Components in the order they were added.
 */
public class ComponentList implements IComponentList {
	Vector components;

	public ComponentList(int capacity) {
		components = new Vector(capacity);
	}

	public void addComponent(IGUIComponent component) {
		components.add(component);
	}

	public int getLength() {
		return components.size();
	}

	/**
	 * An index outside 0 to getLength() minus one throws.
	 */
	public IGUIComponent getComponent(int i) {
		return (IGUIComponent) components.elementAt(i);
	}
}
