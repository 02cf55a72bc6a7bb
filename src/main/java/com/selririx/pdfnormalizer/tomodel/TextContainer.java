/*
 * Holds one page's state during conversion: its size and spacing measures, column and table flags,
 * margins, header and footer, and the lists of lines, text objects, marked content, rectangles and
 * table outlines. Other stages fill it through the setters or by adding to the live lists that the
 * getters return. The copy constructor gives a snapshot whose lists can be grown or shrunk without
 * touching the source.
 */
package com.selririx.pdfnormalizer.tomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything known about one page: its size and margins, the lines and text objects on it, its
 * rectangles, tables and marked content, and its header and footer.
 */
public class TextContainer {

	/**
	 * The page number is kept as text and is "" until set. ImageMarginIdentifier matches images to
	 * this page by string equality with the image's page number, so both must be written the same
	 * way.
	 */
	private String               pageNum              = "";
	/**
	 * The page size and the spacing measures below are 0 until set. Nothing here checks that they
	 * are positive.
	 */
	private float                pageWidth, pageHeight;
	private float                spaceWidth;
	private float                maxCharWidth;
	private float                avgYSpacing;
	/**
	 * Both flags start false.
	 */
	private boolean              hasColumns           = false;
	private boolean              tableFound           = false;
	/**
	 * Margins, header and footer start as empty objects rather than null, so their getters return
	 * a usable object on a fresh page.
	 */
	private PageMargins          margins              = new PageMargins();
	private TextObject           headerObject         = new TextObject();
	private TextObject           footerObject         = new TextObject();
	/**
	 * Every list starts empty. The getters hand out these live lists, so adding to a returned list
	 * changes this page.
	 */
	private List<SimpleTextLine> simpleTextLineList   = new ArrayList<>();
	private List<TextObject>     textObjects          = new ArrayList<>();
	private List<MarkedContent>  markedContent        = new ArrayList<>();
	private List<Rectangle>      markupRectangleList  = new ArrayList<>();
	private List<Rectangle>      barrierRectangleList = new ArrayList<>();
	private List<Table>          tableOutlineList     = new ArrayList<>();

	public TextContainer() {
	}

	/**
	 * Copies every field. The lists are new, but their elements, the margins and the header and
	 * footer objects are shared with the source.
	 */
	public TextContainer(TextContainer textContainer) {
		this.pageNum = textContainer.getPageNum();
		this.pageWidth = textContainer.getPageWidth();
		this.pageHeight = textContainer.getPageHeight();
		this.spaceWidth = textContainer.getSpaceWidth();
		this.maxCharWidth = textContainer.getMaxCharWidth();
		this.avgYSpacing = textContainer.getAvgYSpacing();
		this.hasColumns = textContainer.hasColumns();
		this.tableFound = textContainer.isTableFound();
		// The margins object is shared, so moving a margin on the copy also moves it on the
		// source.
		this.margins = textContainer.getMargins();
		this.headerObject = textContainer.getHeaderObject();
		this.footerObject = textContainer.getFooterObject();
		// Each list is copied shallowly. Adding or removing entries on the copy leaves the
		// source's list unchanged, but editing a shared line shows in both.
		this.simpleTextLineList = new ArrayList<>(textContainer.getSimpleTextLineList());
		this.textObjects = new ArrayList<>(textContainer.getTextObjects());
		this.markedContent = new ArrayList<>(textContainer.getMarkedContent());
		this.markupRectangleList = new ArrayList<>(textContainer.getMarkupRectangleList());
		this.barrierRectangleList = new ArrayList<>(textContainer.getBarrierRectangleList());
		this.tableOutlineList = new ArrayList<>(textContainer.getTableOutlineList());
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public float getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(float pageWidth) {
		this.pageWidth = pageWidth;
	}

	public float getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(float pageHeight) {
		this.pageHeight = pageHeight;
	}

	public float getSpaceWidth() {
		return spaceWidth;
	}

	public void setSpaceWidth(float spaceWidth) {
		this.spaceWidth = spaceWidth;
	}

	public float getMaxCharWidth() {
		return maxCharWidth;
	}

	public void setMaxCharWidth(float maxCharWidth) {
		this.maxCharWidth = maxCharWidth;
	}

	public float getAvgYSpacing() {
		return avgYSpacing;
	}

	public void setAvgYSpacing(float avgYSpacing) {
		this.avgYSpacing = avgYSpacing;
	}

	public boolean hasColumns() {
		return hasColumns;
	}

	public void setHasColumns(boolean hasColumns) {
		this.hasColumns = hasColumns;
	}

	public boolean isTableFound() {
		return tableFound;
	}

	public void setTableFound(boolean tableFound) {
		this.tableFound = tableFound;
	}

	/**
	 * The live margins of this page; callers change them in place.
	 */
	public PageMargins getMargins() {
		return margins;
	}

	public TextObject getHeaderObject() {
		return headerObject;
	}

	/**
	 * This setter accepts null, and getHeaderObject then returns null instead of the empty
	 * default; the footer setter behaves the same way.
	 */
	public void setHeaderObject(TextObject headerObject) {
		this.headerObject = headerObject;
	}

	public TextObject getFooterObject() {
		return footerObject;
	}

	public void setFooterObject(TextObject footerObject) {
		this.footerObject = footerObject;
	}

	public List<SimpleTextLine> getSimpleTextLineList() {
		return simpleTextLineList;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes the caller makes to
	 * that list show on this page; every list setter here works this way.
	 */
	public void setSimpleTextLineList(List<SimpleTextLine> simpleTextLineList) {
		this.simpleTextLineList = simpleTextLineList;
	}

	public List<TextObject> getTextObjects() {
		return textObjects;
	}

	public void setTextObjects(List<TextObject> textObjects) {
		this.textObjects = textObjects;
	}

	public List<MarkedContent> getMarkedContent() {
		return markedContent;
	}

	public void setMarkedContent(List<MarkedContent> markedContent) {
		this.markedContent = markedContent;
	}

	public List<Rectangle> getMarkupRectangleList() {
		return markupRectangleList;
	}

	public void setMarkupRectangleList(List<Rectangle> markupRectangleList) {
		this.markupRectangleList = markupRectangleList;
	}

	public List<Rectangle> getBarrierRectangleList() {
		return barrierRectangleList;
	}

	public void setBarrierRectangleList(List<Rectangle> barrierRectangleList) {
		this.barrierRectangleList = barrierRectangleList;
	}

	public List<Table> getTableOutlineList() {
		return tableOutlineList;
	}

	public void setTableOutlineList(List<Table> tableOutlineList) {
		this.tableOutlineList = tableOutlineList;
	}

}
