package com.selririx.pdfnormalizer.utility;

import com.selririx.pdfnormalizer.comparator.StyleItemComparator;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.TextContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reduces the styles of a document so that text that looks the same shares one style.
 */
public class StyleStraightener {

	private static final String WHITESPACE = "[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]*";

	/**
	 * Removes the subset tag (e.g. "ABCDEF+") from every font name, and gives each line of only
	 * whitespace the style of the nearest line with text in its row: the previous one, else the
	 * next one.
	 */
	public static void straighten(PDFContainer pdfContainer) {
		for (StyleItem styleItem : pdfContainer.getStyleContainer().getStyleHash().values()) {
			styleItem.setFontName(styleItem.getFontName().replaceFirst("^[A-Z]{6}\\+", ""));
		}
		for (TextContainer tc : pdfContainer.getTextContainerList()) {
			List<SimpleTextLine> lines = tc.getSimpleTextLineList();
			for (int i = 0; i < lines.size(); i++) {
				if (lines.get(i).toString().matches(WHITESPACE)) {
					SimpleTextLine neighbour = findTextInRow(lines, i, -1);
					if (null == neighbour) {
						neighbour = findTextInRow(lines, i, 1);
					}
					if (null != neighbour) {
						lines.get(i).setStyleNo(neighbour.getStyleNo());
					}
				}
			}
		}
	}

	/**
	 * Keeps one style for each group of equal styles used by the lines, in StyleItemComparator
	 * order under fresh ids, and points every line at it. Styles no line uses are dropped.
	 */
	public static void condenseFontInformation(PDFContainer pdfContainer) {
		Map<String, StyleItem> styleHash = pdfContainer.getStyleContainer().getStyleHash();
		List<StyleItem> usedStyles = new ArrayList<>();
		for (TextContainer tc : pdfContainer.getTextContainerList()) {
			for (SimpleTextLine line : tc.getSimpleTextLineList()) {
				StyleItem styleItem = styleHash.get(line.getStyleNo());
				if (!usedStyles.contains(styleItem)) {
					usedStyles.add(styleItem);
				}
			}
		}
		usedStyles.sort(new StyleItemComparator());

		StyleContainer condensedStyles = new StyleContainer();
		for (StyleItem styleItem : usedStyles) {
			StyleItem newStyleItem = new StyleItem(styleItem);
			newStyleItem.setFontID(condensedStyles.generateFontID());
			condensedStyles.addFont(newStyleItem);
		}
		for (TextContainer tc : pdfContainer.getTextContainerList()) {
			for (SimpleTextLine line : tc.getSimpleTextLineList()) {
				line.setStyleNo(condensedStyles.getFontID(styleHash.get(line.getStyleNo())));
			}
		}
		pdfContainer.setStyleContainer(condensedStyles);
	}

	/**
	 * The nearest line with text from index in the given direction, without leaving the row
	 * (baselines within 1 point), or null if there is none.
	 */
	private static SimpleTextLine findTextInRow(List<SimpleTextLine> lines, int index, int step) {
		float rowY = lines.get(index).getyLinePos();
		for (int i = index + step; i >= 0 && i < lines.size(); i += step) {
			SimpleTextLine line = lines.get(i);
			if (!PositionComparison.isValueClose(line.getyLinePos(), rowY, 1f)) {
				return null;
			}
			if (!line.toString().matches(WHITESPACE)) {
				return line;
			}
		}
		return null;
	}
}
