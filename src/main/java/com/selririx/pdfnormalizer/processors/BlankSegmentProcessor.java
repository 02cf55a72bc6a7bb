package com.selririx.pdfnormalizer.processors;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.TextContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Just remove blank segments from the final PDF data map.
 *
 */
public class BlankSegmentProcessor {

  /**
   * Builds new containers and line lists rather than editing in place; every container is kept,
   * even one whose lines are all blank and end up in an empty list.
   */
  public static void nukeBlankSegments(PDFContainer pdfContainer) {

    List<TextContainer> textConts = pdfContainer.getTextContainerList();
    /*
     * Remove text lines that have no text at all.
     */
    // Iterate through each TextContainer in the Container
    List<TextContainer> newTextConts = new ArrayList<TextContainer>();
    for (TextContainer text : textConts) {
      // Create a new TC container
      TextContainer newTC = new TextContainer(text);

      // Get TextLine List
      List<SimpleTextLine> newTL = new ArrayList<SimpleTextLine>();
      for (SimpleTextLine line : text.getSimpleTextLineList()) {
        // A line counts as blank only when its text list is empty; a line holding just a space
        // string is kept.
        if (!line.getLineText().isEmpty()) {
          newTL.add(line);
        }
      } // lines
      // Set line list to the reconstructed TL
      newTC.setSimpleTextLineList(newTL);
      newTextConts.add(newTC);
    }
    pdfContainer.setTextContainerList(newTextConts);
  }

}
