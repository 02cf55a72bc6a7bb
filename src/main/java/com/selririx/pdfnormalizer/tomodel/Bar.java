package com.selririx.pdfnormalizer.tomodel;

/**
 * A structure object for a printable rule (a filled horizontal or vertical rectangle) kept in the
 * page's object list.
 */
public class Bar extends TextObject {

	float leftX;
	float rightX;
	float topY;
	float botY;
	float width;
	float height;
	String orientation;
	boolean filled;
	/**
	 * Only addBarsAndImages sets this, and only on the lowest horizontal bar of a page.
	 */
	boolean lastBarOnPage = false;

	public Bar(Rectangle rectangle) {
		// A structure object like this holds geometry, not text lines.
		this.masterType = MasterType.STRUCTURE;
		this.objectType = ObjectType.BAR;
		this.leftX = rectangle.getLeftX();
		this.rightX = rectangle.getRightX();
		this.topY = rectangle.getTopY();
		this.botY = rectangle.getBotY();
		this.width = rectangle.getWidth();
		this.height = rectangle.getHeight();
		this.orientation = rectangle.getOrientation();
		this.filled = rectangle.isFilled();
	}

	public float getLeftX() {
		return leftX;
	}

	public float getRightX() {
		return rightX;
	}

	public float getTopY() {
		return topY;
	}

	public float getBotY() {
		return botY;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public String getOrientation() {
		return orientation;
	}

	public boolean isFilled() {
		return filled;
	}

	public boolean isLastBarOnPage() {
		return lastBarOnPage;
	}

	public void setLastBarOnPage(boolean lastBarOnPage) {
		this.lastBarOnPage = lastBarOnPage;
	}

	/**
	 * Bars carry no page number, so equal geometry on two pages makes two equal bars; this is
	 * how a rule repeated on every page is found. The lastBarOnPage flag is left out.
	 */
	@Override
	public int hashCode() {
		// Width, height and lastBarOnPage are left out here, just as in equals, so equal bars
		// always give equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(leftX);
		result = prime * result + Float.floatToIntBits(rightX);
		result = prime * result + Float.floatToIntBits(topY);
		result = prime * result + Float.floatToIntBits(botY);
		result = prime * result + (filled ? 1231 : 1237);
		result = prime * result + ((orientation == null) ? 0 : orientation.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The classes are compared, so an instance of a subclass never equals a Bar.
		if (getClass() != obj.getClass())
			return false;
		Bar other = (Bar) obj;
		// Coordinates are compared bit for bit. So 0.0 and -0.0 differ, and a bar moved by the
		// smallest step is a different bar.
		if (Float.floatToIntBits(leftX) != Float.floatToIntBits(other.leftX))
			return false;
		if (Float.floatToIntBits(rightX) != Float.floatToIntBits(other.rightX))
			return false;
		if (Float.floatToIntBits(topY) != Float.floatToIntBits(other.topY))
			return false;
		if (Float.floatToIntBits(botY) != Float.floatToIntBits(other.botY))
			return false;
		if (filled != other.filled)
			return false;
		if (orientation == null) {
			return other.orientation == null;
		}
		return orientation.equals(other.orientation);
	}

}
