package com.renvarix.forms.impl;

import com.renvarix.forms.IApplicationModel;
import com.renvarix.ruleengine.ExternalRules;
import com.renvarix.ruleengine.OpenRulesEngine;

/**
 * The application model of one user, over the rules of a main file.
 */
public class FormsSession {
	String xlsMain;
	Class appClass;
	ExternalRules externalRules;
	DefaultApplicationModel applicationModel;

	public FormsSession(String xlsMain, Class appClass, ExternalRules externalRules) {
		this.xlsMain = xlsMain;
		this.appClass = appClass;
		this.externalRules = externalRules;
		restartModel(null);
	}

	public IApplicationModel getApplicationModel() {
		return applicationModel;
	}

	/**
	 * A fresh engine and model, from xls when it is not null, else from the current main file.
	 */
	public void restartModel(String xls) {
		if (xls != null) {
			xlsMain = xls;
		}
		applicationModel = new DefaultApplicationModel();
		applicationModel.setOpenRulesEngine(new OpenRulesEngine(xlsMain, appClass, externalRules));
	}

	/**
	 * The session writes the page body only; the page writes html, head and form around it.
	 */
	public boolean controlsBodyOnly() {
		return true;
	}
}
