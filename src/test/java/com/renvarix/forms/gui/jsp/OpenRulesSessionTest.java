/*
 * Drives OpenRulesSession and JspFormsSession through processRequest, with TestRules as the rules
 * class. main checks that injectDialog received the same dialog before main runs. On its first
 * call, TestRules builds two one-question pages. On every call it moves to the default next page,
 * marks it Shown, and appends a Next button that records the Next action, so the call after Next
 * is pressed shows page p2. request() builds servlet requests from name and value pairs, and
 * process() captures the written HTML.
 */
package com.renvarix.forms.gui.jsp;

import static org.junit.Assert.*;

import com.renvarix.forms.gui.IDataModelAdaptor;
import com.renvarix.forms.gui.IDomainAdaptor;
import com.renvarix.forms.gui.IGUIComponent;
import com.renvarix.forms.gui.impl.ComponentList;
import com.renvarix.forms.gui.impl.GUIComponent;
import com.renvarix.forms.gui.impl.TableLayout;
import com.renvarix.forms.impl.ValueAdaptor;
import com.renvarix.ruleengine.OpenRulesEngine;

import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class OpenRulesSessionTest {

	/**
	 * Two pages of one question each, and a Next button.
	 */
	public static class TestRules {
		Dialog dialog;

		public void injectDialog(Dialog dialog) {
			this.dialog = dialog;
		}

		public TableLayout main(final Dialog d) {
			assertSame(dialog, d);
			// Pages are built only on the first call, because the same dialog is passed again on
			// later requests.
			if (d.numberOfPages() == 0) {
				for (int i = 1; i <= 2; i++) {
					Page page = new Page(d, "p" + i, "Page " + i);
					Section section = new Section(d, "s" + i, "Section " + i);
					final Question q = new Question(d, "q" + i, "Question " + i);
					d.addPage(page);
					page.addSection(section);
					section.addQuestion(q);
					// The answer field reads and writes q's answer, so submitted text lands in the
					// dialog.
					q.setLayout(row(new ValueAdaptor(q.getName()), input(new IDataModelAdaptor() {
						public String getValue() {
							return q.getAnswer();
						}

						public IDomainAdaptor getDomainAdaptor() {
							return null;
						}

						public void acceptInput(String value) {
							q.setAnswer(value);
						}
					})));
					// The question's layout is added to its section, and the section's layout to
					// its page, so the current page's layout holds the whole form.
					section.addLayout(q.getLayout());
					page.addLayout(section.getLayout());
				}
			}
			// The next page is chosen from the action recorded during the previous request, and
			// then made current. Resetting the action to Shown keeps the page in place on a
			// request that does not press Next.
			d.setNextDefault();
			d.setCurrent(d.getNext());
			d.setLastAction("Shown");
			// Pressing the button only records Next; the page change happens on the following call
			// to main.
			return TableLayout.merge(d.getCurrentPage().getLayout(), row(null, input(new ValueAdaptor("Next") {
				public void acceptInput(String value) {
					d.setLastAction("Next");
				}
			})));
		}
	}

	public static class NoInjectRules {
		public TableLayout main(Dialog d) {
			return row(new ValueAdaptor("no injection"), null);
		}
	}

	static IGUIComponent input(IDataModelAdaptor model) {
		GUIComponent input = new GUIComponent("input");
		input.setDataModelAdaptor(model);
		return input;
	}

	static TableLayout row(IDataModelAdaptor text, IGUIComponent input) {
		GUIComponent label = new GUIComponent("td");
		label.setDataModelAdaptor(text);
		GUIComponent field = new GUIComponent("td");
		ComponentList fields = new ComponentList(1);
		fields.addComponent(input);
		field.setChildren(fields);
		ComponentList cells = new ComponentList(2);
		cells.addComponent(label);
		cells.addComponent(field);
		GUIComponent tr = new GUIComponent("tr");
		tr.setChildren(cells);
		ComponentList rows = new ComponentList(1);
		rows.addComponent(tr);
		TableLayout table = new TableLayout();
		table.setChildren(rows);
		return table;
	}

	/**
	 * Each value is wrapped in a one-element array, the shape getParameterMap returns, and any
	 * other request method returns null.
	 */
	static HttpServletRequest request(String... nameValues) {
		final Map params = new HashMap();
		for (int i = 0; i < nameValues.length; i += 2) {
			params.put(nameValues[i], new String[] { nameValues[i + 1] });
		}
		return (HttpServletRequest) Proxy.newProxyInstance(OpenRulesSessionTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter":
						String[] values = (String[]) params.get(args[0]);
						return values == null ? null : values[0];
					case "getParameterNames":
						return Collections.enumeration(params.keySet());
					case "getParameterMap":
						return params;
					default:
						return null;
					}
				});
	}

	static String process(OpenRulesSession session, HttpServletRequest request) throws Exception {
		StringWriter out = new StringWriter();
		session.processRequest(null, request, out);
		return out.toString();
	}

	@Test
	public void answersAndMovesToTheNextPage() throws Exception {
		OpenRulesSession session = new JspFormsSession(TestRules.class);
		// The first request sends nothing and shows page 1, with field 1 for q1 and field 2 for
		// Next.
		String html = process(session, request());
		assertTrue(html, html.contains("Question 1") && html.contains("<input name=\"input_field_1\"/>"));
		assertTrue(html, html.contains("<input name=\"input_field_2\" value=\"Next\"/>"));

		// The second request answers q1 and presses Next, so the answer is stored and main then
		// moves to p2.
		html = process(session, request("input_field_1", "Ann", "input_field_2", "Next"));
		assertTrue(html, html.contains("Question 2") && !html.contains("Question 1"));
		assertEquals("Ann", session.getDialog().getAnswer("q1"));
		assertEquals("p2", session.getDialog().getCurrent());
		assertTrue(session.controlsBodyOnly());
	}

	@Test
	public void restartReloadsTheRules() throws Exception {
		OpenRulesSession session = new OpenRulesSession(TestRules.class);
		OpenRulesEngine engine = session.getOpenRulesEngine();
		process(session, request());
		// restart with xls is expected to create a new engine for the named main file and show
		// page 1 again.
		String html = process(session, request("restart", "", "xls", "file:Other.xls"));
		assertNotSame(engine, session.getOpenRulesEngine());
		assertEquals("file:Other.xls", session.getOpenRulesEngine().getXlsMainFileName());
		assertTrue(html, html.contains("Question 1"));
	}

	@Test
	public void goesOnWithoutInjectDialogButNotWithoutMain() throws Exception {
		// A rules class without injectDialog still renders. The session built with no arguments is
		// expected to throw before writing any output.
		assertTrue(process(new OpenRulesSession(NoInjectRules.class), request()).contains("no injection"));
		StringWriter out = new StringWriter();
		try {
			new OpenRulesSession().processRequest(null, request(), out);
			fail();
		} catch (RuntimeException e) {
			assertEquals("", out.toString());
		}
	}
}
