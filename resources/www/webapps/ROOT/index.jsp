<%@ page contentType="text/html; charset=UTF-8"
    import="com.renvarix.forms.gui.*, com.renvarix.forms.gui.impl.*, com.renvarix.forms.gui.jsp.*, com.renvarix.forms.impl.ValueAdaptor" %>
<%!
/**
 * The questionnaire's rules: two pages, moved between with Prev and Next.
 */
public static class Rules {
	Dialog dialog;

	public void injectDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public TableLayout main(final Dialog d) {
		if (d.numberOfPages() == 0) {
			Section you = section(d, "Page1", "About you");
			question(you, "name", "Your name", "text");
			question(you, "age", "Your age", "text").setValidation(new String[] { "Range", "1", "120" });
			Section taste = section(d, "Page2", "Your taste");
			question(taste, "colour", "Your colour", "select").setPossibleAnswers(new String[] { "Red", "Green", "Blue" });
			taste.addLayout(row(new ValueAdaptor(null) {
				public String getValue() {
					return "Answered " + d.getNumberOfAnsweredQuestions() + " of " + d.getNumberOfQuestions();
				}
			}, null, null));
			d.getPage("Page2").addLayout(taste.getLayout());
			d.getPage("Page1").addLayout(you.getLayout());
		}
		// An invalid age keeps page one.
		if (!(d.isAction("Next") && d.isCurrent("Page1") && d.getQuestion("age").validateIntegerAnswer().length() > 0)) {
			d.setNextDefault();
		}
		d.setCurrent(d.getNext());
		d.setLastAction("Shown");
		TableLayout buttons = row(null, input(new ActionAdaptor(d, "Prev"), "submit"), input(new ActionAdaptor(d, "Next"), "submit"));
		return TableLayout.merge(d.getCurrentPage().getLayout(), buttons);
	}

	/** A page holding one section of the same id. */
	static Section section(Dialog d, String id, String name) {
		Page page = new Page(d, id, name);
		d.addPage(page);
		Section section = new Section(d, id, name);
		page.addSection(section);
		return section;
	}

	/** A question in a row of its name, its input and its validation message. */
	static Question question(Section section, String id, String name, String type) {
		final Question q = new Question(section.getDialog(), id, name);
		q.setType(type);
		section.addQuestion(q);
		q.setLayout(row(new ValueAdaptor(name), input(new AnswerAdaptor(q), type), new ValueAdaptor(null) {
			public String getValue() {
				return q.getValidation() == null ? null : q.validateIntegerAnswer();
			}
		}));
		section.addLayout(q.getLayout());
		return q;
	}

	static GUIComponent input(IDataModelAdaptor model, String type) {
		GUIComponent input = new GUIComponent("input");
		input.setAttribute("type", type);
		input.setDataModelAdaptor(model);
		return input;
	}

	/** A table of one row of three cells, each holding a component or the text of a data model. */
	static TableLayout row(Object first, Object second, Object third) {
		Object[] contents = { first, second, third };
		ComponentList cells = new ComponentList(3);
		for (int i = 0; i < contents.length; i++) {
			GUIComponent cell = new GUIComponent("td");
			if (contents[i] instanceof GUIComponent) {
				ComponentList children = new ComponentList(1);
				children.addComponent((GUIComponent) contents[i]);
				cell.setChildren(children);
			} else {
				cell.setDataModelAdaptor((IDataModelAdaptor) contents[i]);
			}
			cells.addComponent(cell);
		}
		GUIComponent tr = new GUIComponent("tr");
		tr.setChildren(cells);
		ComponentList rows = new ComponentList(1);
		rows.addComponent(tr);
		TableLayout table = new TableLayout();
		table.setChildren(rows);
		return table;
	}
}

/**
 * Binds an input to a question's answer; a select question offers its possible answers.
 */
public static class AnswerAdaptor implements IDataModelAdaptor, IDomainAdaptor {
	Question q;

	AnswerAdaptor(Question q) {
		this.q = q;
	}

	public String getValue() {
		return q.getAnswer();
	}

	public IDomainAdaptor getDomainAdaptor() {
		return "select".equals(q.getType()) ? this : null;
	}

	public void acceptInput(String value) {
		q.setAnswer(value);
	}

	public int getLength() {
		return q.getPossibleAnswers().length;
	}

	public String getValue(int i) {
		return q.getPossibleAnswers()[i];
	}

	public String getDisplayValue(int i) {
		return getValue(i);
	}
}

/**
 * A submit button labelled with its action: pressing it makes that the dialog's last action.
 */
public static class ActionAdaptor extends ValueAdaptor {
	Dialog d;

	ActionAdaptor(Dialog d, String action) {
		super(action);
		this.d = d;
	}

	public void acceptInput(String value) {
		d.setLastAction(getValue());
	}
}
%>
<%
JspFormsSession forms = (JspFormsSession) session.getAttribute("forms");
if (forms == null) {
	forms = new JspFormsSession(Rules.class);
	session.setAttribute("forms", forms);
}
%>
<html>
<head><title>Questionnaire</title></head>
<body>
<form method="post" action="index.jsp">
<% forms.processRequest(session, request, out); %>
</form>
</body>
</html>
