/*
 * Represents a domain of plain strings kept as delimited text, with exact and case-insensitive
 * membership tests over the inherited element array. Unlike the numeric domains, elements are
 * compared without trimming, so surrounding spaces or tabs count, and blank elements are skipped.
 * intersectsWith checks each element of this domain against another domain's contains.
 */
package com.renvarix.types;

/**
 * Domain is a list of strings separated by a delimiter
 */
public class DomainString extends DomainType {

	public DomainString(String domain) {
		this(domain, "\\s");
	}

	public DomainString(String domain, String delim) {
		super(domain, delim);
	}

	public boolean contains(String text) {
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			// Because blanks are skipped, contains("") is false.
			if (s.equals(""))
				continue;
			if (s.equals(text))
				return true;
		}
		return false;
	}

	public boolean containsIgnoreCase(String text) {
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			if (s.equals(""))
				continue;
			if (s.equalsIgnoreCase(text))
				return true;
		}
		return false;
	}

	public boolean validate() {
		// Any text is a valid string domain, so this always succeeds.
		return true;
	}

	public String[] getElements() {
		// Returns the inherited array reference itself, entries untrimmed.
		return array;
	}

	public static String toString(String[] array) {
		char delim = ',';
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (i > 0)
				buf.append(delim);
			// Elements are appended as they are, with no trimming or quoting.
			buf.append(array[i]);
		}
		return buf.toString();
	}

	public boolean intersectsWith(DomainString domain) {
		String[] elements = getElements();
		for (int i = 0; i < elements.length; i++)
			if (domain.contains(elements[i]))
				return true;
		return false;
	}

	public static void main(String[] args) {
		String[] doms = { "5  son daugther \tsisters", " ", "son", " A B C" };
		String[] texts = { "son", "sisters", "c" };
		for (int j = 0; j < doms.length; j++) {
			DomainString dom = new DomainString(doms[j]);
			for (int i = 0; i < texts.length; i++) {
				String s = " contains ";
				if (!dom.containsIgnoreCase(texts[i]))
					s = " does not contain ";
				System.out.println("Domain \"" + dom + "\"" + s + texts[i]);
			}
		}
		
		final DomainString dom = new DomainString(doms[0]);
		System.out.println("Elements in domain: " + dom);
		final String[] array = dom.getElements();
		for (int i = 0; i < array.length; i++)
			System.out.println(array[i]);
		System.out.println(DomainString.toString(texts));
		final DomainString dom2 = new DomainString(doms[2]);
		System.out.println("Domain <" + dom + "> intersects with domain <" + dom2 + ">: " + dom.intersectsWith(dom2));
	}
}
