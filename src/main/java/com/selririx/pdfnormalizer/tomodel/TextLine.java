package com.selririx.pdfnormalizer.tomodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.text.TextPosition;

public class TextLine {

	private static final Logger LOGGER = LogManager.getLogger(TextLine.class.getName());

	private boolean              hasSegments        = false;
	private float                leftX, rightX;
	private float                lineY;
	private List<TextLineSegment> textSegments = new ArrayList<>();

	/**
	 * @param textSegments the textSegments to set
	 */
	public TextLine(List<TextLineSegment> textSegments) {
		this.textSegments = textSegments;
		if (textSegments.size() > 1) 
			hasSegments = true;
		else
			hasSegments = false;
		
		TextLineSegment tsFirst = textSegments.get(0);
		TextLineSegment tsLast = textSegments.get(textSegments.size() - 1);
		
		this.leftX = Math.round(tsFirst.getLeftX());
		this.lineY = Math.round(tsFirst.getyLinePos());
		this.rightX = Math.round(tsLast.getRightX());
	}

	public TextLine(TextLine textLine) {
		this.hasSegments = textLine.hasSegments();
		this.leftX = Math.round(textLine.getLeftX());
		this.rightX = Math.round(textLine.getRightX());
		this.lineY = Math.round(textLine.getLineY());
		List<TextLineSegment> newTextSegs = new ArrayList<>();
		for (TextLineSegment segment : textLine.getTextSegments()) {
			newTextSegs.add(new TextLineSegment(segment));
		}
		this.textSegments = newTextSegs;
	}

	public TextLine(TableRow tableRow) {

		for (TableCell tableCell : tableRow.getTableCells()) {
			textSegments.addAll(tableCell.convertToTextSegments());
		}

		if (textSegments.size() > 1) 
			hasSegments = true;
		else if (textSegments.size() == 1) 
			hasSegments = false;
		else
			return;
		
		TextLineSegment tsFirst = textSegments.get(0);
		TextLineSegment tsLast = textSegments.get(textSegments.size() - 1);
		
		this.leftX = Math.round(tsFirst.getLeftX());
		this.rightX = Math.round(tsLast.getRightX());
		this.lineY = tsFirst.getyLinePos();
		
	}

	public TextLine() {

	}

	public boolean hasSegments() {
		return hasSegments;
	}

	public void setHasSegments(boolean hasSegments) {
		this.hasSegments = hasSegments;
	}

	/**
	 * @return the textSegments
	 */
	public List<TextLineSegment> getTextSegments() {
		return textSegments;
	}

	/**
	 * @param textSegments
	 *                     the textSegments to set
	 */
	public void setTextSegments(List<TextLineSegment> textSegments) {
		this.textSegments = textSegments;
	}

	/**
	 * @return the leftX
	 */
	public float getLeftX() {
		return leftX;
	}

	public float getTrimLeftX() {
		for (TextLineSegment tls : this.textSegments) {
			for (TextPosition tp : tls.getTextPositionArray()) {
				if (!tp.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]")) 
					return tp.getX();
			}
		}
		return this.leftX;
	}

	/**
	 * @param leftX
	 *              the leftX to set
	 */
	public void setLeftX(float leftX) {
		this.leftX = Math.round(leftX);
	}

	/**
	 * @return the rightX
	 */
	public float getRightX() {
		return rightX;
	}

	public float getTrimRightX() {
		float maxX = this.leftX;
		for (TextLineSegment tls : this.textSegments) {
			for (TextPosition tp : tls.getTextPositionArray()) {
				if (!tp.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]") && (tp.getEndX()>maxX))
					maxX = tp.getEndX();
			}
		}
		return maxX;
	}

	/**
	 * @param rightX
	 *               the rightX to set
	 */
	public void setRightX(float rightX) {
		this.rightX = Math.round(rightX);
	}

	public float getLineY() {
		return lineY;
	}

	public void setLineY(float lineY) {
		this.lineY = Math.round(lineY);
	}

	public TextLineSegment getFirstTextSegment() {
		try {
			return this.getTextSegments().get(0);
		}
		catch (IndexOutOfBoundsException e) {
			LOGGER.error("IndexOutOfBoundsException thrown getting TextSegments - getFirstTextSegment.", e);
			return null;
		}
	}

	public TextLineSegment getFirstNonEmptyTextSegment() {
		try {
			for (TextLineSegment tls : getTextSegments()) {
				if (tls.getTextPositionArray().isEmpty() == false && !tls.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+"))
					return tls;
			}
			return null;
		}
		catch (IndexOutOfBoundsException e) {
			LOGGER.error("IndexOutOfBoundsException thrown getting TextSegments - getFirstNonEmptyTextSegment.", e);
			return null;
		}
	}
	
	public TextLineSegment getLastTextSegment() {
		try {
			return this.getTextSegments().get(this.getTextSegments().size() - 1);
		}
		catch (IndexOutOfBoundsException e) {
			LOGGER.error("IndexOutOfBoundsException thrown getting TextSegments - getLastTextSegment.", e);
			return null;
		}
	}

	public TextLineSegment getLastNonEmptyTextSegment() {
		try {
			for (int i = getTextSegments().size() - 1; i>=0; i--) {
				TextLineSegment tls = getTextSegments().get(i);
				if (tls.getTextPositionArray().isEmpty() == false && !tls.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+"))
					return tls;
			}
			return null;
		}
		catch (IndexOutOfBoundsException e) {
			LOGGER.error("IndexOutOfBoundsException thrown getting TextSegments - getLastNonEmptyTextSegment.", e);
			return null;
		}

	}
	
	public ArrayList<TextPosition> getTextPositions() {
		ArrayList<TextPosition> textPositions = new ArrayList<>();
		for (TextLineSegment segment : this.textSegments) {
			textPositions.addAll(segment.getTextPositionArray());
		}
		return textPositions;
	}
	
	public TextPosition getFirstNonWhitespaceTextPosition() {
		for (TextLineSegment ts : this.textSegments) {
			TextPosition tp = ts.getFirstNonWhitespaceTextPosition();
			if (null == tp) 
				continue;
			return tp;
		}
		return null;
	}
	
	public TextPosition getLastNonWhitespaceTextPosition() {
		for (int i = this.textSegments.size() - 1 ; i>=0 ; i--) {
			TextLineSegment ts = this.textSegments.get(i);
			TextPosition tp = ts.getLastNonWhitespaceTextPosition();
			if (null == tp) 
				continue;
			return tp;
		}
		return null;
	}
	
	public Float getLineWidth() {
		return this.rightX - this.leftX;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (TextLineSegment ts : this.textSegments) {
			if (null != ts && !ts.toString().isEmpty())
				sb.append(ts.toString());
		}
		return sb.toString().trim();
	}

}
