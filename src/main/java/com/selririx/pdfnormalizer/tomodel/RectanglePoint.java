package com.selririx.pdfnormalizer.tomodel;

/**
 * One path point in page space, collected while a rectangle or line is drawn, with the page it
 * was drawn on.
 */
public class RectanglePoint {

	float x;
	float y;
	/**
	 * pageNumber has no getter; it is reachable only through this package-private field.
	 */
	int pageNumber;

	public RectanglePoint(float x, float y, int pageNumber) {
		this.x = x;
		this.y = y;
		this.pageNumber = pageNumber;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

}
