package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.comparator.ColumnAwareObjectComparator;
import com.selririx.pdfnormalizer.comparator.IntersectionPointComparator;
import com.selririx.pdfnormalizer.comparator.TableCellComparator;
import com.selririx.pdfnormalizer.comparator.TableRowComparator;
import com.selririx.pdfnormalizer.comparator.TextObjectComparator;
import com.selririx.pdfnormalizer.tomodel.IntersectionPoint;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.Rectangle;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.Table;
import com.selririx.pdfnormalizer.tomodel.TableCell;
import com.selririx.pdfnormalizer.tomodel.TableRow;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLine;
import com.selririx.pdfnormalizer.tomodel.TextLineSegment;
import com.selririx.pdfnormalizer.tomodel.TextObject;
import com.selririx.pdfnormalizer.utility.PositionComparison;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.text.TextPosition;

public class TableInterpreter extends TextObjectInterpreter {

	//property to keep a reference to the stylecontainer so the methods below can access it
	StyleContainer sc;
	
	boolean isIdentifyTables = true;
	
	public TableInterpreter(boolean isIdentifyTables){
		this.isIdentifyTables = isIdentifyTables;
	}

	// identify tables based on grid patterns of barrier rectangles. The
	// TableCell, TableRow and Table HTML elements are created and are held as
	// properties of each TextContainer. Also non-table barrier rectangles are
	// removed.
	public void identifyTables(PDFContainer pdfContainer) {
		this.sc = pdfContainer.getStyleContainer();
		for (TextContainer textContainer : pdfContainer.getTextContainerList()) {
			
			List<Table> invisibleTableOutlines = identifyInvisibleGrid(textContainer);
			List<Table> tableOutlines = identifyGrid(textContainer);

			tableOutlines.addAll(invisibleTableOutlines);

			textContainer.setTableOutlineList(tableOutlines);

		}
	}

	// populateTables() inserts text segments into the HTML table outlines
	public void populateTables(PDFContainer pdfContainer) {
		this.sc = pdfContainer.getStyleContainer();
		for (TextContainer textContainer : pdfContainer.getTextContainerList()) {
			insertTextIntoCells(textContainer);
		}
	}

	// identify tables based on grid patterns of barrier rectangles
	private List<Table> identifyGrid(TextContainer textContainer) {
		List<Table> tableOutlines = new ArrayList<Table>();
		List<Rectangle> tempRectangles = new ArrayList<Rectangle>();
		List<Rectangle> nonTableRectangles = new ArrayList<Rectangle>();
		tempRectangles.addAll(textContainer.getBarrierRectangleList());

		while (!tempRectangles.isEmpty()) {

			// initialize the sets of rectangles
			Set<Rectangle> nonCrossingRects = new HashSet<Rectangle>();
			Set<Rectangle> crossingRects = new HashSet<Rectangle>();
			Set<Rectangle> parallelRects = new HashSet<Rectangle>();

			// initialize the rectangle to be tested
			Rectangle anchorRect = tempRectangles.get(0);

			// sort all of the barrier rectangles into sub-sets of same
			// orientation either (same as anchor) or (opposite as anchor) -
			// this
			// is the first criteria based on logic that rectangles in a grid
			// pattern will be of opposing orientations
			for (Rectangle otherRect : tempRectangles) {
				if (anchorRect.getOrientation().equals(otherRect.getOrientation()) || !anchorRect.touches(otherRect)) {
					nonCrossingRects.add(otherRect);
				} else {
					crossingRects.add(otherRect);
					if (!parallelRects.contains(anchorRect)) {
						parallelRects.add(anchorRect);
					}
				}
			}

			// ignore the anchor rectangle if less than 3 other rectangles touch
			// it at all
			if (crossingRects.size() < 3) {
				tempRectangles.remove(anchorRect);
				nonTableRectangles.add(anchorRect);
			} else {

				// for all the other rectangles of opposing orientation that
				// touch
				// the anchor rectangle, find all the rectangles that touch
				// these - all
				// of these
				// other rectangles should also be of opposing orientation
				for (Rectangle rectB : crossingRects) {
					for (Rectangle rectC : nonCrossingRects) {
						if (!rectB.getOrientation().equals(rectC.getOrientation()) && rectB.touches(rectC)) {
							parallelRects.add(rectC);
						}
					}
				}

				// ignore the anchor rectangle if less than 3 rectangles of
				// the anchor's orientation were collected
				if (parallelRects.size() < 3) {
					tempRectangles.remove(anchorRect);
					nonTableRectangles.add(anchorRect);
				}

				// if all previous conditions are met continue, ignore otherwise
				else {
					// Boolean used in the following two code snippets to
					// determine whether the anchor rectangle should be ignored
					// or a table should created from the identified barrier
					// rectangles touching the anchor rectangle.
					boolean gridForm = true;

					// check that each rectangle of opposing orientation
					// touching the anchor rectangle touches the same set of
					// additional rectangles.
					// This also determines the number of rows in the grid
					// pattern
					for (Rectangle rectB : crossingRects) {
						Set<Rectangle> tempSetCompare = new HashSet<Rectangle>();
						for (Rectangle rectD : tempRectangles) {
							if (!rectB.getOrientation().equals(rectD.getOrientation()) && rectB.touches(rectD)) {
								tempSetCompare.add(rectD);
							}
						}
						if (!tempSetCompare.equals(parallelRects)) {
							gridForm = false;
							break;
						}
					}

					// check that each rectangle of the anchor's orientation
					// touches exactly the set of rectangles touching the
					// anchor rectangle.
					// This also determines the number of columns in the grid
					// pattern
					if (gridForm) {
						for (Rectangle rectC : parallelRects) {
							Set<Rectangle> tempSetCompare = new HashSet<Rectangle>();
							for (Rectangle rectD : tempRectangles) {
								if (!rectC.getOrientation().equals(rectD.getOrientation()) && rectC.touches(rectD)) {
									tempSetCompare.add(rectD);
								}
							}
							if (!tempSetCompare.equals(crossingRects)) {
								gridForm = false;
								break;
							}
						}
					}

					// if the rectangles form a grid pattern a Table object is
					// created and all related barrier rectangles are removed
					if (gridForm) {
						textContainer.setTableFound(true);
						
						if (isIdentifyTables) {
							
							List<IntersectionPoint> intersectionPointList = findIntersectionPoints(crossingRects, parallelRects);

							// sort intersection points list
							Collections.sort(intersectionPointList, new IntersectionPointComparator());

							// create list of table cells
							List<TableCell> tableCellList = createTableCells(intersectionPointList);

							// create list of rows
							List<TableRow> tableRowList = createTableRows(tableCellList);

							// create Table object
							Table table = createTable(tableRowList);

							// add the table outlines to the set table outlines
							// list
							tableOutlines.add(table);
						}

						// remove the barrier rectangles that identify the table
						// outline from the list
						for (Rectangle rectangle : crossingRects) {
							tempRectangles.remove(rectangle);
							if (isIdentifyTables){continue;}
							nonTableRectangles.add(rectangle);
						}
						for (Rectangle rectangle : parallelRects) {
							tempRectangles.remove(rectangle);
							if (isIdentifyTables){continue;}
							nonTableRectangles.add(rectangle);
						}
					} else {
						tempRectangles.remove(anchorRect);
						nonTableRectangles.add(anchorRect);
					}
				}
			}
		}

		nonTableRectangles = removeUnprintableRectangles(nonTableRectangles);

		textContainer.setBarrierRectangleList(nonTableRectangles);

		return tableOutlines;
	}

	// identify tables based on barrier rectangles adjacent to other rectangles
	private List<Table> identifyInvisibleGrid(TextContainer textContainer) {
		List<Table> tableOutlines = new ArrayList<Table>();

		List<Rectangle> tempRectangles = new ArrayList<Rectangle>();

		tempRectangles.addAll(textContainer.getBarrierRectangleList());

		Set<Rectangle> invisRectangles = new HashSet<Rectangle>();

		for (Rectangle invis : tempRectangles) {
			if (invis.isAdjacentToOtherRect()) {
				invisRectangles.add(invis);
			}
		}

		if (!invisRectangles.isEmpty()) {
			
			textContainer.setTableFound(true);
			
			if (isIdentifyTables) {
				
				List<IntersectionPoint> intersectionPointList = findInvisibleIntersectionPoints(invisRectangles);

				// create list of table cells
				List<TableCell> tableCellList = createTableCells(intersectionPointList);

				// create list of rows
				List<TableRow> tableRowList = createTableRows(tableCellList);

				// create Table object
				Table table = createTable(tableRowList);

				// add the table outlines to the set table outlines list
				tableOutlines.add(table);
			}
		}
		return tableOutlines;
	}

	private List<Rectangle> removeUnprintableRectangles(List<Rectangle> rectangleList) {

		List<Rectangle> filteredList = new ArrayList<Rectangle>();

		for (Rectangle rectangle : rectangleList) {
			if ("horizontal".equals(rectangle.getOrientation()) || "vertical".equals(rectangle.getOrientation())) {
				// keep only filled horizontal or vertical rectangles
				if (rectangle.isFilled()) {
					filteredList.add(rectangle);
				}
			}
		}
		return filteredList;
	}

	// find the intersection points between rectangles of opposing type
	private List<IntersectionPoint> findIntersectionPoints(Set<Rectangle> set1, Set<Rectangle> set2) {
		// initialize the returnValue
		Set<IntersectionPoint> intersectionPointSet = new HashSet<IntersectionPoint>();

		// check set1 rectangles with set2 rectangles for touching - if touching
		// find intersection point and add to set
		for (Rectangle rectA : set1) {
			for (Rectangle rectB : set2) {
				if (rectA.touches(rectB)) {
					intersectionPointSet.add(rectA.buildIntersectionPoint(rectB));
				}
			}
		}

		// convert set to list and return the value
		return new ArrayList<IntersectionPoint>(intersectionPointSet);
	}

	// use the corners of the rectangles as intersection points, de-duplicated by rounded coordinates
	private List<IntersectionPoint> findInvisibleIntersectionPoints(Set<Rectangle> rectangles) {

		// initialize the returnValue
		Set<IntersectionPoint> intersectionPointSet = new HashSet<IntersectionPoint>();

		Set<String> xyCoords = new HashSet<String>();

		Float precisionForDeduping = 0.1f;

		for (Rectangle rect : rectangles) {
			if (xyCoords.add(xyCoordString(rect.getLeftX(), rect.getTopY(), precisionForDeduping)))
				intersectionPointSet.add(new IntersectionPoint(rect.getLeftX(), rect.getTopY()));
			if (xyCoords.add(xyCoordString(rect.getLeftX(), rect.getBotY(), precisionForDeduping)))
				intersectionPointSet.add(new IntersectionPoint(rect.getLeftX(), rect.getBotY()));
			if (xyCoords.add(xyCoordString(rect.getRightX(), rect.getTopY(), precisionForDeduping)))
				intersectionPointSet.add(new IntersectionPoint(rect.getRightX(), rect.getTopY()));
			if (xyCoords.add(xyCoordString(rect.getRightX(), rect.getBotY(), precisionForDeduping)))
				intersectionPointSet.add(new IntersectionPoint(rect.getRightX(), rect.getBotY()));
		}

		// convert set to list and return the value
		return new ArrayList<IntersectionPoint>(intersectionPointSet);
	}

	private String xyCoordString(Float x, Float y, Float precisionForDeduping) {

		return String.valueOf(Math.round(x * (1 / precisionForDeduping))) + "|"
				+ String.valueOf(Math.round(y * (1 / precisionForDeduping)));

	}

	// create table cells based on list of intersection points
	private List<TableCell> createTableCells(List<IntersectionPoint> intersectionPointList) {
		List<TableCell> tableCellList = new ArrayList<TableCell>();
		for (IntersectionPoint IP : intersectionPointList) {
			float x = IP.getX();
			float y = IP.getY();
			IntersectionPoint smallXIP = null;
			IntersectionPoint smallYIP = null;
			for (IntersectionPoint IP2 : intersectionPointList) {
				float x2 = IP2.getX();
				float y2 = IP2.getY();
				if (PositionComparison.isValueClose(x, x2, 0.1f)) {
					if (null == smallYIP && y2 > y) {
						smallYIP = IP2;
					} else if (null != smallYIP && y2 > y && y2 < smallYIP.getY()) {
						smallYIP = IP2;
					}
				}
				if (PositionComparison.isValueClose(y, y2, 0.1f)) {
					if (null == smallXIP && x2 > x) {
						smallXIP = IP2;
					} else if (null != smallXIP && x2 > x && x2 < smallXIP.getX()) {
						smallXIP = IP2;
					}
				}
			}
			if (null != smallXIP && null != smallYIP) {
				tableCellList.add(new TableCell(IP,smallXIP, smallYIP));
			}
		}
		return tableCellList;
	}

	private List<TableRow> createTableRows(List<TableCell> tableCellList) {
		List<TableRow> tableRowList = new ArrayList<TableRow>();
		Map<String, List<TableCell>> tableRowMap = new HashMap<String, List<TableCell>>();
		for (TableCell tableCell : tableCellList) {
			String cellKey = tableCell.getTopY() + "_" + tableCell.getBotY();
			if (tableRowMap.containsKey(cellKey)) {
				List<TableCell> cellList = tableRowMap.get(cellKey);
				cellList.add(tableCell);
				tableRowMap.put(cellKey, cellList);
			} else {
				List<TableCell> cellList = new ArrayList<TableCell>();
				cellList.add(tableCell);
				tableRowMap.put(cellKey, cellList);
			}
		}

		for (Map.Entry<String, List<TableCell>> entry : tableRowMap.entrySet()) {
			TableRow tableRow = new TableRow();
			tableRow.setMasterType(TextObject.MasterType.STRUCTURE);
			tableRow.setObjectType(TextObject.ObjectType.TABLEROW);
			List<TableCell> tempCellList = entry.getValue();
			for (TableCell tableCell : tempCellList) {
				if (null == tableRow.getLeftX()) {
					tableRow.setLeftX(tableCell.getLeftX());
				} else if (tableCell.getLeftX() < tableRow.getLeftX()) {
					tableRow.setLeftX(tableCell.getLeftX());
				}

				if (null == tableRow.getRightX()) {
					tableRow.setRightX(tableCell.getRightX());
				} else if (tableCell.getRightX() > tableRow.getRightX()) {
					tableRow.setRightX(tableCell.getRightX());
				}

				if (null == tableRow.getTopY()) {
					tableRow.setTopY(tableCell.getTopY());
				} else if (tableCell.getTopY() < tableRow.getTopY()) {
					tableRow.setTopY(tableCell.getTopY());
				}

				if (null == tableRow.getBotY()) {
					tableRow.setBotY(tableCell.getBotY());
				} else if (tableCell.getBotY() > tableRow.getBotY()) {
					tableRow.setBotY(tableCell.getBotY());
				}
			}
			Collections.sort(tempCellList, new TableCellComparator());

			tableRow.setTableCells(tempCellList);
			tableRowList.add(tableRow);
		}

		return tableRowList;
	}

	public Table createTable(List<TableRow> tableRowList) {
		Table table = new Table();
		table.setMasterType(TextObject.MasterType.STRUCTURE);
		table.setObjectType(TextObject.ObjectType.TABLE);
		for (TableRow tableRow : tableRowList) {
			if (null == table.getLeftX()) {
				table.setLeftX(tableRow.getLeftX());
			} else if (tableRow.getLeftX() < table.getLeftX()) {
				table.setLeftX(tableRow.getLeftX());
			}

			if (null == table.getRightX()) {
				table.setRightX(tableRow.getRightX());
			} else if (tableRow.getRightX() > table.getRightX()) {
				table.setRightX(tableRow.getRightX());
			}

			if (null == table.getTopY()) {
				table.setTopY(tableRow.getTopY());
			} else if (tableRow.getTopY() < table.getTopY()) {
				table.setTopY(tableRow.getTopY());
			}

			if (null == table.getBotY()) {
				table.setBotY(tableRow.getBotY());
			} else if (tableRow.getBotY() > table.getBotY()) {
				table.setBotY(tableRow.getBotY());
			}
		}
		Collections.sort(tableRowList, new TableRowComparator());
		table.setTableRows(tableRowList);
		return table;
	}

	public void insertTextIntoCells(TextContainer textContainer) {
		for (Table table : textContainer.getTableOutlineList()) {
			float leftX = table.getLeftX();
			float rightX = table.getRightX();
			float topY = table.getTopY();
			float botY = table.getBotY();
			List<TextObject> textObjectsToRemove = new ArrayList<TextObject>();
			for (TextObject textObject : textContainer.getTextObjects()) {
				if (textObject.getTextLines().size() > 0) {
					for (TextLine textLine : textObject.getTextLines()) {
						float tlLeftX = textLine.getTrimLeftX();
						float tlRightX = textLine.getTrimRightX();
						float tlBotY = textLine.getLineY();
						if (tlLeftX >= leftX && tlRightX <= rightX && tlBotY <= botY && tlBotY > topY) {
							TableRow closestRow = null;
							for (TableRow tableRow : table.getTableRows()) {
								if (null == closestRow && tableRow.getBotY() > tlBotY && tableRow.getTopY() < tlBotY) {
									closestRow = tableRow;
								} else if (null != closestRow && tableRow.getBotY() > tlBotY
										&& tableRow.getTopY() < tlBotY && closestRow.getBotY() > tableRow.getBotY()) {
									closestRow = tableRow;
								}
							}
							if (null != closestRow) {
								textObjectsToRemove.add(textObject);
								Map<Integer, List<TextLineSegment>> textToCellMap = new HashMap<Integer, List<TextLineSegment>>();
								for (TextLineSegment textLineSegment : textLine.getTextSegments()) {
									float tlsLeftX = textLineSegment.getTrimLeftX();
									float tlsRightX = textLineSegment.getTrimRightX();
									int i = 0;
									for (TableCell tableCell : closestRow.getTableCells()) {
										float tcLeftX = tableCell.getLeftX();
										float tcRightX = tableCell.getRightX();
										if (tlsLeftX >= tcLeftX && tlsLeftX < tcRightX && tlsRightX > tcLeftX
												&& tlsRightX <= tcRightX) {
											if (textToCellMap.containsKey(i)) {
												List<TextLineSegment> tempList = textToCellMap.get(i);
												tempList.add(textLineSegment);
												textToCellMap.put(i, tempList);
											} else {
												List<TextLineSegment> tempList = new ArrayList<TextLineSegment>();
												tempList.add(textLineSegment);
												textToCellMap.put(i, tempList);
											}
										} else if (tlsLeftX < tcRightX && tlsLeftX > tcLeftX && tlsRightX > tcRightX) {
											TextLineSegment segmentOfSegment = splitSegmentToBounds(textLineSegment,
													tableCell);
											if (null == segmentOfSegment) {
											} else if (textToCellMap.containsKey(i)) {
												List<TextLineSegment> tempList = textToCellMap.get(i);
												tempList.add(segmentOfSegment);
												textToCellMap.put(i, tempList);
											} else {
												List<TextLineSegment> tempList = new ArrayList<TextLineSegment>();
												tempList.add(segmentOfSegment);
												textToCellMap.put(i, tempList);
											}
										} else if (tlsLeftX < tcLeftX && tlsRightX > tcRightX) {
											TextLineSegment segmentOfSegment = splitSegmentToBounds(textLineSegment,
													tableCell);
											if (null == segmentOfSegment) {
											} else if (textToCellMap.containsKey(i)) {
												List<TextLineSegment> tempList = textToCellMap.get(i);
												tempList.add(segmentOfSegment);
												textToCellMap.put(i, tempList);
											} else {
												List<TextLineSegment> tempList = new ArrayList<TextLineSegment>();
												tempList.add(segmentOfSegment);
												textToCellMap.put(i, tempList);
											}
										} else if (tlsRightX > tcLeftX && tlsLeftX < tcLeftX
												&& tlsRightX < tcRightX) {
											TextLineSegment segmentOfSegment = splitSegmentToBounds(textLineSegment,
													tableCell);
											if (null == segmentOfSegment) {
											} else if (textToCellMap.containsKey(i)) {
												List<TextLineSegment> tempList = textToCellMap.get(i);
												tempList.add(segmentOfSegment);
												textToCellMap.put(i, tempList);
											} else {
												List<TextLineSegment> tempList = new ArrayList<TextLineSegment>();
												tempList.add(segmentOfSegment);
												textToCellMap.put(i, tempList);
											}
										}
										i++;
									}
								}
								int i = 0;
								for (TableCell tableCell : closestRow.getTableCells()) {
									if (textToCellMap.containsKey(i)) {
										List<TextLineSegment> cellSegments = textToCellMap.get(i);
										TextLine cellTextLine = new TextLine(cellSegments);
										List<TextLine> cellTextLines = tableCell.getTextLines();
										cellTextLines.add(cellTextLine);
										tableCell.setTextLines(cellTextLines);
									}
									i++;
								}
							}
						}
					}
				}
			}
			int tableColumnNo = ColumnAwareObjectComparator.UNDETERMINED;
			List<TextObject> containerTextObjects = textContainer.getTextObjects();
			for (TextObject textObjectToRemove : textObjectsToRemove) {
				tableColumnNo = Math.min(tableColumnNo, textObjectToRemove.getColumnNo());
				containerTextObjects.remove(textObjectToRemove);
			}
			table.setColumnNo(tableColumnNo);
		}
		List<TextObject> updatedTextObjects = textContainer.getTextObjects();
		for (Table table : textContainer.getTableOutlineList()) {
			updatedTextObjects.add(table);
		}
		Collections.sort(updatedTextObjects, new TextObjectComparator());
	}

	public TextLineSegment splitSegmentToBounds(TextLineSegment segment, TableCell cell) {
		TextLineSegment textLineSegment = new TextLineSegment();
		List<TextPosition> charsInBounds = new ArrayList<TextPosition>();
		for (TextPosition textPosition : segment.getTextPositionArray()) {
			if (cell.getLeftX() <= textPosition.getX() && cell.getRightX() > textPosition.getX()) {
				// skip leading whitespace characters
				if (!charsInBounds.isEmpty() || !textPosition.toString().matches(
						"[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]")) {
					charsInBounds.add(textPosition);
				}
			}
		}
		if (!charsInBounds.isEmpty()) {
			textLineSegment.createTextLineSegmentFromTextPositionData(charsInBounds, this.sc);
			textLineSegment.setStyleNo(segment.getStyleNo());
			return textLineSegment;
		} else {
			return null;
		}
	}

	public void convertTablesToLines(PDFContainer pdfContainer) {
		List<TextContainer> textConts = pdfContainer.getTextContainerList();
		for (TextContainer textContainer : textConts) {
			for (TextObject textObject : textContainer.getTextObjects()) {
				if (textObject.getObjectType().equals(TextObject.ObjectType.FOOTNOTE)) {
					for (TextObject footnoteObject : textObject.getSubTextObjects()) {
						if (footnoteObject.getObjectType().equals(TextObject.ObjectType.TABLE)) {
							Table tableToFootnotePara = (Table) footnoteObject;
							List<TextLine> tableLines = new ArrayList<TextLine>();
							for (TableRow tableRow : tableToFootnotePara.getTableRows()) {
								tableLines.add(new TextLine(tableRow));
							}
							tableToFootnotePara.setMasterType(TextObject.MasterType.TEXT);
							tableToFootnotePara.setTextLines(tableLines);
							tableToFootnotePara.setObjectType(TextObject.ObjectType.PARAGRAPH);
						}
					}
				} else if (textObject.getObjectType().equals(TextObject.ObjectType.TABLE)) {
					Table tableToParagraph = (Table) textObject;
					List<TextLine> tableLines = new ArrayList<TextLine>();
					for (TableRow tableRow : tableToParagraph.getTableRows()) {
						TextLine textLine = new TextLine(tableRow);
						if (textLine.getTextSegments().size() == 0) {
						} else {
							tableLines.add(textLine);
						}
					}
					tableToParagraph.setMasterType(TextObject.MasterType.TEXT);
					tableToParagraph.setTextLines(tableLines);
					tableToParagraph.setObjectType(TextObject.ObjectType.PARAGRAPH);
				}
			}
		}
	}

}
