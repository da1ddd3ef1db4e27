package com.renvarix.forms.gui.jsp;

/**
 * What pages, sections and questions share: their dialog, id, name and hidden flag.
 */
public class DialogComponent {
	Dialog dialog;
	String id;
	String name;
	boolean hidden;

	public DialogComponent(Dialog dialog, String id, String name) {
		this.dialog = dialog;
		this.id = id;
		this.name = name;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
