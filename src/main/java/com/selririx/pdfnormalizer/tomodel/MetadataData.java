package com.selririx.pdfnormalizer.tomodel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.pdfbox.pdmodel.PDDocumentInformation;

/**
 * Document metadata for the LDM. Every text field is "" when unknown, never null; the page count
 * stays null until it is set.
 */
public class MetadataData {

	/**
	 * Zero-padded fields and a 24-hour clock, so within one zone the strings sort in time order.
	 */
	private static final String DATE_FORMAT = "yyyy.MM.dd HH:mm:ss";

	private String  author       = "";
	private String  creator      = "";
	private String  producer     = "";
	private String  title        = "";
	private String  createDate   = "";
	private String  modifyDate   = "";
	private String  convertDate  = "";
	private String  originalFile = "";
	private String  pdfVersion   = "";
	/**
	 * Boxed, so an unset count stays null rather than reading as 0.
	 */
	private Integer pageCount    = null;

	/**
	 * Takes author, creator, producer, title and the creation and modification dates from the
	 * document information. The dates are written as "yyyy.MM.dd HH:mm:ss" in their own time zone.
	 */
	public void extractMetaContents(PDDocumentInformation info) {
		// info must not be null; each missing entry becomes "" instead.
		author = valueOrEmpty(info.getAuthor());
		creator = valueOrEmpty(info.getCreator());
		producer = valueOrEmpty(info.getProducer());
		title = valueOrEmpty(info.getTitle());
		createDate = formatDate(info.getCreationDate());
		modifyDate = formatDate(info.getModificationDate());
	}

	private static String valueOrEmpty(String value) {
		return value == null ? "" : value;
	}

	private static String formatDate(Calendar calendar) {
		if (calendar == null)
			return "";
		// SimpleDateFormat is not thread-safe, so each call makes its own.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		// Formatting in the calendar's own zone keeps the clock time the document states instead
		// of shifting it into the JVM default zone.
		dateFormat.setTimeZone(calendar.getTimeZone());
		return dateFormat.format(calendar.getTime());
	}

	public String getAuthor() {
		return author;
	}

	public String getCreator() {
		return creator;
	}

	public String getProducer() {
		return producer;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public String getConvertDate() {
		return convertDate;
	}

	public void setConvertDate(String convertDate) {
		this.convertDate = convertDate;
	}

	public String getOriginalFile() {
		return originalFile;
	}

	public void setOriginalFile(String originalFile) {
		this.originalFile = originalFile;
	}

	/**
	 * The document information holds no PDF version, so this stays "".
	 */
	public String getPDFVersion() {
		return pdfVersion;
	}

	public Integer getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

}
