package com.renvarix.forms;

/**
 * One request of the user: the action taken and the values entered.
 */
public interface IFormsRequest {
	IAction getAction();

	IInputValues getInputValues();
}
