package com.renvarix.forms.impl;

import com.renvarix.forms.IApplicationModel;
import com.renvarix.forms.IFormsRequest;
import com.renvarix.forms.IView;
import com.renvarix.forms.gui.IGUIComponent;
import com.renvarix.ruleengine.OpenRulesEngine;

/**
 * Gets each view from the rules: their method "main", run with the business objects, returns the
 * top component.
 */
public class DefaultApplicationModel implements IApplicationModel {
	OpenRulesEngine openRulesEngine;

	public IView updateView(IFormsRequest request, FormsSession forms, Object[] businessObjects) {
		final IGUIComponent top = (IGUIComponent) openRulesEngine.run("main", businessObjects);
		return new IView() {
			public IGUIComponent getTopComponent() {
				return top;
			}
		};
	}

	public OpenRulesEngine getOpenRulesEngine() {
		return openRulesEngine;
	}

	public void setOpenRulesEngine(OpenRulesEngine openRulesEngine) {
		this.openRulesEngine = openRulesEngine;
	}
}
