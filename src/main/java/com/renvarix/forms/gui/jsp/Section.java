/*
 * A dialog section holding an ordered vector of questions and a table layout. getQuestion searches
 * linearly and returns the first question with an equal id, or null.
 */
package com.renvarix.forms.gui.jsp;

import com.renvarix.forms.gui.impl.TableLayout;

import java.util.Iterator;
import java.util.Vector;

public class Section extends DialogComponent{
	Vector questions = new Vector();
	TableLayout layout;

  public Section(Dialog d, String id, String name) {
    super(d,id, name);
  }
  
  public Vector getQuestions() {
	return questions;
}
public void setQuestions(Vector questions) {
	this.questions = questions;
}


  public void addQuestion(Question question) {
    questions.add(question);
  }

  public Question getQuestion(String id) {
    for (Iterator it = questions.iterator(); it.hasNext(); ) {
      Question question = (Question) it.next();
      if (question.getId().equals(id)) {
        return question;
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
  public void addLayout(TableLayout questionLayout) {
	  // The first layout is adopted as it is; each later one is merged into the accumulated
	  // layout.
	  if( layout != null)
	    this.layout = TableLayout.merge(layout, questionLayout);
	  else
	    this.layout = questionLayout;   
  }
  
}
