/*
 * Adapts one servlet request to the forms framework as its request, input values and action, all
 * served by this same object. Input names and values are read straight from the request
 * parameters, while components are looked up in a name-to-component map given at construction.
 * validateInput walks every parameter, resolves its component and passes the value to that
 * component's data model adaptor, collecting failures per component.
 */
package com.renvarix.forms.gui.jsp;

import com.renvarix.forms.IAction;
import com.renvarix.forms.IFormsRequest;
import com.renvarix.forms.IInputValues;
import com.renvarix.forms.gui.IDataModelAdaptor;
import com.renvarix.forms.gui.IGUIComponent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.openl.util.Log;
import org.openl.util.OpenIterator;

public class JspRequest  implements IFormsRequest,IInputValues,IAction {

	
	HttpServletRequest httpRequest;
	Map                inputMap;
	
	public JspRequest(HttpServletRequest httpRequest, Map inputMap) {
		this.httpRequest = httpRequest;
		this.inputMap = inputMap;
	}

	public IAction getAction() {
		return this;
	}

	public IInputValues getInputValues() {
		return this;
	}

	public Iterator allInputNames() {
		return OpenIterator.fromEnumeration(httpRequest.getParameterNames());
	}

	public String getInputValue(String name) {
		return httpRequest.getParameter(name);
	}

	public IGUIComponent getComponent(String name) {
		// A null map is allowed and makes every lookup miss, so validateInput only logs a warning
		// for each parameter.
		return (inputMap == null)? null : (IGUIComponent)inputMap.get(name);
	}

	Map validateInput() {
		String        key;
		String        param;
		IGUIComponent igc;
		IDataModelAdaptor ma;
		Map           errorMap = null;
		
		Iterator iter = allInputNames();
		while (iter.hasNext ()) {
			key   = (String)iter.next();
			// Keys shorter than two characters cannot end in ".x" or ".y" and go straight to the
			// plain lookup.
			int len = key.length();
			param = null;
			// keys of the form "name.x" / "name.y": ".y" is skipped, ".x" maps to "name"
			// unless "name" itself was submitted
			if (len >= 2 && key.charAt(len-2) == '.') {
				if (key.charAt(len-1) == 'y') continue;
				String realKey = key.substring(0,len-2);
				param = getInputValue(realKey);
				// When "name" itself was submitted, its own iteration feeds the component, so the
				// ".x" key adds nothing.
				if (param != null) continue;
				
				// The constant "EU" becomes the value for the bare name. For example, parameters
				// "go.x" and "go.y" with no "go" give component "go" the input "EU".
				param = "EU";
				key = realKey;
			} 
			
			if (param == null) {
				param = getInputValue(key);
			}
			
			igc = getComponent (key);
			if(igc == null)
			{ Log.warn("GUIComponent " +key + " not found");
			  continue;
			}
			
			ma = igc.getDataModelAdaptor();
			if(ma == null)
			{ Log.warn("GUIComponent " +key + " does not have data model");
			  continue;
			}

			try {
				ma.acceptInput(param); 				
			}catch (Throwable t) {
				// The map is created only on the first failure, so a null result means no adaptor
				// threw; otherwise each failing component maps to its Throwable.
				if(errorMap == null)
				  errorMap = new HashMap();
				errorMap.put(igc, t);
			}
		}
		return errorMap;
	}
	
	
}
