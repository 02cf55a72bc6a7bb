package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.comparator.ColumnAwareObjectComparator;
import com.selririx.pdfnormalizer.comparator.TextLineSegmentComparator;
import com.selririx.pdfnormalizer.comparator.TextObjectComparator;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLine;
import com.selririx.pdfnormalizer.tomodel.TextLineSegment;
import com.selririx.pdfnormalizer.tomodel.TextObject;
import com.selririx.pdfnormalizer.wamo.PDFWarning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * SimpleInterpreter instances have methods for performing basic operations on the
 * text contents of PDF containers. <br/>
 * <br/> 
 * If you would like to write your own Interpreter and want to use the
 * methods defined here, it is best to extend this class.
 * 
 * @see PDFContainer
 * @see TextObjectInterpreter
 * @see TextContainer
 * @see TextObject
 * @see TextLine
 * @see TextLineSegment
 */
public class SimpleInterpreter extends TextObjectInterpreter {

	/**
	   * A type of log4j-logger.
	   */
	private static final Logger LOGGER = LogManager
			.getLogger(SimpleInterpreter.class.getName());

	/**
	 * Sorts TextObject instances found inside the passed PDFContainer instance. <br/>
	 * <br/>
	 * CAUTION: Do not pass PDFContainers which contain text objects wich have
	 * not been processed by splitToSimpleLines(); otherwise the order of
	 * multiple lines in one TextObject may not be preserved any more.
	 * 
	 * @param pdfContainer
	 *            - PDFContainer instance with the contained TextObjects to be sorted
	 * @see PDFContainer
	 * @see TextObject
	 */
	public void sortTextObjects(PDFContainer pdfContainer) {
		TextObjectComparator objectComparator = pdfContainer
				.getTextObjectComparator();
		for (TextContainer TC : pdfContainer.getTextContainerList()) {
			Collections.sort(TC.getTextObjects(), objectComparator);
		}
	}

	/**
	 * Sorts records in a way that they can not be interpreted as having multiple columns.
	 * 
	 * @param pdfContainer
	 *            - PDFContainer instance with the contained TextObjects to be sorted
	 */
	public void sortTextObjectsIgnoringColumns(PDFContainer pdfContainer) {
		TextObjectComparator objectComparator = pdfContainer
				.getTextObjectComparatorY();
		for (TextContainer TC : pdfContainer.getTextContainerList()) {
			Collections.sort(TC.getTextObjects(), objectComparator);
		}
	}

	/**
	 * Merges TextObject instances found inside the passed PDFContainer instance
	 * if a line has a double height step (2 or more lines at same height).
	 * 
	 * @param pdfContainer
	 *            - PDFContainer instance with the contained TextObjects to be normalized
	 * @see PDFContainer
	 * @see TextObject
	 */
	public void mergeTextObjects(PDFContainer pdfContainer) {

		List<TextContainer> textConts = pdfContainer.getTextContainerList();
		List<TextContainer> mergedTextConts = new ArrayList<TextContainer>();
		for (TextContainer TC : textConts) {
			List<TextObject> mergedTextObjectList = new ArrayList<TextObject>();
			Float lastYValue = null;
			for (TextObject textObject : TC.getTextObjects()) {
				if (textObject.getMasterType().equals(TextObject.MasterType.TEXT)
						&& textObject.getObjectType().equals(
								TextObject.ObjectType.BODYLINE)) {
					float lineY = textObject.getFirstTextLine().getLineY();
					if (null != lastYValue && lastYValue == lineY) {
						TextObject lastTextObject = mergedTextObjectList
								.remove(mergedTextObjectList.size() - 1);
						TextObject mergedTextObject = new TextObject(
								textObject, lastTextObject);
						lastYValue = lineY;
						mergedTextObjectList.add(mergedTextObject);
					} else {
						lastYValue = lineY;
						mergedTextObjectList.add(textObject);
					}
				} else {
					lastYValue = null;
					mergedTextObjectList.add(textObject);
				}
			}
			TC.setTextObjects(mergedTextObjectList);
			mergedTextConts.add(TC);
		}
		pdfContainer.setTextContainerList(mergedTextConts);
	}

	/**
	 * Splits Lines found inside the passed PDFContainer instance to SimpleTextLine
	 * instances, TextLineSegment instances, TextLine instances, and TextObject
	 * instances, in that order, original text containers are build from the
	 * sub units.
	 * 
	 * @param pdfContainer
	 *            - PDFContainer instance with the contained Text to be processed
	 * @see PDFContainer
	 * @see SimpleTextLine
	 * @see TextLineSegment
	 * @see TextLine
	 * @see TextObject
	 */
	public void splitToSimpleLines(PDFContainer pdfContainer) {

		List<TextContainer> simpleTextConts = pdfContainer.getTextContainerList();
		List<TextContainer> enhancedTextConts = new ArrayList<TextContainer>();
		for (TextContainer textContainer : simpleTextConts) {

			List<SimpleTextLine> simpleTextLineList = textContainer
					.getSimpleTextLineList();
			List<TextLineSegment> textSegmentList = new ArrayList<TextLineSegment>();
			List<TextLine> textLineList = new ArrayList<TextLine>();
			List<TextObject> textObjectList = new ArrayList<TextObject>();
			Float lastY = null;
			float spaceWidth = textContainer.getSpaceWidth();
			if (3 > spaceWidth || 6 < spaceWidth) {
				spaceWidth = 3f;
			}
			int iterCounter = 0;
			int lastColumnNo = textContainer.hasColumns() ? 0 : ColumnAwareObjectComparator.UNDETERMINED;
			for (SimpleTextLine simpleTextLine : simpleTextLineList) {
				Float thisY = simpleTextLine.getyLinePos();
				if(thisY < 0){
					LOGGER.warn("Line with negative y-position found on page "+textContainer.getPageNum()+" with text "+simpleTextLine.toString());
					PDFWarning warning = new PDFWarning(PDFWarning.WarningType.CONTENT, "Line with negative y-position found on page "+textContainer.getPageNum());
					pdfContainer.getPdfWamo().addPdfWarning(warning);
					pdfContainer.getPdfWamo().getPDFAlteration().dropText(simpleTextLine.toString());
				}else{
					/*
					 * case overlapping lines
					 */
					// dropped empty line-segments from being processed
					if (null != lastY && isValueClose(thisY, lastY, 1f)
							&& !simpleTextLine.getLineText().isEmpty()
					) {
						// overlapping lines are moved to the y-position of the previous line
						if(containsNonWhiteSpaceChars(simpleTextLine.getLineText())
								|| (!containsNonWhiteSpaceChars(simpleTextLine.getLineText())
									&& simpleTextLine.getLineText().size() <= 1)){
							simpleTextLine.setyLinePos(lastY);
							if (!textSegmentList.isEmpty()) {
								TextLineSegment lastTextLineSegment = textSegmentList
										.get(textSegmentList.size() - 1);
								if (isValueClose(lastTextLineSegment.getRightX(),
										simpleTextLine.getxLinePos(), spaceWidth)
										&& lastTextLineSegment.getStyleNo()
												.equals(simpleTextLine.getStyleNo())) {
									lastTextLineSegment.append(simpleTextLine);
								} else {
									TextLineSegment textLineSegment = new TextLineSegment(
											simpleTextLine);
									textSegmentList.add(textLineSegment);
								}
							} else {
								TextLineSegment textLineSegment = new TextLineSegment(
										simpleTextLine);
								textSegmentList.add(textLineSegment);
							}
						}
					} else { // new line case, if line has no text this will not be saved later
						// build text-object from segments inside list
						if (!simpleTextLine.getLineText().isEmpty() 
								&& containsNonWhiteSpaceChars(simpleTextLine.getLineText())) {
							if (!textSegmentList.isEmpty() && !isOnlyWhitespace(textSegmentList)) {
								Collections.sort(textSegmentList,
										new TextLineSegmentComparator());
								TextLine textLine = new TextLine(textSegmentList);
								textLineList.add(textLine);
								TextObject textObject = new TextObject();
								textObject.setColumnNo(lastColumnNo);
								lastColumnNo = simpleTextLine.getColumnNo();
								if (isOnlySymbolic(textSegmentList) && predominantlyOneCharacter(textSegmentList)) {
									textObject.setObjectType(TextObject.ObjectType.SYMBOLIC_SEPARATOR);
								} else {
									textObject.setObjectType(TextObject.ObjectType.BODYLINE);
								}
								textObject.setTextLines(textLineList);
								textObjectList.add(textObject);
							}
							// reset segment-list for next object
							textSegmentList = new ArrayList<TextLineSegment>();
							textLineList = new ArrayList<TextLine>();
							TextLineSegment textLineSegment = new TextLineSegment(
									simpleTextLine);
							textSegmentList.add(textLineSegment);
							lastY = thisY;
						}
					}
				}
				iterCounter++;
				if (simpleTextLineList.size() == iterCounter
						&& !textSegmentList.isEmpty() && !isOnlyWhitespace(textSegmentList)) {
					// after the last line the pending segments are closed into a final object;
					// objects consisting only of whitespace are not saved
					Collections.sort(textSegmentList,
							new TextLineSegmentComparator());
					TextLine textLine = new TextLine(textSegmentList);
					textLineList.add(textLine);
					TextObject textObject = new TextObject();
					textObject.setColumnNo(lastColumnNo);
					if (isOnlySymbolic(textSegmentList) && predominantlyOneCharacter(textSegmentList)) {
						textObject.setObjectType(TextObject.ObjectType.SYMBOLIC_SEPARATOR);
					} else {
						textObject.setObjectType(TextObject.ObjectType.BODYLINE);
					}
					textObject.setTextLines(textLineList);
					if(!textObject.getTextOfLines().matches(
							"[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+")){
						textObjectList.add(textObject);
					}
				}
			}
			TextContainer newTextContainer = new TextContainer(textContainer);
			newTextContainer.setTextObjects(textObjectList);
			enhancedTextConts.add(newTextContainer);
		}
		pdfContainer.setTextContainerList(enhancedTextConts);
	}
}
