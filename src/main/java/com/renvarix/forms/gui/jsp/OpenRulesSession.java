/*
 * Holds one user's forms session: a FormsSession built from a main spreadsheet, a JSP renderer,
 * and a Dialog bound to the rules engine of the session's application model. Each request may
 * first restart the model. It then runs the engine's "injectDialog" with the dialog, feeds the
 * submitted parameters to the components recorded by the previous render, asks the application
 * model for the updated view and renders it. Rendering fills a fresh name-to-component map that
 * becomes inputMap, so the next request validates against what was last shown. The Writer
 * overloads render into a buffer and write the result in one piece.
 */
package com.renvarix.forms.gui.jsp;

import com.renvarix.forms.IApplicationModel;
import com.renvarix.forms.IView;
import com.renvarix.forms.impl.DefaultApplicationModel;
import com.renvarix.forms.impl.FormsSession;
import com.renvarix.ruleengine.ExternalRules;
import com.renvarix.ruleengine.OpenRulesEngine;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.openl.commons.print.NicePrinter;
import org.openl.util.Log;
import org.openl.util.RuntimeExceptionWrapper;

public class OpenRulesSession implements Serializable {
  static final String MODEL_ATTRIBUTE = "xls"; 
  static final String RESTART_ATTRIBUTE = "restart";
  static final String DEFAULT_XLS_MAIN = "classpath:/Main.xls";
  
  FormsSession   forms     = null;
  JspRenderer    renderer  = null;
  Dialog         dialog = null;
  /**
   * Static and shared by every session in the JVM; each constructor takes the next value, so
   * dialogs are named "Dialog-1", "Dialog-2" and so on.
   */
  static AtomicInteger dialogNumber = new AtomicInteger();
  /**
   * Cleared after the first failed "injectDialog" call, so that message is logged at most once per
   * session.
   */
  boolean        showInjectDialogWarning = true;
  
  IView          lastView;
  /**
   * Null until the first render, so on the first request every submitted parameter only produces a
   * "not found" warning.
   */
  Map            inputMap;
  
  public OpenRulesSession(String xlsMain, Class appClass, ExternalRules  externalRules) {
    forms = new FormsSession(xlsMain,appClass, externalRules);
    renderer = new JspRenderer();
    dialog = new Dialog("Dialog-" + dialogNumber.incrementAndGet());
    dialog.setEngine(getOpenRulesEngine());
    showInjectDialogWarning = true;
  }
  
  /**
   * The forms session must exist before setOpenRulesEngine, because that method reaches the engine
   * slot through the forms session's application model; the given engine then replaces the one in
   * that model.
   */
  public OpenRulesSession(OpenRulesEngine engine) {
 	 String xlsMain = engine.getXlsMainFileName();
 	 ExternalRules externalRules = engine.getExternalRules();
 	 forms = new FormsSession(xlsMain,null, externalRules);
 	 setOpenRulesEngine(engine);
 	
 	 renderer = new JspRenderer();
 	 dialog = new Dialog("Dialog-" + dialogNumber.incrementAndGet());
 	 dialog.setEngine(engine);
   }
  public OpenRulesSession(String xlsMain) {
	  this(xlsMain,null, null);
  }
  public OpenRulesSession(String xlsMain, Class appClass) {
	  this(xlsMain, appClass, null);
  }
  public OpenRulesSession(String xlsMain, ExternalRules  externalRules) {
	  this(xlsMain, null, externalRules);
  }
  
  public OpenRulesSession(Class appClass) {
	 this(DEFAULT_XLS_MAIN, appClass, null);
  }
  public OpenRulesSession() {
	  this(DEFAULT_XLS_MAIN, null, null);
  }

  public void processRequest(HttpSession httpSession, HttpServletRequest request, PrintWriter pw) {
	  Object[] businessObjects = new Object[]{ getDialog()};
	  processRequest(httpSession, request, businessObjects, pw);
  }
  
  public  void processRequest(HttpSession httpSession, HttpServletRequest request, Object[] businessObjects, PrintWriter pw ) {
	  // Any value of "restart", even an empty one, triggers a restart with the model named by the
	  // "xls" parameter, which may be null.
	  String restart = request.getParameter(RESTART_ATTRIBUTE);
      if (restart != null) {
      	forms.restartModel( request.getParameter(MODEL_ATTRIBUTE));
      }
	  JspRequest    formsRequest = new JspRequest(request, inputMap);
	  
	  try {
		getOpenRulesEngine().run("injectDialog", getDialog());
	} catch (Exception e) {
		if (showInjectDialogWarning) {
			Log.info("Method \"injectDialog\" is not found. It may affect an execution of concurrent user sessions.");
			showInjectDialogWarning = false;
		}
	}
	  
	  Map errorMap = formsRequest.validateInput();
	  // Validation errors are only logged; the view is still updated and rendered with whatever
	  // the adaptors accepted.
	  if(errorMap != null) Log.error(  errorMap);
		 
	  IView view = getApplicationModel().updateView(formsRequest, forms, businessObjects); 
	  // This local map shadows the field and replaces it only after render returns normally, so a
	  // failed render keeps the previous mapping.
	  HashMap inputMap = new HashMap();
	  renderer.render(view,pw,inputMap);
	  this.inputMap = inputMap;
      lastView = view;
   
  }
public OpenRulesEngine getOpenRulesEngine() {
	 // The cast throws ClassCastException if the forms session's model is not a
	 // DefaultApplicationModel.
	 DefaultApplicationModel appModel = (DefaultApplicationModel)getApplicationModel();
       return appModel.getOpenRulesEngine();
  }
public void setOpenRulesEngine(OpenRulesEngine  engine) {
	 DefaultApplicationModel appModel = (DefaultApplicationModel)getApplicationModel();
        appModel.setOpenRulesEngine(engine);
   }

  public boolean controlsBodyOnly() {
    return forms.controlsBodyOnly();  
  }
  public IApplicationModel getApplicationModel() {
	    return forms.getApplicationModel();
  }

  public  void processRequest(HttpSession httpSession, HttpServletRequest request, Writer writer) throws Exception{
	  Object[] businessObjects = new Object[]{ getDialog()};
	  processRequest(httpSession, request, businessObjects, writer);

  }
  public  void processRequest(HttpSession httpSession, HttpServletRequest request,  Object[] businessObjects, Writer writer ) throws Exception{
	  debugRequest(request);
	  try{
		  	  // The page is built in memory first, so nothing reaches the caller's writer when
		  	  // processing fails partway.
		  	  StringWriter sw = new StringWriter(10000);
		  	  PrintWriter pw = new PrintWriter(sw);
		  	  
              processRequest(httpSession, request, businessObjects, pw);
              pw.flush();
              
              String s = sw.getBuffer().toString();
              Log.trace("OpenRulesSession::processRequest: Writing size = " + s.length() + " ... ");
              
	          writer.write(s);
	          Log.trace("OpenRulesSession::processRequest: Done");
	        
	    } catch (Throwable t)    {
	    	Log.error("Processing HttpRequest Exception:", t);
	    	// Any Throwable, including errors, is logged and rethrown through
	    	// RuntimeExceptionWrapper.wrap.
	    	throw RuntimeExceptionWrapper.wrap( t);
	    } 
  } 
  void debugRequest(HttpServletRequest request) {
	  Map params = request.getParameterMap();
	  Log.trace("Request: +++++++++++++++++++++");
	  // Dumps the full parameter map at trace level on every request.
	  Log.trace(NicePrinter.print(params));
  }

public Dialog getDialog() {
	return dialog;
}

public void setDialog(Dialog dialog) {
	this.dialog = dialog;
}

  
}
