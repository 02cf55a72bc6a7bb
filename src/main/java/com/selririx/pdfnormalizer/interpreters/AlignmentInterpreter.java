package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.PageMargins;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLine;
import com.selririx.pdfnormalizer.tomodel.TextObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Determines the alignment (left or center) of headings and body lines.
 *
 */
public class AlignmentInterpreter extends TextObjectInterpreter
{

	/**
	 * Set the alignment of heading and body line objects on every page and
	 * replace the text containers of the PDF container with updated copies.
	 *
	 * @param pdfContainer
	 */
	public void determineAlignments(PDFContainer pdfContainer) {
		List<TextContainer> enhancedTextConts = pdfContainer.getTextContainerList();
		List<TextContainer> newTCAArray = new ArrayList<TextContainer>();
		for (Iterator<TextContainer> iter = enhancedTextConts.iterator(); iter.hasNext();) {
			TextContainer TCA = iter.next();
			List<TextObject> toConts = TCA.getTextObjects();
			List<TextObject> toArray = new ArrayList<TextObject>();
			float spaceWidth = TCA.getSpaceWidth();
			// Space widths outside 2.5 to 4.95 are replaced by 3, so a bad measurement cannot skew
			// the segment test.
			if (spaceWidth < 2.5 || spaceWidth > 4.95) {
				spaceWidth = 3;
			}
			for (Iterator<TextObject> inner = toConts.iterator(); inner.hasNext();) {
				TextObject TO = inner.next();
				if ((TO.getObjectType().equals(TextObject.ObjectType.HEADING)
						|| TO.getObjectType().equals(TextObject.ObjectType.BODYLINE))
						&& (!TO.hasSegments() || segmentedByFont(TO, spaceWidth / .5f))) {
					TO.setAlignment(determineAlignment(TO, TCA.getPageWidth(), TCA.getMargins()));
				}
				toArray.add(TO);
			}
			// Each page gets a new container holding the same text objects, and the whole list is
			// then swapped in.
			TextContainer newTCA = new TextContainer(TCA);
			newTCA.setTextObjects(toArray);
			newTCAArray.add(newTCA);
		}
		pdfContainer.setTextContainerList(newTCAArray);
	}

	/**
	 * Determine alignment of text, either left or center-aligned.
	 *
	 * @param TO
	 * @param pageWidth
	 * @param margins
	 * @return "center" or "left"
	 */
	public String determineAlignment(TextObject TO, float pageWidth, PageMargins margins) {
		float midpoint;
		Float leftMarg = margins.getLeftMargin();
		Float rightMarg = margins.getRightMargin();
		// With equal margins the text area is centred on the page, so half the page width is used.
		float margDiff = leftMarg - rightMarg;
		if (margDiff == 0) {
			midpoint = pageWidth / 2;
		} else {
			// The midpoint of the text area, e.g. margins 72 and 72 on width 612: (72 + 540) / 2 =
			// 306.
			midpoint = (leftMarg + (pageWidth - rightMarg)) / 2;
		}

		float totalCharWidth = 0;
		int tpCounter = 0;
		for (Iterator<TextLine> iter = TO.getTextLines().iterator(); iter.hasNext();) {
			TextLine textLine = iter.next();
			totalCharWidth += textLine.getLineWidth();
			tpCounter += textLine.toString().length();
		}
		// If the lines hold no characters, tpCounter is 0 and the float division gives NaN or
		// infinity, not an exception.
		float avgCharWidth = totalCharWidth / tpCounter;

		int lineCount = 0;
		float leftTotal = 0f;
		float rightTotal = 0f;
		for (Iterator<TextLine> iter = TO.getTextLines().iterator(); iter.hasNext();) {
			TextLine TL = iter.next();
			leftTotal += TL.getLeftX();
			rightTotal += TL.getRightX();
			lineCount++;
		}
		// With no lines lineCount is 0 and the averages are NaN, so comparableMidpoint returns
		// false and the result is "left".
		float leftAvg = (leftTotal / lineCount);
		float rightAvg = (rightTotal / lineCount);
		float midAvg = ((leftAvg + rightAvg) / 2);
		if (comparableMidpoint(midpoint, midAvg, avgCharWidth)) {
			return "center";
		} else {
			return "left";
		}
	}

	/**
	 * If midpoint of an object within two avgCharWidths of page midpoint the
	 * object is assumed to be centered
	 *
	 * @param pageMid
	 * @param objectMid
	 * @param avgCharWidth
	 * @return true if the midpoints are within two average character widths
	 */
	public boolean comparableMidpoint(float pageMid, float objectMid, float avgCharWidth) {
		// A NaN width makes this test false, e.g. midpoints 300 and 306 with width 4 differ by 6
		// and are under 8, so true.
		if (Math.abs(objectMid - pageMid) <= 2 * avgCharWidth) {
			return true;
		} else {
			return false;
		}
	}

}
