package com.selririx.pdfnormalizer.processors;

import com.selririx.pdfnormalizer.comparator.ColumnAwareObjectComparator;
import com.selririx.pdfnormalizer.tomodel.BoundedTextLine;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextObject;
import com.selririx.pdfnormalizer.tomodel.VerticalGapArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.text.TextPosition;

/**
 * Markup columns and subcolumns.
 */
public class ColumnMarkupProcessor {

  private static final int MAX_NUMBER_OF_COLUMNS = 4;

  /**
   * Slices in which every column has text needed when no slice in the block is multiline.
   */
  private static final int MIN_FILLED_LINES_PER_COLUMN = 2;

  /**
   * Slices a block must span when no slice in it is multiline.
   */
  private static final int MIN_OVERALL_LINES_PER_COLUMN = 3;

  /**
   * A lone trailing line counts as an orphan when the gap above it exceeds 1.2 times its own
   * height, e.g. a 10-unit line after more than 12 units of space.
   */
  private static final float ORPHAN_FUZZY_FACTOR = 1.2F;

  private static final float FONT_HEIGHT_TOLERANCE = 0.05F;

  /**
   * Gaps between columns must be at least twice the slice's average space width.
   */
  private static final float MIN_INTERCOLUMN_GAP_FACTOR = 2.0F;

  // page dimensions derived from text contents
  private final float pageLeft, pageRight, pageTop, pageBottom;

  // "bounded" version of the original lines, sorted by their tops
  private final List<BoundedTextLine> sortedLines;

  // Tops and bottoms of the lines above. The tops follow the order of
  // sortedLines; the bottoms are sorted on their own so that both arrays
  // can be used for binary search.
  private final float[] lineTops;

  private final float[] lineBottoms;

  // Individual horizontal slice of the page.
  class HSlice {

    final float sliceTop;

    final float sliceBottom;

    // The whitespace at slice bottom after the contents
    final float bottomPadding;

    // Contents of the Slice
    final List<BoundedTextLine> contents;

    // Does the slice contain multiline? True or False
    final boolean multiline;

    // The most commonly occurring style in this slice
    final String predominantStyle;

    // The maximum text height in this slice
    final float maxTextHeight;

    // Space Width
    final float spaceWidth;

    /**
     * True as soon as two lines do not overlap vertically: the lowest top seen passes the highest
     * bottom seen, so they sit on separate rows.
     */
    private boolean hasMoreThanOneLine() {
      float lowestTop = sliceTop;
      float highestBottom = sliceBottom;
      for (BoundedTextLine line : contents) {
        if (line.top > lowestTop)
          lowestTop = line.top;
        if (line.bottom < highestBottom)
          highestBottom = line.bottom;
        if (lowestTop > highestBottom)
          return true;
      }
      return false;
    }

    private boolean hasSingleNonEmptyColumn(VerticalGapArray gaps) {
      if (contents.size() < 2)
        return true;
      // Column index is taken from the line's left edge only; a line's right side may extend into
      // the next column.
      int firstOccupiedColumnNo = gaps.positionRelativeToGaps(contents.get(0).left);
      for (int i = 1; i < contents.size(); i++) {
        if (gaps.positionRelativeToGaps(contents.get(i).left)
            != firstOccupiedColumnNo) {
          return false;
        }
      }
      return true;
    }

    private boolean hasAllNonEmptyColumns(VerticalGapArray gaps) {
      // positionRelativeToGaps must return 0 to getNumColumns()-1 here, or the array write fails.
      boolean[] columnNotEmpty = new boolean[gaps.getNumColumns()];
      for (BoundedTextLine line : contents) {
        columnNotEmpty[gaps.positionRelativeToGaps(line.left)] = true;
      }
      boolean result = true;
      for (boolean notEmpty : columnNotEmpty)
        result &= notEmpty;
      return result;
    }

    private boolean canBeFirstSliceInColumnBlock(VerticalGapArray gaps) {
      return canBeSplitByGaps(gaps) && hasAllNonEmptyColumns(gaps);
    }

    /**
     * Narrows the shared gaps by every line's extent, so calls on later slices see gaps already
     * reduced by earlier ones.
     */
    private boolean canBeSplitByGaps(VerticalGapArray gaps) {
      for (BoundedTextLine line : contents)
        gaps.intersect(line.left, line.right);
      return gaps.isValid();
    }

    private boolean isAnOrphan(float previousPadding, VerticalGapArray gaps) {
      return !hasMoreThanOneLine()
          && hasSingleNonEmptyColumn(gaps)
          && previousPadding > actualHeight() * ORPHAN_FUZZY_FACTOR;
    }

    private float actualHeight() {
      return sliceBottom - sliceTop - bottomPadding;
    }

    private boolean hasTheSameStyleAs(HSlice other) {
      return predominantStyle.equals(other.predominantStyle)
              && Math.abs(maxTextHeight - other.maxTextHeight) < FONT_HEIGHT_TOLERANCE;
    }

    private HSlice(float sliceTop, float sliceBottom) {
      this.sliceTop = sliceTop;
      this.sliceBottom = sliceBottom;
      // Get this Slice's contents, Assuming both bottom and top exists
      contents = getRangeContents(sliceTop, sliceBottom);
      
      multiline = hasMoreThanOneLine();
      float lowestContentY = sliceTop;
      // Iterate thru each of the slice content
      for (BoundedTextLine line : contents) {
        lowestContentY = Math.max(lowestContentY, line.bottom);
      }
      // Whitespace between the lowest line bottom and the slice bottom; zero for an empty slice
      // only if the slice has no height.
      bottomPadding = sliceBottom - lowestContentY;
      predominantStyle = calculatePredominantStyle();
      maxTextHeight = calculateMaxTextHeight();
      spaceWidth = calculateAvgSpaceWidth();
    }

    private float calculateAvgSpaceWidth() {
      int nPos = 0;
      float spaceSum = 0.0F;
      for (BoundedTextLine line : contents) {
        for (TextPosition pos : line.ref.getTextPositionArray()) {
          spaceSum += pos.getWidthOfSpace();
          ++nPos;
        }
      }
      // With no glyphs the width falls back to 3.0, giving a minimum gap of 6.0.
      return nPos == 0 ? 3.0F : spaceSum / nPos;
    }

    private float calculateMaxTextHeight() {
      float maxHt = 0.0F;
      for (BoundedTextLine line : contents) {
        maxHt = Math.max(maxHt, line.ref.getMaxTextHeight());
      }
      return maxHt;
    }

    private String calculatePredominantStyle() {
      Map<String, Integer> knownStyles = new HashMap<>();
      for (BoundedTextLine line : contents) {
        String lineStyle = line.ref.getStyleNo();
        Integer alreadyMet = knownStyles.get(lineStyle);
        if (alreadyMet == null)
          alreadyMet = 0;
        // Styles are weighted by glyph count, so one long line outweighs several short ones.
        knownStyles.put(lineStyle, alreadyMet + line.ref.getTextPositionArray().size());
      }
      String mostFrequent = "";
      Integer timesMet = 0;
      for (Map.Entry<String, Integer> style : knownStyles.entrySet()) {
        // Strict comparison keeps the first style met on ties; HashMap order makes which one that
        // is unspecified. An empty slice yields "".
        if (style.getValue() > timesMet) {
          timesMet = style.getValue();
          mostFrequent = style.getKey();
        }
      }
      return mostFrequent;
    }
  }

  // All the calculation slices of the page
  private final List<HSlice> slices;

  /**
   * Detect columns in each text container, assign column numbers to its lines
   * and record whether the container has columns.
   *
   * @param pdfContainer
   */
  public static void markupColumns(PDFContainer pdfContainer) {
    for (TextContainer container : pdfContainer.getTextContainerList()) {
      container.setHasColumns(
              new ColumnMarkupProcessor(container).identifyColumns());
    }
  }

  // Assign column numbers (starting with 0) to the lines of all column
  // blocks found, from top to bottom. Returns false if no columns were found.
  boolean identifyColumns() {

    // The bottom of the previous block of subcolums.
    // It may be either a single-column or a multicolumn block.
    float lastProcessedBlockBottom = pageTop;

    List<List<BoundedTextLine>> columnsWithContents = new ArrayList<>();

    // The index of the last slice handled by the previous column block.
    int lastProcessedSlice = -1;

    // slice loop
    for (int sliceIndex = 0; sliceIndex < slices.size(); sliceIndex++) {
      // Loop from MAX(4) down to 2
      outerloop:
      for (int nColumns = MAX_NUMBER_OF_COLUMNS; nColumns > 1; nColumns--) {
        // Tries the most columns first, so a 4-column layout is not read as 2 wider columns.
        HSlice currentSlice = slices.get(sliceIndex);
        // Get all the vGaps
        VerticalGapArray vGaps = VerticalGapArray.createDefault(pageLeft, pageRight,
                nColumns,
                currentSlice.spaceWidth * MIN_INTERCOLUMN_GAP_FACTOR);
        if (currentSlice.canBeFirstSliceInColumnBlock(vGaps)) {
          int columnStopIndex = sliceIndex + 1;

          boolean multilineSlices = currentSlice.multiline;
          int filledSlices = 1;

          // Extends the block downward while each following slice still fits the same,
          // progressively narrowed, gaps.
          for (; columnStopIndex < slices.size()
                  && slices.get(columnStopIndex).canBeSplitByGaps(vGaps); columnStopIndex++) {
            final HSlice nextSlice = slices.get(columnStopIndex);
            multilineSlices |= nextSlice.multiline;
            if (nextSlice.hasAllNonEmptyColumns(vGaps))
              ++filledSlices;
          }
          // Look for orphan slices at the end and chop them off
          for (;
                  columnStopIndex > sliceIndex + 1
                  && slices.get(columnStopIndex - 1)
                          .isAnOrphan(
                                  slices.get(columnStopIndex - 2).bottomPadding, // padding
                                  // before this one
                                  vGaps);
                  columnStopIndex--)
            ;

          if (multilineSlices // if any slice is multiline, it's all right
                  // already
                  || (filledSlices >= MIN_FILLED_LINES_PER_COLUMN
                  && columnStopIndex // otherwise there must be at least
                  // this many slices
                  - sliceIndex >= MIN_OVERALL_LINES_PER_COLUMN)) {

            // May move the block start upward over slices of the same style, but never into the
            // previous block.
            final int columnStartIndex = findTrueColumnStart(sliceIndex, lastProcessedSlice,
                    vGaps);

            final float columnBlockTop = slices.get(columnStartIndex).sliceTop;

            // Lines between the previous block and this one form one unsplit column of their own.
            final List<BoundedTextLine> upperRemainder = getRangeContents(
                    lastProcessedBlockBottom, columnBlockTop);
            if (!upperRemainder.isEmpty()) {
              columnsWithContents.add(upperRemainder);
            }
            // The block ends at the top of the first slice not taken, or at the text bottom.
            final float columnBlockBottom = columnStopIndex < slices.size() ? slices
                    .get(columnStopIndex).sliceTop : pageBottom;

            columnsWithContents.addAll(getSubcolumnContentFromRange(columnBlockTop,
                    columnBlockBottom, vGaps));

            // do not repeat the calculation for these slices
            lastProcessedSlice = columnStopIndex - 1;
            lastProcessedBlockBottom = columnBlockBottom;
            // Set the sliceIndex to the most recent column detect with
            // the most columns
            sliceIndex = lastProcessedSlice;
            break outerloop;

          } // if enough lines
        }
      }
    }
    if (columnsWithContents.isEmpty()) {
      return false;
    }
    // Lines below the last block become a final single column.
    if (lastProcessedBlockBottom < pageBottom) {
      final List<BoundedTextLine> lowerRemainder = getRangeContents(
              lastProcessedBlockBottom, pageBottom);
      columnsWithContents.add(lowerRemainder);
    }
    // Column numbers run in the order lists were added, top to bottom and left to right within a
    // block, across the whole container.
    assignNumbersToColumns(columnsWithContents);
    return true;
  }

  // If lowerSliceIndex is > upperboundary then we should step up from
  // lowerSliceIndex and check the text style of the other previous slices if
  // they have the same style as topSlice. If so, keep stepping up until you
  // run out of slices or till the style changes. This is needed to ensure
  // that the small heading texts of a column have a good top line. Note that
  // we need to be careful from
  // not going back so far up to fall out of the column.
  private int findTrueColumnStart(int lowerSliceIndex, int upperBoundary,
          VerticalGapArray vGaps) {
    final HSlice topSlice = slices.get(lowerSliceIndex);
    // Gaps were narrowed by the block's slices; they must be valid again before testing slices
    // above.
    vGaps.makeValidAgain();
    int index = lowerSliceIndex - 1;
    while (index > upperBoundary
            && slices.get(index).hasTheSameStyleAs(topSlice)
            && slices.get(index).canBeSplitByGaps(vGaps)) {
      --index;
    }
    // The last index that failed or hit the boundary is one above the true start.
    return index + 1;
  }

  // Take the calculated column number and assign to the individual column as
  // attribute
  private void assignNumbersToColumns(
          List<List<BoundedTextLine>> columnsWithContents) {

    for (int columnNo = 0; columnNo < columnsWithContents.size(); columnNo++) {
      for (BoundedTextLine line : columnsWithContents.get(columnNo)) {
        line.ref.setColumnNo(columnNo);
      }
    }
  }

  private List<List<BoundedTextLine>> getSubcolumnContentFromRange(
          float topY, float bottomY, VerticalGapArray gaps) {
    final List<BoundedTextLine> rangeContents = getRangeContents(topY, bottomY);
    // An empty range adds no columns, so numbering stays contiguous.
    if (rangeContents.isEmpty())
      return Collections.emptyList();
    final int numColumns = gaps.getNumColumns();
    final List<List<BoundedTextLine>> columnContents = new ArrayList<>(numColumns);
    for (int i = 0; i < numColumns; i++) {
      columnContents.add(new ArrayList<BoundedTextLine>());
    }
    for (final BoundedTextLine line : rangeContents) {
      int columnNo = gaps.positionRelativeToGaps(line.left);
      columnContents.get(columnNo).add(line);
    }
    // Do not return any empty lists
    final List<List<BoundedTextLine>> result = new ArrayList<>();
    for (int i = 0; i < numColumns; i++) {
      final List<BoundedTextLine> columnText = columnContents.get(i);
      if (!columnText.isEmpty())
        result.add(columnText);
    }

    return result;
  }

  // Possible split points are the tops of all lines where we can
  // safely split which is in between two lines
  List<Float> horizontalSplitPoints() {
    Set<Float> splitPoints = new HashSet<>();
    for (BoundedTextLine line : sortedLines) {
      final Float top = line.top;
      // Set lookups on boxed Float compare exact values; identical tops are checked once.
      if (!splitPoints.contains(top) && canBeSplitHorizontallyAt(line.top))
        splitPoints.add(top);
    }
    List<Float> result = new ArrayList<>(splitPoints);
    Collections.sort(result);
    return result;
  }

  // Is this top line safe for horizontal cutting
  private boolean canBeSplitHorizontallyAt(float topY) {
    // Find the last line that either ends at this point or above this point
    int lastAbove = lastAtOrAbove(lineBottoms, topY);
    if (lastAbove < 0)
      return false; // no line ends at or above this point
    // Find the first line that either starts at this point or below this
    // point
    int firstBelow = firstAtOrBelow(lineTops, topY);
    // Only safe if every line that starts above this point also ends
    // at or above it
    return firstBelow == lastAbove + 1;
  }

  // slices are defined horizontally from top to bottom
  private List<HSlice> calculateHSlices() {
    List<Float> splitPoints = horizontalSplitPoints();
    int numSlices = splitPoints.size() + 1;
    List<HSlice> result = new ArrayList<>(numSlices);
    // loop through each split point and define the top and bottom
    for (int i = 1; i <= numSlices; i++) {
      // Slice i spans from the previous split point, or the text top, to the next split point, or
      // the text bottom; n points give n+1 slices.
      float topEdge = i > 1 ? splitPoints.get(i - 2) : pageTop;
      float bottomEdge = i < numSlices ? splitPoints.get(i - 1) : pageBottom;
      result.add(new HSlice(topEdge, bottomEdge));
    }
    return result;
  }

  /**
   * Look for text objects with the UNDETERMINED column number and move them to the same
   * column as the contents of their neighbours. Headers, footers and
   * footnotes get their own fixed column numbers.
   *
   * Assumes markupColumns() has already been called, so an object's
   * neighbours already have column numbers assigned.
   *
   * @param pdfContainer
   */
  public static void markupMissingColumnsForTextObjects(
      PDFContainer pdfContainer) {
    List<TextObject> textObjects;
    for (TextContainer tc : pdfContainer.getTextContainerList()) {
      if (!tc.hasColumns())
        continue;
      int lastColumnIndex = 0;
      textObjects = tc.getTextObjects();
      for (TextObject textObject : textObjects) {
        switch (textObject.getObjectType()) {
          case HEADER:
            // Headers get -1, footers 999 and footnotes 998 so they sort before or after the body
            // columns.
            textObject.setColumnNo(ColumnAwareObjectComparator.HEADER_COLUMN);
            break;
          case FOOTER:
            textObject.setColumnNo(ColumnAwareObjectComparator.FOOTER_COLUMN);
            break;
          case FOOTNOTE:
            textObject.setColumnNo(ColumnAwareObjectComparator.FOOTNOTE_COLUMN);
            break;
          default:
            // An undetermined column becomes that of the nearest earlier object, or 0 if none precede it.
            if (textObject.getColumnNo() == ColumnAwareObjectComparator.UNDETERMINED) {
              textObject.setColumnNo(lastColumnIndex);
            } else {
              lastColumnIndex = textObject.getColumnNo();
            }
        }
      }
    }
  }

  // This will get all of the contents between top and bottom.
  private List<BoundedTextLine> getRangeContents(float topY, float bottomY) {
    final int firstLineInSlice = firstAtOrBelow(lineTops, topY);
    final int firstLineAfterSlice = firstAtOrBelow(lineTops, bottomY);
    // Lines are chosen by top only, so a line starting in the range is included even if it ends
    // below bottomY.
    return sortedLines.subList(firstLineInSlice, firstLineAfterSlice);
  }

  // Get the Text Content
  ColumnMarkupProcessor(TextContainer textContainer) {
    // We're trying to look at a container and determine where its contents are
    // vertically and horizontally (this gives the "slices" they
    // are put in).
    // We calculate the bounding box of the container.
    // Sort each line in the container in a top -> bottom orientation

    // Set the Boundaries of each lines and sort them
    float top = Float.MAX_VALUE, bottom = 0, left = Float.MAX_VALUE, right = 0;

    sortedLines = new ArrayList<>();

    // Iterate through each line with the container and widen the bounding
    // box by its top, bottom, left and right.
    for (SimpleTextLine simpleTextLine : textContainer.getSimpleTextLineList()) {
      BoundedTextLine line = new BoundedTextLine(simpleTextLine);
      sortedLines.add(line);
      // get the smallest pos in y -> top of the page
      if (line.top < top)
        top = line.top;
      // get the largest pos in y -> bottom of the page
      if (line.bottom > bottom)
        bottom = line.bottom;
      // get the smallest x position -> left most
      if (line.left < left)
        left = line.left;
      // get the farthest x position -> right most
      if (line.right > right)
        right = line.right;
    }

    // When text starts past a third of the page width, the page margin is used as the left edge so
    // a missing left column still leaves room for one.
    pageLeft = (left > textContainer.getPageWidth() / 3.0F) ? textContainer
            .getMargins().getLeftMargin() : left;

    // Likewise, text ending before two thirds of the width uses the right margin as the right
    // edge.
    pageRight = (right < textContainer.getPageWidth() * 2.0F / 3.0F) ? textContainer
            .getPageWidth() - textContainer.getMargins().getRightMargin() : right;

    pageTop = top;
    pageBottom = bottom;

    Collections.sort(sortedLines, BoundedTextLine.BY_TOP);

    final int numLines = sortedLines.size();

    lineTops = new float[numLines];
    lineBottoms = new float[numLines];
    for (int i = 0; i < numLines; i++) {
      // Get the Top and Bottom of each line in sorted order
      final BoundedTextLine line = sortedLines.get(i);
      lineTops[i] = line.top;
      lineBottoms[i] = line.bottom;
    }
    // Sorted apart from the tops, so lineBottoms[i] need not belong to sortedLines[i]; both are
    // only used for counting with binary search.
    Arrays.sort(lineBottoms);

    // Must run last, since slices read sortedLines, lineTops and the page edges.
    slices = calculateHSlices();
  }

  // This method assumes the "positions" array is sorted and returns
  // the index of the first value in the array which is >= y.
  // If there is no such value, returns a value one past the last one.
  static int firstAtOrBelow(float[] positions, float y) {
    int n = Arrays.binarySearch(positions, y);
    if (n < 0)
      n = -1 - n;
    else
      // If we've hit on some value, make it the first such
      while (n > 0 && positions[n - 1] == y)
        --n;
    return n;
  }

  // This method assumes the "positions" array is sorted and returns
  // the index of the last value in the array which is <= y.
  // If there is no such value, returns -1.
  static int lastAtOrAbove(float[] positions, float y) {
    int n = Arrays.binarySearch(positions, y);
    if (n < 0)
      n = -2 - n;
    else
      // If we've hit on some value, make it the last such
      while (n < positions.length - 1 && positions[n + 1] == y)
        ++n;
    return n;
  }

}
