package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.PageMargins;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLine;
import com.selririx.pdfnormalizer.tomodel.TextLineSegment;
import com.selririx.pdfnormalizer.tomodel.TextObject;
import com.selririx.pdfnormalizer.tomodel.TextObject.ObjectType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * A set of algorithm for identification, pseudo tagging and merging of headings.
 * 
 */
public class HeadingInterpreter extends TextObjectInterpreter {
	private static final Logger LOGGER = LogManager.getLogger(HeadingInterpreter.class.getName());
	float precision = 6f;
	boolean lastLineTitleFormattedText;

	public HeadingInterpreter() {
		initArticleWords();
		initUnicodeBullets();

		lastLineTitleFormattedText = false;
	}

	/**
	 * Split single line heading text objects from meta master objects and normal paragraphs
	 * 
	 * @param pdfContainer
	 */
	public void splitToHeadings(PDFContainer pdfContainer) {
		List<TextContainer> textContainers = pdfContainer.getTextContainerList();
		List<TextContainer> newTextContainerArray = new ArrayList<TextContainer>();
		StyleContainer sc = pdfContainer.getStyleContainer();
		boolean majorityDecorator = determineMajorityDecorator(textContainers, sc);

		for (TextContainer TC : textContainers) {
			List<TextObject> toConts = TC.getTextObjects();
			List<TextObject> toArray = new ArrayList<>();

			float spaceWidth = TC.getSpaceWidth();
			
			if(spaceWidth < 3 || spaceWidth > 6) {
				spaceWidth = 3;
			}
			
			precision = spaceWidth * 2;

			for (TextObject TO : toConts) {

				// If the TO is a STRUCTURE type then just write it to the document
				if (TO.getMasterType().equals(TextObject.MasterType.STRUCTURE)) {
					toArray.add(TO);
				} else {
					TextLineSegment firstSegment = TO.getFirstTextLine().getFirstTextSegment();
					
					List<TextLine> textLines = TO.getTextLines();
					String leadStyleNo = firstSegment.getStyleNo();
					String firstSegmentText = firstSegment.toString();
					String fullLineText = TO.getTextOfLines();

					boolean fullLineFont = determineFullLineHeadingFont(textLines, sc);
					boolean invalidPunctuation = isInvalidPunctuation(TO);
					boolean allCaps = isAllCaps(textLines);
					boolean hasLetters = containsLetters(fullLineText);
					boolean twoPlusWords = countWords(TO, precision) >= 2;
					boolean titleFormatted = titleFormattedText(fullLineText);

					boolean boldUnderlineOrItalic = false;

					if (leadStyleNo != null) {
						StyleItem style = sc.getStyleHash().get(leadStyleNo);

						if (style.isBold() || style.isUnderline() || style.isItalic()) {
							boldUnderlineOrItalic = true;
						}
					}


					if (!TO.getObjectType().equals(ObjectType.SYMBOLIC_SEPARATOR)) {
						boolean heading = false;

						if (fullLineFont) {
							if (!majorityDecorator && boldUnderlineOrItalic && !invalidPunctuation && titleFormatted) {
								heading = true;
							} else if (allCaps && hasLetters && twoPlusWords && !invalidPunctuation) {
								heading = true;
							} else if ((firstSegmentText.trim()).matches("v\\.")) {
								heading = true;
							} else if (!majorityDecorator && boldUnderlineOrItalic && fullLineText.matches("^(\\d+\\.|[IVX]+\\.|[A-Z]\\.)\\s*$")) {
								heading = true;
							}
						}

						TextObject newTO = new TextObject();
						newTO.setTextLines(TO.getTextLines());
						newTO.setColumnNo(TO.getColumnNo());

						if (heading) {
							newTO.setObjectType(ObjectType.HEADING);
						} else {
							newTO.setObjectType(ObjectType.BODYLINE);
						}

						toArray.add(newTO);
					} else {
						toArray.add(TO);
					}
				}
			}

			TextContainer newTCA = new TextContainer(TC);
			newTCA.setTextObjects(toArray);
			newTextContainerArray.add(newTCA);
		}

		pdfContainer.setTextContainerList(newTextContainerArray);
	}

	/**
	 * Check for any heading and mark them as <heading> for tagging
	 * 
	 * @param pdfContainer
	 */
	public void identifyAdvancedHeadings(PDFContainer pdfContainer) {
		List<TextContainer> enhancedTextConts = pdfContainer.getTextContainerList();
		List<TextContainer> newTCAArray = new ArrayList<>();
		StyleContainer sc = pdfContainer.getStyleContainer();
		boolean majorityDecorator = determineMajorityDecorator(enhancedTextConts, sc);

		for (TextContainer TC : enhancedTextConts) {
			List<TextObject> toArray = new ArrayList<TextObject>();
			TextObject lastTO = null;

			float spaceWidth = TC.getSpaceWidth();
			
			if(spaceWidth < 3 || spaceWidth > 6) {
				spaceWidth = 3;
			}
			
			precision = spaceWidth * 2;

			for (TextObject TO : TC.getTextObjects()) {

				// If the TO is a STRUCTURE type then just write
				// it to the document
				if (TO.getMasterType().equals(TextObject.MasterType.STRUCTURE)) {
					toArray.add(TO);
					lastTO = TO;
				} else if (TO.isContinuation()) {
					// if continuation, move on
					toArray.add(TO);
					lastTO = TO;
				} else if (TO.getTextLines().size() > 1) {
					if (!TO.getObjectType().equals(ObjectType.PARAGRAPH) && !TO.getObjectType().equals(ObjectType.LIST) || !isHeadingFormattedParagraph(TO, majorityDecorator, sc)) {
						toArray.add(TO);
						lastTO = TO;
						continue;
					} else {
						TextObject newHeadingObject = new TextObject();
						List<TextLine> newTLArray = new ArrayList<TextLine>(TO.getTextLines());

						newHeadingObject.setTextLines(newTLArray);
						newHeadingObject.setObjectType(ObjectType.HEADING);
						newHeadingObject.setColumnNo(TO.getColumnNo());

						toArray.add(newHeadingObject);
						lastTO = newHeadingObject;
					}
				} else {
					boolean headingFormattedText = isHeadingFormattedText(TO);
					boolean mixedTitleMarkup = isMixedTitleMarkup(TO, pdfContainer.getStyleContainer());

					boolean rightAligned = isFlushRight(TO, TC.getMargins(), precision);
					boolean twoOrMoreWords = countWords(TO, precision) >= 2;
					boolean allCaps = isAllCaps(TO.getTextLines());

					if (TO.getObjectType().equals(ObjectType.LIST)) {
						boolean isListHeadingFormat = isListHeadingFormat(TO, pdfContainer.getStyleContainer(), majorityDecorator);

						if ((mixedTitleMarkup || !majorityDecorator) && isListHeadingFormat) {
							TO.setObjectType(ObjectType.HEADING);
							TO.setObjectSubType("");
							toArray.add(TO);
							lastTO = TO;
							continue;
						}
					}

					if (null == lastTO || lastTO.getMasterType().equals(TextObject.MasterType.STRUCTURE)) {
						if ((TO.getTextOfLines()).trim().matches("\\(.*\\)")) {
							toArray.add(TO);
						} else if (!headingFormattedText) {
							toArray.add(TO);
						} else {
							if (TO.getObjectType().equals(ObjectType.LIST)) {
								TO.setObjectType(ObjectType.HEADING);
								TO.setObjectSubType("");
								toArray.add(TO);
							} else if (allCaps || !mixedTitleMarkup && !rightAligned && twoOrMoreWords) {
								TO.setObjectType(ObjectType.HEADING);
								TO.setObjectSubType("");
								toArray.add(TO);

							} else {
								toArray.add(TO);
							}
						}
					} else {
						String lastEndChar = getEndChar(lastTO.getLastTextLine(), sc);
						String endChar = getEndChar(TO.getLastTextLine(), sc);
						Float lastLeftX = lastTO.getFirstTextLine().getLeftX();
						Float leftX = TO.getFirstTextLine().getLeftX();

						if ((TO.getObjectType().equals(ObjectType.LIST) || TO.getObjectType().equals(ObjectType.PARAGRAPH)) && (lastEndChar.matches(":") || endChar.matches(":"))) {
							toArray.add(TO);
						} else if (TO.getObjectType().equals(ObjectType.PARAGRAPH) && TO.getTextLines().size() == 1 && endChar.matches("[.!?]")) {
							toArray.add(TO);
						} else if ((TO.getTextOfLines()).trim().matches("\\(.*\\)")) {
							toArray.add(TO);
						} else if (lastTO.getObjectType().equals(ObjectType.LIST) && isValueClose(lastLeftX, leftX, TC.getSpaceWidth())) {
							toArray.add(TO);
						} else if (!headingFormattedText) {
							toArray.add(TO);
						} else {
							if (TO.getObjectType().equals(ObjectType.LIST)) {
								TO.setObjectType(ObjectType.HEADING);
								TO.setObjectSubType("");
								toArray.add(TO);
							} else if (allCaps || !mixedTitleMarkup && !rightAligned && twoOrMoreWords) {
								TO.setObjectType(ObjectType.HEADING);
								TO.setObjectSubType("");
								toArray.add(TO);
							} else {
								toArray.add(TO);
							}
						}
					}

					lastTO = TO;
				}
			}

			TextContainer newTCA = new TextContainer(TC);
			newTCA.setTextObjects(toArray);
			newTCAArray.add(newTCA);
		}

		pdfContainer.setTextContainerList(newTCAArray);
	}

	/**
	 * Merge continuous headings
	 * 
	 * @param pdfContainer
	 */
	public void mergeHeadings(PDFContainer pdfContainer) {
		List<TextContainer> enhancedTextConts = pdfContainer.getTextContainerList();
		StyleContainer sc = pdfContainer.getStyleContainer();
		boolean majorityDecorator = determineMajorityDecorator(enhancedTextConts, sc);

		for (TextContainer TC : enhancedTextConts) {

			List<TextObject> toArray = new ArrayList<TextObject>();

			float spaceWidth = TC.getSpaceWidth();
			
			if(spaceWidth < 3 || spaceWidth > 6) {
				spaceWidth = 3;
			}
			
			precision = spaceWidth  * 2;
			
			if (precision < 3f) {
				precision = 3f;
			} else if (precision > 12f) {
				precision = 12f;
			}

			float lineSpacing;

			int outerCounter = 0;

			List<TextObject> tempHeadArray = new ArrayList<TextObject>();

			TextObject lastTO = null;

			float lastLineSpacing = TC.getPageHeight();

			for (TextObject TO : TC.getTextObjects()) {

				// Check line spacing between current and previous text object
				if (null != lastTO && !lastTO.getMasterType().equals(TextObject.MasterType.STRUCTURE) && !TO.getMasterType().equals(TextObject.MasterType.STRUCTURE)) {
					lineSpacing = Math.abs(TO.getFirstTextLine().getLineY() - lastTO.getLastTextLine().getLineY());
				} else {
					lineSpacing = TC.getPageHeight();
				}

				// Pass the text object through if it is not tagged as a heading
				// and cannot be merged into the pending headings
				if (!TO.getObjectType().equals(ObjectType.HEADING) && (tempHeadArray.isEmpty() || TO.getMasterType().equals(TextObject.MasterType.STRUCTURE)
						|| TO.getObjectType().equals(ObjectType.SYMBOLIC_SEPARATOR) || !isSingleLineTextObject(TO, sc))) {
					// Flush any pending headings
					if (!tempHeadArray.isEmpty()) {
						makeHeading(tempHeadArray, toArray);
					} else {
						for (TextObject singleHeading : tempHeadArray) {
							toArray.add(singleHeading);
						}
					}

					tempHeadArray = new ArrayList<TextObject>();
					toArray.add(TO);
				} else {
					// Check indentation of text object's lines or check if both
					// current and previous text object is part of the same list
					int validateIndent = validateIndent(tempHeadArray, TO);
					int validateSpacing = validateSpacing(tempHeadArray, TO);
					boolean headListBeginner = isListBeginner(TO.getFirstTextLine());
					boolean isHalfPage = halfPage(TO.getFirstTextLine().getLeftX(), TO.getFirstTextLine().getRightX(), TC.getPageWidth());
					boolean isCenterAligned = isCenterAligned(TO);

					if (tempHeadArray.isEmpty()) {

						if (!headListBeginner && isCenterAligned || !isHalfPage) {
							tempHeadArray.add(TO);
						} else {
							toArray.add(TO);
						}
					} else {
						if ((!getDominantStyle(lastTO).equals(getDominantStyle(TO)) || majorityDecorator) && (!"center".equals(lastTO.getAlignment()) || !isCenterAligned)) {
							makeHeading(tempHeadArray, toArray);
							tempHeadArray = new ArrayList<TextObject>();

							if (TO.getObjectType().equals(ObjectType.HEADING)) {
								tempHeadArray.add(TO);
							} else {
								toArray.add(TO);
							}
						} else if (validateIndent != 0 || validateSpacing != 0) {
							makeHeading(tempHeadArray, toArray);
							tempHeadArray = new ArrayList<TextObject>();

							if (TO.getObjectType().equals(ObjectType.HEADING) && (!isHalfPage || isCenterAligned)) {
								tempHeadArray.add(TO);
							} else {
								toArray.add(TO);
							}
						} else if (tempHeadArray.size() >= 2) {
							tempHeadArray.add(TO);

							if (isHalfPage && !isCenterAligned) {
								makeHeading(tempHeadArray, toArray);
								tempHeadArray = new ArrayList<TextObject>();
							}
						} else if (lineSpacing < lastLineSpacing || isValueClose(lineSpacing, lastLineSpacing, precision)) {
							if (headListBeginner || !columnOverlap(TC.getPageWidth(), lastTO.getFirstTextLine(), TO.getFirstTextLine())) {
								for (TextObject singleHeading : tempHeadArray) {
									toArray.add(singleHeading);
								}

								tempHeadArray = new ArrayList<>();

								if (TO.getObjectType().equals(ObjectType.HEADING) && (!isHalfPage || isCenterAligned)) {
									tempHeadArray.add(TO);
								} else {
									toArray.add(TO);
								}
							} else {
								tempHeadArray.add(TO);

								if (isHalfPage && !isCenterAligned) {
									makeHeading(tempHeadArray, toArray);
									tempHeadArray = new ArrayList<>();
								}
							}
						} else {
							for (TextObject singleHeading : tempHeadArray) {
								toArray.add(singleHeading);
							}

							tempHeadArray = new ArrayList<>();

							if (TO.getObjectType().equals(ObjectType.HEADING) && (!isHalfPage || isCenterAligned)) {
								tempHeadArray.add(TO);
							} else {
								toArray.add(TO);
							}
						}
					}
				}

				outerCounter++;

				if (outerCounter == TC.getTextObjects().size() && !tempHeadArray.isEmpty()) {
					makeHeading(tempHeadArray, toArray);
					tempHeadArray = new ArrayList<TextObject>();
				}

				lastTO = TO;
				lastLineSpacing = lineSpacing;
			}

			TC.setTextObjects(toArray);
		}
	}
	

	private boolean isSingleLineTextObject(TextObject textObject, StyleContainer sc) {
		if (textObject.getTextLines().size() == 1 && !getEndChar(textObject.getLastTextLine(), sc).matches(":")) {
			return true;
		}

		return false;
	}

	/**
	 * Create heading out of a text object
	 * 
	 * @param headingArray
	 * @param toArray
	 */
	private void makeHeading(List<TextObject> headingArray, List<TextObject> toArray) {
		if (headingArray.size() <= 1) {
			for (TextObject singleHeading : headingArray) {
				toArray.add(singleHeading);
			}
		} else {
			// add the text objects in the array into one
			TextObject textObject = new TextObject();
			ArrayList<TextLine> textLineArray = new ArrayList<TextLine>();

			for (TextObject tempTO : headingArray) {
				for (TextLine TLA : tempTO.getTextLines()) {
					textLineArray.add(TLA);
				}
			}

			textObject.setObjectType(ObjectType.HEADING);
			textObject.setTextLines(textLineArray);
			textObject.setColumnNo(headingArray.get(0).getColumnNo());
			toArray.add(textObject);
		}
	}

	/**
	 * Validate text lines' based on position
	 * 
	 * @param headingTempList
	 * @param nextTO
	 * @return
	 */
	private int validateIndent(List<TextObject> headingTempList, TextObject nextTO) {
		// whether indentation of text lines form an acceptable pattern
		// From negative: will never happen, new list entry, splitting error,
		// etc.
		// To positive: will have to manually check
		ArrayList<TextObject> tempHeadingValidation = new ArrayList<>();
		
		tempHeadingValidation.addAll(headingTempList);
		tempHeadingValidation.add(nextTO);

		int validate = 0;
		boolean baseCenterAlign = false;

		if (tempHeadingValidation.size() > 2) {
			float baseIndentLevel = 0;
			float secondaryIndentLevel = 0;
			int counter = 0;

			for (TextObject tempValidate : tempHeadingValidation) {
				if (counter == 0) {
					baseIndentLevel =  tempValidate.getFirstTextLine().getLeftX();

					if (isCenterAligned(tempValidate)) {
						baseCenterAlign = true;
					}
				} else if (counter == 1) {
					secondaryIndentLevel =  tempValidate.getFirstTextLine().getLeftX();
					

					if (isCenterAligned(tempValidate)) {
						if (baseCenterAlign) {
							counter++;
							continue;
						}
					}
				} else if (counter > 1) {
					if (isCenterAligned(tempValidate)) {
						if (baseCenterAlign) {
							counter++;
							continue;
						}
					}

					if (tempValidate.getFirstTextLine().getLeftX() != secondaryIndentLevel) {
						if (counter == tempHeadingValidation.size() - 1) {
							if (counter == 2 && baseIndentLevel == secondaryIndentLevel && tempValidate.getFirstTextLine().getLeftX() <= secondaryIndentLevel) {
								LOGGER.debug("Validate indent scenario 4");
								validate += 4;
							} else {
								LOGGER.debug("Validate indent scenario 1");
								validate++;
							}
						} else {
							LOGGER.debug("Validate indent scenario -2");
							validate -= 2;
						}
					}
				}

				counter++;
			}
		}

		return validate;
	}

	/**
	 * Validate text lines' line spacing
	 * 
	 * @param headingTempList
	 * @param nextTO
	 * @return
	 */
	private int validateSpacing(List<TextObject> headingTempList, TextObject nextTO) {
		// whether spacing of text lines form an acceptable pattern
		// From negative: will never happen, new list entry, splitting error,
		// etc.
		// To positive: will have to manually check
		ArrayList<TextObject> tempHeadingValidation = new ArrayList<>();
		tempHeadingValidation.addAll(headingTempList);
		tempHeadingValidation.add(nextTO);

		int validate = 0;

		if (tempHeadingValidation.size() > 2) {
			List<Float> lineSpacing = new ArrayList<Float>();

			for (TextObject tempValidate : tempHeadingValidation) {
				lineSpacing.add(tempValidate.getFirstTextLine().getLineY());
			}

			Float lastSpacing = null;

			for (int i = 0; i < lineSpacing.size() - 1; i++) {
				if (lastSpacing == null) {
					lastSpacing = lineSpacing.get(i + 1) - lineSpacing.get(i);
				} else {
					if (!isValueClose(lastSpacing, lineSpacing.get(i + 1) - lineSpacing.get(i), 3)) {
						if (i == lineSpacing.size() - 2) {
							LOGGER.debug("Validate spacing scenario 1");
							validate++;
						} else {
							LOGGER.debug("Validate spacing scenario -2");
							validate -= 2;
						}
					}
				}
			}
		}

		return validate;
	}

	/**
	 * Get the dominant style of a text object
	 * 
	 * @param to
	 * @return
	 */
	private String getDominantStyle(TextObject to) {
		Map<String, Integer> dominantStyleMap = new HashMap<String, Integer>();
		String dominantStyle = "";
		int highCount = 0;

		for (TextLine tl : to.getTextLines()) {
			for (TextLineSegment ts : tl.getTextSegments()) {
				int count = ts.getTextPositionArray().size();
				String style = ts.getStyleNo();

				if (dominantStyleMap.containsKey(style)) {
					int currentCount = dominantStyleMap.get(style);
					dominantStyleMap.put(style, count + currentCount);

					if (currentCount + count > highCount) {
						highCount = currentCount + count;
						dominantStyle = style;
					}
				} else {
					dominantStyleMap.put(style, count);

					if (count > highCount) {
						highCount = count;
						dominantStyle = style;
					}
				}
			}
		}

		return dominantStyle;
	}

	/**
	 * Check for title formatted text, for all words must begin with first letter capitalization
	 * 
	 * @param fullLineText
	 * @return
	 */
	private boolean titleFormattedText(String fullLineText) {
		String[] splitString = fullLineText.split("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+");
		int count = 0;

		for (String s : splitString) {
			count++;

			if (beginsWithLowerCaseLetter(s)) {
				if (isValidNonCapitalizedArticle(s) || (count == 1 && isOrderedListBeginner(s))) {
					continue;
				} else {
					lastLineTitleFormattedText = false;
					return false;
				}
			}
		}

		lastLineTitleFormattedText = true;
		return true;
	}

	/**
	 * Counts words withing textobject based on pre-defined characters
	 * 
	 * @param textObject
	 * @param precision
	 * @return
	 */
	private int countWords(TextObject textObject, float precision) {
		int count = 0;

		for (TextLine TL : textObject.getTextLines()) {
			TextLineSegment lastTS = null;

			for (TextLineSegment TS : TL.getTextSegments()) {
				if (null != lastTS && !isValueClose(TS.getLeftX(), lastTS.getRightX(), precision)) {
					count++;
				}

				lastTS = TS;
			}
		}

		String[] splitString = textObject.getTextOfLines().split("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+");

		return count + splitString.length;
	}

	/**
	 * Check if beginning word begins with a lowercase letter
	 * 
	 * @param s
	 * @return
	 */
	private boolean beginsWithLowerCaseLetter(String s) {
		String updatedS = s.replaceAll("^[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]", "");

		// check if the string begins with lowercase letter
		Pattern p = Pattern.compile("^\\p{javaLowerCase}");
		Matcher m = p.matcher(updatedS);

		if (!m.find()) {
			return false;
		}

		return true;
	}

	/**
	 * Check for valid article words
	 * 
	 * @param s
	 * @return
	 */
	private boolean isValidNonCapitalizedArticle(String s) {
		for (String articleWord : articleWords) {
			if (s.equals(articleWord)) {
				return true;
			}
		}

		return false;
	}

	private boolean isHeadingFormattedParagraph(TextObject textObject, boolean majorityDecorator, StyleContainer sc) {
		boolean isHeading = false;

		if (determineFullLineHeadingFont(textObject.getTextLines(), sc) && !majorityDecorator && !textObject.isContinuation()) {
			isHeading = true;
		} else {

			String fullObjectText = textObject.getTextOfLines();

			if (titleFormattedText(fullObjectText) && !textObject.isContinuation() && !isEndPunctuation(getEndChar(textObject.getLastTextLine(), sc))) {
				if (textObject.getObjectType().equals(ObjectType.PARAGRAPH)) {
					if (allTextLinesHaveSameX(textObject)) {
						isHeading = true;
					}
				} else {
					isHeading = true;
				}
			}
		}

		return isHeading;
	}

	/**
	 * Check if heading is formatted in any style to be identified as one
	 * 
	 * @param textObject
	 * @return
	 */
	public boolean isHeadingFormattedText(TextObject textObject) {
		String fullLineText = textObject.getTextOfLines();
		fullLineText = fullLineText.replaceAll("[a-z]+[\\)\\.]+\\s*", "");

		if (titleFormattedText(fullLineText) && !textObject.isContinuation() && (textObject.getObjectType().equals(ObjectType.PARAGRAPH) || textObject.getObjectType().equals(ObjectType.LIST)
				|| textObject.getObjectType().equals(ObjectType.BODYLINE))) {
			return true;
		}

		return false;
	}

	/**
	 * Check if title is mixed markup e.g. bold, underline, italics
	 * 
	 * @param TO
	 * @param sc
	 * @return
	 */
	public boolean isMixedTitleMarkup(TextObject TO, StyleContainer sc) {
		int boldCount = 0;
		int underCount = 0;
		int italicCount = 0;

		HashSet<String> styleNums = new HashSet<String>();

		for (TextLine TL : TO.getTextLines()) {
			for (TextLineSegment TS : TL.getTextSegments()) {
				if (!TS.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+")) {
					styleNums.add(TS.getStyleNo());
				}
			}
		}

		for (String styleNum : styleNums) {
			StyleItem style = sc.getStyleHash().get(styleNum);

			if (style.isBold()) {
				boldCount++;
			}

			if (style.isUnderline()) {
				underCount++;
			}

			if (style.isItalic()) {
				italicCount++;
			}
		}

		// The counts are of distinct styles, so they are compared with the number of styles.
		if (boldCount > 0 && boldCount != styleNums.size()) {
			return true;
		} else if (underCount > 0 && underCount != styleNums.size()) {
			return true;
		} else if (italicCount > 0 && italicCount != styleNums.size()) {
			return true;
		}

		return false;
	}

	/**
	 * Check if list is marked up in heading format
	 * 
	 * @param TO
	 * @param sc
	 * @param majorityDecorator
	 * @return
	 */
	public boolean isListHeadingFormat(TextObject TO, StyleContainer sc, boolean majorityDecorator) {
		if (!TO.getObjectType().equals(ObjectType.LIST)) {
			return false;
		} else {
			// Styles: bold, superscript, subscript, undeline(?), italics(?)
			if (!majorityDecorator && TO.getTextLines().size() == 1) {
				int tsCounter = 0;

				for (TextLine TL : TO.getTextLines()) {
					tsCounter += TL.getTextSegments().size();
				}

				if (tsCounter == 1) {
					StyleItem style = sc.getStyleHash().get(TO.getFirstTextLine().getFirstTextSegment().getStyleNo());

					if (style.isBold() || style.isItalic() || style.isUnderline()) {
						return true;
					}

					return false;
				}
			}

			int i = 0;

			for (TextLine TL : TO.getTextLines()) {
				for (TextLineSegment TS : TL.getTextSegments()) {
					StyleItem style = sc.getStyleHash().get(TS.getStyleNo());

					if (i != 0) {
						if (style.isSuperScript() || style.isSubScript() || style.isUnderline()) {
							i++;
						} else {
							if (!majorityDecorator && (style.isBold() || style.isItalic())) {
								i++;
							} else if (TS.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+")) {
								i++;
							} else {
								return false;
							}
						}
					} else {
						i++;
					}
				}
			}

			if (i > 1) {
				return true;
			}

			return false;
		}
	}

	public boolean isFlushRight(TextObject textObject, PageMargins margins, float precision) {
		if (!"center".equals(textObject.getAlignment())) {
			boolean isFlushRight = true;
			float leftMarg = margins.getLeftMargin();
			float rightMarg = margins.getRightMargin();

			for (TextLine TL : textObject.getTextLines()) {
				float leftX = TL.getFirstTextSegment().getLeftX();
				float rightX = TL.getLastTextSegment().getRightX();

				if (isValueClose(rightX, rightMarg, precision)) {
					if (isValueClose(rightX, rightMarg, precision) && isValueClose(leftX, leftMarg, precision)) {
						isFlushRight = false;
					}
				} else {
					isFlushRight = false;
				}
			}

			return isFlushRight;
		} else {
			return false;
		}
	}

	public boolean determineMajorityDecorator(List<TextContainer> textContainers, StyleContainer sc) {
		int boldCount = 0;
		int underCount = 0;
		int italCount = 0;
		int totalCount = 0;

		for (TextContainer textContainer : textContainers) {
			for (TextObject textObject : textContainer.getTextObjects()) {
				for (TextLine textLine : textObject.getTextLines()) {
					for (TextLineSegment textLineSegment : textLine.getTextSegments()) {
						int segmentCount = textLineSegment.getTextPositionArray().size();
						StyleItem style = sc.getStyleHash().get(textLineSegment.getStyleNo());

						if (style.isBold()) {
							boldCount += segmentCount;
						}

						if (style.isUnderline()) {
							underCount += segmentCount;
						}

						if (style.isItalic()) {
							italCount += segmentCount;
						}

						totalCount += segmentCount;
					}
				}
			}
		}

		if ((double) boldCount / totalCount > 0.5) {
			return true;
		} else if ((double) underCount / totalCount > 0.5) {
			return true;
		} else if ((double) italCount / totalCount > 0.5) {
			return true;
		}

		return false;
	}

	/**
	 * Check if any punctuation is inappropriate for heading
	 * 
	 * @param textObject
	 * @return
	 */
	private boolean isInvalidPunctuation(TextObject textObject) {
		boolean isInvalid = false;
		String firstLine = textObject.getFirstTextLine().toString();
		String lastLine = textObject.getLastTextLine().toString();

		// begins with invalid punctuation
		Pattern pBegin = Pattern.compile("^(:|\\)|§|\\*)");
		Matcher mBegin = pBegin.matcher(firstLine);

		if (mBegin.find()) {
			isInvalid = true;
		} else {

			// ends with invalid punctuation
			Pattern pEnd = Pattern.compile("(\\.|!|\\?|:|;)$");
			Matcher mEnd = pEnd.matcher(lastLine);

			if (mEnd.find()) {
				isInvalid = true;
			} else if (lastLine.endsWith(")") && StringUtils.countMatches(lastLine, "(") < StringUtils.countMatches(lastLine, ")")) {
				isInvalid = true;
			}
		}

		return isInvalid;
	}
}
