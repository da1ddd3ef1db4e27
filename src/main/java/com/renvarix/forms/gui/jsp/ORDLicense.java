/*
 * Declares an empty public class with no fields or methods.
 */
package com.renvarix.forms.gui.jsp;

public class ORDLicense {
}
