/*
 * Checks the HTML that JspRenderer writes for GUIComponent trees, and how JspRequest hands request
 * parameters back to component models. Model is a data model that is also its own domain, input()
 * and parent() build trees, and render() runs the renderer with the shared map. In that map, each
 * rendered input is registered under its field name. JUnit makes a new instance per test, so r and
 * map are fresh and generated names start at input_field_1 in every test.
 */
package com.renvarix.forms.gui.jsp;

import static org.junit.Assert.*;

import com.renvarix.forms.IView;
import com.renvarix.forms.gui.IDataModelAdaptor;
import com.renvarix.forms.gui.IDomainAdaptor;
import com.renvarix.forms.gui.IGUIComponent;
import com.renvarix.forms.gui.impl.ComponentList;
import com.renvarix.forms.gui.impl.GUIComponent;
import com.renvarix.forms.gui.impl.TableLayout;
import com.renvarix.forms.impl.ValueAdaptor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class JspRendererTest {
	JspRenderer r = new JspRenderer();
	Map map = new HashMap();

	/** A model whose domain, when it has values, shows each value upper-cased; "bad" input throws. */
	static class Model implements IDataModelAdaptor, IDomainAdaptor {
		String value;
		String[] values;
		/**
		 * Records each accepted value in order, so the request tests can check what arrived.
		 */
		List got = new ArrayList();

		Model(String value, String... values) {
			this.value = value;
			this.values = values;
		}

		public String getValue() {
			return value;
		}

		public IDomainAdaptor getDomainAdaptor() {
			// An empty values array gives no domain, which the text, textarea and href cases rely
			// on.
			return values.length == 0 ? null : this;
		}

		public void acceptInput(String v) {
			if ("bad".equals(v))
				throw new IllegalArgumentException(v);
			got.add(v);
		}

		public int getLength() {
			return values.length;
		}

		public String getValue(int i) {
			return values[i];
		}

		public String getDisplayValue(int i) {
			return values[i].toUpperCase();
		}
	}

	static GUIComponent input(String type, IDataModelAdaptor model) {
		GUIComponent gc = new GUIComponent("input");
		gc.setAttribute("type", type);
		gc.setDataModelAdaptor(model);
		return gc;
	}

	static GUIComponent parent(GUIComponent gc, IGUIComponent... children) {
		ComponentList list = new ComponentList(children.length);
		for (IGUIComponent c : children)
			list.addComponent(c);
		gc.setChildren(list);
		return gc;
	}

	String render(IGUIComponent gc) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		r.render(gc, pw, map);
		pw.flush();
		// Line separators are normalised to \n, so the expected strings do not depend on the
		// platform.
		return sw.toString().replace(System.lineSeparator(), "\n");
	}

	@Test
	public void textInputGetsGeneratedNameAndModelValue() {
		GUIComponent gc = input("text", new Model("v"));
		// A nameless input gets a generated input_field_N name in the output, and the map links
		// that name back to the component for a later request.
		assertEquals("<input type=\"text\" name=\"input_field_1\" value=\"v\"/>\n", render(gc));
		assertSame(gc, map.get("input_field_1"));
		assertNull("the original keeps no name", gc.getAttributes().get("name"));

		GUIComponent named = input("text", new Model("v"));
		named.setAttribute("name", "n");
		named.setAttribute("value", "w");
		// Explicit name and value attributes take precedence over the generated name and the model
		// value. The named input uses no number, so the next generated name is input_field_2, and
		// a null model value writes no value attribute.
		assertEquals("<input type=\"text\" name=\"n\" value=\"w\"/>\n", render(named));
		assertSame(named, map.get("n"));
		assertEquals("<input type=\"text\" name=\"input_field_2\"/>\n", render(input("text", new Model(null))));
	}

	@Test
	public void domainGivesSelectWithSelectedOption() {
		// Null domain entries are skipped, and each option shows the upper-cased display value.
		// The option equal to the model value "b" is marked selected.
		assertEquals("<select type=\"select\" name=\"input_field_1\">\n"
				+ "<option value=\"a\">\nA</option>\n"
				+ "<option value=\"b\" selected=\"selected\">\nB</option>\n</select>\n",
				render(input("select", new Model("b", "a", null, "b"))));
	}

	@Test
	public void radioHorizontalAndVertical() {
		GUIComponent gc = input("radio", new Model("b", "a", null, "b"));
		// Radios render one input per non-null domain value, and all of them share one generated
		// name. checked goes on the input equal to the model value. Vertical orientation adds
		// <br/> after each label, and _submit adds an onclick that submits the form.
		assertEquals("<input value=\"a\" type=\"radio\" name=\"input_field_1\"/>\nA"
				+ "<input value=\"b\" type=\"radio\" name=\"input_field_1\" checked=\"true\"/>\nB", render(gc));
		assertSame(gc, map.get("input_field_1"));

		gc = input("radio", new Model(null, "a"));
		gc.setAttribute("_orientation", "vertical");
		gc.setAttribute("_submit", "");
		assertEquals("<input value=\"a\" type=\"radio\" name=\"input_field_2\" onclick=\"this.form.submit()\"/>\nA<br/>\n",
				render(gc));
	}

	@Test
	public void checkboxCheckedWhenTrueWithFirstDomainValueAsLabel() {
		// The box is checked only for the exact value "true", so "TRUE" stays unchecked. The label
		// is the first domain value as is, not its upper-cased display form.
		assertEquals("<input type=\"checkbox\" name=\"input_field_1\" checked=\"true\"/>\nyes",
				render(input("checkbox", new Model("true", "yes", "no"))));
		assertEquals("<input type=\"checkbox\" name=\"input_field_2\"/>\nyes",
				render(input("checkbox", new Model("TRUE", "yes"))));
	}

	@Test
	public void textareaEscapesItsValue() {
		// Textarea content is HTML-escaped, so a<b&c becomes a&lt;b&amp;c.
		assertEquals("<textarea type=\"textarea\" name=\"input_field_1\">\na&lt;b&amp;c</textarea>\n",
				render(input("textarea", new Model("a<b&c"))));
	}

	@Test
	public void hrefBecomesLinkWithSubmitParameter() {
		GUIComponent gc = input("href", new ValueAdaptor("Go"));
		// An href input becomes a link whose query sends name=submit. That name is what the map
		// records for this component.
		assertEquals("<a type=\"href\" href=\"?input_field_1=submit\">\nGo</a>\n", render(gc));
		assertSame(gc, map.get("input_field_1"));
	}

	@Test
	public void simpleTags() {
		GUIComponent text = new GUIComponent();
		text.setDataModelAdaptor(new ValueAdaptor("t"));
		// The null child is skipped, and the tagless component writes only its model text.
		// Attributes starting with _ are left out, and attribute values escape &, ", < and >.
		GUIComponent div = parent(new GUIComponent("div"), new GUIComponent("br"), null, text);
		div.setAttribute("title", "a&\"<>");
		div.setAttribute("_hint", "x");
		assertEquals("<div title=\"a&amp;&quot;&lt;&gt;\">\n<br/>\nt</div>\n", render(div));
	}

	@Test
	public void tables() {
		// An empty TableLayout renders nothing, and so does an empty one nested in a cell. render
		// also accepts an IView, and here a lambda supplies the table.
		assertEquals("", render(new TableLayout()));
		GUIComponent table = parent(new TableLayout(), parent(new GUIComponent("tr"), parent(new GUIComponent("td"), new TableLayout())));
		StringWriter sw = new StringWriter();
		r.render((IView) () -> table, new PrintWriter(sw, true), map);
		assertEquals("<table>\n<tr>\n<td>\n</td>\n</tr>\n</table>\n", sw.toString().replace(System.lineSeparator(), "\n"));
	}

	static HttpServletRequest request(Map params) {
		// Builds the request as a dynamic proxy that answers only getParameterNames and
		// getParameter from the map. Any other method throws, so the test fails if JspRequest
		// calls one.
		return (HttpServletRequest) Proxy.newProxyInstance(JspRendererTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> {
					if (m.getName().equals("getParameterNames"))
						return Collections.enumeration(params.keySet());
					if (m.getName().equals("getParameter"))
						return params.get(a[0]);
					throw new UnsupportedOperationException(m.getName());
				});
	}

	@Test
	public void validateInputHandsValuesToModels() {
		Map params = new LinkedHashMap();
		// img.x, img.y and btn.x carry coordinates. btn also has a value of its own, plain has no
		// model, and unknown matches no input.
		for (String kv : new String[] { "img.x=3", "img.y=4", "btn.x=1", "btn=Go", "plain=p", "t=text", "unknown=u" }) {
			String[] s = kv.split("=");
			params.put(s[0], s[1]);
		}
		Model img = new Model(null), y = new Model(null), btn = new Model(null), t = new Model(null);
		Map inputs = new HashMap();
		inputs.put("img", input("image", img));
		inputs.put("img.y", input("text", y));
		inputs.put("btn", input("image", btn));
		inputs.put("plain", new GUIComponent("input"));
		inputs.put("t", input("text", t));

		// No errors gives null rather than an empty map, and a null inputs map is also handled.
		// The image input img receives the value asserted below, while the text input registered
		// as img.y receives nothing.
		assertNull(new JspRequest(request(params), inputs).validateInput());
		assertEquals(Arrays.asList("EU"), img.got);
		assertEquals(Arrays.asList(), y.got);
		assertEquals(Arrays.asList("Go"), btn.got);
		assertEquals(Arrays.asList("text"), t.got);
		assertNull(new JspRequest(request(params), null).validateInput());
	}

	@Test
	public void validateInputCollectsAdaptorErrors() {
		Map params = new LinkedHashMap();
		params.put("a", "bad");
		params.put("b", "good");
		Model b = new Model(null);
		GUIComponent a = input("text", new Model(null));
		Map inputs = new HashMap();
		inputs.put("a", a);
		inputs.put("b", input("text", b));

		// Because params is a LinkedHashMap, a is processed before b. The exception from a is
		// recorded against its component, and b still receives "good".
		Map errors = new JspRequest(request(params), inputs).validateInput();
		assertEquals(1, errors.size());
		assertTrue(errors.get(a) instanceof IllegalArgumentException);
		assertEquals(Arrays.asList("good"), b.got);
	}
}
