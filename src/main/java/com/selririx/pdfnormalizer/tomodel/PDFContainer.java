/*
 * Collects everything gathered for one PDF in a single mutable object: document metrics, metadata,
 * images keyed by string, per-page text containers, styles, a confidence helper and score, the
 * flags that steer list, table, image and whitespace handling, and the comparators used to order
 * lines and text objects. Callers fill it through the setters and addTextContainer, then read it
 * back. extractMetadata copies the non-empty document-information fields into both the metrics and
 * the metadata of the container it is given.
 */
package com.selririx.pdfnormalizer.tomodel;

import com.selririx.pdfnormalizer.comparator.SimpleTextLineComparator;
import com.selririx.pdfnormalizer.comparator.TextObjectComparator;
import com.selririx.pdfnormalizer.utility.ConfidenceHelper;
import com.selririx.pdfnormalizer.wamo.PDFMetric;
import com.selririx.pdfnormalizer.wamo.PDFWamo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocumentInformation;

public class PDFContainer {

	private PDFWamo pdfWamo = new PDFWamo();
	private MetadataData metaData = new MetadataData();
	/**
	 * A LinkedHashMap, so iterating the images returns them in the order they were put in.
	 */
	private Map<String,ImageData> imgHash = new LinkedHashMap<String,ImageData>();
	private List<TextContainer> textContainerList = new ArrayList<TextContainer>();
	private StyleContainer styleContainer = new StyleContainer();

	private ConfidenceHelper confidence = new ConfidenceHelper();
	private String confidenceScore = "";
	/**
	 * Option defaults: list and table detection on, image extraction off with an empty output
	 * path, and whitespace conversion on.
	 */
	private boolean identifyLists = true;
	private boolean identifyTables = true;
	private boolean extractImages = false;
	private String extractImagePath = "";
	private boolean convertWhitespace = true;

	private Comparator<SimpleTextLine> simpleTextLineComparator = new SimpleTextLineComparator();
	private TextObjectComparator textObjectComparator = new TextObjectComparator();
	/**
	 * Starts as the very same instance as textObjectComparator and has no setter, so replacing
	 * textObjectComparator later does not change what getTextObjectComparatorY returns.
	 */
	private TextObjectComparator textObjectComparatorY = textObjectComparator;

	// get/set methods...
	public PDFWamo getPdfWamo() {
		return pdfWamo;
	}
	public void setPdfWamo(PDFWamo pdfWamo) {
		this.pdfWamo = pdfWamo;
	}
	public StyleContainer getStyleContainer() {
		return styleContainer;
	}
	public void setStyleContainer(StyleContainer styleContainer) {
		this.styleContainer = styleContainer;
	}
	/**
	 * Linear scan that returns the first container whose page number string equals pageNum, or
	 * null when none does. The match is on exact text, so "1" and "01" differ, and each stored
	 * container needs a non-null page number.
	 */
	public TextContainer getTextContainer(String pageNum) {
		for (TextContainer textContainer: textContainerList) {
			if (textContainer.getPageNum().equals(pageNum)) {
				return textContainer;
			}
		}
		return null;
	}
	/**
	 * Appends to the current list in place, so reassigning the same list afterwards changes
	 * nothing. Duplicate page numbers are accepted, and getTextContainer then finds only the
	 * earliest one.
	 */
	public void addTextContainer(TextContainer textCont) {
		List<TextContainer> textContainers = getTextContainerList();
		textContainers.add(textCont);
		setTextContainerList(textContainers);
	}

	public List<TextContainer> getTextContainerList() {
		return textContainerList;
	}
	public void setTextContainerList(List<TextContainer> textContainerList) {
		this.textContainerList = textContainerList;
	}
	public MetadataData getMetaData() {
		return metaData;
	}
	public void setMetaData(MetadataData metaData) {
		this.metaData = metaData;
	}
	public Map<String, ImageData> getImgHash() {
		return imgHash;
	}
	public void setImgHash(Map<String, ImageData> imgHash) {
		this.imgHash = imgHash;
	}
	/**
	 * Works on the pdfContainer argument rather than on this object, unless the two are the same
	 * instance. A fresh MetadataData is filled from info, a metric is added for each non-empty
	 * field in a fixed order (version, author, creator, producer, title, create date, modify
	 * date), and then the new metadata replaces the container's old one.
	 */
	public void extractMetadata(PDDocumentInformation info, PDFContainer pdfContainer)
	{
		MetadataData metaData = new MetadataData();
		metaData.extractMetaContents(info);
				
		// Each getter must return a non-null string, since isEmpty is called on it directly; an
		// empty string simply skips that metric.
		if (!metaData.getPDFVersion().isEmpty() ) {
			pdfContainer.getPdfWamo().addPdfMetric(new PDFMetric("version", metaData.getPDFVersion()));
		}
		if (!metaData.getAuthor().isEmpty() ) {
			pdfContainer.getPdfWamo().addPdfMetric(new PDFMetric("author", metaData.getAuthor()));
		}
		if (!metaData.getCreator().isEmpty() ) {
			pdfContainer.getPdfWamo().addPdfMetric(new PDFMetric("creator", metaData.getCreator()));
		}
		if (!metaData.getProducer().isEmpty() ) {
			pdfContainer.getPdfWamo().addPdfMetric(new PDFMetric("producer", metaData.getProducer()));
		}
		if (!metaData.getTitle().isEmpty() ) {
			pdfContainer.getPdfWamo().addPdfMetric(new PDFMetric("title", metaData.getTitle()));
		}
		if (!metaData.getCreateDate().isEmpty() ) {
			pdfContainer.getPdfWamo().addPdfMetric(new PDFMetric("create date", metaData.getCreateDate()));
		}
		if (!metaData.getModifyDate().isEmpty() ) {
			pdfContainer.getPdfWamo().addPdfMetric(new PDFMetric("modify date", metaData.getModifyDate()));
		}
		pdfContainer.setMetaData(metaData);
	}
	public ConfidenceHelper getConfidence() {
		return confidence;
	}
	public void setConfidence(ConfidenceHelper confidence) {
		this.confidence = confidence;
	}
	public String getConfidenceScore() {
		return confidenceScore;
	}
	public void setConfidenceScore(String confidenceScore) {
		this.confidenceScore = confidenceScore;
	}
	public boolean isIdentifyLists() {
		return identifyLists;
	}
	public void setIdentifyLists(boolean identifyLists) {
		this.identifyLists = identifyLists;
	}
	public boolean isExtractImages() {
		return extractImages;
	}
	public void setExtractImages(boolean extractImages) {
		this.extractImages = extractImages;
	}
	public String getExtractImagePath() {
		return extractImagePath;
	}
	public void setExtractImagePath(String extractImagePath) {
		this.extractImagePath = extractImagePath;
	}
	public boolean isConvertWhitespace() {
		return convertWhitespace;
	}
	public void setConvertWhitespace(boolean convertWhitespace) {
		this.convertWhitespace = convertWhitespace;
	}
	public boolean isIdentifyTables() {
		return identifyTables;
	}
	public void setIdentifyTables(boolean identifyTables) {
		this.identifyTables = identifyTables;
	}
	public Comparator<SimpleTextLine> getSimpleTextLineComparator() {
		return simpleTextLineComparator;
	}
	public void setSimpleTextLineComparator(Comparator<SimpleTextLine> comparator) {
		this.simpleTextLineComparator = comparator;
	}
	public TextObjectComparator getTextObjectComparator() {
		return textObjectComparator;
	}
	/**
	 * Only the primary comparator is replaced; the Y comparator keeps the instance it was first
	 * given.
	 */
	public void setTextObjectComparator(TextObjectComparator textObjectComparator) {
		this.textObjectComparator = textObjectComparator;
	}
	public TextObjectComparator getTextObjectComparatorY() {
		return textObjectComparatorY;
	}
	/**
	 * Returns true as soon as any page container has at least one marked-content entry, and false
	 * when no pages have been added.
	 */
	public boolean hasMarkedContent()
	{
		for (TextContainer TC : textContainerList) {
			if ( TC.getMarkedContent().size() > 0 )
				return true;
		}
		return false;
	}
}
