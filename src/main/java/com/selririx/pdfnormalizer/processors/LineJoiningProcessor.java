package com.selririx.pdfnormalizer.processors;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.utility.PositionComparison;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.text.TextPosition;

/**
 * Merges fragments of the same line that lie close together horizontally
 * and share a style into single lines.
 */
public class LineJoiningProcessor {

  /*
   @FUNCTION NAME: mergeSplitLines
   @Purpose:       Merges fragments on the same vertical position that are
                   closer than a space width and have the same style
   */
  public static void mergeSplitLines(PDFContainer pdfContainer) {
    // Get style map
    Map<String, StyleItem> styleMap = pdfContainer.getStyleContainer().getStyleHash();
    // Text Containers
    List<TextContainer> textConts = pdfContainer.getTextContainerList();
    // Iterate through each text container
    for (TextContainer tc : textConts) {
      List<SimpleTextLine> textLines = tc.getSimpleTextLineList();
      List<SimpleTextLine> newTextLines = new ArrayList<SimpleTextLine>();
      // Fragments closer than this are merged
      float spaceWidth = tc.getSpaceWidth();
      // iterCounter used to trigger residual merge at the end of run

      int iterCounter = 0;
      SimpleTextLine lastTL = new SimpleTextLine();
      float lastYVal = 0.0F;
      // fragments waiting to be combined into one line
      List<SimpleTextLine> tempTlList = new ArrayList<SimpleTextLine>();

      for (SimpleTextLine text : textLines) {
        /*
         ***********
         * for any fragment on the same line as the last one, see if it is
         * within spacewidth; if so treat tempTlList like a scratch pad;
         * if not, save scratch pad to proper array as a combined line
         * 1.check to make sure pixel distances less than space widths
         * 2.check to make sure style no is the same
         * if the current fragment is blank, give it the style of the last one
         * Once done, do the following: 
         * if all true - then add to scratch pad tempTLlist 
         * else - check if temptl list>0, if so merge into full line, 
         *        add to "newtextlines" line list, set tempTlList back to blank 
         *        and add to tempTlList 
         * if on a new line - check to make sure that it is not blank; 
         */
        float thisYVal = text.getyLinePos();
        // Fragments within 1.0 of the current row's y join that row; blank fragments always take
        // the other branch.
        if (PositionComparison.isValueClose(thisYVal, lastYVal, 1.0F) && !text.getLineText().isEmpty()) {
          // Temp Solution
          if (((text.getxLinePos() - lastTL.getxRightLinePos()) < spaceWidth) && (styleMap.get(text.getStyleNo()).equals(styleMap.get(lastTL.getStyleNo())) || text.toString().equals(" "))) {
            //Start Temp Solution for System tag issue - in case of this, set blanks with style same as prev line
            if (text.toString().equals(" ")) { //Set any style blanks to be same style as prev.
              // The space takes the previous fragment's style so it does not split the run on
              // later passes.
              text.setStyleNo(lastTL.getStyleNo());
            }
            //End Temp Solution
            tempTlList.add(text);
          } else {
            if (!tempTlList.isEmpty()) {
              SimpleTextLine tl = combineLines(tempTlList);
              newTextLines.add(tl);
              tempTlList = new ArrayList<SimpleTextLine>();
            }
            // Add the current text
            tempTlList.add(text);
          } //end else
          // Foranyline, need to set this last line variable
          lastTL = text;
        } else {
          // Blank fragments on a new row are dropped and do not move lastYVal or lastTL.
          if (!text.getLineText().isEmpty()) {
            if (!tempTlList.isEmpty()) {// Combine only last line - not current text!
              SimpleTextLine tl = combineLines(tempTlList);
              newTextLines.add(tl);
            }
            tempTlList = new ArrayList<SimpleTextLine>();
            tempTlList.add(text);
            lastYVal = thisYVal;
            // Foranyline, need to set this last line variable
            lastTL = text;
          }
        }
        iterCounter = iterCounter + 1;
        // iterCounter is for the last line
        if (iterCounter == textLines.size() && !tempTlList.isEmpty()) {
          SimpleTextLine tl = combineLines(tempTlList);
          newTextLines.add(tl);
        }
      } // end for each
      // Reset the Textline List
      tc.setSimpleTextLineList(newTextLines);
    } // totext containers 
  }

  // @Purpose: This takes in an array of lines, and returns a single line

  private static SimpleTextLine combineLines(List<SimpleTextLine> tlArray) {
    // Position, y, style and column come from the first fragment; the right edge from the last.
    // tlArray must not be empty.
    SimpleTextLine tl = new SimpleTextLine();
    float xLinePos = 0.0F;
    float xRightLinePos = 0.0F;
    float yLinePos = 0.0F;
    String styleNo = null;
    List<String> lineText = new ArrayList<String>();
    List<TextPosition> textPositionArray = new ArrayList<TextPosition>();
    int iter = 0;

    for (SimpleTextLine tlSub : tlArray) {
      // Get the First Ones
      if (iter == 0) {
        xLinePos = tlSub.getxLinePos();
        yLinePos = tlSub.getyLinePos();
        styleNo = tlSub.getStyleNo();
      }
      lineText.addAll(tlSub.getLineText());
      textPositionArray.addAll(tlSub.getTextPositionArray());
      xRightLinePos = tlSub.getxRightLinePos();
      iter++;

    }
    // Set the New Line Attributes
    tl.setxLinePos(xLinePos);
    tl.setxRightLinePos(xRightLinePos);
    tl.setyLinePos(yLinePos);
    tl.setStyleNo(styleNo);
    tl.setLineText(lineText);
    tl.setTextPositionArray(textPositionArray);
    // Column No
    tl.setColumnNo(tlArray.get(0).getColumnNo());
    return tl;
  }
}
