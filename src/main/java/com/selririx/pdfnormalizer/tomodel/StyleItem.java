package com.selririx.pdfnormalizer.tomodel;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.pdfbox.pdmodel.font.PDFont;

/**
 * One text style: font name, size, bold and italic, and the decorators laid on top of it. Two
 * styles are equal when these agree; the id, the PDFont and the line height do not count.
 */
public class StyleItem {

	public enum FontDecorator {
		SUPERSCRIPT, SUBSCRIPT, UNDERLINE, STRIKETHROUGH
	};

	/**
	 * Null until setFontID is called.
	 */
	private String              fontID;
	private String              fontName       = "";
	private float               fontSize;
	private float               lineHeight;
	private boolean             bold           = false;
	private boolean             italic         = false;
	private PDFont              font;
	private List<FontDecorator> fontDecorators = new ArrayList<>();

	public StyleItem() {
	}

	/**
	 * Copies every field; the copy gets its own decorator list, so decorating it leaves the
	 * source unchanged.
	 */
	public StyleItem(StyleItem styleItem) {
		this.fontID = styleItem.fontID;
		this.fontName = styleItem.fontName;
		this.fontSize = styleItem.fontSize;
		this.lineHeight = styleItem.lineHeight;
		this.bold = styleItem.bold;
		this.italic = styleItem.italic;
		this.font = styleItem.font;
		// The PDFont is the same object in both.
		this.fontDecorators = new ArrayList<>(styleItem.fontDecorators);
	}

	public String getFontID() {
		return fontID;
	}

	public void setFontID(String fontID) {
		this.fontID = fontID;
	}

	public String getFontName() {
		return fontName;
	}

	/**
	 * A null name is stored as "".
	 */
	public void setFontName(String fontName) {
		this.fontName = fontName == null ? "" : fontName;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public void setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
	}

	public void setFont(PDFont font) {
		this.font = font;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	/**
	 * Bold for a font weight of 700 or more, italic for a non-zero italic angle; either is also
	 * set when the base font name says so, e.g. "ABCDEF+Arial-BoldItalicMT".
	 *
	 * @param boldMarker   font weight from the font descriptor
	 * @param italicMarker italic angle from the font descriptor
	 * @param baseFont     name of the font, may be null
	 */
	public void setBoldAndItalic(float boldMarker, float italicMarker, String baseFont) {
		// Locale.ROOT keeps lower-casing independent of the default locale; under a Turkish locale
		// "ITALIC" would lose its dotted i and never match.
		String name = baseFont == null ? "" : baseFont.toLowerCase(Locale.ROOT);
		// A weight below 700 still counts as bold when the name contains "bold".
		this.bold = boldMarker >= 700 || name.contains("bold");
		// Slanted fonts usually carry a negative italic angle, so any non-zero value counts, not
		// only positive ones.
		this.italic = italicMarker != 0 || name.contains("italic") || name.contains("oblique");
	}

	public List<FontDecorator> getFontDecorators() {
		return fontDecorators;
	}

	/**
	 * Adds the decorator unless it is already present.
	 */
	public void addFontDecorator(FontDecorator fontDecorator) {
		// A list without duplicates lets getFontDecoratorsAsString name each decorator once.
		if (!fontDecorators.contains(fontDecorator))
			fontDecorators.add(fontDecorator);
	}

	public boolean isSuperScript() {
		return fontDecorators.contains(FontDecorator.SUPERSCRIPT);
	}

	public boolean isSubScript() {
		return fontDecorators.contains(FontDecorator.SUBSCRIPT);
	}

	public boolean isUnderline() {
		return fontDecorators.contains(FontDecorator.UNDERLINE);
	}

	/**
	 * The decorators in lower case, separated by spaces and in the order they were added, e.g.
	 * "superscript underline"; "" when there are none.
	 */
	public String getFontDecoratorsAsString() {
		StringBuilder sb = new StringBuilder();
		for (FontDecorator fontDecorator : fontDecorators) {
			if (sb.length() > 0)
				sb.append(" ");
			sb.append(fontDecorator.name().toLowerCase(Locale.ROOT));
		}
		return sb.toString();
	}

	private EnumSet<FontDecorator> decoratorSet() {
		// The set ignores order and duplicates, so styles whose decorators were added in a
		// different order are equal; hashCode uses the same set to stay consistent with equals.
		EnumSet<FontDecorator> decoratorSet = EnumSet.noneOf(FontDecorator.class);
		decoratorSet.addAll(fontDecorators);
		return decoratorSet;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof StyleItem))
			return false;
		StyleItem other = (StyleItem) obj;
		// Float.compare treats 0.0 and -0.0 as different and NaN as equal to itself, matching the
		// boxed Float that hashCode hashes.
		return Float.compare(fontSize, other.fontSize) == 0
				&& bold == other.bold
				&& italic == other.italic
				&& Objects.equals(fontName, other.fontName)
				&& decoratorSet().equals(other.decoratorSet());
	}

	@Override
	public int hashCode() {
		return Objects.hash(fontName, fontSize, bold, italic, decoratorSet());
	}

}
