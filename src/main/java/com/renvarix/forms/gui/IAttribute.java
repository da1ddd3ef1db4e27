/*
 * A name and its value, one attribute of a component's tag.
 */
package com.renvarix.forms.gui;

public interface IAttribute {
	String getName();

	String getValue();
}
