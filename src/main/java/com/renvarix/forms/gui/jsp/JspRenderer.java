/*
 * Writes a view's component tree as HTML-style markup to a PrintWriter. render normalizes table
 * components through TableLayout and sends input components to renderInputTag, which chooses a
 * textarea, radio group, checkbox, select or plain input. Everything else goes to renderSimpleTag,
 * which prints the tag, attributes and text, then recurses into children. Each rendered input is
 * put into inputMapping under its field name, mapped to its source component. Unnamed inputs get
 * names from a counter held per renderer instance, and attributes whose names start with an
 * underscore are never printed.
 */
package com.renvarix.forms.gui.jsp;

import com.renvarix.forms.IView;
import com.renvarix.forms.gui.IAttribute;
import com.renvarix.forms.gui.IAttributeList;
import com.renvarix.forms.gui.IComponentList;
import com.renvarix.forms.gui.IDataModelAdaptor;
import com.renvarix.forms.gui.IDomainAdaptor;
import com.renvarix.forms.gui.IGUIComponent;
import com.renvarix.forms.gui.impl.ComponentList;
import com.renvarix.forms.gui.impl.GUIComponent;
import com.renvarix.forms.gui.impl.TableLayout;
import com.renvarix.forms.impl.ValueAdaptor;

import java.io.PrintWriter;
import java.util.Map;

public class JspRenderer {

	public void render(IView view, PrintWriter pw, Map inputMapping) {
		render(view.getTopComponent(), pw, inputMapping);
	}

	/**
	 * One radio input per non-null domain value, all sharing the same name. The value equal to
	 * selectedValue is checked. The separator follows every option, including the last.
	 */
	void renderRadioComponentList(IDomainAdaptor da, String name, String selectedValue, PrintWriter pw, Map inputMapping,
			IGUIComponent separator, boolean submit) {
		int len = da.getLength();
		for (int i = 0; i < len; i++) {
			String value = da.getValue(i);
			if (value == null) {
				continue;
			}
			GUIComponent gc = new GUIComponent();
			gc.setName("input");
			gc.setAttribute("value", value);
			gc.setAttribute("type", "radio");
			gc.setAttribute("name", name);
			if (value.equals(selectedValue)) {
				gc.setAttribute("checked","true");
			}
			if (submit) {
				gc.setAttribute("onclick", "this.form.submit()");
			}
			renderSimpleTag(gc, pw, inputMapping);
			pw.print(da.getDisplayValue(i));
			if (separator != null) {
				renderSimpleTag(separator, pw, inputMapping);
			}
		}
	}

	/**
	 * Checked only when value is exactly "true"; the first domain value, if any, is printed after
	 * the box as its label.
	 */
	void renderCheckboxTag(IGUIComponent gc, IDomainAdaptor da, String value, PrintWriter pw, Map inputMapping) {
		// the value should be "true" or "false"
		if ("true".equals(value)) { // show as selected
			gc.setAttribute("checked","true");
		}
		renderSimpleTag(gc, pw, inputMapping);
		String domainValue = da.getLength() == 0 ? null : da.getValue(0);
		if (domainValue != null) {
			pw.print(domainValue);
		}
	}

	/**
	 * Builds option components, skipping null values and marking the one equal to selectedValue;
	 * each option's display value is attached as a ValueAdaptor data model.
	 */
	IComponentList makeComboBoxComponentList(IDomainAdaptor da, String selectedValue) {
		int len = da.getLength();
		ComponentList list = new ComponentList(len);
		for (int i = 0; i < len; i++) {
			String value = da.getValue(i);
			if (value == null) {
				continue;
			}
			GUIComponent gc = new GUIComponent();
			gc.setName("option");
			gc.setAttribute("value", value);
			if (value.equals(selectedValue)) {
				gc.setAttribute("selected", "selected");
			}
			gc.setDataModelAdaptor(new ValueAdaptor(da.getDisplayValue(i)));
			list.addComponent(gc);
		}
		return list;
	}

	/**
	 * Turns the component into a link whose query carries a generated name, e.g.
	 * "?input_field_3=submit", and maps that name to the original gc.
	 */
	void renderATag(IGUIComponent gc, PrintWriter pw, Map inputMapping) {
		GUIComponent copy = new GUIComponent(gc);
		copy.setName("a");
		copy.setChildren(gc.getChildren());
		String name = newUniqueName();
		copy.setAttribute("href", "?" + name + "=submit");
		inputMapping.put(name, gc);
		renderSimpleTag(copy, pw, inputMapping);
	}

	/**
	 * A "href" type becomes a link. Otherwise, order of choice: textarea; then, if the model has a
	 * domain, a radio group, a checkbox or a select; otherwise a plain input carrying the value.
	 */
	void renderInputTag(IGUIComponent gc, PrintWriter pw, Map inputMapping) {
		IAttributeList gcAttrs = gc.getAttributes();
		String type = null;
		String iname = null;
		if (gcAttrs != null) {
			type = gcAttrs.get("type");
			if ("href".equals(type)) {
				renderATag(gc, pw, inputMapping);
				return;
			}
			iname=gc.getAttributes().get("name");
		}
		// Attributes set below go on copy, while inputMapping is given gc itself.
		GUIComponent copy = new GUIComponent(gc);
		copy.setDataModelAdaptor(null);
		IDataModelAdaptor model = gc.getDataModelAdaptor();
		if (iname == null) {
			iname = newUniqueName();
			copy.setAttribute("name", iname);
		}
		inputMapping.put(iname, gc);
		String ivalue = null;
		// An explicit value attribute takes precedence over the data model's value.
		if (gc.getAttributes() == null || (ivalue = gc.getAttributes().get("value")) == null) {
			ivalue = model == null ? null : model.getValue();
		}
		if ("textarea".equals(type)) {
			renderTextareaTag(copy, ivalue, pw);
			return;
		}
		IDomainAdaptor domain = model == null ? null : model.getDomainAdaptor();
		if (domain != null) {
			if ("radio".equals(type)) {
				String orientation = null;
				boolean submit = false;
				if (gc.getAttributes() != null) {
					orientation = gc.getAttributes().get("_orientation");
					submit = gcAttrs.get("_submit") != null;
				}
				// Horizontal uses no separator; any other orientation puts a br after each radio
				// option.
				if (orientation == null) {
					orientation = "horizontal";
				}
				IGUIComponent separator = "horizontal".equals(orientation) ? null : new GUIComponent("br");
				renderRadioComponentList(domain, iname, ivalue, pw, inputMapping, separator,submit);
				return;
			} else if ("checkbox".equals(type)) {
				renderCheckboxTag(copy, domain, ivalue, pw, inputMapping);
				return;
			} 
			// A domain with any other type is rendered as a select whose children are the option
			// list.
			copy.setChildren(makeComboBoxComponentList(domain, ivalue));
			copy.setName("select");
		} else if (ivalue != null) {
			copy.setAttribute("value", ivalue);
		}
		renderSimpleTag(copy, pw, inputMapping);
	}

	/**
	 * Shared across render calls on this instance, so names are unique only per instance;
	 * pre-increment makes the first name input_field_1.
	 */
	int id = 0;

	private String newUniqueName() {
		return ("input_field_" + (++id)).intern();
	}

	void render(IGUIComponent gc, PrintWriter pw, Map inputMapping) {
		String type = gc.getName();
		if ("table".equals(type)) {
			gc = TableLayout.normalizeTable(gc);
			if (gc == null) {
				return;
			}
			type = gc.getName();
		}
		if ("input".equals(type)) {
			renderInputTag(gc, pw, inputMapping);
			return;
		} 
		renderSimpleTag(gc, pw, inputMapping);
	}

	/**
	 * The opening tag stays open until text or children force a ">"; with neither, it is
	 * self-closed, e.g. an empty br prints "<br/>". A null tag prints only text and children.
	 */
	void renderSimpleTag(IGUIComponent gc, PrintWriter pw, Map inputMapping) {
		String tag = getComponentTag(gc);
		boolean tagClosed = true;
		if (tag != null) {
			pw.print("<" + tag);
			tagClosed = false;
			renderAttributes(gc, pw);
		}
		String text = getText(gc);
		if (text != null) {
			if (!tagClosed) {
				pw.println(">");
				tagClosed = true;
			}
			pw.print(text);
		}
		IComponentList children = gc.getChildren();
		if (children != null) {
			if (!tagClosed) {
				pw.println(">");
				tagClosed = true;
			}
			for (int i = 0; i < children.getLength(); i++) {
				IGUIComponent c = children.getComponent(i);
				if (c != null) {
					render(c, pw, inputMapping);
				}
			}
		}
		if (tag != null) {
			if (tagClosed) {
				pw.println("</" + tag + ">");
			} else {
				pw.println("/>");
			}
		}
	}

	/**
	 * The value is escaped with httpString between the opening and closing tags.
	 */
	void renderTextareaTag(IGUIComponent gc, String value, PrintWriter pw) {
		String tag = "textarea";
		pw.print("<" + tag);
		renderAttributes(gc, pw);
		pw.println(">");
		if (value != null) {
			pw.print(httpString(value));
		}
		pw.println("</" + tag + ">");
	}

	void renderAttributes(IGUIComponent gc,PrintWriter pw) {
		IAttributeList httpAttributes = getHttpAttributes(gc);
		if (httpAttributes != null) {
			int length = httpAttributes.getLength();
			for (int i = 0; i < length; i++) {
				IAttribute attr = httpAttributes.getAttribute(i);
				// Skips control hints such as _orientation and _submit.
				if (pseudoAttribute(attr)) {
					continue;
				}
				pw.print(" " + attr.getName() + "=\"" + httpString(attr.getValue()) + "\"");
			}
		}
	}

	private boolean pseudoAttribute(IAttribute attr) {
		return attr.getName().startsWith("_");
	}

	protected String getText(IGUIComponent gc) {
		return gc.getStringValue();
	}

	/**
	 * Ampersands are replaced first so the entities added afterwards are not escaped twice, e.g.
	 * "a<b" becomes "a&lt;b". A non-String argument throws ClassCastException.
	 */
	protected String httpString(Object object) {
		String s = (String) object;
		if (s == null) {
			return null;
		}
		// escape characters that would end the quoted value or start markup
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	protected IAttributeList getHttpAttributes(IGUIComponent gc) {
		return gc.getAttributes();
	}

	protected String getComponentTag(IGUIComponent gc) {
		return gc.getName();
	}
}
