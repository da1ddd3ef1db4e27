/*
 * Launches a Tomcat server through Bootstrap with the "start" command. When the catalina.home
 * property is unset, it first sets it to the absolute path of resources/www under the current
 * working directory.
 */
package com.renvarix.forms.gui.jsp;

import java.io.File;

import org.apache.catalina.startup.Bootstrap;
import org.openl.util.Log;

public class StartServer {
  public static void main(String[] args) throws Exception {
	String chome = System.getProperty("catalina.home");
	if (chome ==null) {
		File catalinaHome = new File("resources/www"); 
	    System.setProperty("catalina.home", catalinaHome.getAbsolutePath());
	}
    Log.trace("Using tomcat home: " + System.getProperty("catalina.home"));
    Bootstrap.main(new String[]{"start"});
  }
}
