/*
 * Exercises Dialog, Page, Section and Question on the fixed six-question dialog from build(). The
 * tests cover page navigation driven by the last action, counting with hidden, unaskable and
 * inapplicable questions, hide and show cascades, typed numeric answers, validation messages,
 * answer comparison, loading answers from Answers rows and the question iterator. question() gives
 * a lone question in a dialog of its own, so each validation test starts with an error count of
 * zero.
 */
package com.renvarix.forms.gui.jsp;

import static org.junit.Assert.*;

import org.junit.Test;

public class DialogTest {

	/** Pages A, B, C, each with one section sX holding questions x1 and x2. */
	static Dialog build() {
		Dialog d = new Dialog();
		for (String p : new String[] { "A", "B", "C" }) {
			Page page = new Page(d, p, p);
			d.addPage(page);
			Section s = new Section(d, "s" + p, p);
			page.addSection(s);
			for (int i = 1; i <= 2; i++) {
				// Ids are the lower-cased page name followed by 1 or 2, for example "a1" or "b2".
				// The tests below use these ids as keys.
				Question q = new Question(d, p.toLowerCase() + i, p);
				q.setType("text");
				s.addQuestion(q);
			}
		}
		return d;
	}

	static Question question(String answer) {
		Question q = new Question(new Dialog(), "q", "Q");
		q.setAnswer(answer);
		return q;
	}

	@Test
	public void navigationSkipsHiddenPagesAndStopsAtBothEnds() {
		Dialog d = build();
		// A freshly built dialog with no next page set counts as initial.
		assertTrue(d.isInitial());
		d.setStatus("old");
		// setNextDefault is expected to clear the status and pick the first page, A.
		d.setNextDefault();
		assertEquals("A", d.getNext());
		assertEquals("", d.getStatus());

		// With B hidden, Next from A skips to C, and Next from the last page C stays on C. Prev
		// mirrors this: from C it goes back to A, and from A it stays on A.
		d.hidePage("B");
		d.setCurrent("A");
		d.setLastAction("Next");
		assertEquals("C", d.defaultNextPage());
		d.setCurrent("C");
		assertEquals("C", d.defaultNextPage());
		d.setLastAction("Prev");
		assertEquals("A", d.defaultNextPage());
		d.setCurrent("A");
		assertEquals("A", d.defaultNextPage());
	}

	@Test
	public void otherActionsAndUnknownPagesKeepCurrent() {
		Dialog d = build();
		d.setCurrent("C");
		d.setNext("C");
		assertFalse(d.isInitial());
		// An action other than Next or Prev leaves the current page as the default next page.
		d.setLastAction("First");
		assertEquals("C", d.defaultNextPage());

		// An unknown current page Z is returned unchanged, and setNextDefault then yields C, the
		// next page set earlier.
		d.setCurrent("Z");
		d.setLastAction("Next");
		assertEquals("Z", d.defaultNextPage());
		d.setNextDefault();
		assertEquals("C", d.getNext());

		d.setNext("A");
		assertTrue("next on the first page counts as initial", d.isInitial());
		d.setLastAction("Shown");
		assertEquals("A", d.defaultNextPage());
	}

	@Test
	public void setInitialPage() {
		Dialog d = build();
		d.setNext("C");
		// setInitialPage resets next to the first page. A dialog without pages keeps whatever next
		// already held.
		d.setInitialPage();
		assertEquals("A", d.getNext());
		Dialog empty = new Dialog();
		empty.setNext("X");
		empty.setInitialPage();
		assertEquals("X", empty.getNext());
	}

	@Test
	public void counts() {
		Dialog d = build();
		d.getQuestion("c2").setAskable(false);
		d.getQuestion("a2").setApplicable(false);
		d.setIntAnswer("a1", 1);
		d.getQuestion("b1").setAnswer("x");
		// c1 holds only blanks, so it counts as unanswered. a1 and b1 are the two answered
		// questions.
		d.getQuestion("c1").setAnswer("  ");
		assertEquals(5, d.getNumberOfQuestions());
		assertEquals(2, d.getNumberOfAnsweredQuestions());
		assertEquals(1, d.getNumberOfAnsweredQuestions("sB"));
		assertEquals(2, d.getNumberOfRemainingQuestions()); // b2, c1
		assertEquals(1, d.getNumberOfRemainingQuestions("sC"));

		// Hiding B also hides b1 and b2, so the answered count drops to a1 alone. Showing the two
		// questions again brings b1 back, even though page B stays hidden.
		d.hidePage("B");
		assertEquals("hidden pages still count", 5, d.getNumberOfQuestions());
		assertEquals(1, d.getNumberOfAnsweredQuestions());
		d.showQuestion("b1");
		d.showQuestion("b2");
		assertEquals("answered checks only the question", 2, d.getNumberOfAnsweredQuestions());
		assertEquals("remaining skips hidden pages", 1, d.getNumberOfRemainingQuestions());
		d.showPage("B");
		d.hideSection("sC");
		d.showQuestion("c1");
		assertEquals("remaining skips hidden sections", 1, d.getNumberOfRemainingQuestions());
	}

	@Test
	public void hideAndShowCascade() {
		Dialog d = build();
		d.hideQuestion("a1");
		d.hidePage("A");
		assertTrue(d.getPage("A").isHidden());
		assertTrue(d.getSection("sA").isHidden());
		assertTrue(d.getQuestion("a2").isHidden());
		assertFalse(d.getSection("sB").isHidden());
		d.showPage("A");
		assertFalse(d.getPage("A").isHidden());
		assertFalse(d.getSection("sA").isHidden());
		assertFalse("shown even if hidden on its own", d.getQuestion("a1").isHidden());
		assertFalse(d.getQuestion("a2").isHidden());

		d.hideSection("sC");
		assertFalse(d.getPage("C").isHidden());
		assertTrue(d.getQuestion("c1").isHidden() && d.getQuestion("c2").isHidden());
		d.showSection("sC");
		assertFalse(d.getSection("sC").isHidden() || d.getQuestion("c2").isHidden());

		// Unknown ids must be ignored without an exception escaping.
		d.hidePage("Z");
		d.hideSection("Z");
		d.hideQuestion("Z");
		d.showSection("Z");
	}

	@Test
	public void typedAnswers() {
		Dialog d = build();
		// Numbers are stored in their Java string form: 42 becomes "42", and 1e7 becomes "1.0E7"
		// as Double.toString prints it.
		d.setIntAnswer("a1", 42);
		assertEquals("42", d.getAnswer("a1"));
		assertEquals(42, d.getIntAnswer("a1"), 0);
		d.setDoubleAnswer("a2", 1e7);
		assertEquals("1.0E7", d.getAnswer("a2"));
		assertEquals(1e7, d.getDoubleAnswer("a2"), 0);

		// Thousands separators are accepted, so "1,000" reads as 1000 and "1,234.5" reads as
		// 1234.5.
		d.getQuestion("b1").setAnswer("1,000");
		assertEquals(1000, d.getIntAnswer("b1"), 0);
		assertEquals("commas are stripped for good", "1000", d.getAnswer("b1"));
		d.getQuestion("b2").setAnswer("1,234.5");
		assertEquals(1234.5, d.getDoubleAnswer("b2"), 0);
		d.getQuestion("c1").setAnswer("abc");
		// Unparsable text and unknown ids give Integer.MIN_VALUE or NaN as markers. The setters at
		// the end must not throw on an unknown id.
		assertEquals(Integer.MIN_VALUE, d.getIntAnswer("c1"), 0);
		assertTrue(Double.isNaN(d.getDoubleAnswer("c1")));

		assertEquals(Integer.MIN_VALUE, d.getIntAnswer("zz"), 0);
		assertTrue(Double.isNaN(d.getDoubleAnswer("zz")));
		assertNull(d.getAnswer("zz"));
		d.setIntAnswer("zz", 1);
		d.setDoubleAnswer("zz", 1);
	}

	@Test
	public void validateIntegerAnswer() {
		// A blank answer passes, and "2.5" fails as an integer. Without a validation array any
		// integer passes. Range bounds are inclusive, so 10 passes for 1 to 10, while a
		// non-numeric bound gives a parameter error.
		assertEquals("", question(" ").validateIntegerAnswer());
		assertEquals("Invalid integer answer", question("2.5").validateIntegerAnswer());
		Question q = question("11");
		assertEquals("no range", "", q.validateIntegerAnswer());
		q.setValidation(new String[] { "Range", "1", "10" });
		assertEquals("The answer should be within 1 and 10", q.validateIntegerAnswer());
		q.setAnswer("10");
		assertEquals("", q.validateIntegerAnswer());
		q.setValidation(new String[] { "Range", "a", "10" });
		assertEquals("Invalid validation parameters", q.validateIntegerAnswer());
	}

	@Test
	public void validateDoubleAnswerAndRange() {
		assertEquals("", question(null).validateDoubleAnswer());
		assertEquals("Invalid numeric answer", question("x").validateDoubleAnswer());
		Question q = question("10.5");
		q.setValidation(new String[] { "Range", "1", "10" });
		// Double validation prints the bounds as doubles, "1.0 and 10.0". validateRange keeps the
		// given strings, "1 and 10", prefixes "ERROR: ", and is the only one of the two checks
		// that raises the dialog's error count.
		assertEquals("The answer should be within 1.0 and 10.0", q.validateDoubleAnswer());
		assertEquals(0, q.getDialog().getErrors());

		assertEquals("ERROR: The answer should be within 1 and 10", q.validateRange());
		assertEquals(1, q.getDialog().getErrors());
		// "0.5e1" is 5.0, which lies inside 1 to 10, so both checks pass and the error count stays
		// at 1.
		q.setAnswer("0.5e1");
		assertEquals("", q.validateDoubleAnswer());
		assertEquals("", q.validateRange());
		assertEquals(1, q.getDialog().getErrors());
		assertEquals("Invalid numeric answer", question("x").validateRange());
	}

	@Test
	public void compare() {
		// For the boolean type, compare matches by truth value: "false" equals "no", and "Yes"
		// equals "TRUE". "y" is not a true spelling, and a blank answer matches neither value. For
		// text, the comparison is exact and case-sensitive.
		Question q = question("false");
		q.setType("QuestionBoolean");
		assertTrue(q.compare("no"));
		assertFalse(q.compare("Yes"));
		q.setAnswer("Yes");
		assertTrue(q.compare("TRUE"));
		assertFalse("only six spellings are true", q.compare("y"));
		q.setAnswer(" ");
		assertFalse(q.compare("no"));

		q.setType("text");
		q.setAnswer("Yes");
		assertTrue(q.compare("Yes"));
		assertFalse(q.compare("yes"));
	}

	@Test
	public void setAnswersAppliesEveryMatchingEntry() {
		// Two of the three rows name q. The later row, last, supplies the default answer d2, while
		// the choices set by first survive last, which sets none.
		PossibleAnswers choices = new PossibleAnswers();
		choices.setChoices(new String[] { "x", "y" });
		Answers first = new Answers();
		first.setQuestion("q");
		first.setDefaultAnswer("d1");
		first.setPossibleAnswers(choices);
		Answers other = new Answers();
		other.setQuestion("r");
		other.setDefaultAnswer("o");
		Answers last = new Answers();
		last.setQuestion("q");
		last.setDefaultAnswer("d2");

		Question q = question(null);
		q.setAnswers(new Answers[] { first, other, last });
		assertEquals("d2", q.getAnswer());
		assertArrayEquals(new String[] { "x", "y" }, q.getPossibleAnswers());

		// A question whose id matches no row keeps a null answer and gets the single choice
		// "Select".
		Question none = new Question(q.getDialog(), "n", "N");
		none.setAnswers(new Answers[] { first });
		assertNull(none.getAnswer());
		assertArrayEquals(new String[] { "Select" }, none.getPossibleAnswers());
	}

	@Test
	public void questionIteratorGoesInPageOrderOverACopy() {
		Dialog d = build();
		// The iterator is taken before "late" is added and still yields only the original six
		// questions in page order. Past the end, next returns null instead of throwing.
		QuestionIterator it = d.questionIterator();
		d.getPage("A").getSection("sA").addQuestion(new Question(d, "late", "L"));
		StringBuilder ids = new StringBuilder();
		while (it.hasNext()) {
			ids.append(it.next().getId()).append(' ');
		}
		assertEquals("a1 a2 b1 b2 c1 c2 ", ids.toString());
		assertNull(it.next());
		assertFalse(it.hasNext());
		assertNull(new Dialog().questionIterator().next());
	}
}
