/*
 * Turns vector path geometry gathered while stripping a PDF into per-page rectangle lists and page
 * margins. processRectangleOrLine converts the stripper's buffered path points into a Rectangle in
 * top-left coordinates, where topY is at most botY. organizeRectangles assigns rectangles to pages
 * by page number and merges collinear neighbours through the recursive mergeRectangles. It then
 * sorts the survivors into filled markup rectangles and outline barrier rectangles, reading left
 * and right margins from tall thin vertical lines. findBottomRectangleMargins turns a wide, low
 * bar repeated on every page into a bottom margin.
 */
package com.selririx.pdfnormalizer.utility;

import com.selririx.pdfnormalizer.tomodel.Bar;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.Rectangle;
import com.selririx.pdfnormalizer.tomodel.RectanglePoint;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class RectangleTransformer {
    
	private static final Logger LOGGER = LogManager.getLogger(RectangleTransformer.class.getName());
	
	/**
	 * Separate rectangle list into markups and barriers.
	 * Consolidate adjacent rectangles and pick up page margins from full-height vertical lines.
	 */
	public static void organizeRectangles(PDFContainer pdfContainer, List<Rectangle> rectangles) {
		
		// Add rectangles to page textcontainers
		for(TextContainer tc : pdfContainer.getTextContainerList()) {
			// A rectangle goes to the container whose page number string parses to the rectangle's
			// page number, and rectangles for pages with no container are dropped. If a
			// container's page number is not an integer, parsing throws for every rectangle; each
			// failure is logged and that page gets an empty list.
			List<Rectangle> pageRectangles = new ArrayList<Rectangle>();
			for(Rectangle rectangle : rectangles) {
				try {
					if(Integer.parseInt(tc.getPageNum()) == rectangle.getPageNumber()) {
						pageRectangles.add(rectangle);
					}
				} catch(Exception e) {
					LOGGER.error("Invalid page number in textcontainer - organizeRectangles.", e);
				}
			}
			tc.setMarkupRectangleList(pageRectangles);
		}
	
		// Consolidate rectangles
		for(TextContainer tc : pdfContainer.getTextContainerList()) {
			// Each pass takes the first rectangle off the list, lets mergeRectangles absorb every
			// reachable neighbour into it, and continues with the returned remainder, so each pass
			// shrinks the list by at least one. Example: three filled horizontal segments of equal
			// thickness lying end to end within the gap tolerance collapse into one rectangle in a
			// single pass, leaving an empty remainder.
			List<Rectangle> pageRectangles = tc.getMarkupRectangleList();
			// The set collapses results that Rectangle's equality treats as equal, and the rebuilt
			// list follows the set's iteration order, not drawing order.
			Set<Rectangle> combinedRectangles = new HashSet<Rectangle>();
			while(!pageRectangles.isEmpty()) {
				// remove(0) shrinks the container's own list on the first pass; later passes work
				// on the remainder lists returned by mergeRectangles.
				Rectangle rectangle = pageRectangles.remove(0);
				RectangleConsolidator rc = mergeRectangles(pageRectangles, rectangle);
				combinedRectangles.add(rc.getCombinedRectangle());
				pageRectangles = rc.getRemainderRectangles();
			}
			List<Rectangle> markupRectangleList = new ArrayList<Rectangle>();
			markupRectangleList.addAll(combinedRectangles);
			tc.setMarkupRectangleList(markupRectangleList);
		}
				
		// Segregate marks into markups and barriers, and filter out unusable items.
		for(TextContainer tc : pdfContainer.getTextContainerList()) {
			List<Rectangle> barrierRectangles = new ArrayList<Rectangle>();
			List<Rectangle> markupRectangles = new ArrayList<Rectangle>();
			for(Rectangle rectangle : tc.getMarkupRectangleList()) {
				try {
					// Rectangles flagged as touching a neighbour skip this check. Others must pass
					// checkAndAdjustRectangleBounds, which clamps overhanging ends to the page and
					// returns false for anything not classed vertical or horizontal, so unflagged
					// boxes are discarded here.
					if(!rectangle.isAdjacentToOtherRect() && !checkAndAdjustRectangleBounds(rectangle, tc.getPageHeight(), tc.getPageWidth())) {
						LOGGER.debug("Unusable rectangle found on page " + rectangle.getPageNumber() + ". Rectangle extends beyond scope of page, discarding...");
						continue;
					} else if(!rectangle.isAdjacentToOtherRect() && rectangle.getHeight() < 1 && rectangle.getWidth() < 1) {
						LOGGER.debug("Unusable rectangle found on page " + rectangle.getPageNumber() + ". Rectangle is too small, discarding...");
						continue;
					} else if(!rectangle.isAdjacentToOtherRect() && ("horizontal".equals(rectangle.getOrientation()) && rectangle.getHeight() > 3) || ("vertical".equals(rectangle.getOrientation()) && rectangle.getWidth() > 3) || ("box".equals(rectangle.getOrientation()) && rectangle.getWidth() > 3 && rectangle.getHeight() > 3)) {
						LOGGER.debug("Removing too-thick lines for now. Removed rectangle on page " + rectangle.getPageNumber());
						continue;
					} else if("vertical".equals(rectangle.getOrientation())) {   // Pick up page margins.
						// A thin vertical line at least 80% of the page height marks a margin if
						// it lies in the outer 18% of either side. Example: on a 612-wide page the
						// band is 110.16, so a line with rightX 72 sets the left margin to 72.
						// Replacing only when the stored value is not larger keeps the innermost
						// qualifying line.
						if(rectangle.getWidth() <= 3 && rectangle.getHeight() >= tc.getPageHeight()*.8) {
							if (rectangle.getRightX() <= (tc.getPageWidth() / 10.0f * 1.8)) {  // left margin
								if(tc.getMargins().isDefaultLeftMargin()) {
									tc.getMargins().setLeftMargin(rectangle.getRightX());
								} else if(tc.getMargins().getLeftMargin() <= rectangle.getRightX()) {
									tc.getMargins().setLeftMargin(rectangle.getRightX());
								}
							} else if((tc.getPageWidth()-rectangle.getLeftX()) <= (tc.getPageWidth() / 10.0f * 1.8)) {  // right margin
								if(tc.getMargins().isDefaultRightMargin()) {
									tc.getMargins().setRightMargin(tc.getPageWidth()-rectangle.getRightX());
								} else if(tc.getMargins().getRightMargin() <= tc.getPageWidth()-rectangle.getRightX()) {
									tc.getMargins().setRightMargin(tc.getPageWidth()-rectangle.getRightX());
								}
							}
						} else if(rectangle.getWidth() <= 3 && rectangle.getHeight() <= tc.getPageHeight()*.90){
	                        barrierRectangles.add(rectangle);
	                    } else {
							LOGGER.debug("Vertical rectangle found on page " + rectangle.getPageNumber() + ". Discarded.");
						}
					} else {
						// Orientation is recomputed from the current geometry before
						// classification, and anything now classed as a box is dropped.
						rectangle.determineOrientation();
						if("box".equals(rectangle.getOrientation())) {
							LOGGER.debug("Unusable rectangle found on page " + rectangle.getPageNumber() + ". Rectangle is a filled box. Discarded.");
							continue;
						}
						// A rectangle within one point of an already kept rectangle on all four
						// edges, in either output list, counts as a duplicate; the first one kept
						// wins.
						boolean dupeFlag = false;
						for(Rectangle duplicate : markupRectangles) {
							if((Math.abs(duplicate.getLeftX() - rectangle.getLeftX())) < 1 
									&& (Math.abs(duplicate.getRightX() - rectangle.getRightX())) < 1
									&& (Math.abs(duplicate.getTopY() - rectangle.getTopY())) < 1
									&& (Math.abs(duplicate.getBotY() - rectangle.getBotY())) < 1) {
								LOGGER.debug("Duplicate rectangle found on page " + rectangle.getPageNumber() + ". Discarding duplicate rectangle.");
								dupeFlag = true;
								break;
							}
						}
						for(Rectangle duplicate : barrierRectangles) {
							if((Math.abs(duplicate.getLeftX() - rectangle.getLeftX())) < 1 
									&& (Math.abs(duplicate.getRightX() - rectangle.getRightX())) < 1
									&& (Math.abs(duplicate.getTopY() - rectangle.getTopY())) < 1
									&& (Math.abs(duplicate.getBotY() - rectangle.getBotY())) < 1) {
								LOGGER.debug("Duplicate rectangle found on page " + rectangle.getPageNumber() + ". Discarding duplicate rectangle.");
								dupeFlag = true;
								break;
							}
						}
						
						if(!dupeFlag) {
							// Filled shapes become markup rectangles, and unfilled outlines become
							// barriers.
							if(rectangle.isFilled()) {
								markupRectangles.add(rectangle);
							} else {
								barrierRectangles.add(rectangle);
							}
						}
					}
				} catch(Exception e) {
					// Any exception while classifying one rectangle is logged and leaves only that
					// rectangle out; the loop carries on with the rest of the page.
					LOGGER.error("Invalid page number in textcontainer - organizeRectangles.", e);
				}
			}
			// Both lists replace the container's previous ones, so the merged list from the
			// consolidation step is no longer held by the container.
			tc.setMarkupRectangleList(markupRectangles);
			tc.setBarrierRectangleList(barrierRectangles);
		}
	}
	
	
	/**
	 * Y grows downward, so botY beyond 80% of the page height puts the bar's bottom in the lowest
	 * fifth. Each such bar is a candidate, and every page, including the candidate's own, must
	 * hold a bar equal to it by Bar.equals.
	 */
	public static void findBottomRectangleMargins(PDFContainer pdfContainer) {  // If bar on the bottom on every page, remove it and set as margin.
		for(TextContainer textContainer : pdfContainer.getTextContainerList()) {
			for(TextObject textObject : textContainer.getTextObjects()) {
				if(textObject.getObjectType().equals(TextObject.ObjectType.BAR)) {
					Bar bar = (Bar) textObject;
					if(bar.getBotY() > textContainer.getPageHeight()*.8 && bar.getWidth() > textContainer.getPageWidth()*.6) { // Within the lower 20% of the page; width > 60%.

						// matchingBars must end with exactly one entry per page. A page with none
						// stops the search for this candidate, and a page with two equal bars
						// pushes the count past the page count, which rejects it.
						List<Bar> matchingBars = new ArrayList<Bar>();
						boolean allFound = true;
						
						for(TextContainer textContainerInner : pdfContainer.getTextContainerList()) {
							boolean pageFound = false;
							for(TextObject textObjectInner : textContainerInner.getTextObjects()) {
								if(textObjectInner.getObjectType().equals(TextObject.ObjectType.BAR)) {
									Bar innerBar = (Bar) textObjectInner;
									
									if(innerBar.equals(bar)) {
										matchingBars.add(innerBar);
										pageFound = true;
									}
								}
							}
							if(!pageFound) {
								allFound = false;
								break;
							}
						}
						
						if(allFound && (matchingBars.size() == pdfContainer.getTextContainerList().size())) { 
							for(TextContainer textContainerInner : pdfContainer.getTextContainerList()) {
								for(Bar innerBar : matchingBars) {
									if(textContainerInner.getTextObjects().contains(innerBar)) {
										textContainerInner.getTextObjects().remove(innerBar);
										// Each matching bar is removed from its page, and the
										// bottom margin is set to the gap below it. Example: a
										// page height of 792 and a botY of 760 give a bottom
										// margin of 32.
										textContainerInner.getMargins().setBottomMargin(textContainerInner.getPageHeight()-innerBar.getBotY());
									}
								}
							}
							// Returning after the first accepted candidate turns at most one
							// repeated bar into a margin per call; if no candidate qualifies,
							// nothing changes.
							return;
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Unlike the other helpers this is an instance method. Rectangles of different orientation
	 * never overlap. With topY above botY on the page, A's botY below B's topY means A lies wholly
	 * above B. The strict comparisons make shared edges count as overlap: A spanning x 0..10 and B
	 * spanning x 10..20 on the same rows overlap.
	 */
	public boolean overlappingRectangles(Rectangle A, Rectangle B){
		if(!A.getOrientation().equals(B.getOrientation())){
			return false;
		}
		if(A.getLeftX()>B.getRightX()||B.getLeftX()>A.getRightX()){  //if one rectangle is on the left of the other, then they cant overlap
			return false;
		}
		else{
			if(A.getBotY()<B.getTopY()||B.getBotY()<A.getTopY()){  //if one rectangle is above of the other, then they cant overlap
				return false;
			}
			else{
				return true;
			}
		}
	}
	
	/**
	 * Replaces a box by its four edges as zero-thickness rectangles on the same page. Left and
	 * right lines sit at leftX and rightX and span the box's height; top and bottom lines sit at
	 * topY and botY and span its width. Each copies the box's operation.
	 */
	public List<Rectangle> splitBoxToRectangle(Rectangle rectangle){
		Rectangle rectangleLeft,rectangleRight,rectangleTop,rectangleBot;
		float leftX=rectangle.getLeftX();
		float rightX=rectangle.getRightX();
		float botY=rectangle.getBotY();
		float topY=rectangle.getTopY();
		List<Rectangle> splitRectangleList = new ArrayList<Rectangle>();
		rectangleLeft=new Rectangle(leftX,botY,leftX,topY,rectangle.getPageNumber());
		rectangleLeft.setOperation(rectangle.getOperation());
		splitRectangleList.add(rectangleLeft);
		rectangleRight=new Rectangle(rightX,botY,rightX,topY,rectangle.getPageNumber());
		rectangleRight.setOperation(rectangle.getOperation());
		splitRectangleList.add(rectangleRight);
		rectangleTop=new Rectangle(leftX,topY,rightX,topY,rectangle.getPageNumber());
		rectangleTop.setOperation(rectangle.getOperation());
		splitRectangleList.add(rectangleTop);
		rectangleBot=new Rectangle(leftX,botY,rightX,botY,rectangle.getPageNumber());
		rectangleBot.setOperation(rectangle.getOperation());
		splitRectangleList.add(rectangleBot);
		return splitRectangleList;
	}
	
	
	/**
	 * Check if rectangle falls within bounds of page height and width.
	 * Clamp rectangles that lie partly outside the bounds of the page to the page edges.
	 */
	public static boolean checkAndAdjustRectangleBounds(Rectangle rectangle, float pageHeight, float pageWidth) {
		// A vertical line is kept when both X edges lie inside [0, pageWidth] and at least one Y
		// end lies inside [0, pageHeight]; the other end is then clamped to the page in place.
		// Example: on a 792-high page, a line from topY -10 to botY 400 becomes 0 to 400 and
		// returns true. Horizontal lines get the same treatment with the axes swapped, and all
		// bounds are inclusive.
		if ("vertical".equals(rectangle.getOrientation())) {
			if(PositionComparison.isBetween(rectangle.getLeftX(), 0, pageWidth) 
					&& PositionComparison.isBetween(rectangle.getRightX(), 0, pageWidth)) {
				if(PositionComparison.isBetween(rectangle.getBotY(),0, pageHeight) 
						|| PositionComparison.isBetween(rectangle.getTopY(),0, pageHeight)) {
					if(rectangle.getBotY() >= pageHeight) {
						rectangle.setBotY(pageHeight);
					} 
					if (rectangle.getTopY() <= 0) {
						rectangle.setTopY(0);
					}				
					return true;
				} 
			}
		} else if ("horizontal".equals(rectangle.getOrientation())) {
			if(PositionComparison.isBetween(rectangle.getTopY(), 0, pageHeight) 
					&& PositionComparison.isBetween(rectangle.getBotY(), 0, pageHeight) 
					&& (PositionComparison.isBetween(rectangle.getLeftX(), 0, pageWidth) || PositionComparison.isBetween(rectangle.getRightX(), 0, pageWidth))) {
				if(rectangle.getLeftX() <= 0) {
					rectangle.setLeftX(0);
				} 
				if (rectangle.getRightX() >= pageWidth) {
					rectangle.setRightX(pageWidth);
				}
				return true;
			} 
		}
		// Every other orientation, and any line failing the tests above, returns false unchanged.
		return false;
	}
	
	
	/**
	 * Recursively consolidates rectangle A with each rectangle from the supplied list that is near it and has the same orientation.
	 */
	public static RectangleConsolidator mergeRectangles(List<Rectangle> rectangleList, Rectangle A) {
		// A accumulates every merge and is returned as the combined rectangle, while rectangles it
		// could not absorb go to continueList. Both A and B are mutated: merging grows A, and the
		// adjacency flags set here stay on both objects and steer the filters in
		// organizeRectangles.
		RectangleConsolidator rc = new RectangleConsolidator(A);
		List<Rectangle> continueList = new ArrayList<Rectangle>();
		boolean found = false;
		boolean identicalRectangles = false;
		boolean adjacentTouchingRectangles = false;
		for(int i = 0; i < rectangleList.size(); ++i) {
			Rectangle B = rectangleList.get(i);
			// Non-identical pairs that touch, as rectanglesAdjacentTouching defines it, are
			// flagged before the merge test. Since merging needs both flags clear, such pairs
			// never merge, and once A is flagged no later B merges into it in this call or its
			// recursive calls.
			identicalRectangles = rectanglesIdentical(A, B, 0.1f);
			if (identicalRectangles==false){
				adjacentTouchingRectangles = rectanglesAdjacentTouching(A, B, 0.1f); 
				if (adjacentTouchingRectangles==true){
					A.setAdjacentToOtherRect(true);
					B.setAdjacentToOtherRect(true);
				}
			}
			// The end-gap tolerance is 1.1 times B's thickness across its direction, or the
			// smaller dimension for other shapes, clamped to 1..5. Example: a 0.5-thick line gives
			// 0.55, raised to 1; a 4-thick line gives 4.4; a 10-thick line is capped at 5.
			float precision;
			if("vertical".equals(B.getOrientation())) {
				precision = Math.abs(B.getRightX() - B.getLeftX()) *1.1f;
			} else if("horizontal".equals(B.getOrientation())) {
				precision = Math.abs(B.getBotY() - B.getTopY()) *1.1f;
			} else {
				float horizontalPrecision = Math.abs(B.getRightX() - B.getLeftX()) *1.1f;
				float verticalPrecision = Math.abs(B.getBotY() - B.getTopY())*1.1f;
				precision = (verticalPrecision<horizontalPrecision)?verticalPrecision:horizontalPrecision;
			}
			if(precision < 1) {
				precision = 1.0f;
			}
			if(precision > 5) {
				precision = 5.0f;
			}
			// Only rectangles of the same orientation and the same fill state merge, and only
			// horizontal or vertical lines; any other shape goes to the remainder.
			if(A.getOrientation().equals(B.getOrientation()) && A.isFilled()==B.isFilled()) {
				if (A.isAdjacentToOtherRect()==false && B.isAdjacentToOtherRect()==false && "horizontal".equals(A.getOrientation())){
					// For horizontal lines, B's top and bottom are compared with A's at a 0.1
					// tolerance. One of A's ends must then lie within the precision of B's
					// opposite end, so B may sit on either side of A.
					if( A.lessOrEqual(A.getTopY(), B.getTopY(), 0.1f) && A.greaterOrEqual(A.getBotY(), B.getBotY(), 0.1f) && (
							PositionComparison.isValueClose(A.getLeftX(), B.getRightX(), precision)|| PositionComparison.isValueClose(A.getRightX(), B.getLeftX(), precision) )) {
						A.combineRectangles(B);
						A.setAdjacentToOtherRect(false);
						B.setAdjacentToOtherRect(false);
						rc.setCombinedRectangle(A);
						found = true;
					} else {
						continueList.add(B);
					}
				} else if (A.isAdjacentToOtherRect()==false && B.isAdjacentToOtherRect()==false && "vertical".equals(A.getOrientation())){
					// The vertical case mirrors this: X edges are compared at a 0.1 tolerance, and
					// A's top must meet B's bottom, or A's bottom meet B's top, within the
					// precision.
					if( A.lessOrEqual(A.getLeftX(), B.getLeftX(), 0.1f) && A.greaterOrEqual(A.getRightX(), B.getRightX(), 0.1f) && (
								PositionComparison.isValueClose(A.getTopY(), B.getBotY(), precision) || PositionComparison.isValueClose(A.getBotY(), B.getTopY(), precision) )) {
						A.combineRectangles(B);
						A.setAdjacentToOtherRect(false);
						B.setAdjacentToOtherRect(false);
						rc.setCombinedRectangle(A);
						found = true;
					} else {
						continueList.add(B);
					}
				} else {
					continueList.add(B);
				}
			} else {
				continueList.add(B);
			}
		}
		if(found) {
			// After any merge, the grown A is retried against the leftovers, since a rectangle too
			// far from the original A may now touch its new end. Recursion stops on a pass with no
			// merge, and that pass sets the remainder.
			rc = mergeRectangles(continueList, A);
		} else {
			rc.setRemainderRectangles(continueList);
		}
		
		return rc;
	}
	
	
	/**
	 * This method checks if two rectangles are identical
	 * @param Rectangle A, Rectangle B, float precision
	 * @return boolean
	 */
	public static boolean rectanglesIdentical(Rectangle A, Rectangle B, float precision){
		// Null on either side gives false. Otherwise the orientations must be equal and all four
		// edges must be within the precision of each other.
		boolean identicalRectangles = false;
		//check if two rectangules are identical
		if (null!=A && null!=B){
			if(A.getOrientation().equals(B.getOrientation())&& PositionComparison.isValueClose(A.getLeftX(), B.getLeftX(), precision)&& PositionComparison.isValueClose(A.getRightX(), B.getRightX(), precision)
					&& PositionComparison.isValueClose(A.getTopY(), B.getTopY(), precision)&& PositionComparison.isValueClose(A.getBotY(), B.getBotY(), precision) ){
				identicalRectangles = true;
			}
		}
		return identicalRectangles;
	}
	
	
	/**
	 * This method checks if two rectangles are adjacent and touching
	 * @param Rectangle A, Rectangle B, float precision
	 * @return boolean
	 */
	public static boolean rectanglesAdjacentTouching(Rectangle A, Rectangle B, float precision){
		boolean adjacentTouchingRectangles = false;
		//check if two rectangules are adjacent and touching
		if (null!=A && null!=B){
			// Only two unfilled horizontal rectangles qualify: equal height and bottom within the
			// precision, with A's right edge meeting B's left edge. The test is one-sided, so B
			// directly left of A does not count. Example: at precision 0.1, A spanning x 0..50 and
			// B spanning 50.05..90 at the same height touch.
			if (A.getOrientation().equals(B.getOrientation()) && "horizontal".equals(A.getOrientation())){
				if (A.isFilled()==false && B.isFilled()==false){
					if (PositionComparison.isValueClose(A.getHeight(), B.getHeight(), precision)
							&& PositionComparison.isValueClose(A.getBotY(), B.getBotY(), precision)
							&& PositionComparison.isValueClose(A.getRightX(), B.getLeftX(), precision)){
								adjacentTouchingRectangles = true;
					}
				}	
			}
		}
		return adjacentTouchingRectangles;
	}
	
	
	/**
	 * Review last group of rectangle points (four for a rectangle, two for a line) and add the resulting rectangle to the stripper.
	 */
	public static void processRectangleOrLine(final PDF2XMLStripper stripper) {
		// The stripper's own point list is read and trimmed in place.
		ArrayList<RectanglePoint> rectanglePoints = stripper.getRectanglePoints();
		
		// A closed outline may repeat its first point as a fifth one, which adds nothing.
		if(rectanglePoints.size() == 5 && rectanglePoints.get(4).getX() == rectanglePoints.get(0).getX() && rectanglePoints.get(4).getY() == rectanglePoints.get(0).getY()) {
			rectanglePoints.remove(4);
		}
		// Four points make a rectangle and two make a line. Any other count builds nothing, but
		// the points are still cleared below.
		if(rectanglePoints.size() == 4 || rectanglePoints.size() == 2) {
			Rectangle rectangle = new Rectangle(rectanglePoints, stripper.getCurrentPageNo());
			
			// change XY coordinates of rectangle to have top-left as its origin
			rectangle.setBotY(stripper.getCurrentPage().getMediaBox().getHeight() - rectangle.getBotY());
			// Each Y becomes the media box height minus Y; with a 792-high media box, a PDF y of
			// 700 becomes 92.
			rectangle.setTopY(stripper.getCurrentPage().getMediaBox().getHeight() - rectangle.getTopY());
			// Flipping can reverse the order of the two Y values, so they are swapped to keep topY
			// at most botY. X is ordered the same way so leftX is at most rightX, which the bounds
			// clamping and merge comparisons assume.
			if(rectangle.getTopY()>rectangle.getBotY()) {
				float tempBotY = rectangle.getTopY();
				rectangle.setTopY(rectangle.getBotY());
				rectangle.setBotY(tempBotY);
			}
			if(rectangle.getRightX()<rectangle.getLeftX()) {
				float tempLeftX = rectangle.getRightX();
				rectangle.setRightX(rectangle.getLeftX());
				rectangle.setLeftX(tempLeftX);
			}
			stripper.addRectangle(rectangle);
		}
		
		// Clearing on every call means each path's points are judged alone, whether or not they
		// produced a rectangle.
		stripper.clearRectanglePoints();
	}

}
