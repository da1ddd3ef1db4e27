package com.renvarix.forms;

import java.util.Iterator;

/**
 * The values entered, by input name.
 */
public interface IInputValues {
	Iterator allInputNames();

	String getInputValue(String name);
}
