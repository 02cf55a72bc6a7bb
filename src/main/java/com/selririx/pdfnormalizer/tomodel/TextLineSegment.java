package com.selririx.pdfnormalizer.tomodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;

public class TextLineSegment {

	private float               leftX, rightX, yLinePos;
	private List<Integer> referenceId     = new ArrayList<>();
	private String              alignment;
	private List<String>        lineText       = new ArrayList<>();
	private String              styleNo;
	private List<TextPosition>  textPositionArray = new ArrayList<>();

	public TextLineSegment() {}
	
	public TextLineSegment(SimpleTextLine text) {
		this.leftX = text.getxLinePos();
		this.rightX = text.getxRightLinePos();
		this.yLinePos = text.getyLinePos();
		this.lineText = new ArrayList<String>(text.getLineText());
		this.styleNo = text.getStyleNo();
		this.textPositionArray = new ArrayList<TextPosition>(text.getTextPositionArray());
	}
	
	public TextLineSegment(TextLineSegment ts) {
		this.leftX = ts.getLeftX();
		this.rightX = ts.getRightX();
		this.yLinePos = ts.getyLinePos();
		this.alignment = ts.getAlignment();
		this.referenceId = new ArrayList<Integer>(ts.getReferenceId());
		this.lineText = new ArrayList<String>(ts.getLineText());
		this.styleNo = ts.getStyleNo();
		this.textPositionArray = new ArrayList<TextPosition>(ts.getTextPositionArray());
	}

	public void createTextLineSegmentFromTextPositionData(List<TextPosition> tpArray, StyleContainer styleContainer) {
		
		this.setLeftX(tpArray.get(0).getX());
		this.setRightX(tpArray.get(tpArray.size()-1).getEndX());
		this.setyLinePos(tpArray.get(0).getY());
		this.setStyleNo(getStyleNoFromTextPosition(tpArray, styleContainer));
		this.setTextPositionArray(tpArray);
		this.setLineText(getTextFromTextPosition(tpArray));
	}
	
	public List<String> getTextFromTextPosition(List<TextPosition> tpArray) {
		List<String> lineText = new ArrayList<String>();
		for(TextPosition tp : tpArray) {
			lineText.add(tp.toString());
		}
		return lineText;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String s : this.lineText) {
			sb.append(s);
		}
		return sb.toString();
	}
	
	public String getStyleNo() {
		return styleNo;
	}

	public void setStyleNo(String styleNo) {
		this.styleNo = styleNo;
	}
	/**
	 * @return the leftX
	 */
	public float getLeftX() {
		return leftX;
	}

	public float getTrimLeftX() {
		for (TextPosition tp : this.textPositionArray) {
			if (!tp.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]")) 
				return tp.getX();
		}
		return this.leftX;
	}

	/**
	 * @param leftX
	 *              the leftX to set
	 */
	public void setLeftX(float leftX) {
		this.leftX = leftX;
	}

	/**
	 * @return the yLinePos
	 */
	public float getyLinePos() {
		return yLinePos;
	}

	/**
	 * @param yLinePos
	 *                 the yLinePos to set
	 */
	public void setyLinePos(float yLinePos) {
		this.yLinePos = yLinePos;
	}
	
	/**
	 * @return the rightX
	 */
	public float getRightX() {
		return rightX;
	}

	public float getTrimRightX() {
		float maxX = this.leftX;
		for (TextPosition tp : this.textPositionArray) {
			if (!tp.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]") && (tp.getEndX()>maxX))
				maxX = tp.getEndX();
		}
		return maxX;
	}

	/**
	 * @param rightX
	 *               the rightX to set
	 */
	public void setRightX(float rightX) {
		this.rightX = rightX;
	}

	/**
	 * @return the lineText
	 */
	public List<String> getLineText() {
		return lineText;
	}

	/**
	 * @param lineText
	 *                 the lineText to set
	 */
	public void setLineText(List<String> lineText) {
		this.lineText = lineText;
	}

	/**
	 * @return the textPositionArray
	 */
	public List<TextPosition> getTextPositionArray() {
		return textPositionArray;
	}

	/**
	 * @param textPositionArray
	 *                          the textPositionArray to set
	 */
	public void setTextPositionArray(List<TextPosition> textPositionArray) {
		this.textPositionArray = textPositionArray;
	}

	/**
	 * @return the alignment
	 */
	public String getAlignment() {
		return alignment;
	}

	/**
	 * @param alignment
	 *                  the alignment to set
	 */
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}

	/**
	 * @return the referenceId
	 */
	public List<Integer> getReferenceId() {
		return referenceId;
	}

	/**
	 * @param referenceId
	 *                    the referenceId to add, unless already present
	 */
	public void addReferenceId(Integer referenceId) {
		for(Integer ref : this.referenceId) {
		if(Objects.equals(ref, referenceId)) {
			return;
		}
	}
	this.referenceId.add(referenceId);
		
	}

	public void setReferenceId(List<Integer> referenceId) {
		this.referenceId = referenceId;
	}

	public TextPosition getFirstNonWhitespaceTextPosition() {
		for (TextPosition tp : this.textPositionArray) {
			if (!tp.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]"))
				return tp;
		}
		return null;
	}
	
	public TextPosition getLastNonWhitespaceTextPosition() {
		for (int i = this.textPositionArray.size() - 1 ; i>=0; i--) {
			TextPosition tp = this.textPositionArray.get(i);
			if (!tp.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]"))
				return tp;
		}
		return null;
		
	}

	public float getSegmentEndY() {
		float maxY = 0;
		for (TextPosition tp : this.getTextPositionArray()) {
			float y = tp.getY();
			float height = tp.getHeight();
			float topY = y - height;
			if (topY > maxY)
				
				maxY = topY;
		}
		return maxY;
	}
	
	public void append(SimpleTextLine textLine) {
		this.rightX = textLine.getxRightLinePos();
		this.lineText.addAll(textLine.getLineText());
		this.textPositionArray.addAll(textLine.getTextPositionArray());
	}
	
	public void addChar(String ch, float width) {
		TextPosition refTextPosition = textPositionArray.get(textPositionArray.size() - 1);
		PDFont font = refTextPosition.getFont();
		float fontSize = refTextPosition.getFontSize();
		int fontSizeInPt = (int) refTextPosition.getFontSizeInPt();
		int[] charCodes = refTextPosition.getCharacterCodes();
		float spaceWidth = refTextPosition.getWidthOfSpace();
		float maxHeight = refTextPosition.getHeight();
		int pageRotation = refTextPosition.getRotation();
		float pageWidth = refTextPosition.getPageWidth();
		float pageHeight = refTextPosition.getPageHeight();
		Matrix textMatrix = refTextPosition.getTextMatrix();
		float endX = this.rightX + width;
		float endY = refTextPosition.getEndY();
		float[] individualWidths = refTextPosition.getIndividualWidths();
		TextPosition tp = new TextPosition(pageRotation, pageWidth, pageHeight, textMatrix, endX, endY, maxHeight, individualWidths[0], spaceWidth, ch, charCodes, font, fontSize, fontSizeInPt);
		textPositionArray.add(tp);
		this.rightX += width;
		this.lineText.add(ch);
	}
	
    public String getStyleNoFromTextPosition(List<TextPosition> tpArray, StyleContainer styleContainer) {
    	
				TextPosition tp = tpArray.get(0); 
				PDFont font = tp.getFont();
				PDFontDescriptor fontDescriptor = font.getFontDescriptor();
				
				StyleItem styleItem = new StyleItem();
		
				String baseFont = font.getName();
				String fontName = "";
				float italicMarker = 0 ;
				float boldMarker = 400 ;
				float glyphHeight = tp.getHeight();
				
				if (fontDescriptor != null) {
					fontName = fontDescriptor.getFontFamily();
					italicMarker = fontDescriptor.getItalicAngle();
					boldMarker = fontDescriptor.getFontWeight();
					if (fontName == null) 
						fontName = fontDescriptor.getFontName();
				}
				else 
					fontName = font.getName();
		
				float fontSize = tp.getFontSizeInPt();
				
				styleItem.setFont(font);
				styleItem.setFontSize(fontSize);
				styleItem.setBoldAndItalic(boldMarker, italicMarker, baseFont);
				styleItem.setFontName(fontName);
				styleItem.setLineHeight(glyphHeight + fontSize);
					
					if (styleContainer.exists(styleItem)) 
						return styleContainer.getFontID(styleItem);
					else {
						String fontID = styleContainer.generateFontID();
						styleItem.setFontID(fontID);
						styleContainer.addFont(styleItem);
						return fontID;
					}
		
	}
    
}
