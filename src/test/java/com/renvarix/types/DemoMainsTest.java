/*
 * Runs the main method of each type demo with no arguments. For each one it checks that the
 * console output contains one expected line, which shows that the demo ran to that point without
 * an exception.
 */
package com.renvarix.types;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DemoMainsTest {

	/**
	 * Lets method references to static main methods that declare checked exceptions be passed to
	 * runs.
	 */
	interface Main {
		void run(String[] args) throws Exception;
	}

	static void runs(Main main, String line) throws Exception {
		// System.out is swapped for a buffer and restored in finally, so a failing demo does not
		// leave later output captured.
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			main.run(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertTrue(line, buf.toString().contains(line));
	}

	@Test
	public void demosRunToTheEnd() throws Exception {
		runs(DomainInt::main, "Domain -5 7 -10 15 intersects with interval [10;15): false");
		runs(DomainIntC::main, "Domain \"10, -10,  -5\" contains -5");
		runs(DomainDouble::main, "Domain \"-10 -20 5.5000001\" does not contain 5.5");
		runs(DomainDoubleC::main, "Domain \"10, -10.0\" contains -10.0");
		runs(DomainString::main, "intersects with domain <son>: true");
		runs(DomainStringC::main, "intersects with domain <son,dad>: false");
		runs(FromToDouble::main, "Interval \"<>0\" contains 3.67");
		runs(Oper::main, "{ xxx NNN AA B 1263 } Does not Include { 126 NNN AA }: true");
	}
}
