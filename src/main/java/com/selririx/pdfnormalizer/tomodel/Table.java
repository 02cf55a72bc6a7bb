package com.selririx.pdfnormalizer.tomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A table outline found from a grid of rules: its rows and its bounding box. Each edge stays null
 * until it is set.
 */
public class Table extends TextObject {

	/**
	 * Boxed, so an unset edge is null; unboxing one into a float throws a NullPointerException.
	 */
	Float leftX = null;
	Float rightX = null;
	Float topY = null;
	Float botY = null;
	/**
	 * Rows stay in the order added; the getter hands out this live list.
	 */
	List<TableRow> tableRows = new ArrayList<>();

	public Table() {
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

	public List<TableRow> getTableRows() {
		return tableRows;
	}

	public void setTableRows(List<TableRow> tableRows) {
		this.tableRows = tableRows;
	}

}
