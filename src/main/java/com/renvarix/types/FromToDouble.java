/*
 * Parses interval text such as "[5.209;10.001)", "between 1 and 2", "<5" or "no more than 5" into
 * one or two double bounds and tells whether a number lies within it. The constructor cleans the
 * text, scans it for up to two numbers, splits the rest into left, center and right parts, and
 * narrows open bounds by precision so later inclusive comparisons act as strict ones. For a single
 * bound, contains picks a relation from tags found anywhere in the text. Errors found by the
 * parser are logged and thrown as RuntimeException.
 */
package com.renvarix.types;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

import org.openl.util.Log;

/**
 * Interval of reals with inclusive or exclusive bounds
 */
public class FromToDouble {
	/**
	 * Amount by which open bounds are moved inward and the tolerance for equality; with
	 * "[5.209;10.001)" the upper bound becomes 10.001 - 1e-8.
	 */
	public static double precision = 1.e-8;

	/**
	 * All lexemes that mean less 
	 */
	static final String[] tagsLess = { "<", "less", "smaller", "younger"};
	
	/**
	 * All lexemes that mean equals 
	 */
	static final String[] tagsEqual = { "=", "equal"};
	
	/**
	 * All lexemes that mean more 
	 */
	static final String[] tagsMore = { ">", "more", "larger", "older", "greater", "+" };
	
	/**
	 * All lexemes that mean no in combination with other lexemes
	 */
	static final String[] tagsNot = { "no", "not" };

	/**
	 * All lexemes that mean not equal
	 */
	static final String[] tagsNotEqual = { "!=", "<>" };
	
	/**
	 * Input value
	 */
	private String inputInterval;

	/**
	 * Entered value without apostrophes
	 */
	private String interval;

	
	/**
	 * Number 1 in the interval
	 */
	double num1;
	
	/**
	 * Number 2 in the interval
	 */
	double num2;
	
	/**
	 * Left part of the interval string before number 1 
	 */
	String left;
	
	/**
	 * Center of the interval string between numbers 1 and 2
	 */
	String center;
	
	/**
	 * Right part of the interval, after number 2
	 */
	String right;
	
	/**
	 * Interval may be defined with one number
	 * If numberOfBounds == 2 then the current interval is from number 1 to number 2
	 */
	int numberOfBounds;

	
	/**
	 * Start index of number 1 in the string (included)
	 */
	int begin1;
	
	/**
	 * End index of number 1 in the string (included)
	 */
	int end1;
	
	/**
	 * Start index of number 2 in the string (included)
	 */
	int begin2;
	
	/**
	 * End index of number 2 in the string (included)
	 */
	int end2;
	
	public FromToDouble(String inputInterval) {
		this.inputInterval = inputInterval;
		this.interval = inputInterval.trim();
		numberOfBounds = 0;
		begin1 = -1;
		end1 = -1;
		begin2 = -1;
		end2 = -1;
		int countCommas = 0;
		char comma = ',';
		StringBuffer buf = new StringBuffer();
		char apostrophe = '\'';
		CharacterIterator it = new StringCharacterIterator(interval);
		boolean changed = false;
		// One pass both strips apostrophes into buf and counts commas, so the comma pass below
		// works on text already free of apostrophes.
		for (char ch = it.first(); ch != CharacterIterator.DONE; ch = it.next()) {
			if (ch == apostrophe) {
				changed = true;
			} else {
				buf.append(ch);
				if (ch == comma)
					countCommas++;
			}
		}
		if (changed) {
			interval = buf.toString();
			it = new StringCharacterIterator(interval);
		}

		// A single comma is kept as a bound separator, as in "[5.209,10.001)"; with two or more,
		// every comma is dropped before scanning.
		if (countCommas > 1) {
			StringBuffer buf1 = new StringBuffer();
			for (int i = 0; i < buf.length(); i++) {
				char c = buf.charAt(i);
				if (buf.charAt(i) == comma)
					continue;
				buf1.append(c);
			}
			interval = buf1.toString();
			it = new StringCharacterIterator(interval);
		}

		char sign = '?';
		char ch = it.first();
		// A digit or dot starts a number when its begin index is unset, and the first other
		// character after it sets the end index; scanning stops once the second number ends,
		// leaving the rest to right.
		while (ch != CharacterIterator.DONE) {
			int i = it.getIndex();
			if (Character.isDigit(ch) || ch == '.') {
				if (begin1 < 0) { // the first number
					begin1 = i;
					// A minus sign directly before the first number is part of it, so "-25" begins
					// at the dash.
					if (i > 0 && interval.charAt(i - 1) == '-')
						begin1 = i - 1;
				} else if (end1 < 0) {
					;
				} else if (begin2 < 0) {
					begin2 = i;
					// A dash before the second number is a sign only if the first number was not
					// ended by a dash: in "5.209-10.001" num2 is 10.001, while in "-25 - -20.5"
					// the first number ends at a space and num2 is -20.5.
					if (interval.charAt(i - 1) == '-' && sign != '-')
						begin2 = i - 1;
				} else if (end2 < 0) {
					;
				} else {
					error("more than 2 numbers");
				}
			} else if (begin1 < 0) {
				;
			} else if (end1 < 0) {
				end1 = i - 1;
				sign = ch;
			} else if (begin2 < 0) {
				;
			} else if (end2 < 0) {
				end2 = i - 1;
				break;
			}
			ch = it.next();
		}
		if (begin1 < 0)
			error("no numbers defined");
		numberOfBounds = 1;
		if (end1 < 0) {
			end1 = interval.length() - 1;
		}
		num1 = Double.parseDouble(interval.substring(begin1, end1 + 1));
		left = interval.substring(0, begin1);
		if (begin2 < 0) { // one number defined only
			center = "";
			right = "";
			if (end1 < interval.length() - 1)
				right = interval.substring(end1 + 1);
		} else {
			numberOfBounds = 2;
			if (end2 < 0) {
				end2 = interval.length() - 1;
			}
			num2 = Double.parseDouble(interval.substring(begin2, end2 + 1));
			center = interval.substring(end1 + 1, begin2);
			right = "";
			if (end2 < interval.length() - 1)
				right = interval.substring(end2 + 1);
			// Open bounds are narrowed so contains can compare inclusively: "(" or a strict
			// greater tag in left raises num1, a strict less tag in center or ")" in right lowers
			// num2. In "more than 5.209 less or equal than 10.001" only num1 moves, since the
			// center holds an equal tag.
			if (left.indexOf("(") >= 0 || containsGreater(left))
				num1 += precision;
			if (containsLess(center))
				num2 -= precision;
			if (right.indexOf(")") >= 0)
				num2 -= precision;
			// After narrowing, "[5,5)" gives num2 = 5 - 1e-8, below num1 = 5, so it is rejected.
			if (num1 > num2)
				error("left bound is greater than right bound");
		}
	}

	public String toString() {
		return interval;
	}

	public boolean contains(double number) {
		// The tests run on the whole text in a fixed order that matters: "<>0" also passes
		// containsLess, so not-equal is checked first. A bare number such as "5.5" has no tags and
		// falls through to containsEq, which then means equality.
		if (numberOfBounds == 1) {
			if (containsNotEqual(interval)) {
				if (Math.abs(number - num1) >= precision)
					return true;
				else
					return false;
			} else if (containsLessOrEq(interval)) {
				if (number <= num1)
					return true;
				else
					return false;
			} else if (containsLess(interval)) {
				if (number < num1)
					return true;
				else
					return false;
			} else if (containsGreaterOrEq(interval)) {
				if (number >= num1)
					return true;
				else
					return false;
			} else if (containsGreater(interval)) {
				if (number > num1)
					return true;
				else
					return false;
			} else if (containsEq(interval)) {
				if (Math.abs(number - num1) < precision)
					return true;
				else
					return false;
			} else {
				// Reached when an equal tag appears beside a less, more or not tag, as in "not
				// equal 5".
				error("the expression could not be recognized: try format [a;b]");
			}
		}
		// With two bounds both ends are compared inclusively; open ends were already narrowed in
		// the constructor, so "[-0.25; 0)" excludes 0.
		if (numberOfBounds == 2) {
			if (left.indexOf("between") >= 0 || left.indexOf("from") >= 0) {
				if (num1 <= number && number <= num2)
					return true;
				else
					return false;
			} else {
				if (num1 <= number && number <= num2)
					return true;
				else
					return false;
			}
		}
		return false;
	}

	/**
	 * Logs the message and then throws it; callers rely on the throw, since none returns after
	 * calling this.
	 */
	private void error(String reason) {
		String msg = "Invalid FromToDouble interval \"" + interval + "\":\n" + "--- " + reason;
		Log.error(msg);
		throw new RuntimeException(msg);
	}

	static final boolean containsLessOrEq(String interval) {
		// A less tag with an equal tag, or a more tag negated by "no" or "not", as in "no more
		// than 5.209".
		if(interval.trim().length() == 0) return false;
		for (int i = 0; i < tagsLess.length; i++) {
			if (interval.indexOf(tagsLess[i]) >= 0) {
				for (int j = 0; j < tagsEqual.length; j++) {
					if (interval.indexOf(tagsEqual[j]) >= 0) {
						return true;
					}
				}
			}
		}
		
		for (int i = 0; i < tagsMore.length; i++) {
			if (interval.indexOf(tagsMore[i]) >= 0) {
				for (int j = 0; j < tagsNot.length; j++) {
					if (interval.indexOf(tagsNot[j]) >= 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	static final boolean containsLess(String interval) {
		// Strict less: some less tag with no equal or not tag anywhere in the text; an empty part,
		// such as a missing center, gives false.
		if(interval.trim().length() == 0) return false;
		boolean flag = false;
		for (int i = 0; i < tagsLess.length; i++) {
			if (interval.indexOf(tagsLess[i]) >= 0) {
				flag = true;
				for (int j = 0; j < tagsEqual.length; j++) {
					if (interval.indexOf(tagsEqual[j]) >= 0) {
						return false;
					}
				}
				for (int j = 0; j < tagsNot.length; j++) {
					if (interval.indexOf(tagsNot[j]) >= 0) {
						return false;
					}
				}
			}
		}
		return flag;
	}

	static final boolean containsGreaterOrEq(String interval) {
		// A more tag with an equal tag, or a negated less tag, as in "no less than 10.001"; blank
		// text counts as true.
		if(interval.trim().length() == 0) return true;
		for (int i = 0; i < tagsMore.length; i++) {
			if (interval.indexOf(tagsMore[i]) >= 0) {
				for (int j = 0; j < tagsEqual.length; j++) {
					if (interval.indexOf(tagsEqual[j]) >= 0) {
						return true;
					}
				}
			}
		}
		
		for (int i = 0; i < tagsLess.length; i++) {
			if (interval.indexOf(tagsLess[i]) >= 0) {
				for (int j = 0; j < tagsNot.length; j++) {
					if (interval.indexOf(tagsNot[j]) >= 0) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	static final boolean containsNotEqual(String interval) {
		if(interval.trim().length() == 0) return true;
		for (int i = 0; i < tagsNotEqual.length; i++) {
			if (interval.indexOf(tagsNotEqual[i]) >= 0) {
				for (int j = 0; j < tagsNotEqual.length; j++) {
					if (interval.indexOf(tagsNotEqual[j]) >= 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	static final boolean containsGreater(String interval) {
		// Strict greater: a more tag, including a trailing "+" as in "10.001+", with no equal or
		// not tag; also applied to the left part of a two-number interval.
		if(interval.trim().length() == 0) return false;
		boolean flag = false;
		for (int i = 0; i < tagsMore.length; i++) {
			if (interval.indexOf(tagsMore[i]) >= 0) {
				flag = true;
				for (int j = 0; j < tagsEqual.length; j++) {
					if (interval.indexOf(tagsEqual[j]) >= 0) {
						return false;
					}
				}
				for (int j = 0; j < tagsNot.length; j++) {
					if (interval.indexOf(tagsNot[j]) >= 0) {
						return false;
					}
				}
			}
		}
		return flag;
	}

	static final boolean containsEq(String interval) {
		// Returns false only when an equal tag sits beside a less, more or not tag; with no equal
		// tag at all it returns true, which makes a bare number mean equality.
		for (int i = 0; i < tagsEqual.length; i++) {
			if (interval.indexOf(tagsEqual[i]) >= 0) {
				for (int j = 0; j < tagsLess.length; j++) {
					if (interval.indexOf(tagsLess[j]) >= 0) {
						return false;
					}
				}
				for (int j = 0; j < tagsMore.length; j++) {
					if (interval.indexOf(tagsMore[j]) >= 0) {
						return false;
					}
				}
				for (int j = 0; j < tagsNot.length; j++) {
					if (interval.indexOf(tagsNot[j]) >= 0) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public final int getNumberOfBounds() {
		return numberOfBounds;
	}

	public final double getLowerBound() {
		return num1;
	}

	public final double getUpperBound() {
		return num2;
	}

	public boolean intersectsWith(FromToDouble other) {
		// Closed-range overlap on the narrowed bounds: [1;5] and [5;9] intersect, but [1;5) and
		// [5;9] do not, because the first upper bound is 5 - 1e-8.
		if (getNumberOfBounds() >= 2 && other.getNumberOfBounds() >= 2) {
			if (other.getLowerBound() > getUpperBound() || other.getUpperBound() < getLowerBound())
				return false;
			else
				return true;
		}
		Log.warn("intersectWith() implemented for from-to intervals only");
		return false;
	}

	public static void main(String[] args) {
		String[] intervals = { "[-0.25; 0)", "<5", "[-500; -1)", "> 0", "[5.209,10.001)", "[5.209;10.001]", "5.209 - 10.001", "5.209-10.001", " -25 - 20.5", "-25 - -20.5", "-5.209 - -20.33",
				"-5.209 - -2.33", "from 5.209 to 10.001", "less 5.209", "less than 5.209", "less or equals 5.209", "less or equal 5.209", "less or equals to 5.209", "smaller than 5.209",
				"more 10.001", "more than 10.001", "10.001+", ">10.001", ">=10.001", ">= 10.001", "between 5.209 and 10.001", "no less than 10.001", "no more than 5.209", "equals to 5.209", 
				"greater or equal than 5.209 and less than 10.001", "more than 5.209 less or equal than 10.001", "[5,209;10,001)", "[5,5)", "!= 0", "<>0"};
		double[] nums = { -550, 0, 5.209, 5.2089, 10.001,10.002, -2.33, 3.67 };
		for (int j = 0; j < intervals.length; j++) {
			try {
				FromToDouble interval = new FromToDouble(intervals[j]);
				for (int i = 0; i < nums.length; i++) {
					String s = " contains ";
					if (!interval.contains(nums[i]))
						s = " does not contain ";
					System.out.println("Interval \"" + interval + "\"" + s + nums[i]);
				}
			} catch (RuntimeException e) {
				System.out.println(e);
			}

		}
	}

}
