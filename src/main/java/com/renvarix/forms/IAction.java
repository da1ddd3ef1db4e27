package com.renvarix.forms;

import com.renvarix.forms.gui.IGUIComponent;

/**
 * Resolves the input names of a request to the components rendered under them.
 */
public interface IAction {
	IGUIComponent getComponent(String name);
}
