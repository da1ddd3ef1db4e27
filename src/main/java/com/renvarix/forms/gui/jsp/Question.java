/*
 * A dialog question that stores its answer as a string, along with its type, choices, domain,
 * display and layout settings, and flags for validity, askability and applicability. Answers come
 * from direct setters, from typed setters, or from an Answers array matched by question id.
 * Boolean-type questions compare answers by truthiness; all others use exact string equality. A
 * validation array of the form {"Range", min, max} drives the range checks, which return "" when
 * the answer passes or is blank and a message otherwise.
 */
package com.renvarix.forms.gui.jsp;

import com.renvarix.forms.gui.impl.TableLayout;

import org.openl.util.Log;

public class Question extends DialogComponent {
	String type;
	/**
	 * Until choices are supplied, the question offers the single choice "Select".
	 */
	String[] possibleAnswers = new String[] { "Select" };
	String domain;
	String answer = null;
	String showAs = ""; // "" by default
	TableLayout layout = null;
	String[] validation = null;
	int size = 0;
	int number;
	boolean answerValid; // set to true whenever an answer is set
	boolean askable = true;
	boolean applicable = true;
	
		public Question(Dialog d, String id, String name) {
		super(d, id, name);
	}

	
	public final boolean isApplicable() {
		return applicable;
	}
	public final void setApplicable(boolean applicable) {
		this.applicable = applicable;
	}
	public final boolean isAskable() {
		return askable;
	}
	public final void setAskable(boolean askable) {
		this.askable = askable;
	}
	public final boolean isAnswerValid() {
		return answerValid;
	}
	public final void setAnswerValid(boolean answerValid) {
		this.answerValid = answerValid;
	}

	
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}

	public final int getNumber() {
		return number;
	}
	public final void setNumber(int number) {
		this.number = number;
	}

	
	public String getType() {
	return type;
}
	public void setType(String type) {
		this.type = type;
	}

	public String[] getPossibleAnswers() {
		return possibleAnswers;
	}
	public void setPossibleAnswers(String[] possibleAnswers) {
		this.possibleAnswers = possibleAnswers;
	}

	
	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
		setAnswerValid(true);
	}

	/**
	 * An undefined answer never matches. For type "QuestionBoolean", answer "Yes" matches "true",
	 * and answer "false" matches "no" because neither is true; for any other type, "Yes" does not
	 * match "yes".
	 */
	public boolean compare(String s) {
		if (!isAnswerDefined())
			return false;
		if (!type.equals("QuestionBoolean"))
			return s.equals(answer);

		if (isTrue(s) && isAnswerTrue())
			return true;

		if (!isTrue(s) && !isAnswerTrue())
			return true;

		return false;
	}

	/**
	 * Only these six exact spellings count as true, so "y", "1" or " true" are false.
	 */
	static boolean isTrue(String s) {
		if ("true".equals(s) || "TRUE".equals(s) || "True".equals(s) || "yes".equals(s)
				|| "YES".equals(s) || "Yes".equals(s))
			return true;
		return false;
	}

	public boolean isAnswerTrue() {
		return isTrue(answer);
	}

	public boolean isAnswerFalse() {
		// A null or blank answer counts as false here.
		return !isAnswerTrue();
	}

	public void setAnswerTrue() {
		setAnswer("true");
	}

	public void setAnswerFalse() {
		setAnswer("false");
	}

	
	public String getShowAs() {
		return showAs;
	}
	public void setShowAs(String showAs) {
		this.showAs = showAs;
	}


	public TableLayout getLayout() {
		return layout;
	}
	public void setLayout(TableLayout layout) {
		this.layout = layout;
	}


	/**
	 * Each entry whose question equals this id overwrites the answer, so with duplicates the last
	 * one wins; choices are replaced only when that entry has a PossibleAnswers.
	 */
	public void setAnswers(Answers[] questionAnswers) {
		for (int i = 0; i < questionAnswers.length; i++) {
			Answers qa = questionAnswers[i];
			if (qa.question.equals(this.getId())) {
				setAnswer(qa.getDefaultAnswer());
				if ((qa.getPossibleAnswers() != null))
					possibleAnswers = qa.getPossibleAnswers().getChoices();
			}
		}
	}

	public final String[] getValidation() {
		return validation;
	}
	public final void setValidation(String[] validation) {
		this.validation = validation;
	}

	public final int getSize() {
		return size;
	}
	public final void setSize(int size) {
		this.size = size;
	}

	/**
	 * Only the first element is compared; the remaining elements are ignored here.
	 */
	public boolean isValidationPattern(String pattern) {
		if (validation != null && validation[0].equals(pattern))
			return true;
		else
			return false;
	}

	public boolean isAnswerDefined() {
		if (answer == null || answer.trim().length() == 0)
			return false;
		return true;
	}
 
	/**
	 * A blank answer passes, and a non-integer answer fails before the range is looked at. With
	 * validation {"Range","1","10"} and answer "12", the result is "The answer should be within 1
	 * and 10"; unparsable bounds give "Invalid validation parameters".
	 */
	public String validateIntegerAnswer() {
		String OK = "";
		if(!  isAnswerDefined() ) return OK;
		int answer;
		try {
			answer = Integer.parseInt(getAnswer());
		} catch (Exception e) {
			return "Invalid integer answer";
		}
		if (validation == null || validation.length != 3 || !validation[0].equals("Range"))
			return OK;
		try {
			int min = Integer.parseInt(getValidation()[1]);
			int max = Integer.parseInt(getValidation()[2]);
			if (answer >= min && answer <= max)
				return OK;
			else
				return "The answer should be within " + min + " and " + max;
		} catch (Exception e) {
		}
		return "Invalid validation parameters";
	}
 
	/**
	 * Same flow as validateIntegerAnswer, but the bounds are printed as doubles, so
	 * {"Range","1","10"} yields "within 1.0 and 10.0".
	 */
	public String validateDoubleAnswer() {
		String OK = "";
		if( answer == null ||  answer.trim().length() == 0 ) return OK;
		double answer;
		try {
			answer = Double.parseDouble(getAnswer());
		} catch (Exception e) {
			return "Invalid numeric answer";
		}
		if (validation == null || validation.length != 3 || !validation[0].equals("Range"))
			return OK;
		try {
			double min = Double.parseDouble(getValidation()[1]);
			double max = Double.parseDouble(getValidation()[2]);
			if (answer >= min && answer <= max)
				return OK;
			else
				return "The answer should be within " + min + " and " + max;
		} catch (Exception e) {
		}
		return "Invalid validation parameters";
	}

	/**
	 * Same flow as validateDoubleAnswer, except an out-of-range answer also records an error on
	 * the dialog, and the message is prefixed "ERROR:" and echoes the bounds exactly as written.
	 */
	public String validateRange() {
		String OK = "";
		if (answer == null || answer.trim().length() == 0)
			return OK;
		double answer;
		try {
			answer = Double.parseDouble(getAnswer());
		} catch (Exception e) {
			return "Invalid numeric answer";
		}
		if (validation == null || validation.length != 3 || !validation[0].equals("Range"))
			return OK;
		try {
			double min = Double.parseDouble(getValidation()[1]);
			double max = Double.parseDouble(getValidation()[2]);
			if (answer >= min && answer <= max)
				return OK;
			else {
				this.getDialog().addError();
				return "ERROR: The answer should be within " + getValidation()[1] + " and " + getValidation()[2];
			}
		} catch (Exception e) {
		}
		return "Invalid validation parameters";
	}

	/**
	 * Rebuilds the answer without any occurrence of c and stores the result back, so the stored
	 * answer itself changes.
	 */
	void removeChar(char c) {
		if (this.answer == null)
			return;
		String r = "";
		for (int i = 0; i < answer.length(); i++)
			if (answer.charAt(i) != c)
				r = r + answer.charAt(i);
		this.answer = r;
	}

	public double getDoubleAnswer() {
		try {
			// The commas are stripped from the stored answer, not from a copy: "1,234.5" becomes
			// "1234.5" permanently and 1234.5 is returned; any parse failure, including a null
			// answer, returns NaN.
			removeChar(',');
			return Double.parseDouble(getAnswer());
		} catch (Exception e) {
			Log.error("Invalid double answer: " + answer);
		}
		return Double.NaN;
	}

	public int getIntAnswer() {
		try {
			removeChar(',');
			return Integer.parseInt(getAnswer());
		} catch (Exception e) {
			Log.error("Invalid integer answer: " + answer);
		}
		// Integer.MIN_VALUE marks failure, and it cannot be told apart from a real answer of that
		// value.
		return Integer.MIN_VALUE;
	}

	public void setIntAnswer(int ans) {
		setAnswer(""+ans);
	}

	public void setDoubleAnswer(double ans) {
		// String concatenation uses Double.toString, so 5 is stored as "5.0".
		setAnswer(""+ans);
	}

}
