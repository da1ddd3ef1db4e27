package com.renvarix.types;

/**
 * Interval of integers, parsed by FromToDouble. An exclusive bound moves to the next integer
 * inside, so "[10;15)" holds 10 to 14 and "(4;10]" holds 5 to 10.
 */
public class FromToInt {
	FromToDouble interval;

	/**
	 * Lowest integer inside a two-bound interval
	 */
	int from;

	/**
	 * Highest integer inside a two-bound interval
	 */
	int to;

	public FromToInt(String inputInterval) {
		interval = new FromToDouble(inputInterval);
		// FromToDouble has already moved exclusive bounds inward by its precision.
		from = (int) Math.ceil(interval.getLowerBound());
		to = (int) Math.floor(interval.getUpperBound());
	}

	/**
	 * With one bound, such as "<5" or ">= 3", FromToDouble decides.
	 */
	public boolean contains(int number) {
		if (getNumberOfBounds() == 1)
			return interval.contains(number);
		return from <= number && number <= to;
	}

	public final int getNumberOfBounds() {
		return interval.getNumberOfBounds();
	}

	/**
	 * Overlap test for two-bound intervals only; any other case is FromToDouble's warning and
	 * false.
	 */
	public boolean intersectsWith(FromToInt other) {
		if (getNumberOfBounds() < 2 || other.getNumberOfBounds() < 2)
			return interval.intersectsWith(other.interval);
		return other.from <= to && from <= other.to;
	}

	public String toString() {
		return interval.toString();
	}
}
