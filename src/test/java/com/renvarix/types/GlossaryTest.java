/*
 * Checks Glossary, which binds a short name to a property of a registered business object, with an
 * optional domain, and then reads, writes, compares, assigns and validates through that name.
 * Before each test, setUp registers a plain bean under "p" and binds names to its properties.
 * Later tests also register a LazyDynaBean and a DynamicObject and run the same calls against
 * them. Operand values are given as text, and a value that starts with '$' is read as another
 * glossary name.
 */
package com.renvarix.types;

import static org.junit.Assert.*;

import java.util.Date;

import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.Before;
import org.junit.Test;
import org.openl.types.impl.DynamicObject;

public class GlossaryTest {

	/**
	 * The glossary reaches this bean through its getters and setters. scores has a getter only,
	 * yet the indexed setInt below still changes one of its elements.
	 */
	public static class Person {
		int age = 10;
		double rate = 2.5;
		String name = "Mary";
		boolean active = true;
		Date born;
		String[] tags = { "a", "b" };
		int[] scores = { 1, 2, 3 };

		public int getAge() { return age; }
		public void setAge(int v) { age = v; }
		public double getRate() { return rate; }
		public void setRate(double v) { rate = v; }
		public String getName() { return name; }
		public void setName(String v) { name = v; }
		public boolean isActive() { return active; }
		public void setActive(boolean v) { active = v; }
		public Date getBorn() { return born; }
		public void setBorn(Date v) { born = v; }
		public String[] getTags() { return tags; }
		public void setTags(String[] v) { tags = v; }
		public int[] getScores() { return scores; }
	}

	Person p = new Person();
	Glossary g = new Glossary();
	Date jan15;

	@Before
	public void setUp() throws Exception {
		// The born date is set on the bean before it is registered. The fourth argument to put is
		// a domain that validate checks later.
		jan15 = DateUtil.parse("01/15/2008");
		p.born = jan15;
		g.useBusinessObject("p", p);
		g.put("age", "p", "age", "[1;100]");
		g.put("rate", "p", "rate", "[0;5]");
		g.put("name", "p", "name", "Mary,John");
		g.put("active", "p", "active");
		g.put("born", "p", "born");
		g.put("tags", "p", "tags");
		g.put("scores", "p", "scores");
		// limit is a second name for the age property and serves as the "$limit" operand; ghost
		// names a property the bean does not have, which errorPaths expects to fail when used.
		g.put("limit", "p", "age");
		g.put("ghost", "p", "ghost");
	}

	@Test
	public void beanTypedGetAndSet() throws Exception {
		// The name is trimmed before lookup.
		assertEquals(10, g.getInt(" age "));
		assertEquals(2.5, g.getReal("rate"), 0);
		assertEquals("Mary", g.getString("name"));
		assertTrue(g.getBool("active"));
		assertEquals(jan15, g.getDate("born"));
		// The indexed form reads one element of an array property.
		assertEquals(2, g.getInt("scores", 1));
		assertEquals("b", g.getString("tags", 1));
		g.setInt("age", 40);
		g.setReal("rate", 1.5);
		g.setString("name", "Ann");
		g.setBool("active", false);
		g.setDate("born", null);
		g.setInt("scores", 1, 7);
		g.setString("tags", 0, "q");
		assertEquals(40, p.age);
		assertEquals(1.5, p.rate, 0);
		assertEquals("Ann", p.name);
		assertFalse(p.active);
		assertNull(p.born);
		assertEquals(7, p.scores[1]);
		assertEquals("q", p.tags[0]);
	}

	@Test
	public void compareWithOper() {
		assertTrue(g.compare("age", new Oper("<"), "11"));
		assertFalse(g.compare("age", new Oper(">="), "11"));
		assertTrue(g.compare("age", new Oper("WITHIN"), "[1;10]"));
		// "$limit" resolves to age itself, so the two are equal.
		assertTrue(g.compare("age", new Oper("="), "$limit"));
		// Real numbers are compared for equality with a tolerance, as in the Oper tests.
		assertTrue(g.compare("rate", new Oper("="), "2.5000000001"));
		assertTrue(g.compare("name", new Oper("Starts with"), "ma"));
		assertTrue(g.compare("active", new Oper("="), "TRUE"));
		assertTrue(g.compare("born", new Oper("<"), "01/31/2008"));
		assertTrue(g.compare("tags", new Oper("INCLUDE"), "a, b"));
		assertTrue(g.compare("tags", new Oper("EXCLUDE"), "a, c"));
	}

	@Test
	public void compareWithExpression() {
		// Without an Oper the text is an expression: an interval, a relation with a value, or a
		// bare value that means equality.
		assertTrue(g.compare("age", "[1;10]"));
		assertFalse(g.compare("age", "[1;10)"));
		assertTrue(g.compare("rate", "> 2"));
		assertTrue(g.compare("name", "Mary"));
		// Strings compare by order, so the name sorts above "M".
		assertTrue(g.compare("name", "> M"));
		assertFalse(g.compare("name", "<= M"));
		assertFalse(g.compare("name", "!= Mary"));
		// Dates are read in both the month/day/year form and the year-month-day form.
		assertTrue(g.compare("born", "< 01/31/2008"));
		assertFalse(g.compare("born", ">= 2008-01-31"));
		// YES counts as true for a boolean property.
		assertTrue(g.compare("active", "YES"));
	}

	@Test
	public void assignOperators() throws Exception {
		// A plain assign sets the value, then each compound operator works on the result in turn:
		// 20+5=25, 25-4=21, 21*2=42, and 42/4 gives 10 through integer division.
		g.assign("age", "20");
		g.assign("age", new Oper("+="), "5");
		assertEquals(25, p.age);
		g.assign("age", new Oper("-="), "4");
		assertEquals(21, p.age);
		g.assign("age", new Oper("*="), "2");
		assertEquals(42, p.age);
		g.assign("age", new Oper("/="), "4");
		assertEquals(10, p.age);
		g.assign("rate", new Oper("/="), "2");
		g.assign("rate", new Oper("-="), "0.25");
		// 2.5/2 gives 1.25, and subtracting 0.25 leaves 1.0.
		assertEquals(1.0, p.rate, 1e-12);
		// "$age" copies the int age into rate, which becomes 10.0.
		g.assign("rate", "$age");
		assertEquals(10.0, p.rate, 0);
		g.assign("active", "true");
		assertTrue(p.active);
		g.assign("born", "2009-02-03");
		assertEquals(DateUtil.parse("02/03/2009"), p.born);
		// ARE replaces the array and resolves "$name" to the bean's name; ADD appends the trimmed
		// items.
		g.assign("tags", new Oper("ARE"), "x, $name");
		g.assign("tags", new Oper("ADD"), "y ,z");
		assertArrayEquals(new String[] { "x", "Mary", "y", "z" }, p.tags);
	}

	@Test
	public void validateUsesElementDomain() {
		// The value is checked against the domain given to put: [1;100] for age, [0;5] for rate,
		// and the comma list for name. With WITHIN, [90;200] passes because it overlaps [1;100].
		assertTrue(g.validate("age", new Oper("="), "50"));
		assertFalse(g.validate("age", new Oper("="), "150"));
		assertTrue(g.validate("age", new Oper("WITHIN"), "[90;200]"));
		assertFalse(g.validate("rate", new Oper("="), "6"));
		assertTrue(g.validate("name", new Oper("="), "John"));
		assertFalse(g.validate("name", new Oper("="), "Bob"));
	}

	@Test
	public void errorPaths() {
		// Each call must throw: unknown names, an impossible day, a date format that is not read,
		// text that is not a date, ADD on a number, division by zero, a missing property, and a
		// null operator.
		Runnable[] bad = { () -> g.getInt("nope"), () -> g.setInt("nope", 1), () -> g.compare("nope", "1"),
				() -> g.assign("nope", "1"), () -> g.compare("born", new Oper("<"), "31/31/2008"),
				() -> g.compare("born", "< 2008/01/31"), () -> g.assign("born", "soon"),
				() -> g.assign("age", new Oper("ADD"), "1"), () -> g.assign("age", new Oper("/="), "0"),
				() -> g.compare("ghost", "1"), () -> g.compare("age", null, "1") };
		for (int i = 0; i < bad.length; i++)
			try {
				bad[i].run();
				fail("case " + i);
			} catch (RuntimeException e) {
			}
		// The failing calls must leave age as it was.
		assertEquals(10, p.age);
	}

	@Test
	public void dynaBeanAttributes() throws Exception {
		// A LazyDynaBean keeps its properties by name, and every glossary call below must work on
		// it just as on the plain bean.
		LazyDynaBean b = new LazyDynaBean();
		b.set("n", 30);
		b.set("r", 2.5);
		b.set("d", jan15);
		b.set("tags", new String[] { "a", "b" });
		g.useBusinessObject("b", b);
		g.put("n", "b", "n", "[1;40]");
		g.put("r", "b", "r");
		g.put("d", "b", "d");
		g.put("bt", "b", "tags");
		assertEquals(30, g.getInt("n"));
		assertEquals(jan15, g.getDate("d"));
		assertEquals("b", g.getString("bt", 1));
		g.setReal("r", 1.0);
		g.setString("bt", 1, "q");
		assertEquals(1.0, b.get("r"));
		assertEquals("q", ((String[]) b.get("tags"))[1]);
		// "$age" is read from the other bean, so a comparison can mix names from different
		// objects.
		assertTrue(g.compare("n", new Oper(">"), "$age"));
		assertTrue(g.compare("n", "[1;30]"));
		assertTrue(g.compare("d", "< 01/31/2008"));
		assertTrue(g.compare("bt", new Oper("INTERSECT"), "q, z"));
		assertFalse(g.validate("n", new Oper("="), "41"));
		g.assign("n", new Oper("*="), "2");
		g.assign("bt", new Oper("ADD"), "c");
		// 30*2 is stored as the Integer 60.
		assertEquals(60, b.get("n"));
		assertEquals("c", ((String[]) b.get("tags"))[2]);
	}

	@Test
	public void dynamicObjectFields() {
		// Only n is set, so u and arr stay unset until they are assigned.
		DynamicObject d = new DynamicObject();
		d.setFieldValue("n", 4);
		g.useBusinessObject("d", d);
		g.put("n", "d", "n", "[1;10]");
		g.put("u", "d", "u");
		g.put("arr", "d", "arr");
		// An unset field is not equal to 1, but it counts as empty.
		assertFalse(g.compare("u", new Oper("="), "1"));
		assertTrue(g.compare("u", new Oper("Is Empty"), "true"));
		g.assign("n", new Oper("+="), "3");
		assertEquals(7, g.getInt("n"));
		assertTrue(g.compare("n", "[5;7]"));
		assertTrue(g.validate("n", new Oper("="), "7"));
		// Assigning to the unset field stores the parsed Double 1.5; setString later replaces it
		// with text.
		g.assign("u", "1.5");
		assertEquals(1.5, d.getFieldValue("u"));
		g.setString("u", "s");
		assertEquals("s", g.getString("u"));
		// ARE creates the array on the unset field, and ADD grows it to three elements.
		g.assign("arr", new Oper("ARE"), "k, l");
		g.assign("arr", new Oper("ADD"), "m");
		assertTrue(g.compare("arr", new Oper("INCLUDE"), "k,m"));
		assertEquals("m", g.getString("arr", 2));
	}
}
