/*
 * Stand-in for the rule engine. Compiling the spreadsheet rules that the main file names is an
 * engine that can't be had here: the main file is kept by name, not read, and the rule methods are
 * the public methods of the rules class, called on one instance made with its no-argument
 * constructor (static ones as they are).
 */
package com.renvarix.ruleengine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.openl.util.Log;
import org.openl.util.RuntimeExceptionWrapper;

public class OpenRulesEngine {
	String xlsMainFileName;
	Class rulesClass;
	ExternalRules externalRules;
	Object rules;
	boolean notDefinedWarning = true;

	/**
	 * With a null rulesClass no method is defined.
	 */
	public OpenRulesEngine(String xlsMainFileName, Class rulesClass, ExternalRules externalRules) {
		this.xlsMainFileName = xlsMainFileName;
		this.rulesClass = rulesClass;
		this.externalRules = externalRules;
	}

	public String getXlsMainFileName() {
		return xlsMainFileName;
	}

	public ExternalRules getExternalRules() {
		return externalRules;
	}

	public void turnOffNotDefinedWarning() {
		notDefinedWarning = false;
	}

	public Object run(String methodName, Object param) {
		return run(methodName, new Object[] { param });
	}

	/**
	 * Calls the public method of that name and parameter count and returns its result. A name
	 * without a method throws, after a warning unless it was turned off.
	 */
	public Object run(String methodName, Object[] params) {
		Method method = null;
		Method[] methods = rulesClass == null ? new Method[0] : rulesClass.getMethods();
		for (int i = 0; i < methods.length && method == null; i++) {
			if (methods[i].getName().equals(methodName) && methods[i].getParameterCount() == params.length) {
				method = methods[i];
			}
		}
		if (method == null) {
			String msg = "Method \"" + methodName + "\" with " + params.length + " parameter(s) is not defined";
			if (notDefinedWarning) {
				Log.warn(msg);
			}
			throw new RuntimeException(msg);
		}
		try {
			if (Modifier.isStatic(method.getModifiers())) {
				return method.invoke(null, params);
			}
			if (rules == null) {
				rules = rulesClass.getConstructor().newInstance();
			}
			return method.invoke(rules, params);
		} catch (InvocationTargetException e) {
			throw RuntimeExceptionWrapper.wrap(e.getCause());
		} catch (Exception e) {
			throw RuntimeExceptionWrapper.wrap(e);
		}
	}
}
