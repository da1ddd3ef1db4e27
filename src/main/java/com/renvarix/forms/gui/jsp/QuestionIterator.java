/*
 * Copies the questions into one flat vector, in page, section and question order, and hands them
 * out by index.
 */
package com.renvarix.forms.gui.jsp;

import java.util.Vector;

/**
 * Iterates over all questions of a dialog, page by page and section by section.
 */

public class QuestionIterator {
	int current = -1;
	Vector questions = new Vector();
	
	/**
	 * The list is captured once here, so questions added to the dialog afterwards are not visited.
	 */
	public QuestionIterator(Dialog dialog) {
		for( int i=0; i < dialog.pages.size(); i++) {
			Page page = (Page) dialog.pages.elementAt(i);
			for( int j=0; j < page.getSections().size(); j++ ) {
				Section section = (Section)page.getSections().elementAt(j);
				for( int k=0; k < section.getQuestions().size(); k++ ) {
					Question question = (Question) section.getQuestions().elementAt(k);
					questions.add( question );
				}
			}
		}
	}
	public Question next() {
		// Each call advances the index even past the end, where it keeps returning null.
		current++;
		if( current < questions.size() )
			return (Question) questions.get(current);
		return null;
	}
	public boolean hasNext() {
		if( current+1 < questions.size() )
		  return true;
		return false;
	}
}
