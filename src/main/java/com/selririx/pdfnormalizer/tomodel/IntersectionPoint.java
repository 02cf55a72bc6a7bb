/*
 * Stores one crossing point as two floats and compares them by their exact bit patterns, so equal
 * points collapse into one in hash-based collections.
 */
package com.selririx.pdfnormalizer.tomodel;

/**
 * A point where two table rules cross. Two points with exactly the same coordinates are equal.
 */
public class IntersectionPoint {

	float x;
	float y;

	public IntersectionPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(x);
		result = prime * result + Float.floatToIntBits(y);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IntersectionPoint other = (IntersectionPoint) obj;
		// There is no tolerance here: 10.0 and 10.0001 are different points, -0.0 differs from
		// 0.0, and NaN equals NaN.
		return Float.floatToIntBits(x) == Float.floatToIntBits(other.x)
				&& Float.floatToIntBits(y) == Float.floatToIntBits(other.y);
	}

}
