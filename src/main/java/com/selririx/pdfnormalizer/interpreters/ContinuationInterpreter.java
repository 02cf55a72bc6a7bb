package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLine;
import com.selririx.pdfnormalizer.tomodel.TextObject;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Marks paragraphs that continue from the end of one page onto the next.
 *
 */
public class ContinuationInterpreter extends TextObjectInterpreter {

	private static final Logger LOGGER = LogManager.getLogger(ContinuationInterpreter.class.getName());

	public ContinuationInterpreter() {
		initUnicodeBullets();
	}

	/**
	 * Identify and mark page breaks and continuations from one text container
	 * to the next.
	 *
	 * @param pdfContainer
	 */
	public void findContinuations(PDFContainer pdfContainer) {
		List<TextContainer> textConts = pdfContainer.getTextContainerList();
		// Holds the trailing paragraph of the previous page, or null when that page ended on
		// something else, which stops any continuation check.
		TextObject lastPageLastTO = null;
		for (Iterator<TextContainer> iter = textConts.iterator(); iter.hasNext();) {
			TextContainer TC = iter.next();
			List<TextObject> ATO = TC.getTextObjects();
			TextObject pageFirstTO = null;
			TextObject pageLastTO = null;

			float pageWidth = TC.getPageWidth();
			float leftMarg = TC.getMargins().getLeftMargin();
			float rightMarg = TC.getMargins().getRightMargin();
			float margWidth = pageWidth - rightMarg - leftMarg;
			float spaceWidth = TC.getSpaceWidth();
			// The bounds here (3 to 6) differ from the ones used for alignment; values outside
			// fall back to 3.
			if (spaceWidth < 3 || spaceWidth > 6) {
				spaceWidth = 3;
			}
			for (Iterator<TextObject> inner = ATO.iterator(); inner.hasNext();) {
				TextObject TO = inner.next();
				// At beginning of a new page, past any structure objects such as a running header
				//if is paragraph or list marked as paragraph
				if (pageFirstTO == null && lastPageLastTO!=null && !TO.getMasterType().equals(TextObject.MasterType.STRUCTURE)) {
					if (TO.getObjectType().equals(TextObject.ObjectType.PARAGRAPH)
								|| (TO.getObjectType().equals(TextObject.ObjectType.LIST)
										&& lastPageLastTO.getObjectType().equals(TextObject.ObjectType.PARAGRAPH) )) {
						if (determineIfContinuation(lastPageLastTO, TO, spaceWidth, margWidth, pdfContainer.getStyleContainer())) {
							if (!TO.getObjectType().equals(lastPageLastTO.getObjectType())){
								TO.setObjectType(lastPageLastTO.getObjectType());
							}
							TO.setContinuation(true);
						}
					}
					pageFirstTO = TO;
					lastPageLastTO = null;
				}
				// Structure objects such as headers or footers neither set nor clear the trailing
				// paragraph, so a footer cannot break a continuation.
				if (TO.getObjectType().equals(TextObject.ObjectType.PARAGRAPH)) {
					pageLastTO = TO;
				} else if (!TO.getMasterType().equals(TextObject.MasterType.STRUCTURE)) {
					pageLastTO = null;
				}
			}
			lastPageLastTO = pageLastTO;
		}
	}

	/**
	 * Decide whether the first text object of a page continues the last
	 * text object of the previous page.
	 *
	 * @param lastPageTO
	 * @param continuationTO
	 * @param spaceWidth
	 * @param margWidth
	 * @param sc
	 * @return Boolean
	 */
	public boolean determineIfContinuation(TextObject lastPageTO, TextObject continuationTO,
			float spaceWidth, float margWidth, StyleContainer sc) {

		TextLine lastPageFirstTL = lastPageTO.getFirstTextLine();
		TextLine lastPageLastTL = lastPageTO.getLastTextLine();
		TextLine continuationFirstTL = continuationTO.getFirstTextLine();

		// Computed outside the try, so an exception from getEndChar is not caught here.
		String endChar = getEndChar(lastPageLastTL, sc);
		try {
			float lastPageFirstTLLineLeftX = lastPageFirstTL.getLeftX();
			float lastPageLastTLLineLeftX = lastPageLastTL.getLeftX();
			float continuationFirstTLLineLeftX = continuationFirstTL.getLeftX();

			// A line shorter than three quarters of the text width that ends with punctuation ends
			// the paragraph.
			boolean shortLine = threeQuarterPage(lastPageLastTLLineLeftX, lastPageLastTL.getRightX(), margWidth);
			boolean endPunctuation = isEndPunctuation(endChar);

			/*
			 * First check if the last textline ends a segment. If the line
			 * is short and ends with punctuation then conclude it
			 * is not a continuation.
			 */
			if (shortLine && endPunctuation) {
				return false;
			}

			boolean sameFirstLastTL = false;
			if (lastPageFirstTL.equals(lastPageLastTL)) {
				sameFirstLastTL = true;
			}

			boolean lastTOIndentMatch = isValueClose(lastPageFirstTLLineLeftX, lastPageLastTLLineLeftX, spaceWidth);
			boolean continueTOIndentMatchFirst = isValueClose(lastPageFirstTLLineLeftX, continuationFirstTLLineLeftX, spaceWidth);
			boolean continueTOIndentMatchLast = isValueClose(lastPageLastTLLineLeftX, continuationFirstTLLineLeftX, spaceWidth);

			/*
			 * If the last text object on a page is a single text line, then
			 * the first text object on the next page is a continuation only
			 * if it is on the same indention or left of that text line.
			 */
			if (sameFirstLastTL) {
				if (lastPageFirstTLLineLeftX > continuationFirstTLLineLeftX
						|| isValueClose(lastPageFirstTLLineLeftX, continuationFirstTLLineLeftX, spaceWidth)) {
					return true;
				} else {
					return false;
				}
			} else if (!continueTOIndentMatchFirst && continueTOIndentMatchLast) {
				return true;
			} else if (lastTOIndentMatch && continueTOIndentMatchLast) {
				return true;
			} else {
				return false;
			}
		}catch (Exception e) {
			LOGGER.error("Exception thrown - determineIfContinuation", e);
			return false;
		}
	}

}
