package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLine;
import com.selririx.pdfnormalizer.tomodel.TextObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups runs of body lines into paragraphs.
 *
 */
public class ParagraphInterpreter extends TextObjectInterpreter {

	/**
	 * A gap between lines wider than this many times the paragraph's line spacing
	 * begins a new paragraph.
	 */
	private static final float PARAGRAPH_GAP_FACTOR = 1.25f;

	/**
	 * Turn each run of body lines into a paragraph. All other text objects are
	 * kept as they are and in the same order.
	 *
	 * @param container
	 * @param sc
	 * @return a new text container holding the paragraphs and the other text objects
	 */
	public TextContainer interpretParagraphs(TextContainer container, StyleContainer sc) {
		List<TextObject> toArray = new ArrayList<TextObject>();
		List<TextObject> paraTemp = new ArrayList<TextObject>();

		// The average space width is used only when it lies between 3 and 6. Otherwise it falls
		// back to 3, so the indent test below never needs more than 6 units.
		float spaceWidth = container.getSpaceWidth();
		if (spaceWidth < 3 || spaceWidth > 6) {
			spaceWidth = 3;
		}
		// This is 0 when no two consecutive body lines have a positive gap. Then any positive gap
		// counts as too wide.
		float pageLineSpacing = determineLineSpacing(container.getTextObjects());
		Map<Integer, Float> columnWidths = determineColumnWidths(container.getTextObjects());
		Float paraLineSpacing = null;

		for (TextObject TO : container.getTextObjects()) {
			// Any object that is not a body line closes the open paragraph first. This keeps the
			// order of objects unchanged.
			if (!TO.getObjectType().equals(TextObject.ObjectType.BODYLINE)) {
				makeParagraph(paraTemp, toArray);
				paraTemp = new ArrayList<TextObject>();
				toArray.add(TO);
				continue;
			}

			if (!paraTemp.isEmpty()) {
				TextObject lastTO = paraTemp.get(paraTemp.size() - 1);
				TextLine lastLine = lastTO.getLastTextLine();
				TextLine firstLine = TO.getFirstTextLine();
				// Y grows down the page. A gap of zero or less means the line is not below the
				// previous one, e.g. the top of the next column.
				float gap = firstLine.getLineY() - lastLine.getLineY();
				// Example: with a page spacing of 12, a gap above 15 starts a new paragraph.
				float lineSpacing = null == paraLineSpacing ? pageLineSpacing : paraLineSpacing;
				boolean shortLine = threeQuarterPage(lastLine.getLeftX(), lastLine.getRightX(),
						columnWidths.get(lastTO.getColumnNo()));

				// A new paragraph starts on a change of column, a missing or wide gap, a short
				// line ending a sentence, or a first indent of more than two spaces (6 units when
				// the space width is 3).
				if (TO.getColumnNo() != paraTemp.get(0).getColumnNo()
						|| gap <= 0 || gap > PARAGRAPH_GAP_FACTOR * lineSpacing
						|| (shortLine && isEndPunctuation(getEndChar(lastLine, sc)))
						|| firstLine.getLeftX() > lastLine.getLeftX() + 2 * spaceWidth) {
					makeParagraph(paraTemp, toArray);
					paraTemp = new ArrayList<TextObject>();
					// Reset the spacing so that the next paragraph takes its spacing from its own
					// first gap.
					paraLineSpacing = null;
				} else if (null == paraLineSpacing) {
					// Only the first accepted gap is kept. Later lines are measured against it,
					// not against each other.
					paraLineSpacing = gap;
				}
			}
			paraTemp.add(TO);
		}
		// Close the paragraph that is still open at the end of the page.
		makeParagraph(paraTemp, toArray);

		// The result is a new container. The input container's object list is left as it was.
		TextContainer newTC = new TextContainer(container);
		newTC.setTextObjects(toArray);
		return newTC;
	}

	/**
	 * The most frequent gap between consecutive body lines, the smaller one on a tie.
	 * This is the line spacing used before a paragraph has a gap of its own.
	 *
	 * @param textObjects
	 * @return the line spacing, or 0 if there are no consecutive body lines
	 */
	private float determineLineSpacing(List<TextObject> textObjects) {
		Map<Float, Integer> gapCounts = new HashMap<Float, Integer>();
		TextObject lastTO = null;
		for (TextObject TO : textObjects) {
			if (TO.getObjectType().equals(TextObject.ObjectType.BODYLINE)) {
				if (null != lastTO) {
					float gap = TO.getFirstTextLine().getLineY() - lastTO.getLastTextLine().getLineY();
					if (gap > 0) {
						gapCounts.merge(gap, 1, Integer::sum);
					}
				}
				lastTO = TO;
			} else {
				// A non-body object breaks the chain, so a gap across a heading is not counted.
				lastTO = null;
			}
		}

		float lineSpacing = 0;
		int highCount = 0;
		for (Map.Entry<Float, Integer> entry : gapCounts.entrySet()) {
			// Gaps are counted by their exact float value, so 12.0 and 12.01 are counted apart.
			if (entry.getValue() > highCount || (entry.getValue() == highCount && entry.getKey() < lineSpacing)) {
				lineSpacing = entry.getKey();
				highCount = entry.getValue();
			}
		}
		return lineSpacing;
	}

	/**
	 * The width of the widest body line in each column. A line is short against this width,
	 * so that lines in a narrow column are not all short.
	 *
	 * @param textObjects
	 * @return the widths by column number
	 */
	private Map<Integer, Float> determineColumnWidths(List<TextObject> textObjects) {
		Map<Integer, Float> columnWidths = new HashMap<Integer, Float>();
		for (TextObject TO : textObjects) {
			if (TO.getObjectType().equals(TextObject.ObjectType.BODYLINE)) {
				for (TextLine textLine : TO.getTextLines()) {
					// The width is kept per line, not per object, so one long line sets the width
					// for its whole column.
					columnWidths.merge(TO.getColumnNo(), textLine.getLineWidth(), Math::max);
				}
			}
		}
		return columnWidths;
	}

	/**
	 * Create a paragraph out of the lines of the body lines, if there are any.
	 *
	 * @param paraArray
	 * @param toArray
	 */
	private void makeParagraph(List<TextObject> paraArray, List<TextObject> toArray) {
		if (paraArray.isEmpty()) {
			return;
		}
		List<TextLine> textLineArray = new ArrayList<TextLine>();
		for (TextObject tempTO : paraArray) {
			textLineArray.addAll(tempTO.getTextLines());
		}

		TextObject textObject = new TextObject();
		textObject.setObjectType(TextObject.ObjectType.PARAGRAPH);
		textObject.setTextLines(textLineArray);
		// The paragraph takes the column of its first line.
		textObject.setColumnNo(paraArray.get(0).getColumnNo());
		toArray.add(textObject);
	}
}
