/*
 * Holds one string that getValue returns and acceptInput overwrites; with no domain, a component
 * bound to it takes free text.
 */
package com.renvarix.forms.impl;

import com.renvarix.forms.gui.IDataModelAdaptor;
import com.renvarix.forms.gui.IDomainAdaptor;

/**
 * A data model holding one free-text value.
 */
public class ValueAdaptor implements IDataModelAdaptor {
	String value;

	public ValueAdaptor(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public IDomainAdaptor getDomainAdaptor() {
		return null;
	}

	public void acceptInput(String value) {
		this.value = value;
	}
}
