/*
 * Holds one value passing between a business object's attribute and a caller, tagged with a
 * Glossary element id for error messages. A caller calls init, then either get followed by a typed
 * getter to read, or a typed setter followed by set to write. DynamicObject fields are used when
 * the object is one, else PropertyUtils simple properties; failures are logged and rethrown
 * unchecked.
 */
package com.renvarix.types;

import java.lang.reflect.Array;
import java.util.Date;

import org.apache.commons.beanutils.PropertyUtils;
import org.openl.types.impl.DynamicObject;
import org.openl.util.Log;

/**
 * Carries one element's value between Glossary and a business object: a DynamicObject field, or a
 * DynaBean or bean property through PropertyUtils.
 */
public class DataMap {
	String elementId;

	Object value;

	public void init(String elementId) {
		this.elementId = elementId;
		// Clearing the value keeps the previous element's value out of the next read or write.
		this.value = null;
	}

	public void get(Object object, String attribute) {
		value = read(object, attribute);
	}

	/**
	 * Reads element index of an array attribute.
	 */
	public void get(Object object, String attribute, int index) {
		value = Array.get(read(object, attribute), index);
	}

	public void set(Object object, String attribute) {
		try {
			if (object instanceof DynamicObject) {
				((DynamicObject) object).setFieldValue(attribute, value);
			} else {
				PropertyUtils.setSimpleProperty(object, attribute, value);
			}
		} catch (Exception e) {
			throw error("cannot set <" + attribute + "> to " + value, e);
		}
	}

	/**
	 * Writes element index of an array attribute, which is changed in place.
	 */
	public void set(Object object, String attribute, int index) {
		// The array is fetched through the attribute and written in place, so it must already
		// exist and index must lie within it.
		Array.set(read(object, attribute), index, value);
	}

	Object read(Object object, String attribute) {
		try {
			if (object instanceof DynamicObject)
				return ((DynamicObject) object).getFieldValue(attribute);
			return PropertyUtils.getSimpleProperty(object, attribute);
		} catch (Exception e) {
			throw error("cannot read <" + attribute + ">", e);
		}
	}

	/**
	 * Logs the message and returns the exception rather than throwing it, so callers write throw
	 * error(...).
	 */
	RuntimeException error(String reason, Exception e) {
		String err = "ERROR in Glossary element <" + elementId + ">: " + reason;
		Log.error(err);
		return new RuntimeException(err, e);
	}

	public int getIntValue() {
		// Throws ClassCastException unless the value is a Number, and NullPointerException when it
		// is null; a Double 2.7 gives 2.
		return ((Number) value).intValue();
	}

	public double getDoubleValue() {
		return ((Number) value).doubleValue();
	}

	public String getStringValue() {
		return value == null ? null : value.toString();
	}

	public boolean isBooleanValue() {
		return ((Boolean) value).booleanValue();
	}

	public Date getDateValue() {
		return (Date) value;
	}

	public Object getObjectValue() {
		return value;
	}

	public void setIntValue(int value) {
		this.value = Integer.valueOf(value);
	}

	public void setDoubleValue(double value) {
		this.value = Double.valueOf(value);
	}

	public void setStringValue(String value) {
		this.value = value;
	}

	public void setBooleanValue(boolean value) {
		this.value = Boolean.valueOf(value);
	}

	public void setDateValue(Date value) {
		this.value = value;
	}
}
