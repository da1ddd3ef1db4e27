/*
 * Maps glossary element ids to attributes of business objects, and reads, writes, compares and
 * validates those attribute values at run time. Each entry is a GlossaryElement naming a business
 * concept and an attribute, while the business objects themselves are registered by id in a
 * separate map. Values are reached through OpenL DynamicObject fields, Commons BeanUtils DynaBean
 * properties, or ordinary bean properties via PropertyUtils. getProperty refreshes the element's
 * cached value, type name and dynamic flag, and compare, assign, resolveValue and the type checks
 * then read that cache. Typed getters and setters route through two shared DataMap instances that
 * are reinitialized on every call.
 */
package com.renvarix.types;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.PropertyUtils;
import org.openl.types.impl.DynamicObject;
import org.openl.util.Log;

public class Glossary extends HashMap<String, GlossaryElement> {
	public Glossary(String id) {
		super();
		// Each constructor creates the one reusable read map, the one reusable write map and an
		// empty business-object registry.
		this.getMap = new DataMap();
		this.setMap = new DataMap();
		this.businessObjects = new HashMap<String, Object>();
	}

	public Glossary() {
		super();
		this.getMap = new DataMap();
		this.setMap = new DataMap();
		this.businessObjects = new HashMap<String, Object>();
	}

	/**
	 * Returns the live registry map itself, so changes made through it affect later lookups.
	 */
	public final HashMap<String, Object> getBusinessObjects() {
		return this.businessObjects;
	}

	public final Object getBusinessObject(String id) {
		return this.businessObjects.get(id);
	}

	/**
	 * Registers or replaces the business object stored under this id.
	 */
	public final void useBusinessObject(String id, Object object) {
		this.businessObjects.put(id, object);
	}

	public final void put(String elementId, String businessObjectId,
			String attributeId) {
		this.put(elementId, businessObjectId, attributeId, null);
	}

	public final void put(String elementId, String businessObjectId,
			String attributeId, String domain) {
		this.put(elementId, businessObjectId, attributeId, domain, null);
	}

	/**
	 * Builds a new element that keeps a reference to this glossary and stores it under elementId,
	 * replacing any earlier entry with the same id.
	 */
	public final void put(String elementId, String businessObjectId,
			String attributeId, String domain, String unknown) {
		GlossaryElement ge = new GlossaryElement(this);
		ge.setBusinessConcept(businessObjectId);
		ge.setAttribute(attributeId);
		ge.setDomain(domain);
		// Only null, "FALSE" or "No" (any letter case) leave the element known; any other text,
		// such as "Y", marks it unknown.
		if (unknown == null || "FALSE".equalsIgnoreCase(unknown)
				|| "No".equalsIgnoreCase(unknown)) {
			ge.setUnknown(false);
		} else {
			ge.setUnknown(true);
		}
		this.put(elementId, ge);
	}

	/**
	 * Lookup key is trimmed, so " age " finds "age". The error message keeps the untrimmed id.
	 * This method never returns null: it prints to stderr and throws instead.
	 */
	public final GlossaryElement getGlossaryElement(String elementId) {
		String name = elementId.trim();
		GlossaryElement ge = get(name);
		if (ge == null) {
			String err = "ERROR in Glossary: cannot find element <" + elementId
					+ ">";
			System.err.println(err);
			throw new RuntimeException(err);
		} else {
			return ge;
		}
	}

	/**
	 * The same getMap instance is reset and returned on every read, so a map held by a caller is
	 * overwritten by the next getter call.
	 */
	public final DataMap getGetMap(String elementId) {
		GlossaryElement ge = getGlossaryElement(elementId);
		this.getMap.init(elementId);
		this.getMap.get(ge.getBusinessObject(), ge.getAttribute());
		return this.getMap;
	}

	/**
	 * Indexed variant: the index is passed to DataMap so that one slot of a multi-valued attribute
	 * is read.
	 */
	public final DataMap getGetMap(String elementId, int index) {
		GlossaryElement ge = getGlossaryElement(elementId);
		this.getMap.init(elementId);
		this.getMap.get(ge.getBusinessObject(), ge.getAttribute(), index);
		return this.getMap;
	}

	public final int getInt(String elementId) {
		DataMap map = getGetMap(elementId);
		return map.getIntValue();
	}

	public final int getInt(String elementId, int i) {
		DataMap map = getGetMap(elementId, i);
		return map.getIntValue();
	}

	public final double getReal(String elementId) {
		DataMap map = getGetMap(elementId);
		return map.getDoubleValue();
	}

	public final double getReal(String elementId, int i) {
		DataMap map = getGetMap(elementId, i);
		return map.getDoubleValue();
	}

	public final String getString(String elementId) {
		DataMap map = getGetMap(elementId);
		return map.getStringValue();
	}

	public final String getString(String elementId, int i) {
		DataMap map = getGetMap(elementId, i);
		return map.getStringValue();
	}

	public final boolean getBool(String elementId) {
		DataMap map = getGetMap(elementId);
		return map.isBooleanValue();
	}

	public final boolean getBool(String elementId, int i) {
		DataMap map = getGetMap(elementId, i);
		return map.isBooleanValue();
	}

	public final Date getDate(String elementId) {
		DataMap map = getGetMap(elementId);
		return map.getDateValue();
	}

	public final Date getDate(String elementId, int i) {
		DataMap map = getGetMap(elementId, i);
		return map.getDateValue();
	}

	/**
	 * Only resets the shared write map; the element's object and attribute are supplied later by
	 * the caller's set call.
	 */
	public final DataMap getSetMap(String elementId) {
		this.setMap.init(elementId);
		return this.setMap;
	}

	public final Object getObject(String elementId) {
		DataMap map = getGetMap(elementId);
		return map.getObjectValue();
	}

	/**
	 * Every setter loads the value into the write map before calling set, because set writes
	 * whatever value the map currently holds.
	 */
	public final void setInt(String elementId, int value) {
		GlossaryElement ge = getGlossaryElement(elementId);
		DataMap map = getSetMap(elementId);
		map.setIntValue(value);
		map.set(ge.getBusinessObject(), ge.getAttribute());
	}

	public final void setInt(String elementId, int i, int value) {
		GlossaryElement ge = getGlossaryElement(elementId);
		DataMap map = getSetMap(elementId);
		map.setIntValue(value);
		map.set(ge.getBusinessObject(), ge.getAttribute(), i);
	}

	public final void setReal(String elementId, double value) {
		GlossaryElement ge = getGlossaryElement(elementId);
		DataMap map = getSetMap(elementId);
		map.setDoubleValue(value);
		map.set(ge.getBusinessObject(), ge.getAttribute());
	}

	public final void setReal(String elementId, int i, double value) {
		GlossaryElement ge = getGlossaryElement(elementId);
		DataMap map = getSetMap(elementId);
		map.setDoubleValue(value);
		map.set(ge.getBusinessObject(), ge.getAttribute(), i);
	}

	public final void setString(String elementId, String value) {
		GlossaryElement ge = getGlossaryElement(elementId);
		DataMap map = getSetMap(elementId);
		map.setStringValue(value);
		map.set(ge.getBusinessObject(), ge.getAttribute());
	}

	public final void setString(String elementId, int i, String value) {
		GlossaryElement ge = getGlossaryElement(elementId);
		DataMap map = getSetMap(elementId);
		map.setStringValue(value);
		map.set(ge.getBusinessObject(), ge.getAttribute(), i);
	}

	public final void setBool(String elementId, boolean value) {
		GlossaryElement ge = getGlossaryElement(elementId);
		DataMap map = getSetMap(elementId);
		map.setBooleanValue(value);
		map.set(ge.getBusinessObject(), ge.getAttribute());
	}

	public final void setBool(String elementId, int i, boolean value) {
		GlossaryElement ge = getGlossaryElement(elementId);
		DataMap map = getSetMap(elementId);
		map.setBooleanValue(value);
		map.set(ge.getBusinessObject(), ge.getAttribute(), i);
	}

	public final void setDate(String elementId, Date value) {
		GlossaryElement ge = getGlossaryElement(elementId);
		DataMap map = getSetMap(elementId);
		map.setDateValue(value);
		map.set(ge.getBusinessObject(), ge.getAttribute());
	}

	public final void setDate(String elementId, int i, Date value) {
		GlossaryElement ge = getGlossaryElement(elementId);
		DataMap map = getSetMap(elementId);
		map.setDateValue(value);
		map.set(ge.getBusinessObject(), ge.getAttribute(), i);
	}

	/**
	 * Refreshes ge.property, ge.type and ge.dynamic in place, and returns the same shared element.
	 * allowUndefinedValue only matters when the value is null: then the type becomes
	 * "java.lang.Double" if true, or "?" if false.
	 */
	public final GlossaryElement getProperty(String elementId,
			boolean allowUndefinedValue) {
		GlossaryElement ge = getGlossaryElement(elementId);
		if (ge == null) {
			String err = "ERROR in Glossary: cannot find glossary elelment <"
					+ elementId + ">";
			Log.error(err);
			throw new RuntimeException(err);
		}
		// Reset first so that an element previously read as dynamic is not left flagged for a
		// plain bean.
		ge.dynamic = false;
		Object object = ge.getBusinessObject();
		if (object == null) {
			String err = "ERROR in Glossary: cannot find business concept associated with the property <"
					+ elementId + ">";
			Log.error(err);
			throw new RuntimeException(err);
		}

		try {
			if (object instanceof DynamicObject) {
				ge.dynamic = true;
				ge.property = ((DynamicObject) object)
						.getFieldValue(ge.attribute);
				if (ge.property != null) {
					ge.type = ge.property.getClass().getName();
				} else {
					if (allowUndefinedValue) {
						ge.type = "java.lang.Double"; // default value
					} else {
						ge.type = "?";
					}
				}
			} else if (object instanceof DynaBean) {
				ge.dynamic = true;
				ge.property = ((DynaBean) object).get(ge.attribute);
				if (ge.property != null) {
					ge.type = ge.property.getClass().getName();
				} else {
					if (allowUndefinedValue) {
						ge.type = "java.lang.Double"; // default value
					} else {
						ge.type = "?";
					}
				}
			} else {
				ge.property = PropertyUtils.getSimpleProperty(object,
						ge.attribute);
				if (ge.property == null) {
					if (allowUndefinedValue) {
						ge.type = "java.lang.Double"; // default value
					} else {
						ge.type = "?";
					}
				}
				ge.type = PropertyUtils.getPropertyType(object, ge.attribute)
						.getName();
			}
			return ge;
		} catch (InvocationTargetException e) {
			Log.info("Warning: property <" + ge.attribute
					+ "> has undefined value for object " + object.toString());
			ge.type = "?";
			return ge;
		} catch (NoSuchMethodException | IllegalAccessException
				| IllegalArgumentException e) {
			String err = "ERROR in Glossary: cannot find property <"
					+ ge.attribute + "> for object " + object.toString();
			Log.error(err);
			throw new RuntimeException(err);
		}
	}

	/**
	 * Same resolution as getProperty, applied to every entry. For plain beans, the declared type
	 * is used only when the value is non-null. Any exception for one entry logs a warning, sets
	 * "?" and moves on to the next entry.
	 */
	public final void setElementTypes(boolean allowUndefinedValue) {
		Iterator iterator = this.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry element = (Map.Entry) iterator.next();
			String elementId = (String) element.getKey();
			GlossaryElement ge = (GlossaryElement) element.getValue();
			try {
				ge.dynamic = false;
				Object object = ge.getBusinessObject();

				if (object instanceof DynamicObject) {
					ge.dynamic = true;
					ge.property = ((DynamicObject) object)
							.getFieldValue(ge.attribute);
					if (ge.property != null) {
						ge.type = ge.property.getClass().getName();
					} else {
						if (allowUndefinedValue) {
							ge.type = "java.lang.Double"; // default value
						} else {
							ge.type = "?";
						}
					}
				} else if (object instanceof DynaBean) {
					ge.dynamic = true;
					ge.property = ((DynaBean) object).get(ge.attribute);
					if (ge.property != null) {
						ge.type = ge.property.getClass().getName();
					} else {
						if (allowUndefinedValue) {
							ge.type = "java.lang.Double"; // default value
						} else {
							ge.type = "?";
						}
					}
				} else {
					ge.property = PropertyUtils.getSimpleProperty(object,
							ge.attribute);
					if (ge.property != null) {
						ge.type = PropertyUtils.getPropertyType(object,
								ge.attribute).getName();
					} else {
						if (allowUndefinedValue) {
							ge.type = "java.lang.Double"; // default value
						} else {
							ge.type = "?";
						}
					}
				}
			} catch (Exception e) {
				Log.info("Warning: property <" + ge.attribute
						+ "> has undefined value");
				ge.type = "?";
			}
		}
	}

	/**
	 * Reads a DynamicObject field, or otherwise a bean property through PropertyUtils, cast to
	 * Comparable[]. A missing property or a non-array value ends in RuntimeException.
	 */
	public final Comparable[] getArray(Object object, String attribute) {
		try {
			Comparable[] array = null;
			if (object instanceof DynamicObject) {
				array = (Comparable[]) ((DynamicObject) object)
						.getFieldValue(attribute);
			} else {
				array = (Comparable[]) PropertyUtils.getSimpleProperty(object,
						attribute);
			}
			return array;
		} catch (Exception e) {
			String err = "ERROR in Glossary: cannot find an array"
					+ attribute + " within object " + object.toString();
			Log.error(err);
			e.printStackTrace();
			throw new RuntimeException(err);
		}
	}

	
	/**
	 * Compares an element's current value with a literal or a "$"-prefixed element reference,
	 * using the given operator.
	 */
	public final boolean compare(String elementId, Oper compareOper,
			String value) {

		if (compareOper == null) {
			String err = "ERROR: Missing Oper for " + elementId;
			Log.error(err);
			throw new RuntimeException(err);
		}
		
		boolean allowUndefinedValue = false;
		GlossaryElement ge = getProperty(elementId, allowUndefinedValue);

		Object object = ge.getBusinessObject();
		// Check if Oper compares two arrays
		if (compareOper.isToCompareTwoArrays()) {
			Comparable[] array1 = getArray(object, ge.attribute);
			String[] values = value.split(","); // assuming the value is a list
												// of String elements
			for (int i = 0; i < values.length; i++) {
				value = values[i].trim();
				values[i] = resolveValue(value); // compareValue may be a name
													// of another element
			}
			Comparable[] array2 = values;

			return compareOper.compare(array1, array2);
		}

		String type = ge.type;
		// "?" means the value is undefined or unreadable. Only an emptiness test can proceed,
		// treating the value as a String; every other operator yields false.
		if (type.equals("?")) {
			if (compareOper.isEmpty()) {
				type = "java.lang.String"; // treat as a String
			} else {
				return false;
			}
		}
		Object property = ge.property;
		// property value can be defined with an glossary element
		value = resolveValue(value);
		try {
			if (type.equals("double") || type.equals("java.lang.Double")) {
				// Numeric comparison is tried first. For example, property 2.0 and value "3.5"
				// call compare(2.0, 3.5). If parsing or unboxing fails, the Double-and-String
				// overload of the operator decides instead.
				try {
					double d1 = ((Double) property).doubleValue();
					// resolve d2
					double d2 = Double.parseDouble(value);
					// compare d1 to d2 using the comparison operator
					return compareOper.compare(d1, d2);
				} catch (Exception e) {
					return compareOper.compare((Double) property, value);
				}
			} else if (type.equals("java.lang.String")) {
				String s1 = (String) property;
				return compareOper.compare(s1, value);
			} else if (type.equals("int") || type.equals("java.lang.Integer")) {
				try {
					int i1 = ((Integer) property).intValue();
					int i2 = Integer.parseInt(value);
					return compareOper.compare(i1, i2);
				} catch (Exception e) {
					return compareOper.compare((Integer) property, value);
				}
			} else if (type.equals("boolean") || type.equals("java.lang.Boolean")) {
				boolean b1 = ((Boolean) property).booleanValue();
				// Boolean.parseBoolean gives true only for "true" in any letter case, so "yes"
				// counts as false here.
				boolean b2 = Boolean.parseBoolean(value);
				return compareOper.compare(b1, b2);
			} else if (type.equals("java.util.Date")) {
				Date d1 = (Date) property;
				Date d2 = DateUtil.getDateFromString(value);
				return compareOper.compare(d1, d2);
			} else {
				String err = "ERROR in Glossary: unsupported type <" + type
						+ "> for property <" + elementId + ">";
				Log.error(err);
				throw new RuntimeException(err);
			}
		} catch (Exception e) {
			String err = "ERROR in Glossary trying to compare a value of <" 
			    + elementId + "> with <" + value + "> using oper " + compareOper.toString();
			Log.error(err);
			throw new RuntimeException(err);
		}
	}

	/**
	 * A value of the form "$name" (longer than one character) is replaced by that element's
	 * current value as text. For example, "$limit" whose value is Integer 5 becomes "5". A bare
	 * "$", a missing element, a null value, an unlisted type or any exception all return the input
	 * unchanged.
	 */
	public String resolveValue(String value) {
		String property = value; // property value can be defined with an"$"
									// glossary element
		String prefix = "$";
		if ((value != null) && (value.length() > 1) && value.startsWith(prefix)) {
			String propertyId = value.substring(1);
			try {
				boolean allowUndefinedValue = false;
				GlossaryElement ge = getProperty(propertyId, allowUndefinedValue);
				String type = ge.type;
				Object propertyValue = ge.property;
				if (propertyValue != null) {
					if (type.equals("double")
							|| type.equals("java.lang.Double")) {
						// A Double is formatted with Double's text form, so 2 becomes "2.0".
						property = "" + ((Double) propertyValue).doubleValue();
					} else if (type.equals("java.lang.String")) {
						property = "" + propertyValue;
					} else if (type.equals("int")
							|| type.equals("java.lang.Integer")) {
						property = "" + ((Integer) propertyValue).intValue();
					} else if (type.equals("boolean")
							|| type.equals("java.lang.Boolean")) {
						property = "" + ((Boolean) propertyValue).booleanValue();
					} else if (type.equals("java.util.Date")) {
						// A Date is rendered with its toString form, not a formatted date string.
						property = "" + propertyValue;
					} 
				}
			} catch (Exception e) {
			}
		}
		return property;
	}

	/**
	 * Calls getProperty, so the element's cached value and type are refreshed as a side effect.
	 */
	public String getType(String elementId) {
		boolean allowUndefinedValue = false;
		GlossaryElement ge = getProperty(elementId, allowUndefinedValue);
		return ge.type;
	}
	
	/**
	 * The String overloads refresh the type through getType. The GlossaryElement overloads read
	 * the cached ge.type from the last getProperty or setElementTypes call.
	 */
	public boolean isTypeInteger(String elementId) {
		String type = getType(elementId);
		if (type.equals("int") || type.equals("java.lang.Integer")) {
			return true;
		}
		return false;
	}

	public boolean isTypeInteger(GlossaryElement ge) {
		String type = ge.type;
		if (type.equals("int") || type.equals("java.lang.Integer")) {
			return true;
		}
		return false;
	}

	public boolean isTypeDouble(String elementId) {
		String type = getType(elementId);
		if (type.equals("double") || type.equals("java.lang.Double")) {
			return true;
		}
		return false;
	}

	public boolean isTypeDouble(GlossaryElement ge) {
		String type = ge.type;
		if (type.equals("double") || type.equals("java.lang.Double")) {
			return true;
		}
		return false;
	}

	public boolean isTypeString(String elementId) {
		String type = getType(elementId);
		if (type.equals("java.lang.String")) {
			return true;
		}
		return false;
	}

	public boolean isTypeString(GlossaryElement ge) {
		String type = ge.type;
		if (type.equals("java.lang.String")) {
			return true;
		}
		return false;
	}

	public boolean isTypeBool(String elementId) {
		String type = getType(elementId);
		if (type.equals("boolean") || type.equals("java.lang.Boolean")) {
			return true;
		}
		return false;
	}
	
	public boolean isTypeBool(GlossaryElement ge) {
		String type = ge.type;
		if (type.equals("boolean") || type.equals("java.lang.Boolean")) {
			return true;
		}
		return false;
	}

	public boolean isTypeDate(String elementId) {
		String type = getType(elementId);
		if (type.equals("java.util.Date")) {
			return true;
		}
		return false;
	}

	public boolean isTypeDate(GlossaryElement ge) {
		String type = ge.type;
		if (type.equals("java.util.Date")) {
			return true;
		}
		return false;
	}

	/**
	 * Tests the value against a condition text without an explicit operator. The text is parsed
	 * into a range or pattern object by FromToDouble, FromToInt, CompareToString or CompareToDate,
	 * and the property is checked against it. An undefined type "?" gives false.
	 */
	public final boolean compare(String elementId, String value) {
		boolean allowUndefinedValue = false;
		GlossaryElement ge = getProperty(elementId, allowUndefinedValue);

		Object property = ge.property;

		String type = ge.type;
		if (type.equals("?")) {
			return false;
		}

		Object object = ge.getBusinessObject();

		try {
			if (type.equals("double") || type.equals("java.lang.Double")) {
				double d1 = ((Double) property).doubleValue();
				FromToDouble ft2 = new FromToDouble(value);
				return ft2.contains(d1);
			} else if (type.equals("java.lang.String")) {
				String s1 = (String) property;
				CompareToString cs2 = new CompareToString(value);
				return cs2.compare(s1);
			} else if (type.equals("int") || type.equals("java.lang.Integer")) {
				int i1 = ((Integer) property).intValue();
				FromToInt ft2 = new FromToInt(value);
				return ft2.contains(i1);
			} else if (type.equals("boolean") || type.equals("java.lang.Boolean")) {
				boolean b1 = ((Boolean) property).booleanValue();
				boolean b2 = false;
				// resolve b2
				if (value.equalsIgnoreCase("TRUE")
						|| value.equalsIgnoreCase("YES")) {
					b2 = true;
				}
				// compare b1 to b2
				if (b1 == b2) {
					return true;
				} else {
					return false;
				}
			} else if (type.equals("java.util.Date")) {
				Date d1 = (Date) property;
				CompareToDate cd2 = new CompareToDate(value);
				return cd2.compare(d1);
			} else {
				String err = "ERROR in Glossary: unsupported type <" + type
						+ "> for object <" + object.toString() + " - see "
						+ ge.attribute;
				Log.error(err);
				throw new RuntimeException(err);
			}
		} catch (Exception e) {
			String err = "ERROR in Glossary trying to compare a value of <"
					+ elementId + "> with " + value;
			Log.error(err);
			throw new RuntimeException(err);
		}
	}

	/**
	 * A plain assignment is routed through the operator form with Oper.EQ.
	 */
	public final void assign(String elementId, String value) {
		Oper oper = new Oper(Oper.EQ);
		assign(elementId, oper, value);
	}

	/**
	 * allowUndefinedValue is true, so a dynamic attribute with no value yet is typed as Double and
	 * can still receive a first value.
	 */
	public final void assign(String elementId, Oper assignOper, String assignValue) {
		boolean allowUndefinedValue = true;
		GlossaryElement ge = getProperty(elementId, allowUndefinedValue);

		String type = ge.type;

		Object object = ge.getBusinessObject();

		try {
			// Check if it is an assignment of a vector (array)
			if( assignOper.getId().equals(Oper.ARE)) {
				String[] values = assignValue.split(","); // assuming the assignment value is a list of String elements
				for(int i = 0; i < values.length; i++) {
					String element = values[i].trim();
					values[i] = resolveValue(element); // element may be a name of another element
				}
				Comparable[] array = values;
				if (object instanceof DynamicObject) {
					((DynamicObject) object).setFieldValue(ge.attribute, array);
				} else {
					PropertyUtils.setProperty(object, ge.attribute, array);
				}
				return;
			}
			
			// Otherwise, it is assigning a value of the property
			String value = resolveValue(assignValue); // assignValue may be a
																			// name of another element

			if (assignOper.getId().equals(Oper.ADD)) {	
				String[] addArray = value.split(","); // assuming the assigned value is a list of String elements
				for(int i = 0; i < addArray.length; i++) {
					addArray[i] = addArray[i].trim(); // remove extra spaces
				}
				// this operation is possible only for arrays of String element
			    if( ge.property instanceof String[] ) {
					String[] oldArray = (String[]) ge.property;
					String[] array = new String[oldArray.length + addArray.length];
					// copy the existing array
					int n = 0;
					for(int i = 0; i < oldArray.length; i++) {
						array[n++] = oldArray[i];
					}
					// add new elemtns
					for(int i = 0; i < addArray.length; i++) {
						array[n++] = addArray[i];
					}
					if (object instanceof DynamicObject) {
						((DynamicObject) object).setFieldValue(ge.attribute, array);
					} else {
						PropertyUtils.setProperty(object, ge.attribute, array);
					}
					return;
				} else {
					String err2 = "ERROR: operator Add can only be applied to an array of Strings: "
						+  " see property <" + elementId;
					Log.error(err2);
					throw new RuntimeException(err2);
				}
			}
			
			// Otherwise, it is a regular assignment
			Object newValue = value;
			// The value is parsed even for compound operators, so non-numeric text fails before
			// any arithmetic is done.
			if (type.equals("double") || type.equals("java.lang.Double")) {
				newValue = new Double(value);
				// Compound operators combine the current value d1 with the operand d2, keeping the
				// current value on the left. For example, current 10 and "4" give 14 for plus, 6
				// for minus, 40 for multiply and 2.5 for divide. A null current value fails on
				// unboxing.
				if (assignOper.isCompoundAssignment()) {
					double d1 = ((Double) ge.property).doubleValue();
					double d2 = Double.parseDouble(value);
					
					if (assignOper.isAssignPlus()) {
						d2 += d1;
					} else if (assignOper.isAssignMinus()) {
						d2 = d1 - d2;
					} else if (assignOper.isAssignMultiply()) {
						d2 = d2 * d1;
					} else if (assignOper.isAssignDivide()) {
						d2 = d1/d2;
					}
					
					newValue = new Double(d2);
				} 
			} else if (type.equals("java.lang.String")) {
				newValue = value;
			} else if (type.equals("int") || type.equals("java.lang.Integer")) {
				newValue = new Integer(value);
				// Same rules as for doubles, but with int arithmetic: 10 divided by "4" stores 2.
				// A zero divisor throws ArithmeticException, which the outer catch reports as an
				// assignment error.
				if (assignOper.isCompoundAssignment()) {
					int i1 = ((Integer) ge.property).intValue();
					int i2 = Integer.parseInt(value);
					if (assignOper.isAssignPlus()) {
						i2 += i1;
					} else if (assignOper.isAssignMinus()) {
						i2 = i1 - i2;
					} else if (assignOper.isAssignMultiply()) {
						i2 = i2 * i1;
					} else if (assignOper.isAssignDivide()) {
						i2 = i1/i2;
					}
					newValue = new Integer(i2);
				}
			} else if (type.equals("boolean") || type.equals("java.lang.Boolean")) {
				// The Boolean constructor gives true only for "true" in any letter case.
				newValue = new Boolean(value);
			} else if (type.equals("java.util.Date")) {
				newValue = DateUtil.parse(value);
			} else {
				String err = "ERROR in Glossary: unsupported type <" + type
						+ "> for property <" + elementId;
				Log.error(err);
				throw new RuntimeException(err);
			}

			// DynamicObject fields are set directly. Every other object, DynaBeans included, is
			// written through PropertyUtils.setSimpleProperty.
			if (object instanceof DynamicObject) {
				((DynamicObject) object).setFieldValue(ge.attribute, newValue);
			} else {
				PropertyUtils.setSimpleProperty(object, ge.attribute, newValue);
			}
		} catch (Exception e) {
			String err = "ERROR in Glossary trying to assign a value <"
					+ assignValue + "> to " + ge.attribute;
			Log.error(err);
			throw new RuntimeException(err);
		}
	}

	/**
	 * Goes through getProperty, so it refreshes the element's value and type and throws if the
	 * element id is unknown.
	 */
	public String getDomain(String elementId) {

		GlossaryElement ge = getProperty(elementId, true);
		if (ge == null) {
			return null;
		}
		return ge.getDomain();

	}

	/**
	 * The type is chosen by separate isType calls, and each call re-reads the property. Dates and
	 * unrecognized types only log a warning and pass validation. A failed check is logged and
	 * returned as false, not thrown.
	 */
	public boolean validate(String elementId, Oper compareOper, String value) {
		String domain = getDomain(elementId);
		boolean ok = true;
		if (isTypeInteger(elementId)) {
			ok = compareOper.validateInt(domain, value);
		} else if (isTypeDouble(elementId)) {
			ok = compareOper.validateDouble(domain, value);
		} else if (isTypeString(elementId)) {
			ok = compareOper.validateString(domain, value);
		} else if (isTypeBool(elementId)) {
			ok = compareOper.validateBool(domain, value);
		} else {
			Log.warn("Unknows fact type: " + elementId
					+ ". Validate now supports only integer, real, and String types");
		}
		if (!ok) {
			Log.error("*** Validation failed: " + elementId + " "
					+ compareOper + " " + value + " for domain <" + domain + ">");
		}

		return ok;
	}

	/**
	 * Shared by every getter and reset on each read, so it holds only the most recent read.
	 */
	DataMap getMap;

	/**
	 * Shared by every setter; setters reset it before loading a value and writing it out.
	 */
	DataMap setMap;

	/**
	 * Business objects keyed by id, filled through useBusinessObject.
	 */
	HashMap<String, Object> businessObjects;
}
