package com.selririx.pdfnormalizer.utility;

import com.selririx.pdfnormalizer.tomodel.MarkedContent;

import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDMarkedContent;
import org.apache.pdfbox.pdmodel.documentinterchange.taggedpdf.PDArtifactMarkedContent;
import org.apache.pdfbox.text.TextPosition;

/**
 * Turns the marked-content sequences PDFBox found on a page into MarkedContent objects.
 */
public class MarkedContentHandler {

	private List<PDMarkedContent> markedContents;

	public MarkedContentHandler(List<PDMarkedContent> markedContents) {
		this.markedContents = markedContents;
	}

	/**
	 * Returns one MarkedContent per marked-content sequence of the page, nested ones included, each
	 * before the ones nested in it. The type is the artifact subtype (e.g. Header, Footer), else the tag.
	 */
	public List<MarkedContent> processMarkedContent() {
		List<MarkedContent> markedContentList = new ArrayList<MarkedContent>();
		for (PDMarkedContent pdMarkedContent : markedContents) {
			addMarkedContent(pdMarkedContent, markedContentList);
		}
		return markedContentList;
	}

	/**
	 * Adds the sequence and the ones nested in it to the list, and returns its glyphs, the nested
	 * ones' glyphs included.
	 */
	private static ArrayList<TextPosition> addMarkedContent(PDMarkedContent pdMarkedContent, List<MarkedContent> markedContentList) {
		// The slot is taken before the nested sequences are visited, so this sequence lands ahead
		// of everything nested in it even though it is added last.
		int index = markedContentList.size();
		ArrayList<TextPosition> content = new ArrayList<TextPosition>();
		for (Object item : pdMarkedContent.getContents()) {
			if (item instanceof TextPosition) {
				content.add((TextPosition) item);
			} else if (item instanceof PDMarkedContent) {
				content.addAll(addMarkedContent((PDMarkedContent) item, markedContentList));
			}
			// XObjects hold no text and are left out.
		}
		// Inserting at index shifts the nested entries right; e.g. a sequence holding two nested
		// ones goes to 0, and they end at 1 and 2.
		markedContentList.add(index, new MarkedContent(getType(pdMarkedContent), content));
		return content;
	}

	private static String getType(PDMarkedContent pdMarkedContent) {
		// "/Artifact BMC" has no properties, so no subtype either.
		if (pdMarkedContent instanceof PDArtifactMarkedContent && pdMarkedContent.getProperties() != null) {
			String subtype = ((PDArtifactMarkedContent) pdMarkedContent).getSubtype();
			if (subtype != null) {
				return subtype;
			}
		}
		// A sequence without a tag gets the empty type, never null.
		return pdMarkedContent.getTag() == null ? "" : pdMarkedContent.getTag();
	}

}
