/*
 * A dialog page that holds an ordered vector of sections and one table layout. getSection searches
 * the sections linearly and returns the first with an equal id, or null.
 */
package com.renvarix.forms.gui.jsp;

import com.renvarix.forms.gui.impl.TableLayout;

import java.util.Iterator;
import java.util.Vector;

public class Page extends DialogComponent {

Vector sections = new Vector();

TableLayout layout;

  public Page(Dialog d, String id, String name) {
    super(d,id, name);
  }
  
  public Vector getSections() {
	return sections;
}
public void setSections(Vector sections) {
	this.sections = sections;
}


  public void addSection(Section section) {
    sections.add(section);
  }

  public Section getSection(String id) {
    for (Iterator it = sections.iterator(); it.hasNext(); ) {
      Section section = (Section) it.next();
      if (section.getId().equals(id)) {
        return section;
      }
    }
    return null;
  }


  
  public TableLayout getLayout() {
	return layout;
}
public void setLayout(TableLayout layout) {
	this.layout = layout;
}
  public void addLayout(TableLayout sectionLayout) {
	  // Unlike Section.addLayout, merge is called even when no layout has been set yet, so
	  // TableLayout.merge receives a null first argument on the first call.
	  this.layout = TableLayout.merge(layout, sectionLayout);
  }
}
