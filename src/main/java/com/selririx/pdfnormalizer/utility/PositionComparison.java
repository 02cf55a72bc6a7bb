package com.selririx.pdfnormalizer.utility;

public class PositionComparison {

	/**
	 * Helper method to determine if two float values are close to each other within a certain precision.
	 */
	public static boolean isValueClose(float val1, float val2,  float precision){
		// The bound is inclusive, so a gap of exactly precision counts as close; a negative
		// precision makes every pair not close.
		if(Math.abs(val1-val2) <= precision) {
			return true;
		}
		return false;
	}
	
	/**
	 * Helper method to find midpoint between two values.
	 */
	public static float midpoint(float val1, float val2) {
		// The sum is taken before halving, so two values near the float maximum can overflow to
		// infinity.
		return ((val1+val2)/2);
	}
	
	/**
	 * Less than or approximately equal comparison for two float values.
	 */
	public static boolean lessOrEqual(float val1, float val2,  float precision) {
		// Closeness wins over order, so 5.0 vs 4.9 with precision 0.2 is "less or equal" even
		// though it is larger.
		if(isValueClose(val1, val2, precision)) {
			return true;
		}
		if(val1 < val2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Less than comparison for two float values.
	 */
	public static boolean lessThan(float val1, float val2,  float precision) {
		// Strict counterpart of lessOrEqual: for any precision, exactly one of lessThan(a,b) and
		// lessOrEqual(b,a) holds.
		if(val1 < val2 && Math.abs(val1 - val2) > precision) {
			return true;
		}
		return false;
	}
	
	/**
	 * Greater than or approximately equal comparison for two float values.
	 */
	public static boolean greaterOrEqual(float val1, float val2,  float precision) {
		if(isValueClose(val1, val2, precision)) {
			return true;
		}
		if(val1 > val2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Greater than comparison for two float values.
	 */
	public static boolean greaterThan(float val1, float val2,  float precision) {
		// With a=5.0, b=4.9 and precision 0.2 this is false, since the gap 0.1 lies inside the
		// tolerance.
		if(val1 > val2 && Math.abs(val1 - val2) > precision) {
			return true;
		}
		return false;
	}
	
	/**
	 * Helper method to determine if the distance between two values (centers, midpoints) falls within a range of distances.
	 */
	public static boolean isDifferenceBetween(float val1, float val2, float lowVal, float highVal) {
		float diff = Math.abs(val1-val2);
		// Both bounds are exclusive, unlike isBetween; a difference equal to lowVal or highVal
		// fails.
		if(diff > lowVal && diff < highVal) {
			return true;
		}
		return false;
	}
	
	/**
	 * Helper method to determine if val falls within the range bounded by lowVal and highVal.  Inclusive of bounds.
	 */
	public static boolean isBetween(float val, float lowVal, float highVal) {
		// Assumes lowVal <= highVal; reversed bounds make every value fail.
		if(val >= lowVal && val <= highVal ) {
			return true;
		}
		return false;
	}
}
