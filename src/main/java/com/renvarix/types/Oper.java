/*
 * Turns an operator given as text into a canonical id plus a shared comparison strategy, then
 * compares values with it. The constructor strips spaces from the text, asks the OperName
 * predicates in a fixed order which operator it is, and stores the matching id constant along with
 * one of the static ComparableOperator instances below. The compare overloads box primitives and
 * hand them to that strategy, except that the double, boolean and blank-string overloads settle
 * some cases themselves. The validate methods check a value text against a domain text through the
 * FromTo and DomainString types and report problems through Log.error. The strategies hold no
 * fields and are static instances shared by every Oper.
 */
package com.renvarix.types;

import java.text.DateFormat;
import java.util.Date;

import org.openl.util.Log;

public class Oper {
	/**
	 * Canonical ids: after a successful constructor, id always holds one of these, whatever
	 * spelling the caller used.
	 */
	public final static String EQ         = "=";
	public final static String LT         = "<";
	public final static String LE         = "<=";
	public final static String GT         = ">";
	public final static String GE         = ">=";
	public final static String NE         = "!=";
	public final static String WITHIN     = "WITHIN";
	public final static String ISONEOF    = "ISONEOF";
	public final static String ISNOTONEOF = "ISNOTONEOF";	
	public final static String INCLUDE    = "INCLUDE";
	public final static String EXCLUDE    = "EXCLUDE";
    public final static String DOES_NOT_INCLUDE = "DOES_NOT_INCLUDE";    
	public final static String INTERSECT  = "INTERSECT";	
    public final static String ARE        = "ARE";	
    public final static String ADD        = "ADD";	
	
	/**
	 * Compound-assignment ids; their strategies override nothing, so they act only as tags.
	 */
	public final static String ASSIGN_PLUS     = "ASSIGNPLUS";
	public final static String ASSIGN_MINUS    = "ASSIGNMINUS";
	public final static String ASSIGN_MULTIPLY = "ASSIGNMULTIPLY";
	public final static String ASSIGN_DIVIDE   = "ASSIGNDIVIDE";

	public final static String ISTRUE     = "ISTRUE";
	public final static String ISFALSE    = "ISFALSE";
	public final static String ISEMPTY    = "ISEMPTY";
	public final static String STARTSWITH = "STARTSWITH";
	public final static String CONTAINS   = "CONTAINS";
	public final static String MATCH      = "MATCH";
	/**
	 * Unlike the other ids, this one contains a space.
	 */
	public final static String NO_MATCH   = "NO MATCH";
	
	
	/**
	 * Raw operator text exactly as passed in. toString returns it, and the double overload tests
	 * it directly, so only text that is exactly "=" or "!=" takes the precision path.
	 */
	String op;
	/**
	 * Set true only for INCLUDE, DOES_NOT_INCLUDE, EXCLUDE and INTERSECT, the operators whose
	 * strategy compares two arrays; the public setter can change it afterwards.
	 */
	boolean toCompareTwoArrays;
	/**
	 * Every isXxx test and is() compare against this field, not against op.
	 */
	String id;
	/**
	 * Chosen by the constructor; it stays null for ISTRUE and ISFALSE, so those ids can only be
	 * served by overloads that do not delegate to it, such as compare(boolean).
	 */
	ComparableOperator operator;	

	/**
	 * id starts as the raw text but every successful branch overwrites it, and unknown text ends
	 * in the exception below, so no Oper exists with an id outside the constants.
	 */
	public Oper(String op) {
		this.op = op;
		this.id = op;
		toCompareTwoArrays = false;
		// Spaces are removed before matching, so "Is Empty" and "IsEmpty" reach OperName as the
		// same text, while op keeps the spaces.
		String s = op.replaceAll(" ","");
		// Predicates are tried top to bottom and the first that accepts wins, so if two of them
		// accept the same text, moving a branch changes which operator is chosen.
		if      (OperName.isLT(s)) 			{operator = OperLT;          id = LT;}
		else if (OperName.isLE(s)) 			{operator = OperLE;          id = LE;}
		else if (OperName.isEQ(s)) 			{operator = OperEQ;          id = EQ;}
		else if (OperName.isNE(s)) 			{operator = OperNE;          id = NE;}		
		else if (OperName.isGT(s)) 			{operator = OperGT;          id = GT;}
		else if (OperName.isGE(s)) 			{operator = OperGE;          id = GE;}				
		else if (OperName.isStartWith(s))	{operator = OperSTARTS_WITH; id = STARTSWITH;}
		else if (OperName.isEmpty(s))	    {operator = OperIsEmpty;     id = ISEMPTY;}		
		else if (OperName.isContains(s))    {operator = OperCONTAINS;    id = CONTAINS;}
        else if (OperName.isMatch(s))       {operator = OperMATCH;       id = MATCH;}
        else if (OperName.isNoMatch(s))     {operator = OperNO_MATCH;    id = NO_MATCH;}
        else if (OperName.isWithin(s))      {operator = OperWITHIN;      id = WITHIN;}
        else if (OperName.isOneOf(s))       {operator = OperIsOneOf;     id = ISONEOF;}  
        else if (OperName.isNotOneOf(s))    {operator = OperIsNotOneOf;  id = ISNOTONEOF;}  
		else if (OperName.isInclude(s))     
                                            {operator = OperINCLUDE;
		                                     // Set operators compare two arrays, so the flag is
		                                     // raised here and in the three similar branches
		                                     // below.
		                                     toCompareTwoArrays = true;
		                                     id = INCLUDE;}
        else if (OperName.isDoesNotInclude(s)) 
                                            {operator = OperDoesNotInclude;
                                             toCompareTwoArrays = true;
                                             id = DOES_NOT_INCLUDE;}
		else if (OperName.isExclude(s))     
		                                    {operator = OperEXCLUDE;
		                                     toCompareTwoArrays = true;
		                                     id = EXCLUDE;}
		else if (OperName.isIntersect(s))   
		                                    {operator = OperINTERSECT;
		                                     toCompareTwoArrays = true;
		                                     id = INTERSECT;}	
		else if (OperName.isTrue(s))             {id = ISTRUE;}
		else if (OperName.isFalse(s))            {id = ISFALSE;}
		else if (OperName.isAre(s))             {operator = OperARE;  id = ARE;}
		else if (OperName.isAdd(s))             {operator = OperADD;  id = ADD;}
		else if (OperName.isAssignPlus(s))      {operator = OperAssignPlus;     id = ASSIGN_PLUS;}
		else if (OperName.isAssignMinus(s))     {operator = OperAssignMinus;    id = ASSIGN_MINUS;}
		else if (OperName.isAssignMultiply(s))  {operator = OperAssignMultiply; id = ASSIGN_MULTIPLY;}
		else if (OperName.isAssignDivide(s))    {operator = OperAssignDivide;   id = ASSIGN_DIVIDE;}
		else {
			// The message quotes the original text, spaces included.
			throw new RuntimeException("Oper " + op + " is not defined");
		}
	}
	
	/**
	 * True for the four ASSIGN ids only; any compare call on such an Oper throws, because their
	 * strategies override nothing.
	 */
	public boolean isCompoundAssignment(){
		if(id.equals(ASSIGN_PLUS) || id.equals(ASSIGN_MINUS) || id.equals(ASSIGN_MULTIPLY) || id.equals(ASSIGN_DIVIDE))
			return true;
		else
			return false;
	}
	
	public boolean isAssignPlus(){
		return id.equals(ASSIGN_PLUS);
	}
	
	public boolean isAssignMinus(){
		return id.equals(ASSIGN_MINUS);
	}
	
	public boolean isAssignMultiply(){
		return id.equals(ASSIGN_MULTIPLY);
	}
	
	public boolean isAssignDivide(){
		return id.equals(ASSIGN_DIVIDE);
	}
	
	public boolean isEmpty(){
		return id.equals(ISEMPTY);
	}

	public String getId() {
		return id;
	}
	
	/**
	 * Expects a canonical id such as Oper.WITHIN, not user text: "Within" would not equal
	 * "WITHIN".
	 */
	public boolean is(String id){
		return this.id.equals(id);
	}
	
	/**
	 * Delegates unchanged; the strategy throws if it has no single-value comparison.
	 */
	public boolean compare(Comparable c1, Comparable c2){
		return operator.compare(c1, c2);
	}
	
	/**
	 * Boxes to Integer so the Comparable-based strategies can use compareTo; both sides get the
	 * same type, so the ordering stays numeric.
	 */
	public boolean compare(int i1, int i2){
		return operator.compare(new Integer(i1), new Integer(i2));
	}

	public boolean compare(long l1, long l2){
		return operator.compare(new Long(l1), new Long(l2));
	}

	
	/**
	 * Ignores the strategy. s1 counts as empty when it is null or only whitespace, and the result
	 * is true when that emptiness equals b2. Example: s1 = null, b2 = true gives true; s1 = "x",
	 * b2 = true gives false.
	 */
	public boolean compare(String s1, boolean b2){
		boolean b1 = s1 == null || s1.trim().length() == 0;
		if(b1 == b2) return true; else return false;
	}
	
	public boolean compare(boolean b1, boolean b2){
		return operator.compare(new Boolean(b1), new Boolean(b2));
	}
	
	/**
	 * Returns boolValue unchanged when id is ISTRUE and its negation for every other id, ISFALSE
	 * included, so on a comparison operator it behaves like ISFALSE.
	 */
	public boolean compare(boolean boolValue){
		if (id.equals(ISTRUE))
			return boolValue;
		else
			if(boolValue)
				return false;
			else
				return true;
	}

	
	/**
	 * Public, static and mutable, so a change affects every Oper in the process; it is the
	 * absolute tolerance used by the double "=" and "!=" shortcuts.
	 */
	static public double precision = 1e-8;

	// "=" and "!=" compare doubles within the given precision
	public boolean compare(double d1, double d2){
		// Example: 0.1 + 0.2 and 0.3 differ by about 5.5e-17, which is below 1e-8, so "=" is true
		// here, although exact Double comparison would call them different.
		if(EQ.equals(op))
			if(Math.abs(d1-d2) < precision)
				return true;
			else
				return false;
		if(NE.equals(op))
			if(Math.abs(d1-d2) >= precision)
				return true;
			else
				return false;
	       // Other operators, and any spelling of equality other than exactly "=" or "!=", get
	       // exact Double.compareTo through the strategy, with no tolerance.
	       return operator.compare(new Double(d1), new Double(d2));

	}
	
	/**
	 * Date implements Comparable, so ordering follows the instant in milliseconds.
	 */
	public boolean compare(Date d1, Date d2){
		return operator.compare(d1, d2);
	}

	/**
	 * Used by ISONEOF and ISNOTONEOF; any other strategy throws for this shape.
	 */
	public boolean compare(Comparable one, Comparable[] many){
		return operator.compare(one, many);
	}
	
	/**
	 * Used by the four operators that set toCompareTwoArrays; any other strategy throws.
	 */
	public boolean compare(Comparable[] array1, Comparable[] array2){
		return operator.compare(array1, array2);
	}

	public final boolean isToCompareTwoArrays() {
		return toCompareTwoArrays;
	}

	public final void setToCompareTwoArrays(boolean toCompareTwoArrays) {
		this.toCompareTwoArrays = toCompareTwoArrays;
	}
	
	public String toString(){
		return op;
	}
	
	/**
	 * Checks an integer value, or a WITHIN interval, against a domain interval text, logging each
	 * problem and returning false. If the domain cannot be parsed, the error is logged and
	 * domainInterval stays null, which skips every domain check, so the result then depends only
	 * on the value.
	 */
	public boolean validateInt(String domain, String value){
		boolean result = true;
		FromToInt domainInterval = null;
		try{
			domainInterval = new FromToInt(domain);
		} catch (Exception e) {
			Log.error("Invalid domain: " +  domain + ". It should be a valid integer interval" );
		}
		// WITHIN takes an interval value: it must have both bounds and only has to overlap the
		// domain, not lie inside it.
		if(is(WITHIN)){
			// A failure while parsing the value is not caught here and propagates to the caller.
			FromToInt valueInterval = new FromToInt(value);
			if(valueInterval.getNumberOfBounds() < 2) {
				Log.error("Invalid expression: " + value + " - both lower and upper bounds should be defined for an integer interval");
				result = false;
			} else if(domainInterval != null && !domainInterval.intersectsWith(valueInterval)) {
				Log.error("Interval <" + value + "> does not intersect with the domain <" +  domain + ">");	
				result = false;
			}
		 } else {
			 // Every other operator takes a single integer; Integer.parseInt throws
			 // NumberFormatException on non-integer text, and that is not caught.
			 int val = Integer.parseInt(value);
			 if(domainInterval != null && !domainInterval.contains(val)) {
					Log.error("Value <" + value + "> is not inside the domain <" +  domain + ">");	
					result = false;
			 }
		}
		return result;
	}
	
	/**
	 * Same flow as validateInt, using double intervals and Double.parseDouble.
	 */
	public boolean validateDouble(String domain, String value){
		boolean result = true;
		FromToDouble domainInterval = null;
		try{
			domainInterval = new FromToDouble(domain);
		} catch (Exception e) {
			Log.error("Invalid domain: " +  domain + ". It should be a valid double interval" );
		}
		if(is(WITHIN)){
			FromToDouble valueInterval = new FromToDouble(value);
			if(valueInterval.getNumberOfBounds() < 2) {
				Log.error("Invalid expression: " + value + " - both lower and upper bounds should be defined for an double interval");
				result = false;
			} else if(domainInterval != null && !domainInterval.intersectsWith(valueInterval)) {
				Log.error("Interval <" + value + "> does not intersect with the domain <" +  domain + ">");	
				result = false;
			}
		 } else {
			 double val = Double.parseDouble(value);
			 if(domainInterval != null && !domainInterval.contains(val)) {
					Log.error("Value <" + value + "> is not inside the domain <" +  domain + ">");	
					result = false;
			 }
		}
		return result;
	}

	/**
	 * Booleans are validated as strings, through the same DomainStringC intersection.
	 */
	public boolean validateBool(String domain, String value){
		return validateString(domain, value);
	}

	public boolean validateString(String domain, String value){
		// A null domain accepts any value and returns true without parsing it.
		if(domain == null){ // Any string
		} else {
			// Both texts are wrapped the same way and tested for intersection, so the value passes
			// when the two domains overlap, not only when it equals the domain.
			DomainString d1 = new DomainStringC(domain);
			DomainString d2 = new DomainStringC(value);
			if(!d1.intersectsWith(d2)) {
				Log.error("Domain <" + value + "> does not intersect with the domain <" +  domain + ">");	
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Base strategy with three compare shapes: single against single, single against array, and
	 * array against array. Each default throws, and each instance below overrides only the shapes
	 * its operator supports, so a call with the wrong shape fails at run time instead of returning
	 * an answer.
	 */
	abstract static class ComparableOperator {
		public boolean compare(Comparable c1,   Comparable c2)   {throw new RuntimeException("Oper "+this+": Method compare(Comparable c1, Comparable c2) not defined");}
	    public boolean compare(Comparable c1,   Comparable[] c2) {throw new RuntimeException("Oper "+this+": Method compare(Comparable c1, Comparable[] c2) not defined");}
	    public boolean compare(Comparable[] c1, Comparable[] c2) {throw new RuntimeException("Oper "+this+": Method compare(Comparable[] c1, Comparable[] c2) not defined");}	
	}
	
	/**
	 * The ordering strategies rely on compareTo, so c1 and c2 must be mutually comparable, for
	 * example two Integers or two Dates.
	 */
	static ComparableOperator OperLT = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2){
			// Two nulls compare as true here and in every comparison below, including "<", and a
			// null left side against a non-null right side is false; "!=" gives the opposite of
			// "=" in both cases. A non-null left side with a null right side goes straight to
			// c1.compareTo(null).
			if(c1 == null && c2 == null)
				return true;
			else if(c1 == null && c2 != null)
				return false;
			if (c1.compareTo(c2) < 0)
				return true;
			else
				return false;		
		}
	};

	/**
	 * Same null rules as "<": two nulls give true, and a null against a value gives false.
	 */
	static ComparableOperator OperLE = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2){
			if(c1 == null && c2 == null)
				return true;
			else if(c1 == null && c2 != null)
				return false;
			if (c1.compareTo(c2) <= 0)
				return true;
			else
				return false;		
		}
	};
	
	static ComparableOperator OperGE = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2){
			if(c1 == null && c2 == null)
				return true;
			else if(c1 == null && c2 != null)
				return false;
			if (c1.compareTo(c2) >= 0)
				return true;
			else
				return false;	
		}
	};

	static ComparableOperator OperGT = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2){
			if(c1 == null && c2 == null)
				return true;
			else if(c1 == null && c2 != null)
				return false;
			if (c1.compareTo(c2) > 0)
				return true;
			else
				return false;	
		}
	};

	static ComparableOperator OperEQ = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2){ 
			if(c1 == null && c2 == null)
				return true;
			else if(c1 == null && c2 != null)
				return false;
			if (c1.compareTo(c2) == 0)
				return true;
			else
				return false;		
		}
	};
	
	/**
	 * Mirror of "=": two nulls give false, and a null against a value gives true.
	 */
	static ComparableOperator OperNE = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2){
			if(c1 == null && c2 == null)
				return false;
			else if(c1 == null && c2 != null)
				return true;
			if (c1.compareTo(c2) != 0)
				return true;
			else
				return false;	
		}
	};
	
	/**
	 * The value's type picks the parser: Integer uses FromToInt, Double uses FromToDouble, and
	 * anything else throws. The interval text is parsed again on every call.
	 */
	static ComparableOperator OperWITHIN = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2){
			// The right side must be the interval as text, not a number, or this cast throws
			// ClassCastException.
			String interval = (String)c2;
			if(c1 instanceof Integer){
				int value = ((Integer)c1).intValue();
				FromToInt fromTo = new FromToInt(interval);
				return fromTo.contains(value);
			} else if(c1 instanceof Double){
				double value = ((Double)c1).doubleValue();
				FromToDouble fromTo = new FromToDouble(interval);
				return fromTo.contains(value);
			} else 
				throw new RuntimeException("Oper WITHIN can compare int/double with from-to intervals only");
		}
	};
	
	/**
	 * Both sides are lowercased first, so case is ignored: "House of candles" starts with "ho" is
	 * true.
	 */
	static ComparableOperator OperSTARTS_WITH = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2){
			String string1 = ((String)c1).toLowerCase();
			String string2 = ((String)c2).toLowerCase();
			return string1.startsWith(string2);  
		}
	};
	
	/**
	 * c2 states the expectation. Null or "true" (any case) means c1 must be null or
	 * whitespace-only; any other text means c1 must be non-blank. Example: c1 = "  " with c2 =
	 * "false" gives false.
	 */
	static ComparableOperator OperIsEmpty = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2){
			// A missing expectation defaults to testing for emptiness.
			if(c2 == null) c2 = "true";
			String s2 = (String)c2;
			if("true".equalsIgnoreCase(s2)){
				if(c1 == null) return true;
				String s1 = (String)c1;
				if(s1.trim().length() == 0) 
					return true; 
				else
					return false;
			} else {
				if(c1 == null) return false;
				String s1 = (String)c1;
				if(s1.trim().length() == 0) 
					return false; 
				else
					return true;
			}
		}
	};
	
	/**
	 * Case-insensitive substring test; an empty c2 is contained in every string.
	 */
	static ComparableOperator OperCONTAINS = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2) {
			String string1 = ((String)c1).toLowerCase();
			String string2 = ((String)c2).toLowerCase();
			return string1.contains(string2);
		}
	};
	
	/**
	 * String.matches requires the regex to cover the whole string: [A-Z]* matches "ALEXANDER" but
	 * would reject "ALEXANDER1".
	 */
	static ComparableOperator OperMATCH = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2) {
			String string = (String)c1;
			String regex = (String)c2;
			return string.matches(regex);
		}
	};
	
	/**
	 * Exact negation of MATCH, under the same whole-string rule.
	 */
	static ComparableOperator OperNO_MATCH = new ComparableOperator(){
		public boolean compare(Comparable c1, Comparable c2) {
			String string = (String)c1;
			String regex = (String)c2;
			return !string.matches(regex);
		}
	};
	
	static ComparableOperator OperIsOneOf = new ComparableOperator(){
		// Scans many in order and stops at the first entry whose compareTo gives 0; an empty array
		// yields false.
		public boolean compare(Comparable one, Comparable[] many){
			if(one == null && many == null)
				return true;
			else if(one == null && many != null)
				return false;
 
			for(int i = 0; i < many.length; i++){
				if(one.compareTo(many[i]) == 0)				
					return true;
			}
			return false;
		}
		
		  // element is matched case-insensitively against a comma-separated domain
		  public boolean compare(Comparable c1, Comparable c2) {
		    String delim = ",";
		    String   element = (String) c1;
		    String   domain  = (String) c2;
		    // Entries are split on commas only and then trimmed, so spaces alone do not separate
		    // entries, while "NNN, mmm, aa" would match "AA", since case is ignored.
		    String[] array   = domain.split(delim);
		    for(int i = 0; i < array.length; i++){
		    	array[i] = array[i].trim();
		    	if(element.equalsIgnoreCase(array[i]))				
		    		return true;
		    }
		    return false;
	    }
	};
		
	/**
	 * Returns the opposite of ISONEOF, except for a null element: a null element with a null array
	 * is true in both, and a null element with a non-null array is false in both.
	 */
	static ComparableOperator OperIsNotOneOf = new ComparableOperator(){
		public boolean compare(Comparable one, Comparable[] many){
			if(one == null && many == null)
				return true;
			else if(one == null && many != null)
				return false;
 
			for(int i = 0; i < many.length; i++){
				if(one.compareTo(many[i]) == 0)				
					return false;
			}
			return true;
		}

		  // element is matched case-insensitively against a comma-separated domain
		  public boolean compare(Comparable c1, Comparable c2) {
		    String delim = ",";
		    String   element = (String) c1;
		    String   domain  = (String) c2;
		    // Same splitting and trimming as ISONEOF; it returns false at the first
		    // case-insensitive hit.
		    String[] array   = domain.split(delim);
		    for(int i = 0; i < array.length; i++){
		    	array[i] = array[i].trim();
		    	if(element.equalsIgnoreCase(array[i]))				
		    		return false;
		    }
		    return true;
	    }

	};

	/**
	 * True when every element of two also appears in one, that is, when two is a subset of one.
	 * Example: arr1 {xxx, NNN, AA, B, 1263} against arr2 {126, NNN, AA} gives false, because "126"
	 * compares unequal to every entry, "1263" included. An empty two gives true.
	 */
	static ComparableOperator OperINCLUDE = new ComparableOperator(){
		public boolean compare(Comparable[] one, Comparable[] two){
			// Null rules: a null two counts as included in anything, and a null one includes only
			// a null two.
			if(one == null && two == null)
				return true;
			else if(one == null && two != null)
				return false;
			else if(one != null && two == null)
				return true;
			
			for(int i = 0; i < two.length; i++){
				 boolean found = false;
				 for(int j = 0; j < one.length; j++){
				     if(two[i].compareTo(one[j]) == 0){
						found = true;
				    	break;
					}
				}
			    if(!found)
			    	return false;
			}
			return true;
		}
	};
	
	static ComparableOperator OperDoesNotInclude = new ComparableOperator(){
		public boolean compare(Comparable[] one, Comparable[] two){
			// Plain negation of INCLUDE, null cases included, so two nulls give false.
			return !OperINCLUDE.compare(one, two);			
		}
	};
	
	
	/**
	 * Returns true as soon as some element of two is missing from one, and false when all are
	 * present. For non-null arrays it agrees with DOES_NOT_INCLUDE; the two differ only when both
	 * arrays are null, where this returns true. An empty two gives false.
	 */
	static ComparableOperator OperEXCLUDE = new ComparableOperator(){
		public boolean compare(Comparable[] one, Comparable[] two){
			if(one == null){
				return true;
			} else if(two == null){
				return false;
			}

			for(int i = 0; i < two.length; i++){
				 boolean found = false;
				 for(int j = 0; j < one.length; j++){
				     if(two[i].compareTo(one[j]) == 0){
						found = true;
				    	break;
					}
				}
			    if(!found)
			    	return true;
			}
			return false;
		}
	};
	
	/**
	 * Returns true at the first pair of equal elements. Example: with the arrays above, "126"
	 * finds nothing, then "NNN" equals arr1[1], so the result is true. Non-null arrays with either
	 * one empty give false; a null one gives true, and a null two against a non-null one gives
	 * false.
	 */
	static ComparableOperator OperINTERSECT = new ComparableOperator(){
		public boolean compare(Comparable[] one, Comparable[] two){
			if(one == null && two == null)
				return true;
			else if(one == null && two != null)
				return true;
			else if(one != null && two == null)
				return false;
			
			for(int i = 0; i < two.length; i++){
				 for(int j = 0; j < one.length; j++){
				     if(two[i].compareTo(one[j]) == 0){
						return true;
					}
				}
			}
			
			return false;
		}
	};

	/**
	 * These strategies override nothing, so every compare call on them throws; their operators are
	 * recognised only through their ids.
	 */
	static ComparableOperator OperARE = new ComparableOperator(){};
	
	static ComparableOperator OperADD = new ComparableOperator(){};

	static ComparableOperator OperAssignPlus = new ComparableOperator(){};
	
	static ComparableOperator OperAssignMinus = new ComparableOperator(){};
	
	static ComparableOperator OperAssignMultiply = new ComparableOperator(){};
	
	static ComparableOperator OperAssignDivide = new ComparableOperator(){};

	/**
	 * Demonstration driver: each block builds an Oper from text, calls one compare overload and
	 * prints the outcome.
	 */
	public static void main (String args[]) {
		// The deprecated Date constructor counts years from 1900 and months from zero; d1 is one
		// hour earlier than d2.
		Date d1 = new Date(107, 5, 15, 5, 30);
		Date d2 = new Date(107, 5, 15, 6, 30);
		Oper eq = new Oper("==");
		boolean result = eq.compare(d1, d2);
		String sign = result ? " == " : " != ";
		System.out.println(d1.toString() + sign + d2.toString());
		Oper le = new Oper("<=");
		result = le.compare(d1, d2);
		sign = result ? " <= " : " > ";
		System.out.println(d1.toString() + sign + d2.toString());
		Oper ne = new Oper("!=");
		result = ne.compare(d1, d2);
		sign = result ? " != " : " == ";
		System.out.println(d1.toString() + sign + d2.toString());

		// parse(String) reads from the start and ignores trailing text, so the time in dd is not
		// used; a ParseException is caught and printed below.
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		try{
			String dd = "2/15/2007 13:30";
			Date d = df.parse(dd);
			System.out.println("Parse " + dd + " = " + d);
			
			Date dd1 = new Date(111, 3, 10);
			Date dd2 = df.parse("09/04/2011");
			Oper gdate = new Oper(">");
			result = gdate.compare(dd1, dd2);
			System.out.println(dd1 + " " + gdate + " " + dd2 + (result ? ": true" : ": false"));
			
		}catch(Exception e){
			System.out.println("DateFormat exception: " + e);
		}

		Oper eq1 = new Oper("Is");
		String s1   = "Mama";
		String s2   = "Mom";
		// Two Strings resolve to the Comparable overload, so the result comes from the chosen
		// strategy.
		result = eq1.compare(s1, s2);
		sign = result ? " = " : " != ";
		System.out.println(s1 + sign + s2);
		double r1 = 3.1411111111;
		double r2 = 3.1411111111;
		// Two doubles pick the double overload; the tolerance applies only if this Oper's raw text
		// is exactly "=" or "!=".
		result = eq1.compare(r1, r2);
		sign = result ? " = " : " != ";
		System.out.println(r1 + sign + r2);
		String op = ">";
		Oper oper = new Oper(op);
		int i1 = 25;
		int i2 = 32;
		result = oper.compare(i1, i2);
		System.out.println(i1 + " " + op + " " + i2 + (result ? ": true" : ": false"));
		
		op = "!=";
		oper = new Oper(op);
		boolean b1 = true;
		boolean b2 = true;
		result = oper.compare(b1, b2);
		System.out.println(b1 + " " + op + " " + b2 + (result ? ": true" : ": false"));

		op = "=";
		oper = new Oper(op);
		b1 = true;
		b2 = true;
		result = oper.compare(b1, b2);
		System.out.println(b1 + " " + op + " " + b2 + (result ? ": true" : ": false"));

		op = "IsTrue";
		b1 = true;
		b2 = true;
		result = oper.compare(b1, b2);
		System.out.println(b1 + " " + op + " " + b2 + (result ? ": true" : ": false"));

		op = "Is Empty";
		oper = new Oper(op);
		s1 = null;
		b2 = true;
		// A String with a boolean selects compare(String, boolean), so the null s1 counts as empty
		// and the result is true.
		result = oper.compare(s1, b2);
		System.out.println(s1 + " " + op + " " + b2 + (result ? ": true" : ": false"));

		op = "Starts with";
		oper = new Oper(op);
		s1 = "House of candles";
		s2 = "ho";
		result = oper.compare(s1, s2);
		System.out.println(s1 + " " + op + " " + s2 + (result ? ": true" : ": false"));

		op = "Match";
		oper = new Oper(op);
		s1 = "123-45-6789";
		String regex = "\\d{3}-\\d{2}-\\d{4}";
		result = oper.compare(s1, regex);
		System.out.println(s1 + " " + op + " " + regex + (result ? ": true" : ": false"));

		op = "Is Not Like";
		oper = new Oper(op);
		s1 = "123-45-6789";
		regex = "\\d{3}-\\d{2}-\\d{4}";
		result = oper.compare(s1, regex);
		System.out.println(s1 + " " + op + " " + regex + (result ? ": true" : ": false"));

		op = "Match";
		oper = new Oper(op);
		s1 = "ALEXANDER";
		regex = "[A-Z]*";
		result = oper.compare(s1, regex);
		System.out.println(s1 + " " + op + " " + regex + (result ? ": true" : ": false"));

		op = "Is One of";
		Oper isOneOfMany = new Oper(op);
		String one = "AA";
		String[] many = {"mmm", "NNN", "AA", "A", "123"};
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		for(int i = 0; i < many.length; i++){
			buf.append(" " + many[i]);
		}
		buf.append(" }");
		// A String array is a Comparable array, so this uses the element-against-array overload,
		// which finds "AA" at index 2.
		result = isOneOfMany.compare(one, many);
		System.out.println(one + " " + op + " " + buf + (result ? ": true" : ": false"));
			
		String domain = "NNN mmm aa 123";
		// A single String selects the comma-split overload; this domain has no commas, so it
		// becomes one entry that "AA" does not equal, and the result is false.
		result = isOneOfMany.compare(one, domain);
		System.out.println(one + " " + op + " " + domain + (result ? ": true" : ": false"));
		
		op = "Is Not One Of";
		Oper isNotOneOf = new Oper(op);
		result = isNotOneOf.compare(one, many);
		System.out.println(one + " " + op + " " + buf + (result ? ": true" : ": false"));
			
		result = isNotOneOf.compare(one, domain);
		System.out.println(one + " " + op + " " + domain + (result ? ": true" : ": false"));
		 
		op = "INTERSECT";
		Oper intersect = new Oper(op);
		String[] arr1 = {"xxx", "NNN", "AA", "B", "1263"};
		String[] arr2 = {"126", "NNN", "AA"};
		StringBuffer buf1 = new StringBuffer();
		buf1.append("{");
		for(int i = 0; i < arr1.length; i++){
			buf1.append(" " + arr1[i]);
		}
		buf1.append(" }");
		StringBuffer buf2 = new StringBuffer();
		buf2.append("{");
		for(int i = 0; i < arr2.length; i++){
			buf2.append(" " + arr2[i]);
		}
		buf2.append(" }");

		result = intersect.compare(arr1, arr2);
		System.out.println(buf1 + " " + op + " " + buf2 + (result ? ": true" : ": false"));
		
		op = "Include";
		Oper include = new Oper(op);
		// False here, and "Does not Include" below prints true, because "126" is missing from
		// arr1.
		result = include.compare(arr1, arr2);
		System.out.println(buf1 + " " + op + " " + buf2 + (result ? ": true" : ": false"));

		op = "Does not Include";
		Oper noinclude = new Oper(op);
		result = noinclude.compare(arr1, arr2);
		System.out.println(buf1 + " " + op + " " + buf2 + (result ? ": true" : ": false"));
	}
}
