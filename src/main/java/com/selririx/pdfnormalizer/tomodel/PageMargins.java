/*
 * Holds a page's four margins in points, each starting at 72. A flag for each side stays true
 * until that side's setter is called, so callers can tell set margins from defaults.
 */
package com.selririx.pdfnormalizer.tomodel;

public class PageMargins {

	boolean defaultLeftMargin = true;
	boolean defaultRightMargin = true;
	boolean defaultTopMargin = true;
	boolean defaultBottomMargin = true;

	// initialize margins to 1 inch (72 points)
	Float leftMargin = 72F;
	Float topMargin = 72F;
	Float rightMargin = 72F;
	Float bottomMargin = 72F;

	public PageMargins() {
	}

	/**
	 * Parameters run top, right, bottom, left. This constructor leaves all four default flags
	 * true, so margins given here still report as defaults.
	 */
	public PageMargins(Float topMarg, Float rightMarg, Float botMarg, Float leftMarg) {
		this.leftMargin = leftMarg;
		this.topMargin = topMarg;
		this.rightMargin = rightMarg;
		this.bottomMargin = botMarg;		
	}

	public boolean isDefaultLeftMargin() {
		return defaultLeftMargin;
	}
	public boolean isDefaultRightMargin() {
		return defaultRightMargin;
	}
	public boolean isDefaultTopMargin() {
		return defaultTopMargin;
	}
	public boolean isDefaultBottomMargin() {
		return defaultBottomMargin;
	}
	public Float getLeftMargin() {
		return leftMargin;
	}
	public void setLeftMargin(Float leftMargin) {
		this.leftMargin = leftMargin;
		// Marks this side as explicitly set; nothing turns the flag back on.
		defaultLeftMargin = false;
	}
	public Float getTopMargin() {
		return topMargin;
	}
	public void setTopMargin(Float topMargin) {
		this.topMargin = topMargin;
		defaultTopMargin = false;
	}
	public Float getRightMargin() {
		return rightMargin;
	}
	public void setRightMargin(Float rightMargin) {
		this.rightMargin = rightMargin;
		defaultRightMargin = false;
	}
	public Float getBottomMargin() {
		return bottomMargin;
	}
	public void setBottomMargin(Float bottomMargin) {
		this.bottomMargin = bottomMargin;
		defaultBottomMargin = false;
	}

	/**
	 * Prints top, right, bottom and left as rounded whole numbers separated by spaces, so 72.4,
	 * 36.5, 72, 18 becomes "72 37 72 18". Each margin must be non-null because it is unboxed for
	 * Math.round.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Math.round(topMargin));
		sb.append(" ");
		sb.append(Math.round(rightMargin));
		sb.append(" ");
		sb.append(Math.round(bottomMargin));
		sb.append(" ");
		sb.append(Math.round(leftMargin));

		return sb.toString();
	}

}
