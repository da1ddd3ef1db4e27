/*
 * Holds a questionnaire as an ordered list of pages, each holding sections of questions, together
 * with navigation state: the current step id, the next step id, the last action name and an error
 * count. defaultNextPage works out the next page from current and lastAction, skipping hidden
 * pages, and setNextDefault applies that result only when it names an existing page. Hiding or
 * showing a page passes the flag down to its sections and their questions, and a section passes it
 * down to its questions. Answers are copied to and from java.util.Properties keyed by question id,
 * which is how store and load write and read plain or XML property files. Lookups by id scan every
 * page in order and return the first match.
 */
package com.renvarix.forms.gui.jsp;

import com.renvarix.forms.gui.impl.TableLayout;
import com.renvarix.ruleengine.OpenRulesEngine;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.openl.util.Log;

public class Dialog extends HashMap {
	OpenRulesEngine engine;
	/**
	 * Id of the step on screen; starts as INITIAL_STEP and is compared with page ids by isCurrent.
	 */
	String current; 
	String next; 
	TableLayout nextLayout;
	int errors;
	String status = "";
	/**
	 * Compared with the action constants by isAction; while it is Init, defaultNextPage takes
	 * neither the Next nor the Prev branch.
	 */
	String lastAction = INITIAL_ACTION;
	static final String INITIAL_STEP = "InitialStep";
	static final String INITIAL_ACTION = "Init";
	static final String NEXT_ACTION = "Next";
	static final String PREV_ACTION = "Prev";
	static final String FIRST_ACTION = "First";
	static final String LAST_ACTION = "LAST";
	/**
	 * Ordered Page list; index 0 is the first page used by setInitialPage, isInitial and
	 * defaultNextPage.
	 */
	Vector pages;
	String name;
	boolean toBeReset;
  
    public Dialog(){
    	this("OpenRulesDialog");
    }
	public Dialog(String dialogName) {
		name = dialogName;
		initialize();
	}
	/**
	 * Empties the page list, so pages must be added again after a reset; status, lastAction, name,
	 * engine and nextLayout keep their values.
	 */
	void initialize(){
		current = INITIAL_STEP;
		next = INITIAL_STEP;
		errors = 0; 
		pages = new Vector();
		toBeReset = false;
	}
	public void reset(){
		initialize();
		status = "Dialog has been reset";
	}
  public final boolean isToBeReset() {
    return toBeReset;
  }
  public final void setToBeReset(boolean toBeReset) {
    this.toBeReset = toBeReset;
  }
public final OpenRulesEngine getEngine() {
		return engine;
	}
	public final void setEngine(OpenRulesEngine engine) {
		this.engine = engine;
	}
	public String getCurrent() {
		return current;
	}
	public final Vector getPages() {
		return pages;
	}
	public void setCurrent(String current) {
		this.current = current;
	}
	public int getErrors() {
		return errors;
	}
	public void setErrors(int n) {
		errors = n;
	}
	public void addError(){
		errors++;
	}
  public String getLastAction() {
    return lastAction;
  }
  public void setLastAction(String lastAction) {
    this.lastAction = lastAction;
  }
  public String getNext() {
	return next;
} 
  public void setNext(String next) {
	this.next = next;
  } 
  /**
   * If the computed id matches no page, next keeps its old value; defaultNextPage also clears
   * status as a side effect.
   */
  public void setNextDefault() {
		String pageId = defaultNextPage();
		if (getPage(pageId) != null) {
			setNext(pageId);
		}
	}
  /**
   * Does nothing when no pages have been added.
   */
  public void setInitialPage() {
		if (pages.size() > 0) {
			Page page = (Page) pages.elementAt(0);
			next = page.id;
		}
  }
    
  public TableLayout getNextLayout() {
	return nextLayout;
  }
  public void setNextLayout(TableLayout layout) {
	nextLayout = layout;
  }
  /**
   * Starts from current, or from the first page's id when isInitial holds, and needs at least one
   * page in that case. For Next it finds current's index and returns the first later page that is
   * not hidden; for Prev, the first earlier one. If there is none, it stays on current. Example:
   * pages A, B (hidden), C with current A and Next gives C; current C and Next gives C. Any other
   * action, or a current matching no page, returns the start id.
   */
  public String defaultNextPage() {
	    status = "";
		String pageId = current;
		if (isInitial()) {
			Page page = (Page) pages.elementAt(0);
			pageId = page.getId();
		}
		// The search below matches pages by current, not by pageId, so from INITIAL_STEP no page
		// matches and the first page's id is returned.
		if (isAction(NEXT_ACTION) || isAction(PREV_ACTION)) {
			int numberOfPages = pages.size();
			for (int i = 0; i < numberOfPages; i++) {
				Page page = (Page) pages.elementAt(i);
				if (isCurrent(page.getId())) {
					if (isAction(NEXT_ACTION)) {
						for (int j = i + 1; j < numberOfPages; j++) {
							Page nextPage = (Page) pages.elementAt(j);
							if (!nextPage.isHidden()) {
								return nextPage.getId();
							}
						}
						return page.getId();
					} else if (isAction(PREV_ACTION)) {
						for (int j = i - 1; j >= 0; j--) {
							Page nextPage = (Page) pages.elementAt(j);
							if (!nextPage.isHidden()) {
								return nextPage.getId();
							}
						}
						return page.getId();
					}
				}
			}
		}
		return pageId;
  }
  public String getStatus() {
	return status;
  }
  public void setStatus(String status) {
	this.status = status;
  }
  public static void main(String[] args) {
	}
  public boolean isCurrent(String step) {
    return current.equals(step);
  }

  public boolean isNext(String step) {
    return next.equals(step);
  }

  /**
   * True when current is INITIAL_STEP, or when next equals the first page's id; e.g. after
   * setInitialPage, next is page 0's id, so this holds even if current is already a page.
   */
  public boolean isInitial() {
	boolean result = isCurrent(INITIAL_STEP);
	if (!result && pages.size() > 0) {
		Page page = (Page) pages.elementAt(0);
		result = next.equals(page.id);
	}
    return result;
  }

	public boolean isAction(String action) {
		return lastAction.equals(action);
	}
	public String getName() {
		return name;
	}
	public void setName(String dialogName) {
		name = dialogName;
	}
	public int numberOfPages(){
		return pages.size();
	}
	/**
	 * Page ids must not be null, since getId().equals is called on each; returns null when the id
	 * is unknown.
	 */
	public Page getPage(String id){
		for (Iterator it = pages.iterator(); it.hasNext();) {
			Page page = (Page) it.next();
			if (page.getId().equals(id)) {
				return page;
			}
		}
		return null;
	}
	public Page getCurrentPage(){
		return getPage(current);
	}
	public Page getNextPage(){
		return getPage(getNext());
	}
	/**
	 * Searches hidden pages too; an unknown id is logged as an error before null is returned.
	 */
	public Section getSection(String sectionId){
		for (int i=0; i < pages.size(); i++){
			Page page = (Page)pages.elementAt(i);
			for (int j=0; j < page.getSections().size(); j++){
				Section section = (Section)page.getSections().elementAt(j);
				if (section.getId().equals(sectionId)){
					return section;
				}
			}
		}
	    Log.error("Unknown section: " + sectionId);
		return null;
	}
	public Question getQuestion(String questionId){
		for (int i=0; i < pages.size(); i++){
			Page page = (Page)pages.elementAt(i);
			for (int j=0; j < page.getSections().size(); j++){
				Section section = (Section)page.getSections().elementAt(j);
				for (int k=0; k < section.getQuestions().size(); k++){
					Question question = (Question)section.getQuestions().elementAt(k);
					if (question.getId().equals(questionId)){
						return question;
					}
				}
			}
		}
	    Log.error("Unknown question: " + questionId);
		return null;
	}
	public QuestionIterator questionIterator(){
		return new QuestionIterator(this);
	}
	/**
	 * Counts every askable question, including hidden ones and those on hidden pages.
	 */
	public int getNumberOfQuestions() {
		int n = 0;
		for (int i = 0; i < pages.size(); i++) {
			Page page = (Page) pages.elementAt(i);
			for (int j = 0; j < page.getSections().size(); j++) {
				Section section = (Section) page.getSections().elementAt(j);
				for (int k = 0; k < section.getQuestions().size(); k++) {
					Question question = (Question) section.getQuestions().elementAt(k);
					if (question.isAskable()) {
						n++;
					}
				}
			}
		}
		return n;
	}
	public int getNumberOfAnsweredQuestions(){
		return getNumberOfAnsweredQuestions(null);
	}
	/**
	 * A null sectionId counts all sections. A question counts only if it is visible, askable,
	 * applicable and answered; hidden pages and sections are not skipped here, only the question's
	 * own hidden flag is checked.
	 */
	public int getNumberOfAnsweredQuestions(String sectionId){
		int n = 0;
		for (int i=0; i < pages.size(); i++){
			Page page = (Page)pages.elementAt(i);
			for (int j=0; j < page.getSections().size(); j++){
				Section s = (Section)page.getSections().elementAt(j);
				if (sectionId == null || s.getId().equals(sectionId)){
					for (int k=0; k < s.getQuestions().size(); k++){
						Question q = (Question)s.getQuestions().elementAt(k);
						if (!q.isHidden() && q.isAskable() && q.isApplicable() && q.isAnswerDefined()){
							n++;
						}
					}
				}
			}
		}
		return n;
	}
	public int getNumberOfRemainingQuestions(){
		return getNumberOfRemainingQuestions(null);
	}
	/**
	 * Unlike the answered count, this skips hidden pages and hidden sections before the sectionId
	 * filter is applied.
	 */
	public int getNumberOfRemainingQuestions(String sectionId){
		int n = 0;
		for (int i=0; i < pages.size(); i++){
			Page page = (Page)pages.elementAt(i);
			if (page.isHidden())
				continue;
			for (int j=0; j < page.getSections().size(); j++){
				Section section = (Section)page.getSections().elementAt(j);
				if (section.isHidden())
					continue;
				if (sectionId == null || section.getId().equals(sectionId)){
					for (int k=0; k < section.getQuestions().size(); k++){
						Question q = (Question)section.getQuestions().elementAt(k);
						if (!q.isHidden() && q.isAskable() && q.isApplicable() && !q.isAnswerDefined()){
							n++;
						}
					}
				}
			}
		}
		return n;
	}
	public String getAnswer(String questionId){
		Question q = getQuestion(questionId);
		if (q != null){
			return q.getAnswer();
		}
		return null;
	}
	/**
	 * Returns a double; an unknown id is logged by getQuestion and yields Integer.MIN_VALUE.
	 */
	public double getIntAnswer(String questionId){
		Question q = getQuestion(questionId);
		if (q != null){
			return q.getIntAnswer();
		}
		return Integer.MIN_VALUE;
	}
	/**
	 * Stored as a decimal string, e.g. 42 becomes "42"; an unknown id is logged and then ignored.
	 */
	public void setIntAnswer(String questionId, int ans){
		Question q = getQuestion(questionId);
		if (q != null){
			q.setAnswer(""+ans);
		}
	}
	/**
	 * NaN marks an unknown question id.
	 */
	public double getDoubleAnswer(String questionId){
		Question q = getQuestion(questionId);
		if (q != null){
			return q.getDoubleAnswer();
		}
		return Double.NaN; 
	}
	/**
	 * Java's double-to-string form is stored, so 3 is stored as "3.0".
	 */
	public void setDoubleAnswer(String questionId, double ans){
		Question q = getQuestion(questionId);
		if (q != null){
			q.setAnswer(""+ans);
		}
	}
	public void addPage(Page page){
		pages.add(page);
	}
	/**
	 * Hides the page, then each of its sections and their questions. showPage makes every question
	 * visible again, including ones hidden on their own before.
	 */
	public void hidePage(String pageId){
		Page page = getPage(pageId);
		if (page != null){
			page.setHidden(true);
			for (int i=0; i < page.getSections().size(); i++){
				Section s = (Section)page.getSections().elementAt(i);
				hideSection(s);
			}
		}
	}
	public void showPage(String pageId){
		Page page = getPage(pageId);
		if (page != null){
			page.setHidden(false);
			for (int i=0; i < page.getSections().size(); i++){
				Section s = (Section)page.getSections().elementAt(i);
				showSection(s);
			}
		}
	}
	/**
	 * An unknown id is logged by getSection, and hideSection(null) then does nothing.
	 */
	public void hideSection(String sectionId){
		Section section = getSection(sectionId);
		hideSection(section);
	}
	public void hideSection(Section section){
		if (section != null){
			section.setHidden(true);
			for (int i=0; i < section.getQuestions().size(); i++){
				Question q = (Question)section.getQuestions().elementAt(i);
				q.setHidden(true);
			}
		}
	}
	public void showSection(String sectionId){
		Section section = getSection(sectionId);
		showSection(section);
	}
	public void showSection(Section section){
		if (section != null){
			section.setHidden(false);
			for (int i=0; i < section.getQuestions().size(); i++){
				Question q = (Question)section.getQuestions().elementAt(i);
				q.setHidden(false);
			}
		}
	}
	public void hideQuestion(String questionId){
		Question question = getQuestion(questionId);
		hideQuestion(question);
	}
	public void hideQuestion(Question question){
		if (question != null){
			question.setHidden(true);
		}
	}
	public void showQuestion(String questionId){
		Question question = getQuestion(questionId);
		showQuestion(question);
	}
	public void showQuestion(Question question){
		if (question != null){
			question.setHidden(false);
		}
	}
	/**
	 * Only questions with a non-null answer are written. Returns filename on success; on any
	 * exception it logs and returns null. try-with-resources closes the file in both cases.
	 */
	public String store(String filename){
		try (FileOutputStream out = new FileOutputStream(filename)) {
			Properties properties = new Properties(); 
			setAnswersAsProperties(properties);
			properties.store(out,null);
			Log.info("Dialog has been stored to " + filename);
			return filename;
		} catch (Exception e){
	    	  Log.error("Unable to store the dialog to " + filename + "\n" + e.getMessage());
			  return null;
		}
	}

	public String storeToXML(String filename){
		try (FileOutputStream out = new FileOutputStream(filename)) {
			Properties properties = new Properties(); 
			setAnswersAsProperties(properties);
            properties.storeToXML(out, null);
			Log.info("Dialog has been stored to " + filename);
			return filename;
		} catch (Exception e){
	    	  Log.error("Unable to store the dialog to " + filename + "\n" + e.getMessage());
			  return null;
		}
	}


	/**
	 * The caller keeps ownership of the stream; it is not closed here. Success returns a status
	 * message rather than a name.
	 */
	public String store(OutputStream outStream){
		try {
			Properties properties = new Properties(); 
			setAnswersAsProperties(properties);
			properties.store(outStream,null);
			String msg ="Dialog has been stored";
			Log.info(msg);
			return msg;
		} catch (Exception e){
	    	  Log.error("Unable to store dialog to output stream: " + e.getMessage());
			  return null;
		}
	}
	/**
	 * Every question's answer is replaced, so questions with no key in the file are left with a
	 * null answer.
	 */
	public String load(String filename){
		try (FileInputStream input = new FileInputStream(filename)) {
			Properties properties = new Properties(); 
			properties.load(input);
			getAnswersAsProperties(properties);
			Log.info("Dialog has been loaded from " + filename);
			return filename;
		} catch (Exception e){
	    	  Log.error("Unable to load dialog from " + filename + "\n" + e.getMessage());
			  return null;
		}
	}
	public String loadFromXML(String filename){
		try (FileInputStream input = new FileInputStream(filename)) {
			Properties properties = new Properties(); 
		    properties.loadFromXML(input);
			getAnswersAsProperties(properties);
			Log.info("Dialog has been loaded from " + filename);
			return filename;
		} catch (Exception e){
	    	  Log.error("Unable to load dialog from " + filename + "\n" + e.getMessage());
			  return null;
		}
	}


	public String load(InputStream inStream){
		try {
			Properties properties = new Properties(); 
			properties.load(inStream);
			getAnswersAsProperties(properties);
			String msg = "Dialog has been loaded";
			Log.info(msg);
			return msg;
		} catch (Exception e){
	    	  Log.error("Unable to load dialog from input stream: " + e.getMessage());
			  return null;
		}
	}

	/**
	 * Reads from properties into the questions, despite the name. A missing key sets the answer to
	 * null, and questions sharing an id get the same value.
	 */
	public void getAnswersAsProperties(Properties properties){
		for (int i=0; i < pages.size(); i++){
			Page page = (Page)pages.elementAt(i);
			for (int j=0; j < page.getSections().size(); j++){
				Section section = (Section)page.getSections().elementAt(j);
				for (int k=0; k < section.getQuestions().size(); k++){
					Question question = (Question)section.getQuestions().elementAt(k);
					String answer = properties.getProperty(question.getId());
					question.setAnswer(answer);	
				}
			}
		}	
	}



	/**
	 * Writes from the questions into properties and skips null answers; if two questions share an
	 * id, the later one in page order wins.
	 */
	public void setAnswersAsProperties(Properties properties){
		for (int i=0; i < pages.size(); i++){
			Page page = (Page)pages.elementAt(i);
			for (int j=0; j < page.getSections().size(); j++){
				Section section = (Section)page.getSections().elementAt(j);
				for (int k=0; k < section.getQuestions().size(); k++){
					Question question = (Question)section.getQuestions().elementAt(k);
					if (question != null && question.getAnswer() != null){
						properties.setProperty(question.getId(), question.getAnswer());
					}
				}
			}
		}	
	}
	/**
	 * setEngine must have been called first; with a null engine this throws NullPointerException.
	 */
	public void turnOffNotDefinedWarning(){
	    engine.turnOffNotDefinedWarning();
	}
	
}
