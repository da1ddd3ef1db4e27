package com.renvarix.types;

/**
 * Base of the domains: the domain text and its tokens split by a delimiter (a regular expression).
 */
public class DomainType {
	String domain;

	String[] array;

	public DomainType(String domain, String delim) {
		this.domain = domain;
		this.array = domain.split(delim);
	}

	public String toString() {
		return domain;
	}
}
