/*
 * Holds one typed block of page text: a master type, an object type and free-form subtype, an
 * alignment string, a continuation flag, an optional reference, nested sub-objects and an ordered
 * list of TextLine objects. Constructors build it empty, deep-copy another object or a Table line
 * by line through TextLine's copy constructor, or merge two objects into a single line by pooling
 * their segments and sorting them with TextLineSegmentComparator. getTextOfLines and toString
 * flatten the lines into strings. The first- and last-line getters log and return null on an empty
 * list instead of throwing.
 */
package com.selririx.pdfnormalizer.tomodel;

import com.selririx.pdfnormalizer.comparator.ColumnAwareObjectComparator;
import com.selririx.pdfnormalizer.comparator.TextLineSegmentComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class TextObject {
	
	private static final Logger LOGGER = LogManager.getLogger(TextObject.class.getName());
	
	 /**
	  * Each constant carries a display label that getMasterType returns; code that needs the text
	  * form should use that label, not the constant name.
	  */
	 public enum MasterType {TEXT("Text"), STRUCTURE("Structure");
		 
		 String masterType;
		 
		  MasterType(String value) { 
			  masterType=value;
		  }
		  
		  public String getMasterType() { 
			  return masterType; 
		  }
	 };  
	
	 /**
	  * The labels are lowercase, some dotted such as "table.cell", and differ from the constant
	  * names, so string lookups must use getObjectType.
	  */
	 public enum ObjectType {
		PARAGRAPH("paragraph"),
		LIST("list"), 
		HEADING("heading"), 
		TABLECELL("table.cell"), 
		BODYLINE("body.line"), 
		HEADER("header"), 
		FOOTER("footer"), 
		SYMBOLIC_SEPARATOR("symbolic.separator"), 
		TABLEROW("table.row"), 
		TABLE("table"), 
		FOOTNOTE("footnote"), 
		IMAGE("image"), 
		BAR("bar");
		 
		 String objectType;
		 
		  ObjectType(String value) { 
			  objectType=value;
		  }
		  
		  public String getObjectType() { 
			  return objectType; 
		  }
	}; 
	 

	MasterType             masterType = MasterType.TEXT;
	ObjectType       objectType = ObjectType.BODYLINE;
	String             objectSubType = "";
	String             alignment = "left";
	boolean            isContinuation = false;
	Integer             objectReference = null;
	List<TextObject>  subTextObjects = new ArrayList<>();
	List<TextLine>    textLines = new ArrayList<>();
	/**
	 * Stays at ColumnAwareObjectComparator.UNDETERMINED until setColumnNo assigns a column.
	 */
	private int        columnNo = ColumnAwareObjectComparator.UNDETERMINED;
	
	public TextObject() {
	}
	
	/**
	 * Deep-copies the lines: each TextLine and each of its segments is a new object with rounded
	 * coordinates, though the segments' TextPosition entries are the same instances. Alignment,
	 * continuation flag, reference and sub-objects keep their defaults rather than the source's
	 * values.
	 */
	public TextObject(TextObject textObject) {
		this.masterType = textObject.getMasterType();
		this.objectType = textObject.getObjectType();
		this.objectSubType = textObject.getObjectSubType();
		List<TextLine> newTextLines = new ArrayList<>();
		this.columnNo = textObject.getColumnNo();
		for (TextLine textLine : textObject.getTextLines()) {
			newTextLines.add(new TextLine(textLine));
		}
		this.textLines = newTextLines;
	}
	
	/**
	 * Pools the segments of both objects, sorts them and wraps them in one TextLine, whose left
	 * and right bounds come from the first and last segment after sorting. Type, subtype and
	 * column come from first only. The segments are shared with the inputs, not copied, and the
	 * two objects together need at least one segment, since TextLine reads element zero.
	 */
	public TextObject(TextObject first, TextObject second) {
		this.masterType = first.getMasterType();
		this.objectType = first.getObjectType();
		this.objectSubType = first.getObjectSubType();
		this.columnNo = first.getColumnNo();
		List<TextLine> newTextLines = new ArrayList<>();
		List<TextLineSegment> textSegments = new ArrayList<>();
		for(TextLine textLine : first.getTextLines())
			textSegments.addAll(textLine.getTextSegments());
		for(TextLine textLine : second.getTextLines())
			textSegments.addAll(textLine.getTextSegments());

		Collections.sort(textSegments, new TextLineSegmentComparator());
	
		TextLine newTextLine = new TextLine(textSegments); 
		newTextLines.add(newTextLine);
		
		this.textLines = newTextLines;
	}

	/**
	 * Same line-by-line deep copy as the copy constructor, with type, subtype and column taken
	 * from the table.
	 */
	public TextObject(Table table) {
		this.masterType = table.getMasterType();
		this.objectType = table.getObjectType();
		this.objectSubType = table.getObjectSubType();
		this.columnNo = table.getColumnNo();
		List<TextLine> newTextLines = new ArrayList<>();
		for (TextLine textLine : table.getTextLines()) {
			newTextLines.add(new TextLine(textLine));
		}
		this.textLines = newTextLines;
	}

	/**
	 * @return the masterType
	 */
	public MasterType getMasterType() {
		return masterType;
	}

	/**
	 * @param masterType the masterType to set
	 */
	public void setMasterType(MasterType masterType) {
		this.masterType = masterType;
	}

	/**
	 * @return the objectType
	 */
	public ObjectType getObjectType() {
		return objectType;
	}

	/**
	 * @param objectType the objectType to set
	 */
	public void setObjectType(ObjectType objectType) {
		this.objectType = objectType;
	}

	/**
	 * @return the textLines
	 */
	public List<TextLine> getTextLines() {
		return textLines;
	}

	/**
	 * @param textLines the textLines to set
	 */
	public void setTextLines(List<TextLine> textLines) {
		this.textLines = textLines;
	}

	/**
	 * @return the objectSubType
	 */
	public String getObjectSubType() {
		return objectSubType;
	}

	/**
	 * @param objectSubType the objectSubType to set
	 */
	public void setObjectSubType(String objectSubType) {
		this.objectSubType = objectSubType;
	}

	/**
	 * @return the isContinuation
	 */
	public boolean isContinuation() {
		return isContinuation;
	}

	/**
	 * @param isContinuation the isContinuation to set
	 */
	public void setContinuation(boolean isContinuation) {
		this.isContinuation = isContinuation;
	}

	/**
	 * @return the objectReference
	 */
	public Integer getObjectReference() {
		return objectReference;
	}

	/**
	 * @param objectReference the objectReference to set
	 */
	public void setObjectReference(Integer objectReference) {
		this.objectReference = objectReference;
	}

	/**
	 * @return the subTextObjects
	 */
	public List<TextObject> getSubTextObjects() {
		return subTextObjects;
	}

	/**
	 * @param subTextObjects the subTextObjects to set
	 */
	public void setSubTextObjects(List<TextObject> subTextObjects) {
		this.subTextObjects = subTextObjects;
	}
	
	/**
	 * Appends each line's segment text, then one space unless the text already ends in a space;
	 * lines "Hello" and "world " give "Hello world ", and a line with no segments still adds a
	 * space.
	 */
	public String getTextOfLines() {
		String fullString = "";
		for (TextLine textLine : this.getTextLines()) {
			for (TextLineSegment ts : textLine.getTextSegments()) {
				fullString += ts.toString();
			}
			if (!fullString.endsWith(" ")) {
				fullString += " ";
			}
		}
		return fullString;
	}
	
	/**
	 * Returns null, after logging the exception, when there are no lines.
	 */
	public TextLine getFirstTextLine() {
		try {
			return this.getTextLines().get(0);
		}
		catch (IndexOutOfBoundsException e) {
			LOGGER.error("IndexOutOfBoundsException getting TextLines - getFirstTextLine.", e);
			return null;
		}
	}

	public TextLine getLastTextLine() {
		try {
			return this.getTextLines().get(this.getTextLines().size() - 1);
		}
		catch (IndexOutOfBoundsException e) {
			LOGGER.error("IndexOutOfBoundsException getting TextLines - getLastTextLine.", e);
			return null;
		}
	}
	
	/**
	 * True if any line reports segments; TextLine's list-based constructors set that flag when a
	 * line holds more than one segment.
	 */
	public boolean hasSegments() {
		for (TextLine textLine : this.getTextLines()) {
			if (textLine.hasSegments()) 
				return true;
		}
		return false;
	}

	public String getAlignment() {
		return alignment;
	}

	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ObectType: ");
		sb.append(this.objectType);
		if (null != this.objectSubType && !this.objectSubType.isEmpty()) {
			sb.append(" SubType: ");
			sb.append(this.objectSubType);
		}
		// The "Text:" label is written whenever the list is non-empty, even if every line's text
		// is empty and is skipped below.
		if (!this.textLines.isEmpty()) {
			sb.append(" Text:");
			for (TextLine tl : this.textLines) {
				if (null != tl && !tl.toString().isEmpty()) {
					sb.append(" ");
					sb.append(tl.toString());
				}
			}
		}
		return sb.toString();
	}

	public int getColumnNo() {
		return columnNo;
	}

	public void setColumnNo(int columnNo) {
		this.columnNo = columnNo;
	}

}
