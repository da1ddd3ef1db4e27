/*
 * Indexed read access to a component's children, from 0 to getLength() minus one.
 */
package com.renvarix.forms.gui;

public interface IComponentList {
	int getLength();

	IGUIComponent getComponent(int i);
}
