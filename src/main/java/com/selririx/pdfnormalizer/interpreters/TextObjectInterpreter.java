package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.processors.ColumnMarkupProcessor;
import com.selririx.pdfnormalizer.tomodel.Bar;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.Rectangle;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLine;
import com.selririx.pdfnormalizer.tomodel.TextLineSegment;
import com.selririx.pdfnormalizer.tomodel.TextObject;
import com.selririx.pdfnormalizer.utility.ImageMarginIdentifier;
import com.selririx.pdfnormalizer.utility.PositionComparison;
import com.selririx.pdfnormalizer.utility.RectangleTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the text object interpreters in order and holds the helpers they share. <br/>
 * <br/>
 * The interpreters that recognize headings, lists, paragraphs, footnotes and so on
 * extend this class.
 *
 * @see SimpleInterpreter
 * @see PDFContainer
 * @see TextObject
 */
public class TextObjectInterpreter {

	/**
	 * The whitespace characters, as a regex character class body (the same set TextLine uses).
	 */
	private static final String WHITESPACE_CHARS = "\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000";

	private static final String WHITESPACE = "[" + WHITESPACE_CHARS + "]";

	/**
	 * "1.", "12)", "a.", "iv)", "(b)", "(3)": one to three digits, one letter or a roman numeral
	 * followed by a dot or a closing bracket, or enclosed in brackets.
	 */
	private static final Pattern ORDERED_LIST_BEGINNER = Pattern
			.compile("(\\d{1,3}|[A-Za-z]|[ivxlcdm]+|[IVXLCDM]+)[.)]|\\((\\d{1,3}|[A-Za-z]|[ivxlcdm]+|[IVXLCDM]+)\\)");

	/**
	 * A semicolon, whitespace and one last word, e.g. "; and".
	 */
	private static final Pattern SEMICOLON_LAST_WORD = Pattern
			.compile(";" + WHITESPACE + "+([^" + WHITESPACE_CHARS + "]+)$");

	/**
	 * Lower case words that do not break title formatting and may follow a semicolon at a list end.
	 */
	protected List<String> articleWords = new ArrayList<>();

	/**
	 * Characters that begin an unordered list item.
	 */
	private Set<String> unicodeBullets = new HashSet<>();

	private boolean identifyLists = true;

	/**
	 * Builds the text objects of every page: one object per physical line, sorted, with
	 * lines of the same height merged.
	 *
	 * @param pdfContainer
	 */
	public void prepTextObjects(PDFContainer pdfContainer) {
		SimpleInterpreter simpleInterpreter = new SimpleInterpreter();
		simpleInterpreter.splitToSimpleLines(pdfContainer);
		simpleInterpreter.sortTextObjects(pdfContainer);
		simpleInterpreter.mergeTextObjects(pdfContainer);
	}

	/**
	 * Recognizes tables, headings, footnotes and references, lists, paragraphs,
	 * continuations and alignment on every page, in that order.
	 *
	 * @param pdfContainer
	 */
	public void recognizeTextObjects(PDFContainer pdfContainer) {
		StyleContainer sc = pdfContainer.getStyleContainer();

		// Tables are always identified, since only that sets the table-found flag.
		TableInterpreter tableInterpreter = new TableInterpreter(pdfContainer.isIdentifyTables());
		tableInterpreter.identifyTables(pdfContainer);
		tableInterpreter.populateTables(pdfContainer);

		addBarsAndImages(pdfContainer);

		SimpleInterpreter simpleInterpreter = new SimpleInterpreter();
		simpleInterpreter.sortTextObjectsIgnoringColumns(pdfContainer);
		ColumnMarkupProcessor.markupMissingColumnsForTextObjects(pdfContainer);
		simpleInterpreter.sortTextObjects(pdfContainer);

		HeadingInterpreter headingInterpreter = new HeadingInterpreter();
		headingInterpreter.splitToHeadings(pdfContainer);

		FootnoteInterpreter footnoteInterpreter = new FootnoteInterpreter();
		footnoteInterpreter.splitToFootnotes(pdfContainer);
		footnoteInterpreter.markReferences(pdfContainer);

		ListInterpreter listInterpreter = new ListInterpreter();
		listInterpreter.splitToLists(pdfContainer);

		ParagraphInterpreter paragraphInterpreter = new ParagraphInterpreter();
		List<TextContainer> paragraphTextConts = new ArrayList<TextContainer>();
		for (TextContainer TC : pdfContainer.getTextContainerList()) {
			paragraphTextConts.add(paragraphInterpreter.interpretParagraphs(TC, sc));
		}
		pdfContainer.setTextContainerList(paragraphTextConts);

		new ContinuationInterpreter().findContinuations(pdfContainer);
		headingInterpreter.identifyAdvancedHeadings(pdfContainer);
		new AlignmentInterpreter().determineAlignments(pdfContainer);
		headingInterpreter.mergeHeadings(pdfContainer);

		footnoteInterpreter.footnoteStructureInterpreter(pdfContainer);

		// Lists are recognized in either mode and turned back into paragraphs when not wanted.
		if (!listInterpreter.isIdentifyLists()) {
			listInterpreter.convertListsToParagraphs(pdfContainer);
		}
		if (!pdfContainer.isIdentifyTables()) {
			tableInterpreter.convertTablesToLines(pdfContainer);
		}
	}

	/**
	 * Adds a bar for each barrier rectangle that table identification left on a page, and the
	 * images of the page. A bar at the bottom of every page becomes the bottom margin; of the
	 * others, the lowest horizontal bar is marked as the last bar on the page.
	 *
	 * @param pdfContainer
	 */
	private void addBarsAndImages(PDFContainer pdfContainer) {
		for (TextContainer TC : pdfContainer.getTextContainerList()) {
			for (Rectangle rectangle : TC.getBarrierRectangleList()) {
				TC.getTextObjects().add(new Bar(rectangle));
			}
		}
		RectangleTransformer.findBottomRectangleMargins(pdfContainer);
		for (TextContainer TC : pdfContainer.getTextContainerList()) {
			Bar lastBar = null;
			for (TextObject TO : TC.getTextObjects()) {
				if (TO instanceof Bar && "horizontal".equals(((Bar) TO).getOrientation())
						&& (null == lastBar || ((Bar) TO).getBotY() > lastBar.getBotY())) {
					lastBar = (Bar) TO;
				}
			}
			if (null != lastBar) {
				lastBar.setLastBarOnPage(true);
			}
		}
		// the split to lines replaced the object lists, so the images are added again
		ImageMarginIdentifier.findImageMargins(pdfContainer);
	}

	/**
	 * @return true if the two values differ by no more than the precision
	 */
	public boolean isValueClose(float val1, float val2, float precision) {
		return PositionComparison.isValueClose(val1, val2, precision);
	}

	/**
	 * Rounds a value to the given number of decimal places.
	 */
	public float precisionRound(float value, int places) {
		double scale = Math.pow(10, places);
		return (float) (Math.round(value * scale) / scale);
	}

	/**
	 * @return true if the line is shorter than three quarters of the width between the margins
	 */
	public boolean threeQuarterPage(float leftX, float rightX, float margWidth) {
		return rightX - leftX < 0.75f * margWidth;
	}

	/**
	 * @return true if the line ends before three quarters of the width between the margins
	 */
	public boolean threeQuarterPage(float rightX, float margWidth) {
		return threeQuarterPage(0, rightX, margWidth);
	}

	/**
	 * @return true if the line is shorter than half the page width
	 */
	public boolean halfPage(float leftX, float rightX, float pageWidth) {
		return rightX - leftX < pageWidth / 2;
	}

	/**
	 * @return true if the horizontal extents of the two lines overlap; false if they
	 *         stand side by side
	 */
	public boolean columnOverlap(float pageWidth, TextLine textLine1, TextLine textLine2) {
		return textLine1.getLeftX() < textLine2.getRightX() && textLine2.getLeftX() < textLine1.getRightX();
	}

	/**
	 * @return true if any of the strings holds a character other than whitespace
	 */
	public boolean containsNonWhiteSpaceChars(List<String> lineText) {
		return !stripWhitespace(String.join("", lineText)).isEmpty();
	}

	/**
	 * @return true if no segment holds a character other than whitespace
	 */
	public boolean isOnlyWhitespace(List<TextLineSegment> textSegments) {
		for (TextLineSegment textSegment : textSegments) {
			if (!stripWhitespace(textSegment.toString()).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true if the segments hold at least one character other than whitespace and
	 *         no letter or digit
	 */
	public boolean isOnlySymbolic(List<TextLineSegment> textSegments) {
		String text = stripWhitespace(segmentText(textSegments));
		return !text.isEmpty() && text.codePoints().noneMatch(Character::isLetterOrDigit);
	}

	/**
	 * @return true if one character makes up more than half of the characters other
	 *         than whitespace, e.g. "- - - *"
	 */
	public boolean predominantlyOneCharacter(List<TextLineSegment> textSegments) {
		int[] codePoints = stripWhitespace(segmentText(textSegments)).codePoints().toArray();
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		int highCount = 0;
		for (int codePoint : codePoints) {
			int count = counts.merge(codePoint, 1, Integer::sum);
			highCount = Math.max(highCount, count);
		}
		return highCount * 2 > codePoints.length;
	}

	/**
	 * Returns the last character of the line other than whitespace, skipping superscript
	 * segments such as a footnote marker after the final full stop.
	 *
	 * @param textLine
	 * @param sc
	 * @return the character, or "" if there is none or no line
	 */
	public String getEndChar(TextLine textLine, StyleContainer sc) {
		if (null == textLine) {
			return "";
		}
		List<TextLineSegment> textSegments = textLine.getTextSegments();
		for (int i = textSegments.size() - 1; i >= 0; i--) {
			TextLineSegment textSegment = textSegments.get(i);
			StyleItem style = sc.getStyleHash().get(textSegment.getStyleNo());
			String text = stripWhitespace(textSegment.toString());
			if (!text.isEmpty() && !style.isSuperScript()) {
				return new String(Character.toChars(text.codePointBefore(text.length())));
			}
		}
		return "";
	}

	/**
	 * @return true if the character ends a sentence: ". ! ?"
	 */
	public boolean isEndPunctuation(String endChar) {
		return endChar.matches("[.!?]");
	}

	/**
	 * @return the first word of the segment's text, or "" if it is blank
	 */
	public String getFirstWord(TextLineSegment textSegment) {
		return textSegment.toString().replaceFirst("^" + WHITESPACE + "+", "").split(WHITESPACE + "+")[0];
	}

	/**
	 * @return the first word of the line's first segment that is not blank, or "" if there is
	 *         none
	 */
	public String getFirstWord(TextLine textLine) {
		if (null == textLine) {
			return "";
		}
		TextLineSegment textSegment = textLine.getFirstNonEmptyTextSegment();
		return null == textSegment ? "" : getFirstWord(textSegment);
	}

	/**
	 * @return true if the text holds any letter
	 */
	public boolean containsLetters(String text) {
		return text.codePoints().anyMatch(Character::isLetter);
	}

	/**
	 * @return true if the lines hold at least one letter and no lower case letter
	 */
	public boolean isAllCaps(List<TextLine> textLines) {
		boolean hasLetters = false;
		for (TextLine textLine : textLines) {
			String text = textLine.toString();
			if (text.codePoints().anyMatch(Character::isLowerCase)) {
				return false;
			}
			hasLetters |= containsLetters(text);
		}
		return hasLetters;
	}

	/**
	 * Decides whether the lines are set in a heading font: every segment that is neither blank
	 * nor super- or subscript is bold, underlined or italic.
	 *
	 * @param textLines
	 * @param sc
	 * @return true if there is at least one such segment and all of them are decorated
	 */
	public boolean determineFullLineHeadingFont(List<TextLine> textLines, StyleContainer sc) {
		boolean decorated = false;
		for (TextLine textLine : textLines) {
			for (TextLineSegment textSegment : textLine.getTextSegments()) {
				StyleItem style = sc.getStyleHash().get(textSegment.getStyleNo());
				if (stripWhitespace(textSegment.toString()).isEmpty() || style.isSuperScript() || style.isSubScript()) {
					continue;
				}
				if (!style.isBold() && !style.isUnderline() && !style.isItalic()) {
					return false;
				}
				decorated = true;
			}
		}
		return decorated;
	}

	/**
	 * @return true if all lines of the text object start at the same x position
	 */
	public boolean allTextLinesHaveSameX(TextObject textObject) {
		for (TextLine textLine : textObject.getTextLines()) {
			if (textLine.getLeftX() != textObject.getFirstTextLine().getLeftX()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true if the text object's alignment is "center"
	 */
	public boolean isCenterAligned(TextObject textObject) {
		return "center".equals(textObject.getAlignment());
	}

	/**
	 * @return true if no gap between neighbouring segments of a line is wider than the
	 *         precision, i.e. the segments differ only by style
	 */
	public boolean segmentedByFont(TextObject textObject, float precision) {
		for (TextLine textLine : textObject.getTextLines()) {
			TextLineSegment lastSegment = null;
			for (TextLineSegment textSegment : textLine.getTextSegments()) {
				if (null != lastSegment && textSegment.getLeftX() - lastSegment.getRightX() > precision) {
					return false;
				}
				lastSegment = textSegment;
			}
		}
		return true;
	}

	/**
	 * @return true if the word is a numbering such as "1.", "b)", "iv." or "(3)"
	 */
	public boolean isOrderedListBeginner(String word) {
		return ORDERED_LIST_BEGINNER.matcher(word).matches();
	}

	/**
	 * @return true if the first character of the text other than whitespace is a bullet
	 */
	public boolean isUnorderedListBeginner(String text) {
		String trimmedText = text.replaceFirst("^" + WHITESPACE + "+", "");
		return !trimmedText.isEmpty()
				&& unicodeBullets.contains(new String(Character.toChars(trimmedText.codePointAt(0))));
	}

	/**
	 * @return true if the line begins with a numbering or a bullet; the numbering is the first
	 *         word of the first segment, which also finds "1." set apart from "Text" by a tab
	 */
	public boolean isListBeginner(TextLine textLine) {
		return isOrderedListBeginner(getFirstWord(textLine)) || isUnorderedListBeginner(textLine.toString());
	}

	/**
	 * @return true if the last line of the text object ends with a semicolon followed by an
	 *         article word, e.g. "; and"
	 */
	public boolean semicolonArticleEnding(TextObject textObject) {
		TextLine lastTextLine = textObject.getLastTextLine();
		if (null == lastTextLine) {
			return false;
		}
		Matcher matcher = SEMICOLON_LAST_WORD.matcher(lastTextLine.toString());
		return matcher.find() && articleWords.contains(matcher.group(1).toLowerCase());
	}

	/**
	 * Fills the article words, once.
	 */
	public void initArticleWords() {
		if (articleWords.isEmpty()) {
			articleWords.addAll(Arrays.asList("a", "an", "the", "and", "but", "or", "nor", "for", "so", "yet",
					"as", "at", "by", "in", "of", "on", "to", "up", "via", "with", "from", "into", "over", "per",
					"than", "v.", "vs."));
		}
	}

	/**
	 * Fills the bullet characters, once.
	 */
	public void initUnicodeBullets() {
		if (unicodeBullets.isEmpty()) {
			unicodeBullets.addAll(Arrays.asList("\u2022", "\u25E6", "\u25AA", "\u25AB", "\u25A0", "\u25A1",
					"\u25CF", "\u25CB", "\u25C6", "\u25C7", "\u2023", "\u2043", "\u2219", "\u00B7", "\u2013",
					"\u2014", "-", "*", "\uF0B7", "\uF0A7", "\uF0D8", "\uF0FC"));
		}
	}

	public boolean isIdentifyLists() {
		return identifyLists;
	}

	public void setIdentifyLists(boolean identifyLists) {
		this.identifyLists = identifyLists;
	}

	private static String stripWhitespace(String text) {
		return text.replaceAll(WHITESPACE, "");
	}

	private static String segmentText(List<TextLineSegment> textSegments) {
		StringBuilder sb = new StringBuilder();
		for (TextLineSegment textSegment : textSegments) {
			sb.append(textSegment.toString());
		}
		return sb.toString();
	}
}
