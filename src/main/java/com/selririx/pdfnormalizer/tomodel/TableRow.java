package com.selririx.pdfnormalizer.tomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a table: its cells and its bounding box. Each edge stays null until it is set.
 */
public class TableRow extends TextObject {

	/**
	 * Boxed, so an unset edge is null; unboxing one into a float throws a NullPointerException.
	 */
	Float leftX = null;
	Float rightX = null;
	Float topY = null;
	Float botY = null;
	/**
	 * Cells stay in the order added; the getter hands out this live list.
	 */
	List<TableCell> tableCells = new ArrayList<>();

	public TableRow() {
	}

	public Float getLeftX() {
		return leftX;
	}

	public void setLeftX(Float leftX) {
		this.leftX = leftX;
	}

	public Float getRightX() {
		return rightX;
	}

	public void setRightX(Float rightX) {
		this.rightX = rightX;
	}

	public Float getTopY() {
		return topY;
	}

	public void setTopY(Float topY) {
		this.topY = topY;
	}

	public Float getBotY() {
		return botY;
	}

	public void setBotY(Float botY) {
		this.botY = botY;
	}

	public List<TableCell> getTableCells() {
		return tableCells;
	}

	public void setTableCells(List<TableCell> tableCells) {
		this.tableCells = tableCells;
	}

}
