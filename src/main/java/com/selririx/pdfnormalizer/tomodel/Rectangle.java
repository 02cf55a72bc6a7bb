/*
 * Models an axis-aligned rectangle or line segment on a numbered page. It can be built from
 * explicit edges, from two or four corner points, or as the bounding box of other rectangles.
 * Every constructor ends by classifying the shape as vertical, horizontal or box from its
 * width-to-height ratio, and combineRectangles reclassifies after growing. touches and
 * buildIntersectionPoint let a caller find where shapes of different orientations meet, using a
 * 0.1 tolerance on each edge. Point-based building writes the bounds first and validates them
 * afterwards, returning false on failure.
 */
package com.selririx.pdfnormalizer.tomodel;

import com.selririx.pdfnormalizer.utility.PositionComparison;

import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class Rectangle {
	private static final Logger LOGGER = LogManager.getLogger(Rectangle.class.getName());
	float leftX;
	float botY;
	float rightX;
	float topY;
	boolean filled = false;
	int pageNumber;
	/**
	 * Replaced by determineOrientation in every constructor, so the initial "unknown" is never
	 * seen after construction.
	 */
	String orientation = "unknown";
	String operation = "";
	boolean adjacentToOtherRect = false;
	
	public Rectangle(float leftX, float botY, float rightX, float topY, int pageNumber) {
		this.leftX = leftX;
		this.botY = botY;
		this.rightX = rightX;
		this.topY = topY;
		this.pageNumber = pageNumber;
		determineOrientation();
	}

	/**
	 * The boolean from buildRectangle is not checked here. With a wrong point count all edges stay
	 * 0, which gives width and height 0 and orientation "box"; a failed validation keeps the
	 * bounds already written.
	 */
	public Rectangle(List<RectanglePoint> rectanglePoints, int pageNumber) {
		this.pageNumber = pageNumber;
		buildRectangle(rectanglePoints);
		determineOrientation();
	}

	/**
	 * The list must hold at least one rectangle: an empty list leaves the bounds null, and
	 * unboxing them into the float fields throws. Left and top take the smallest values and right
	 * and bottom the largest, so here topY ≤ botY.
	 */
	public Rectangle(List<Rectangle> rectangleList) {
		int currPageNumber = 0;
		Float currLeftX = null;
		Float currRightX = null;
		Float currBottomY = null;
		Float currTopY = null;
		boolean fillNewRectangle = true;

		for (Rectangle rectangle : rectangleList) {			
			if ( null == currLeftX ) {
				currLeftX = rectangle.getLeftX();
			} else if ( ( currLeftX > rectangle.getLeftX() ) ) {
				currLeftX = rectangle.getLeftX();
			}
			if ( null == currRightX ) {
				currRightX = rectangle.getRightX();
			} else if ( ( currRightX < rectangle.getRightX() ) ) {
				currRightX = rectangle.getRightX();
			}
			
			if ( null == currTopY ) {
				currTopY = rectangle.getTopY();
			} else if ( ( currTopY > rectangle.getTopY() ) ) {
				currTopY = rectangle.getTopY();
			}			

			if ( null == currBottomY ) {
				currBottomY = rectangle.getBotY();
			} else if ( ( currBottomY < rectangle.getBotY() ) ) {
				currBottomY = rectangle.getBotY();
			}		
			
			// A page number of 0 counts as unset, so the first rectangle with a non-zero page
			// supplies it.
			if ( currPageNumber == 0 ) {
				currPageNumber = rectangle.getPageNumber();
			}
			
			// the combined rectangle is filled only if every rectangle is filled
			if ( ( !rectangle.isFilled() ) && ( fillNewRectangle ) )
				fillNewRectangle = false;
		}
		
		leftX = currLeftX;
		rightX =  currRightX;
		topY = currTopY;
		botY =  currBottomY;
		pageNumber = currPageNumber;
		determineOrientation();
		setFilled(fillNewRectangle);

		LOGGER.info("Condensed " + rectangleList.size() + " rectangles into a single rectangle.");
	}

	// GET/SET methods

	public float getLeftX() {
		return leftX;
	}

	public void setLeftX(float leftX) {
		this.leftX = leftX;
	}

	public float getBotY() {
		return botY;
	}

	public void setBotY(float botY) {
		this.botY = botY;
	}

	public float getRightX() {
		return rightX;
	}

	public void setRightX(float rightX) {
		this.rightX = rightX;
	}

	public float getTopY() {
		return topY;
	}

	public void setTopY(float topY) {
		this.topY = topY;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	public boolean isFilled() {
		return filled;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	public float getWidth()
	{
		return Math.abs(rightX - leftX);
	}
	public float getHeight()
	{
		return Math.abs(botY - topY);
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	// additional methods

	// set the x/y values for the rectangle based on the rectanglePoint list
	protected boolean buildRectangle(List<RectanglePoint> rectanglePoints)
	{
		// Only exactly four or two points are handled; any other count logs an error and leaves
		// the edges untouched.
		if (rectanglePoints.size() == 4) {
			return buildFourPointRectangle(rectanglePoints);

		} else if (rectanglePoints.size() == 2) {
			return buildTwoPointRectangle(rectanglePoints);

		} else {			
			LOGGER.error("Invalid number of points to calculate rectangle supplied...");
			return false; // leave rectangle as defaults...
		}
	}

	/**
	 * Example: points (10,20), (50,20), (10,80) and (50,80) give left 10, right 50, bottom 20 and
	 * top 80, and they pass; a point at (30,20) would fail because 30 is neither edge x. The
	 * checks use exact float equality, and after a failure the edges computed above stay in place.
	 */
	protected boolean buildFourPointRectangle(List<RectanglePoint> rectanglePoints)
	{
		// determine rectangle-x/y
		setXYValues(rectanglePoints); // NOTE: this modifies the leftX/botY/rightX/topY values of this rectangle!

		// validate the fourPointRectangle true rectangle:
		// - all the points should be from the same pageNumber
		// - all the points should match the x/y coordinates for determined rectangle-x/y
		for(RectanglePoint rp:rectanglePoints) {
			if (rp.pageNumber != this.pageNumber ) {
				LOGGER.error("Points not from same page! Invalid 4-point rectangle found!");
				return false;
			}
			if ( ( rp.getX() != this.leftX ) && ( rp.getX() != this.rightX ) ) {
				LOGGER.error("Invalid X/Y position found! Invalid 4-point rectangle found!");
				return false;
			}				
			if ( ( rp.getY() != this.botY ) && ( rp.getY() != this.topY ) ) { 
				LOGGER.error("Invalid X/Y position found! Invalid 4-point rectangle found!");
				return false;
			}		
		}
		return true;
	}

	/**
	 * Example: (0,100.05) and (200,100) differ in y by 0.05, within the 0.1 precision, so they
	 * pass as a horizontal line; determineOrientation then sees width 200 against height 0.05.
	 */
	protected boolean buildTwoPointRectangle(List<RectanglePoint> rectanglePoints)
	{
		// determine rectangle-x/y
		setXYValues(rectanglePoints); // NOTE: this modifies the leftX/botY/rightX/topY values of this rectangle!

		// validate the twoPointRectangle true horizontal or vertical line:
		// - both points should be from the same pageNumber
		// - both points should share the y-position (horizontal line) or the x-position (vertical line)
		if (rectanglePoints.get(0).pageNumber != this.pageNumber || rectanglePoints.get(1).pageNumber != this.pageNumber) { 
			LOGGER.error("Points not from same page! Invalid 2-point rectangle found!");
			return false;
		}

		// The empty statement accepts the pair; only the else branch rejects.
		if ( ( PositionComparison.isValueClose ( rectanglePoints.get(0).getY(), rectanglePoints.get(1).getY(), 0.1f) ||
				PositionComparison.isValueClose ( rectanglePoints.get(0).getX(), rectanglePoints.get(1).getX(), 0.1f) ) )
			;
		else {
			LOGGER.error("Not a vertical or horizontal line! Invalid 2-point rectangle found!");
			return false;
		}			
		return true;
	}

	protected void setXYValues(List<RectanglePoint> rectanglePoints)
	{
		// Puts the smallest y into botY and the largest into topY, so rectangles built from points
		// have topY ≥ botY, the reverse of the list constructor and combineRectangles.
		float[] minMaxValues = getMinMaxValues(rectanglePoints);

		float smallX = minMaxValues[0];
		float largeX = minMaxValues[1];
		float smallY = minMaxValues[2];
		float largeY = minMaxValues[3];

		setLeftX(smallX);
		setBotY(smallY);
		setRightX(largeX);
		setTopY(largeY);		
	}	

	/**
	 * Returns {minX, maxX, minY, maxY}, with the first point seeding both the minimum and the
	 * maximum on each axis.
	 */
	private float[] getMinMaxValues(List<RectanglePoint> rectanglePoints)
	{
		Float smallX = null;
		Float largeX = null;
		Float smallY = null;
		Float largeY = null;

		// find/return the smallX/largeX and smallY/largeY values...
		for (RectanglePoint rp:rectanglePoints) {
			if ( null == smallX ) {
				smallX = rp.getX();
				largeX = rp.getX();
			} else {
				if ( rp.getX() < smallX )
					smallX = rp.getX();
				if ( rp.getX() > largeX )
					largeX = rp.getX();	
			}
			if ( null == smallY ) {
				smallY = rp.getY();
				largeY = rp.getY();
			} else {
				if ( rp.getY() < smallY )
					smallY = rp.getY();
				if ( rp.getY() > largeY )
					largeY = rp.getY();
			}
		}
		
		return new float[] { smallX, largeX, smallY, largeY };		
	}
	
	/**
	 * The ratio must exceed 1.5 strictly. Width 10 with height 16 is vertical because 16 > 15,
	 * height 15 is a box, and a zero-size rectangle is also a box.
	 */
	public void determineOrientation() 
	{
		float height = getHeight();
		float width = getWidth();
		if (height > (width * 1.5) )
			setOrientation("vertical");
		else if (width > (height * 1.5) )
			setOrientation("horizontal");
		else 
			setOrientation("box");
	}

	/**
	 * Shapes with the same orientation never touch by this test. Otherwise they touch when
	 * this.leftX ≤ that.rightX, this.rightX ≥ that.leftX, this.topY ≤ that.botY and this.botY ≥
	 * that.topY, each with 0.1 slack.
	 */
	public boolean touches(Rectangle that) 
	{
		boolean isTouching = false;
		if (orientation.equals(that.getOrientation())) {
			// "touches" only useful for adjacent intersecting rectangles
		} else {
			if ( !lessOrEqual(leftX,that.getRightX(), 0.1f) ) 
				isTouching = false;
			else if ( !greaterOrEqual(rightX, that.getLeftX(), 0.1f) ) 
				isTouching = false;
			else if ( ! lessOrEqual(topY, that.getBotY(), 0.1f) ) 
				isTouching = false;
			else if ( !greaterOrEqual(botY,that.getTopY(), 0.1f) ) 
				isTouching = false;
			else 
				isTouching = true;
		}
		return isTouching;
	}

	/**
	 * Values within the precision count as equal before the strict test, so lessOrEqual(5.05, 5.0,
	 * 0.1) holds.
	 */
	public boolean lessOrEqual(float val1, float val2, float precision) 
	{
		if (PositionComparison.isValueClose(val1, val2, precision))
			return true;
		else if (val1 < val2) 
			return true;
		else 
			return false;
	}

	public boolean greaterOrEqual(float val1, float val2, float precision) 
	{
		if (PositionComparison.isValueClose(val1, val2, precision)) 
			return true;
		else if ( val1 > val2) 
			return true;
		else
			return false;
	}

	/**
	 * The vertical shape supplies the x midpoint and the other shape the y midpoint. When this
	 * shape is not vertical, the other is treated as the vertical whatever its orientation.
	 */
	public IntersectionPoint buildIntersectionPoint(Rectangle that) 
	{
		float x,y;
		if ("vertical".equals(getOrientation())) {
			x = PositionComparison.midpoint(leftX, rightX);
			y = PositionComparison.midpoint(that.getBotY(), that.getTopY());
		} else {
			// we assume that the other is vertical
			x = PositionComparison.midpoint(that.getLeftX(), that.getRightX());
			y = PositionComparison.midpoint(botY, topY);
		}
		return new IntersectionPoint(x,y);
	}
	
	/**
	 * Grows this rectangle in place to cover recToMerge and returns this for chaining. leftX and
	 * topY take the smaller values and rightX and botY the larger, as in the list constructor;
	 * page number, fill and adjacency are left unchanged.
	 */
	public Rectangle combineRectangles(Rectangle recToMerge)
	{
		// expand the 'this' rectangle to contain the recToMerge rectangle (within its borders)
		if (recToMerge.getLeftX() < leftX) 
			leftX = recToMerge.getLeftX();
		if (recToMerge.getRightX() > rightX) 
			rightX = recToMerge.getRightX();
		if (recToMerge.getBotY() > botY) 
			botY = recToMerge.getBotY();
		if (recToMerge.getTopY() < topY) 
			topY = recToMerge.getTopY();
		
		determineOrientation(); // the orientation may change once the rectangle grows
		
		return this;		
	}

	// OVERRIDE METHODS
	public String toString() 
	{
		// return the four corners of the rectangle for debugging purposes...
		StringBuilder sb = new StringBuilder();		
		sb.append("x-pos["+leftX+"],");
		sb.append("y-pos["+botY+"],");
		sb.append("x-rhs["+rightX+"],");
		sb.append("y-top["+topY+"],");
		sb.append("fill["+filled+"],");
		sb.append("width["+getWidth()+"],");
		sb.append("height["+getHeight()+"],");
		sb.append("orient["+orientation+"]");
		sb.append("adjacentToOtherRect["+adjacentToOtherRect+"]");

		return sb.toString();
	}

	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the four edges, fill and page but not adjacentToOtherRect. Equal rectangles still
		// get equal hash codes, because equals checks all of these fields and more. Neither method
		// looks at orientation or operation.
		result = prime * result + Float.floatToIntBits(botY);
		result = prime * result + (filled ? 1231 : 1237);
		result = prime * result + Float.floatToIntBits(leftX);
		result = prime * result + pageNumber;
		result = prime * result + Float.floatToIntBits(rightX);
		result = prime * result + Float.floatToIntBits(topY);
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
		Rectangle other = (Rectangle) obj;
		boolean sameRectangle = true;
		// Edges are compared by bit pattern through floatToIntBits, so NaN equals NaN while 0.0
		// and -0.0 differ.
		if (Float.floatToIntBits(botY) != Float.floatToIntBits(other.botY)) {
			sameRectangle = false;
		} else if (filled != other.filled) {
			sameRectangle = false;
		} else if (Float.floatToIntBits(leftX) != Float.floatToIntBits(other.leftX)) {
			sameRectangle = false;
		} else if (pageNumber != other.pageNumber) {
			sameRectangle = false;
		} else if (Float.floatToIntBits(rightX) != Float.floatToIntBits(other.rightX)) {
			sameRectangle = false;
		} else if (Float.floatToIntBits(topY) != Float.floatToIntBits(other.topY)) {
			sameRectangle = false;
		} else if (adjacentToOtherRect != other.adjacentToOtherRect) {
			sameRectangle = false;
		}
		return sameRectangle;
	}

	public boolean isAdjacentToOtherRect() {
		return adjacentToOtherRect;
	}

	public void setAdjacentToOtherRect(boolean adjacentToOtherRect) {
		this.adjacentToOtherRect = adjacentToOtherRect;
	}

}
