package com.renvarix.forms;

import com.renvarix.forms.impl.FormsSession;

/**
 * Computes the next view of a forms session from a request and the business objects.
 */
public interface IApplicationModel {
	IView updateView(IFormsRequest request, FormsSession forms, Object[] businessObjects);
}
