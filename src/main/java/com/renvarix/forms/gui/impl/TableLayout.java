package com.renvarix.forms.gui.impl;

import com.renvarix.forms.gui.IComponentList;
import com.renvarix.forms.gui.IGUIComponent;

/**
 * A "table" component whose children are its rows: "tr" components holding "td" cells.
 */
public class TableLayout extends GUIComponent {

	public TableLayout() {
		super("table");
	}

	/**
	 * A new layout with the rows of a, then those of b. When one is null the other comes back.
	 */
	public static TableLayout merge(TableLayout a, TableLayout b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		IComponentList rowsA = a.getChildren();
		IComponentList rowsB = b.getChildren();
		int lenA = rowsA == null ? 0 : rowsA.getLength();
		int lenB = rowsB == null ? 0 : rowsB.getLength();
		ComponentList rows = new ComponentList(lenA + lenB);
		for (int i = 0; i < lenA; i++) {
			rows.addComponent(rowsA.getComponent(i));
		}
		for (int i = 0; i < lenB; i++) {
			rows.addComponent(rowsB.getComponent(i));
		}
		TableLayout layout = new TableLayout();
		layout.setChildren(rows);
		return layout;
	}

	/**
	 * Null when the table has no rows, so nothing is rendered for it; else the table.
	 */
	public static IGUIComponent normalizeTable(IGUIComponent table) {
		IComponentList rows = table.getChildren();
		if (rows == null || rows.getLength() == 0) {
			return null;
		}
		return table;
	}
}
