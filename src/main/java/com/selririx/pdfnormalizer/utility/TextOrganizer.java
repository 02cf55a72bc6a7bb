package com.selririx.pdfnormalizer.utility;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.wamo.PDFAlteration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.text.TextPosition;

/**
 * Tidies the simple text lines of each page before they are built into text objects.
 */
public class TextOrganizer {

	private static final String WHITESPACE = "[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]";

	/**
	 * The footnote marker shapes FootnoteInterpreter accepts: an optionally bracketed number, or a
	 * run of asterisks, daggers or double daggers.
	 */
	private static final String FOOTNOTE_MARKER = "[\\[]*\\d+[\\./\\]]*|\\*+|\u2020+|\u2021+";

	/**
	 * Drops every line that lies wholly in the left or the right margin of its page and records
	 * its text as dropped. The top and bottom margins are left alone, so headers and footers stay.
	 */
	public static void dropMarginSegments(PDFContainer pdfContainer) {
		PDFAlteration pdfAlteration = pdfContainer.getPdfWamo().getPDFAlteration();
		for (TextContainer tc : pdfContainer.getTextContainerList()) {
			float leftEdge = tc.getMargins().getLeftMargin();
			float rightEdge = tc.getPageWidth() - tc.getMargins().getRightMargin();
			List<SimpleTextLine> keptLines = new ArrayList<>();
			for (SimpleTextLine line : tc.getSimpleTextLineList()) {
				if (line.getxRightLinePos() <= leftEdge || line.getxLinePos() >= rightEdge) {
					pdfAlteration.dropText(line.toString());
				} else {
					keptLines.add(line);
				}
			}
			tc.setSimpleTextLineList(keptLines);
		}
	}

	/**
	 * Parts a footnote marker from the text glued to it at the start of a row, e.g. "1The budget",
	 * by putting a space glyph after the marker, so that FootnoteInterpreter reads the marker as
	 * the first word. Only a marker that is also a superscript reference higher up on the same
	 * page and is followed by a letter is parted. The space is recorded as added text.
	 */
	public static void footnotePreparator(PDFContainer pdfContainer) {
		Map<String, StyleItem> styleHash = pdfContainer.getStyleContainer().getStyleHash();
		Pattern gluedMarker = Pattern.compile("^(" + FOOTNOTE_MARKER + ")\\p{L}");
		for (TextContainer tc : pdfContainer.getTextContainerList()) {
			// baseline of the first line carrying each superscript text of the page
			Map<String, Float> superscripts = new HashMap<>();
			for (SimpleTextLine line : tc.getSimpleTextLineList()) {
				if (styleHash.get(line.getStyleNo()).isSuperScript()) {
					superscripts.putIfAbsent(line.toString().trim(), line.getyLinePos());
				}
			}
			Float rowY = null;
			for (SimpleTextLine line : tc.getSimpleTextLineList()) {
				// only the first line with text of each row can open a footnote
				if (line.toString().matches(WHITESPACE + "*")
						|| (null != rowY && PositionComparison.isValueClose(line.getyLinePos(), rowY, 1f))) {
					continue;
				}
				rowY = line.getyLinePos();
				Matcher matcher = gluedMarker.matcher(line.toString());
				if (matcher.find()) {
					Float referenceY = superscripts.get(matcher.group(1).replaceAll("[\\[\\]\\./]", ""));
					if (null != referenceY && line.getyLinePos() > referenceY) {
						insertSpace(line, matcher.end(1));
						pdfContainer.getPdfWamo().getPDFAlteration().addText(" ");
					}
				}
			}
		}
	}

	/**
	 * Puts a space glyph into the line after its first glyphs holding charCount characters.
	 */
	private static void insertSpace(SimpleTextLine line, int charCount) {
		List<TextPosition> textPositions = new ArrayList<>(line.getTextPositionArray());
		int index = 0;
		for (int chars = 0; chars < charCount; index++) {
			chars += line.getLineText().get(index).length();
		}
		textPositions.add(index, constructSpace(textPositions.get(index - 1), textPositions.get(index).getX()));
		line.setTextPositionArrayAndRecalculate(textPositions);
	}

	/**
	 * Builds a space glyph like the glyph before it, reaching to endX, the way
	 * SpaceCorrectionProcessor.constructChar does.
	 */
	private static TextPosition constructSpace(TextPosition last, float endX) {
		return new TextPosition(last.getRotation(), last.getPageWidth(), last.getPageHeight(),
				last.getTextMatrix(), endX, last.getEndY(), last.getHeight(),
				last.getIndividualWidths()[0], last.getWidthOfSpace(), " ", last.getCharacterCodes(),
				last.getFont(), last.getFontSize(), (int) last.getFontSizeInPt());
	}
}
