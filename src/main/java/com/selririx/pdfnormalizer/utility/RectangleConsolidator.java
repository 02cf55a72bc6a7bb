/*
 * Carries the result of one merge pass: the rectangle that grew by absorbing neighbours, and the
 * rectangles it could not absorb. RectangleTransformer.mergeRectangles fills it, and
 * organizeRectangles keeps the combined rectangle and continues with the remainder.
 */
package com.selririx.pdfnormalizer.utility;

import com.selririx.pdfnormalizer.tomodel.Rectangle;

import java.util.List;

public class RectangleConsolidator {
	
	Rectangle combinedRectangle;
	/**
	 * This is null until setRemainderRectangles runs, so addRectangle needs that call first.
	 */
	List<Rectangle> remainderRectangles;
	
	public RectangleConsolidator(Rectangle rectangle) {
		this.combinedRectangle = rectangle;
	}
	
	public Rectangle getCombinedRectangle() {
		return this.combinedRectangle;
	}
	
	public void setCombinedRectangle(Rectangle combinedRectangle) {
		this.combinedRectangle = combinedRectangle;
	}
	
	public List<Rectangle> getRemainderRectangles() {
		return this.remainderRectangles;
	}
	
	public void setRemainderRectangles(List<Rectangle> remainderRectangles) {
		this.remainderRectangles = remainderRectangles;
	}
	
	public void addRectangle(Rectangle rectangle) {
		this.remainderRectangles.add(rectangle);
	}

}
