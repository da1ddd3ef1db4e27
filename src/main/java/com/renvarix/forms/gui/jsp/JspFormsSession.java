/*
 * Subclass of OpenRulesSession that only forwards each of its three constructors to the matching
 * superclass constructor.
 */
package com.renvarix.forms.gui.jsp;

import com.renvarix.ruleengine.ExternalRules;

public class JspFormsSession extends OpenRulesSession {

	public JspFormsSession(String xlsMain, Class appClass, ExternalRules externalRules)
    {
        super(xlsMain, appClass, externalRules);
    }

    public JspFormsSession(Class appClass)
    {
        super(appClass);
    }


    
    public JspFormsSession()
    {
        super();
    }

}
