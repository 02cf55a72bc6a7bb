package com.selririx.pdfnormalizer.tomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of a table, spanned by three grid intersection points. The text placed in the cell is
 * held as ordinary text lines.
 */
public class TableCell extends TextObject {

	Float leftX;
	Float rightX;
	Float topY;
	Float botY;

	/**
	 * The cell runs from the top-left point to the next point on its right and the next point
	 * below it, so the right edge comes from topRight and the bottom edge from bottomLeft.
	 */
	public TableCell(IntersectionPoint topLeft, IntersectionPoint topRight, IntersectionPoint bottomLeft) {
		this.objectType = ObjectType.TABLECELL;
		// Example: top-left (10, 20), top-right (60, 20) and bottom-left (10, 45) give left 10,
		// right 60, top 20 and bottom 45; no fourth corner is needed.
		this.leftX = topLeft.getX();
		this.topY = topLeft.getY();
		this.rightX = topRight.getX();
		this.botY = bottomLeft.getY();
	}

	public Float getLeftX() {
		return leftX;
	}

	public Float getRightX() {
		return rightX;
	}

	public Float getTopY() {
		return topY;
	}

	public Float getBotY() {
		return botY;
	}

	/**
	 * Returns every segment of the cell's lines, line by line in order, in a new list. The
	 * segments themselves are shared, not copied.
	 */
	public List<TextLineSegment> convertToTextSegments() {
		List<TextLineSegment> textSegments = new ArrayList<>();
		// Lines are visited in their stored order, so segments of earlier lines come first.
		for (TextLine textLine : getTextLines()) {
			textSegments.addAll(textLine.getTextSegments());
		}
		return textSegments;
	}

}
