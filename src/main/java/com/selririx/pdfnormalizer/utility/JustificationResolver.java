package com.selririx.pdfnormalizer.utility;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLine;
import com.selririx.pdfnormalizer.tomodel.TextLineSegment;
import com.selririx.pdfnormalizer.tomodel.TextObject;
import com.selririx.pdfnormalizer.wamo.PDFAlteration;

import java.util.ArrayList;
import java.util.List;

/**
 * Rejoins the words of justified text that wide word spacing split into separate segments.
 */
public class JustificationResolver {

	private static final String WHITESPACE = "[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]";

	/**
	 * Merges neighbouring segments of the same style in the lines of paragraphs and lists,
	 * footnote content included, with a space between them where neither side has one; each such
	 * space is recorded as added text. Segments carrying footnote references and other objects
	 * (e.g. tab-aligned lines) stay as they are.
	 */
	public static void normalizeJustifiedText(PDFContainer pdfContainer) {
		PDFAlteration pdfAlteration = pdfContainer.getPdfWamo().getPDFAlteration();
		for (TextContainer tc : pdfContainer.getTextContainerList()) {
			for (TextObject textObject : tc.getTextObjects()) {
				if (textObject.getObjectType().equals(TextObject.ObjectType.FOOTNOTE)) {
					for (TextObject footnoteObject : textObject.getSubTextObjects()) {
						normalizeTextObject(footnoteObject, pdfAlteration);
					}
				} else {
					normalizeTextObject(textObject, pdfAlteration);
				}
			}
		}
	}

	private static void normalizeTextObject(TextObject textObject, PDFAlteration pdfAlteration) {
		if (textObject.getObjectType().equals(TextObject.ObjectType.PARAGRAPH)
				|| textObject.getObjectType().equals(TextObject.ObjectType.LIST)) {
			for (TextLine textLine : textObject.getTextLines()) {
				normalizeTextLine(textLine, pdfAlteration);
			}
		}
	}

	private static void normalizeTextLine(TextLine textLine, PDFAlteration pdfAlteration) {
		List<TextLineSegment> mergedSegments = new ArrayList<>();
		for (TextLineSegment segment : textLine.getTextSegments()) {
			TextLineSegment left = mergedSegments.isEmpty() ? null : mergedSegments.get(mergedSegments.size() - 1);
			if (null != left && left.getStyleNo().equals(segment.getStyleNo())
					&& left.getReferenceId().isEmpty() && segment.getReferenceId().isEmpty()) {
				if (!left.toString().matches("(?s).*" + WHITESPACE) && !segment.toString().matches("(?s)" + WHITESPACE + ".*")) {
					left.addChar(" ", segment.getLeftX() - left.getRightX());
					pdfAlteration.addText(" ");
				}
				left.getLineText().addAll(segment.getLineText());
				left.getTextPositionArray().addAll(segment.getTextPositionArray());
				left.setRightX(segment.getRightX());
			} else {
				mergedSegments.add(segment);
			}
		}
		textLine.setTextSegments(mergedSegments);
		textLine.setHasSegments(mergedSegments.size() > 1);
	}
}
