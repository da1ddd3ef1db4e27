package com.renvarix.types;

/**
 * One glossary entry: the business concept and attribute an element id stands for, with its
 * domain. Glossary keeps the attribute's last read value and type in it.
 */
public class GlossaryElement {
	Glossary glossary;

	String businessConcept;

	String attribute;

	String domain;

	boolean unknown;

	/**
	 * True when the business object is a DynamicObject or a DynaBean
	 */
	boolean dynamic;

	Object property;

	String type;

	public GlossaryElement(Glossary glossary) {
		this.glossary = glossary;
	}

	public void setBusinessConcept(String businessConcept) {
		this.businessConcept = businessConcept;
	}

	/**
	 * The business object the glossary uses for this element's concept, null when there is none.
	 */
	public Object getBusinessObject() {
		return glossary.getBusinessObject(businessConcept);
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setUnknown(boolean unknown) {
		this.unknown = unknown;
	}
}
