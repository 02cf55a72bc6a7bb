package com.selririx.pdfnormalizer.tomodel;

import com.selririx.pdfnormalizer.comparator.ColumnAwareObjectComparator;

import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.text.TextPosition;

/**
 * A run of glyphs on one baseline in one style, with its left and right edge and baseline y in
 * points (y measured downward from the page top). lineText holds one string per glyph, in the
 * order of textPositionArray.
 */
public class SimpleTextLine {

	private float              xLinePos, xRightLinePos;
	private float              yLinePos;
	private String             styleNo;
	/**
	 * A line belongs to no column until setColumnNo is called.
	 */
	private int                columnNo          = ColumnAwareObjectComparator.UNDETERMINED;
	/**
	 * lineText and textPositionArray keep the same length only through
	 * setTextPositionArrayAndRecalculate; the two plain setters change one list without the other.
	 */
	private List<String>       lineText          = new ArrayList<>();
	private List<TextPosition> textPositionArray = new ArrayList<>();

	public SimpleTextLine() {
	}

	/**
	 * Copies every field into new lists; the glyphs themselves are shared.
	 */
	public SimpleTextLine(SimpleTextLine simpleTextLine) {
		this.xLinePos = simpleTextLine.getxLinePos();
		this.xRightLinePos = simpleTextLine.getxRightLinePos();
		this.yLinePos = simpleTextLine.getyLinePos();
		this.styleNo = simpleTextLine.getStyleNo();
		this.columnNo = simpleTextLine.getColumnNo();
		// New lists, so adding or removing glyphs on the copy leaves the source's lists as they
		// were.
		this.lineText = new ArrayList<>(simpleTextLine.getLineText());
		this.textPositionArray = new ArrayList<>(simpleTextLine.getTextPositionArray());
	}

	public float getxLinePos() {
		return xLinePos;
	}

	public void setxLinePos(float xLinePos) {
		this.xLinePos = xLinePos;
	}

	public float getxRightLinePos() {
		return xRightLinePos;
	}

	public void setxRightLinePos(float xRightLinePos) {
		this.xRightLinePos = xRightLinePos;
	}

	public float getyLinePos() {
		return yLinePos;
	}

	public void setyLinePos(float yLinePos) {
		this.yLinePos = yLinePos;
	}

	public String getStyleNo() {
		return styleNo;
	}

	public void setStyleNo(String styleNo) {
		this.styleNo = styleNo;
	}

	public int getColumnNo() {
		return columnNo;
	}

	public void setColumnNo(int columnNo) {
		this.columnNo = columnNo;
	}

	public List<String> getLineText() {
		return lineText;
	}

	public void setLineText(List<String> lineText) {
		this.lineText = lineText;
	}

	public List<TextPosition> getTextPositionArray() {
		return textPositionArray;
	}

	public void setTextPositionArray(List<TextPosition> textPositionArray) {
		this.textPositionArray = textPositionArray;
	}

	/**
	 * Replaces the glyphs and rebuilds the text and the left and right edge from them. The
	 * baseline, style and column are kept. An empty list leaves an empty text and the edges as
	 * they were.
	 */
	public void setTextPositionArrayAndRecalculate(List<TextPosition> textPositionArray) {
		// The caller's list is kept, not copied; later edits to it change the glyphs but not
		// lineText or the edges.
		this.textPositionArray = textPositionArray;
		List<String> newLineText = new ArrayList<>();
		for (TextPosition tp : textPositionArray) {
			newLineText.add(tp.toString());
		}
		this.lineText = newLineText;
		if (!textPositionArray.isEmpty()) {
			this.xLinePos = textPositionArray.get(0).getX();
			// getEndX is the glyph's x plus its width, so the right edge includes the whole last
			// glyph.
			this.xRightLinePos = textPositionArray.get(textPositionArray.size() - 1).getEndX();
		}
	}

	/**
	 * The greatest glyph height of the current glyphs, 0 for a line without glyphs.
	 */
	public float getMaxTextHeight() {
		float maxTextHeight = 0;
		for (TextPosition tp : textPositionArray) {
			if (tp.getHeight() > maxTextHeight)
				maxTextHeight = tp.getHeight();
		}
		return maxTextHeight;
	}

	/**
	 * The first of the current glyphs, or null for a line without glyphs.
	 */
	public TextPosition getFirstTextPosition() {
		if (textPositionArray.isEmpty())
			return null;
		return textPositionArray.get(0);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Built from lineText rather than from the glyphs, so it shows whatever setLineText last
		// stored.
		for (String s : this.lineText) {
			sb.append(s);
		}
		return sb.toString();
	}

}
