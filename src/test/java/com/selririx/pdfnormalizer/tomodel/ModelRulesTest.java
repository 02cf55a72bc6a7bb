/*
 * Pins down, one test per rule, how the model classes behave, building each object directly
 * instead of extracting it from a PDF. The covered rules are style lookup and font ID generation
 * in StyleContainer, text line recalculation, glyph appending on a segment, rectangle condensing
 * and overlap, and gap tracking in VerticalGapArray. glyph() makes the synthetic PDFBox glyphs
 * that the line and segment tests share.
 */
package com.selririx.pdfnormalizer.tomodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.selririx.pdfnormalizer.utility.RectangleTransformer;

import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;
import org.junit.Test;

/**
 * The rules of the model classes that the extraction and recognition steps rest on.
 */
public class ModelRulesTest {

	/**
	 * Places a 12 pt glyph on a 612 by 792 page with its top-down y turned into the bottom-up y of
	 * the text matrix (792 - y), so the addChar test reads back 100 from getY; the end x is x +
	 * width.
	 */
	static TextPosition glyph(String text, float x, float y, float width) {
		return new TextPosition(0, 612, 792, new Matrix(12, 0, 0, 12, x, 792 - y), x + width, 792 - y,
				9, width, 3, text, new int[] { text.charAt(0) }, PDType1Font.TIMES_ROMAN, 12, 12);
	}

	private static StyleItem style(String name, float size) {
		StyleItem styleItem = new StyleItem();
		styleItem.setFontName(name);
		styleItem.setFontSize(size);
		return styleItem;
	}

	/**
	 * A style is found by font name and size: "copy" has its own ID "other" yet maps to body's ID,
	 * while a superscript copy counts as a different style.
	 */
	@Test
	public void styleContainerFindsAnEqualStyleAndHandsOutUnusedIds() {
		StyleContainer styles = new StyleContainer();
		StyleItem body = style("Times", 12);
		body.setFontID(styles.generateFontID());
		styles.addFont(body);
		// Put straight into the hash, bypassing addFont, so the ID check further down also covers
		// entries added this way.
		styles.getStyleHash().put("F2", style("Arial", 10));

		StyleItem copy = style("Times", 12);
		copy.setFontID("other");
		assertTrue(styles.exists(copy));
		assertEquals(body.getFontID(), styles.getFontID(copy));

		StyleItem superscript = new StyleItem(copy);
		superscript.addFontDecorator(StyleItem.FontDecorator.SUPERSCRIPT);
		assertFalse("a decorated copy is another style", styles.exists(superscript));
		assertTrue("the copy's decorators are its own", body.getFontDecorators().isEmpty());
		assertNull(styles.getFontID(superscript));

		String id = styles.generateFontID();
		assertFalse(styles.getStyleHash().containsKey(id));
		// generateFontID reserves nothing, so two calls in a row return the same ID until a style
		// using it is added.
		assertEquals(styles.generateFontID(), id);
	}

	/**
	 * Glyphs at 50, 56 and 62, each 6 wide, give the span 50 to 68 (62 + 6); keeping only "b"
	 * gives 56 to 62.
	 */
	@Test
	public void simpleTextLineRecalculatesTextAndExtentFromItsGlyphs() {
		SimpleTextLine line = new SimpleTextLine();
		line.setyLinePos(100);
		line.setStyleNo("F1");
		List<TextPosition> glyphs = Arrays.asList(glyph("a", 50, 100, 6), glyph("b", 56, 100, 6), glyph("c", 62, 100, 6));
		line.setTextPositionArrayAndRecalculate(glyphs);
		assertEquals("abc", line.toString());
		assertEquals(50, line.getxLinePos(), 0.01);
		assertEquals(68, line.getxRightLinePos(), 0.01);

		line.setTextPositionArrayAndRecalculate(glyphs.subList(1, 2));
		assertEquals("b", line.toString());
		assertEquals(56, line.getxLinePos(), 0.01);
		assertEquals(62, line.getxRightLinePos(), 0.01);
		assertEquals(glyphs.get(1), line.getFirstTextPosition());
		assertEquals("y and style stay", 100, line.getyLinePos(), 0.01);
		assertEquals("F1", line.getStyleNo());

		// An empty glyph list leaves an empty text, no first position and a height of zero, with
		// no exception.
		line.setTextPositionArrayAndRecalculate(glyphs.subList(0, 0));
		assertEquals("", line.toString());
		assertNull(line.getFirstTextPosition());
		assertEquals(0, line.getMaxTextHeight(), 0.01);
	}

	@Test
	public void addedCharacterIsTheOneGivenOnTheSegmentsLine() {
		// The lists are mutable ArrayLists because addChar appends to them.
		TextLineSegment segment = new TextLineSegment();
		segment.setTextPositionArray(new ArrayList<>(Arrays.asList(glyph("a", 50, 100, 6), glyph("b", 56, 100, 6))));
		segment.setLineText(new ArrayList<>(Arrays.asList("a", "b")));
		segment.setRightX(62);

		// The new glyph starts at the old right edge 62 and is 3 wide, so the right edge moves to
		// 65; its y is taken from the line, 100.
		segment.addChar(" ", 3);

		TextPosition added = segment.getTextPositionArray().get(2);
		assertEquals(" ", added.toString());
		assertEquals(100, added.getY(), 0.01);
		assertEquals(65, segment.getRightX(), 0.01);
	}

	@Test
	public void rectanglesCondenseAndOverlapInTopDownCoordinates() {
		// y grows downwards: the top is the smaller value
		Rectangle upper = new Rectangle(10, 22, 110, 18, 1);
		Rectangle lower = new Rectangle(10, 62, 110, 58, 1);
		// Condensing spans from the upper rectangle's top 18 to the lower one's bottom 62.
		Rectangle condensed = new Rectangle(Arrays.asList(upper, lower));
		assertEquals(18, condensed.getTopY(), 0.01);
		assertEquals(62, condensed.getBotY(), 0.01);

		RectangleTransformer transformer = new RectangleTransformer();
		// Shares x 50 to 110 and y 19 to 21 with upper; lower lies at 58 to 62 and touches
		// neither.
		Rectangle across = new Rectangle(50, 21, 150, 19, 1);
		assertTrue(transformer.overlappingRectangles(upper, across));
		assertFalse(transformer.overlappingRectangles(upper, lower));
	}

	@Test
	public void verticalGapArrayKeepsTheLastValidGaps() {
		// Two columns over [0, 200]: one gap [50, 150] around the border at 100.
		VerticalGapArray gaps = VerticalGapArray.createDefault(0, 200, 2, 10);
		assertEquals(2, gaps.getNumColumns());
		// Each intersect removes a text span from the gap; the last argument of createDefault, 10,
		// is the width a piece needs to keep the array valid.
		gaps.intersect(0, 95);
		assertTrue(gaps.isValid());
		gaps.intersect(60, 140);
		assertTrue("the wider piece [140, 150] is still 10 wide", gaps.isValid());
		// Only [140, 142] remains, 2 wide, so the array turns invalid.
		gaps.intersect(142, 190);
		assertFalse(gaps.isValid());
		// 144 and 146 lie either side of 145, the middle of the last valid piece [140, 150], and
		// fall in columns 0 and 1.
		assertEquals("columns come from the last valid gap", 0, gaps.positionRelativeToGaps(144));
		assertEquals(1, gaps.positionRelativeToGaps(146));
		gaps.makeValidAgain();
		assertTrue(gaps.isValid());
	}
}
