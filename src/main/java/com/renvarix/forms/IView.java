package com.renvarix.forms;

import com.renvarix.forms.gui.IGUIComponent;

/**
 * What the application model shows next: a tree of components under one top component.
 */
public interface IView {
	IGUIComponent getTopComponent();
}
