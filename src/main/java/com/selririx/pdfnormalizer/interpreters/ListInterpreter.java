package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLine;
import com.selririx.pdfnormalizer.tomodel.TextLineSegment;
import com.selririx.pdfnormalizer.tomodel.TextObject;
import com.selririx.pdfnormalizer.utility.PositionComparison;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.text.TextPosition;

/**
 * This is the list interpreting class.
 * 
 */
public class ListInterpreter extends TextObjectInterpreter {
	boolean listContinues = false;
	String listContinuesPageNum = "";
	boolean continuedList = false;
	Pattern currentPattern = null;
	Float colonIndentVal = null;
	Float lastPageIndentLevel = null;
	TextObject lastPageTO = null;
	Float lastLineIndentLevel = null;
	Float lastListIndentLevel = null;
	Set<Float> listIndentLevel = new HashSet<Float>();
	private static final Logger LOGGER = LogManager.getLogger(ListInterpreter.class.getName());

	/**
	 * This is the constructor for a list interpreter object.
	 * 
	 */
	public ListInterpreter() {
		super();

		initArticleWords();
		initUnicodeBullets();
	}

	/**
	 * This is the method interprets the bodylines into lists.
	 * 
	 * @param pdfContainer
	 *            PDF container object.
	 */
	public void splitToLists(PDFContainer pdfContainer) {
		List<TextContainer> textConts = pdfContainer.getTextContainerList();
		List<TextContainer> newTCAArray = new ArrayList<TextContainer>();
		StyleContainer sc = pdfContainer.getStyleContainer();
		this.setIdentifyLists(pdfContainer.isIdentifyLists());

		for (TextContainer TCA : textConts) {
			TextContainer newTCA = interpretLists(TCA, sc);
			newTCAArray.add(newTCA);
		}

		pdfContainer.setTextContainerList(newTCAArray);
	}

	/**
	 * This method interprets the bodylines into lists.
	 * 
	 * @param container
	 *            Text container object.
	 * @param sc
	 *            Style container object.
	 * @return Text container object.
	 */
	public TextContainer interpretLists(TextContainer container, StyleContainer sc) {
		List<TextObject> toConts = container.getTextObjects();
		List<TextObject> toArray = new ArrayList<TextObject>();
		List<TextObject> listTemp = new ArrayList<TextObject>();
		int outerCounter = 0;
		String lastEndChar = "";
		boolean lastItemBodyLine = false;
		boolean lastLineListBeginner = false;
		float spaceWidth = container.getSpaceWidth();

		if (spaceWidth < 3 || spaceWidth > 6) {
			spaceWidth = 3;
		}

		TextObject lastTO = null;
		float pageWidth = container.getPageWidth();
		float leftMarg = container.getMargins().getLeftMargin();
		float rightMarg = container.getMargins().getRightMargin();
		float margWidth = pageWidth - rightMarg - leftMarg;

		for (TextObject TO : toConts) {
			if (TO.getObjectType().equals(TextObject.ObjectType.BODYLINE) || (TO.getObjectType().equals(TextObject.ObjectType.HEADING) && isValidHeadingAsList(TO, listTemp, listContinues) == true)) {
				float leftX = TO.getFirstTextLine().getLeftX();
				String endChar = getEndChar(TO.getLastTextLine(), sc);
				String fullLineText = TO.getTextOfLines();
				boolean unorderedListItem = isUnorderedListBeginner(fullLineText);
				boolean listBeginner = isListBeginner(TO.getFirstTextLine());
				boolean lastLineShortLine = false;
				boolean invalidListBeginner = false;

				if (null != lastTO && !lastTO.getMasterType().equals(TextObject.MasterType.STRUCTURE)) {
					lastLineShortLine = determineShortLine(margWidth, lastTO);
					invalidListBeginner = determineInvalidListBeginner(lastLineListBeginner, listBeginner, TO, lastTO, sc, spaceWidth);
				} else {
					lastLineShortLine = true;
				}

				if (listTemp.isEmpty() && listContinues && !listContinuesPageNum.equals(container.getPageNum()) && !unorderedListItem
						&& matchLastPageIndentLevel(TO, spaceWidth) == true) {
					listTemp.add(TO);
					lastEndChar = endChar;
					listContinues = false;
					continuedList = true;
					lastPageIndentLevel = null;
					lastPageTO = null;
				} else if ((!unorderedListItem
						&& !isEndPunctuation(lastEndChar)
						&& outerCounter != 0
						&& lastItemBodyLine == true
						&& (null == lastTO || !lastTO.getObjectType().equals(TextObject.ObjectType.HEADING)))
						|| !listTemp.isEmpty()
						|| listBeginner != true) {

					if (null != colonIndentVal && (lastLineShortLine == true || isValidListEndChar(lastTO, sc) == true || semicolonArticleEnding(lastTO) == true)
							&& isValueClose(colonIndentVal, leftX, spaceWidth * 2) == true) {
						colonIndentVal = null;

						if (!listTemp.isEmpty()) {
							makeList(listTemp, toArray);
							listTemp = new ArrayList<TextObject>();
						}

						if (listBeginner == true) {
							listIndentLevel.add(leftX);
							listTemp.add(TO);
							lastEndChar = endChar;

							if (!unorderedListItem) {
								currentPattern = getListPattern(listTemp.get(0).getFirstTextLine());
							}
						} else {
							toArray.add(TO);
							lastEndChar = endChar;
							currentPattern = null;
						}

					} else if (":".equals(lastEndChar) && !listTemp.isEmpty()
							&& PositionComparison.greaterOrEqual(leftX, listTemp.get(listTemp.size() - 1).getFirstTextLine().getLeftX(), spaceWidth) == true) {
						boolean subItem = isSubItem(listTemp, TO);
						boolean matchingIndent = hasMatchingIndentWithValidEnd(TO, listTemp, sc);

						makeList(listTemp, toArray);
						colonIndentVal = listTemp.get(listTemp.size() - 1).getFirstTextLine().getLeftX();
						listTemp = new ArrayList<TextObject>();

						if (listBeginner == true && (subItem == true || matchingIndent == true)) {
							listTemp.add(TO);
							lastEndChar = endChar;
							if (!unorderedListItem) {
								currentPattern = getListPattern(listTemp.get(0).getFirstTextLine());
							}
						} else {
							toArray.add(TO);
							lastEndChar = endChar;
							currentPattern = null;
						}
					} else {
						if (listTemp.isEmpty()) {
							toArray.add(TO);
							lastEndChar = endChar;
							currentPattern = null;
							listContinues = false;
							listContinuesPageNum = "";
							lastPageIndentLevel = null;
							lastPageTO = null;
						} else {
							int validateIndent = validateIndent(listTemp, TO);
							int validateSpacing = validateSpacing(listTemp, TO);
							boolean validEnd = isValidListEnd(listTemp, sc, margWidth);
							boolean lastValidEndChar = isValidListEndChar(lastTO, sc);
							boolean patternMatch = isContinuedPattern(TO, currentPattern);

							boolean subItem = isSubItem(listTemp, TO);
							boolean superItem = isSuperItem(listTemp, TO);
							boolean matchingIndentEnd = hasMatchingIndentWithValidEnd(TO, listTemp, sc);
							boolean matchLastIndent = matchLastIndentLevel(TO, listTemp, spaceWidth);
							boolean matchListIndent = matchListIndentLevel(TO, listTemp, spaceWidth);

							if (validateIndent < 0 || validateSpacing < 0) {
								ArrayList<TextObject> tempTOArray = new ArrayList<TextObject>();
								while (validateIndent < 0 || validateSpacing < 0) {
									tempTOArray.add(listTemp.remove(listTemp.size() - 1));
									validateIndent = validateIndent(listTemp, tempTOArray.get(tempTOArray.size() - 1));
									validateSpacing = validateSpacing(listTemp, tempTOArray.get(tempTOArray.size() - 1));
								}
								makeList(listTemp, toArray);
								listTemp = new ArrayList<TextObject>();
								lastEndChar = endChar;
								currentPattern = null;
								Collections.reverse(tempTOArray);
								toArray.addAll(tempTOArray);
								toArray.add(TO);

							} else if ((listBeginner == true && patternMatch == true && matchListIndent == true) || (listBeginner == true && unorderedListItem == true)
									|| (validEnd == true && listBeginner == true && (validateIndent > 0 || validateSpacing > 0 || subItem == true))
									|| (listBeginner == true && (matchingIndentEnd == true || subItem == true || superItem == true) && (validateIndent > 0 || validateSpacing > 0))
									|| (listBeginner == true && matchingIndentEnd == true && superItem == true)
									|| (listBeginner == true && (subItem == true || superItem == true) && lastLineShortLine == true)) {
								if ((subItem == true || superItem == true || validateIndent > 0 || validateSpacing > 0 || matchingIndentEnd == true || unorderedListItem == true)
										|| (patternMatch == true && matchLastIndent == true)) {
									makeList(listTemp, toArray);
									listTemp = new ArrayList<TextObject>();
									listTemp.add(TO);
									lastEndChar = endChar;
									if (!unorderedListItem) {
										currentPattern = getListPattern(listTemp.get(0).getFirstTextLine());
									}
								} else {
									listTemp.add(TO);
									lastEndChar = endChar;
								}
							} else {
								if (validateIndent <= 0 && validateSpacing <= 0 && validEnd != true) {
									listTemp.add(TO);
									lastEndChar = endChar;
								} else {
									if (validateSpacing == 4) {
										List<TextObject> groupedItemList = new ArrayList<TextObject>();
										groupedItemList.add(listTemp.remove(0));
										makeList(groupedItemList, toArray);

										for (TextObject nonListTO : listTemp) {
											toArray.add(nonListTO);
										}
									} else if (validateIndent == 4) {
										List<TextObject> groupedItemList = new ArrayList<TextObject>();
										groupedItemList.add(listTemp.remove(0));

										if (validateSpacing > 0) {
											groupedItemList.add(listTemp.remove(0));
										} else {
											if (lastValidEndChar == true && !lastEndChar.matches(":")) {
												groupedItemList.add(listTemp.remove(0));
											}
										}
										makeList(groupedItemList, toArray);

										for (TextObject nonListTO : listTemp) {
											toArray.add(nonListTO);
										}
									} else {
										makeList(listTemp, toArray);
									}

									listTemp = new ArrayList<TextObject>();
									lastEndChar = endChar;
									currentPattern = null;
									// a list beginner after the list has ended begins the next list
									if (listBeginner == true && validEnd == true) {
										listTemp.add(TO);
										if (!unorderedListItem) {
											currentPattern = getListPattern(TO.getFirstTextLine());
										}
									} else {
										toArray.add(TO);
									}
								}

							}
						}
					}
				} else {
					if (invalidListBeginner && !lastLineShortLine) {
						toArray.add(TO);
						lastEndChar = endChar;
						currentPattern = null;
					} else {
						listTemp.add(TO);
						lastEndChar = endChar;
						if (!unorderedListItem) {
							currentPattern = getListPattern(listTemp.get(0).getFirstTextLine());
						}
					}

					listContinues = false;
					listContinuesPageNum = "";
					lastPageIndentLevel = null;
					lastPageTO = null;
				}

				if (null != colonIndentVal) {
					if (TO.getFirstTextLine().getLeftX() <= colonIndentVal) {
						colonIndentVal = null;
					}
				}

				lastItemBodyLine = true;
				lastLineListBeginner = listBeginner;
				lastLineIndentLevel = leftX;
			} else if (TO.getObjectType().equals(TextObject.ObjectType.FOOTNOTE) && !listTemp.isEmpty()) {
				makeList(listTemp, toArray);
				listContinues = true;
				listContinuesPageNum = container.getPageNum();
				lastPageIndentLevel = listTemp.get(listTemp.size() - 1).getFirstTextLine().getLeftX();
				lastPageTO = listTemp.get(listTemp.size() - 1);
				listTemp = new ArrayList<TextObject>();
				lastEndChar = "";

				toArray.add(TO);
				lastItemBodyLine = false;
				lastLineListBeginner = false;
				lastLineIndentLevel = null;
			} else if (TO.getObjectType().equals(TextObject.ObjectType.BAR)) {
				if (!listTemp.isEmpty()) {
					makeList(listTemp, toArray);
					listContinues = true;
					listContinuesPageNum = container.getPageNum();
					lastPageIndentLevel = listTemp.get(listTemp.size() - 1).getFirstTextLine().getLeftX();
					lastPageTO = listTemp.get(listTemp.size() - 1);
					listTemp = new ArrayList<TextObject>();
				}
				lastEndChar = "";

				toArray.add(TO);
				lastItemBodyLine = false;
				lastLineListBeginner = false;
				lastLineIndentLevel = null;
			} else {
				if (!listTemp.isEmpty()) {
					if (TO.getMasterType().equals(TextObject.MasterType.STRUCTURE)) {
						makeList(listTemp, toArray);
						listContinues = true;
						listContinuesPageNum = container.getPageNum();
						lastPageIndentLevel = listTemp.get(listTemp.size() - 1).getFirstTextLine().getLeftX();
						lastPageTO = listTemp.get(listTemp.size() - 1);
						listTemp = new ArrayList<TextObject>();
					} else {
						int validateIndent = validateIndent(listTemp, TO);
						int validateSpacing = validateSpacing(listTemp, TO);
						boolean validEnd = isValidListEnd(listTemp, sc, margWidth);
						if (validateIndent < 0 && validateSpacing < 0 && validEnd != true) {
							toArray.addAll(listTemp);
							listTemp = new ArrayList<TextObject>();
						} else {
							makeList(listTemp, toArray);
							listTemp = new ArrayList<TextObject>();
						}
					}
				}

				if (listContinues != true) {
					listContinuesPageNum = "";
					currentPattern = null;
					lastPageIndentLevel = null;
					lastPageTO = null;
				}

				if (TO.getMasterType().equals(TextObject.MasterType.STRUCTURE)) {
					lastEndChar = "";
				} else {
					lastEndChar = getEndChar(TO.getLastTextLine(), sc);
				}

				toArray.add(TO);
				lastItemBodyLine = false;
				lastLineListBeginner = false;
				lastLineIndentLevel = null;
			}

			lastTO = TO;
			outerCounter++;

			if (outerCounter == toConts.size() && !listTemp.isEmpty()) {
				makeList(listTemp, toArray);

				if (isValidListEnd(listTemp, sc, margWidth)) {
					listContinues = false;
					listContinuesPageNum = "";
					currentPattern = null;
				} else {
					listContinues = true;
					listContinuesPageNum = container.getPageNum();
					lastPageIndentLevel = listTemp.get(listTemp.size() - 1).getFirstTextLine().getLeftX();
					lastPageTO = listTemp.get(listTemp.size() - 1);
				}

				listTemp = new ArrayList<TextObject>();
			}
		}

		TextContainer newTCA = new TextContainer(container);
		newTCA.setTextObjects(toArray);

		return newTCA;

	}

	/**
	 * This method converts the lists to paragraphs.
	 * 
	 * @param pdfContainer
	 *            PDF container object.
	 */
	public void convertListsToParagraphs(PDFContainer pdfContainer) {
		List<TextContainer> textConts = pdfContainer.getTextContainerList();
		for (TextContainer TCA : textConts) {
			for (TextObject TO : TCA.getTextObjects()) {
				if (TO.getObjectType().equals(TextObject.ObjectType.LIST)) {
					TO.setObjectType(TextObject.ObjectType.PARAGRAPH);
					TO.setObjectSubType("");
				} else if (TO.getObjectType().equals(TextObject.ObjectType.FOOTNOTE)) {
					for (TextObject subTO : TO.getSubTextObjects()) {
						if (subTO.getObjectType().equals(TextObject.ObjectType.LIST)) {
							subTO.setObjectType(TextObject.ObjectType.PARAGRAPH);
							subTO.setObjectSubType("");
						}
					}
				}
			}
		}
	}

	/**
	 * This method creates the lists.
	 * 
	 * @param listArray
	 *            List of text objects.
	 * @param toArray
	 *            Final of text objects.
	 */
	private void makeList(List<TextObject> listArray, List<TextObject> toArray) {
		TextObject textObject = new TextObject();
		ArrayList<TextLine> textLineArray = new ArrayList<TextLine>();

		for (TextObject tempTO : listArray) {
			for (TextLine TLA : tempTO.getTextLines()) {
				textLineArray.add(TLA);
			}
		}

		textObject.setObjectType(TextObject.ObjectType.LIST);

		if (isUnorderedListBeginner(listArray.get(0).getFirstTextLine().toString())) {
			textObject.setObjectSubType("unordered");
		} else {
			textObject.setObjectSubType("ordered");
		}

		textObject.setTextLines(textLineArray);
		textObject.setColumnNo(listArray.get(0).getColumnNo());

		if (this.continuedList == true) {
			textObject.setContinuation(this.continuedList);
		} else {
			listIndentLevel.add(textObject.getFirstTextLine().getLeftX());
			this.lastListIndentLevel = textObject.getFirstTextLine().getLeftX();
		}

		toArray.add(textObject);
		this.continuedList = false;
	}

	/**
	 * This method validates the indents.
	 * 
	 * @param textObjectList
	 *            List of text objects.
	 * @param nextTO
	 *            Next text object.
	 * @return Integer identifying where the indents are valid.
	 */
	private int validateIndent(List<TextObject> textObjectList, TextObject nextTO) {
		ArrayList<TextObject> tempListValidation = new ArrayList<TextObject>();
		tempListValidation.addAll(textObjectList);
		tempListValidation.add(nextTO);
		int validate = 0;

		if (tempListValidation.size() > 2) {
			float baseIndentLevel = 0;
			float secondaryIndentLevel = 0;
			int counter = 0;
			for (TextObject tempValidate : tempListValidation) {
				if (counter == 0) {
					baseIndentLevel = tempValidate.getFirstTextLine().getLeftX();
				}

				if (counter == 1) {
					secondaryIndentLevel = tempValidate.getFirstTextLine().getLeftX();
				} else if (counter > 1 && tempValidate.getFirstTextLine().getLeftX() != secondaryIndentLevel) {
					if (counter == 2) {
						LOGGER.debug("Validate indent scenario 4");
						validate = validate + 4;
					} else if (counter == tempListValidation.size() - 1) {
						String firstChar = tempListValidation.get(counter - 1).getTextOfLines().substring(0, 1);
						String secondChar = tempValidate.getTextOfLines().substring(0, 1);

						if (firstChar.matches("[^a-z]") && secondChar.matches("[a-z]")) {
							LOGGER.debug("Validate indent scenario -4");
							validate = validate - 4;
						} else {
							LOGGER.debug("Validate indent scenario 1");
							validate++;
						}
					} else {
						LOGGER.debug("Validate indent scenario -2");
						validate = validate - 2;
					}
				}

				counter++;
			}
		}

		return validate;
	}

	/**
	 * This method validates the spacing.
	 * 
	 * @param textObjectList
	 *            List of text objects.
	 * @param nextTO
	 *            Next text object.
	 * @return Integer identifying where the spaces are valid.
	 */
	private int validateSpacing(List<TextObject> textObjectList, TextObject nextTO) {
		ArrayList<TextObject> tempListValidation = new ArrayList<TextObject>();
		tempListValidation.addAll(textObjectList);
		tempListValidation.add(nextTO);
		int validate = 0;

		if (tempListValidation.size() > 2) {
			List<Float> lineSpacing = new ArrayList<Float>();
			for (TextObject tempValidate : tempListValidation) {
				lineSpacing.add(tempValidate.getFirstTextLine().getLineY());
			}

			Float lastSpacing = null;
			Float thisSpacing;
			for (int i = 0; i < lineSpacing.size() - 1; i++) {
				if (lastSpacing == null) {
					lastSpacing = lineSpacing.get(i + 1) - lineSpacing.get(i);
				} else {
					thisSpacing = lineSpacing.get(i + 1) - lineSpacing.get(i);
					if (!isValueClose(lastSpacing, thisSpacing, 3.0f)) {
						if (i == 1 && lastSpacing > thisSpacing) {
							LOGGER.debug("Validate spacing scenario 4");
							validate = validate + 4;
						} else if (i == lineSpacing.size() - 2) {
							LOGGER.debug("Validate spacing scenario 1");
							validate++;
						} else {
							LOGGER.debug("Validate spacing scenario -2");
							validate = validate - 2;
						}
					}
				}
			}
		}

		return validate;
	}

	private boolean isValidHeadingAsList(TextObject textObject, List<TextObject> listTemp, boolean listContinues) {
		if (listTemp.isEmpty() && listContinues == false) {
			return false;
		}
		if (isListBeginner(textObject.getFirstTextLine()) == true) {
			return false;
		}

		return true;
	}

	/**
	 * This method returns true if the list validly ends with the last text
	 * object and false if not.
	 * 
	 * @param textObjectList
	 *            List of text objects.
	 * @param sc
	 *            Style container object.
	 * @param margWidth
	 *            Margin width.
	 * @return Boolean value. True if the list ends and false if not.
	 */
	private boolean isValidListEnd(List<TextObject> textObjectList, StyleContainer sc, float margWidth) {
		TextObject lastTO = textObjectList.get(textObjectList.size() - 1);
		float rightX = lastTO.getLastTextLine().getRightX();
		boolean threeQuarterPage = threeQuarterPage(rightX, margWidth);
		boolean validEndChar = isValidListEndChar(lastTO, sc);

		if (threeQuarterPage == true && (validEndChar == false || semicolonArticleEnding(lastTO))) {
			return true;
		}

		return false;
	}

	/**
	 * This method returns true if the last non-empty text object ends with a
	 * valid end character and false if not.
	 * 
	 * @param textObjectArray
	 *            Array of text objects.
	 * @param sc
	 *            Style container object.
	 * @return Boolean value. True if it ends with a valid end character and
	 *         false if not.
	 */
	private boolean isValidListEndChar(List<TextObject> textObjectArray, StyleContainer sc) {
		for (int i = textObjectArray.size() - 1; i >= 0; i--) {
			if (!textObjectArray.get(i).getTextOfLines().isEmpty()) {
				return isValidListEndChar(textObjectArray.get(i), sc);
			}
		}

		return false;
	}

	/**
	 * This is a helper method that returns true if the text object ends with a
	 * valid end character, ignoring whitespace, closing brackets and
	 * superscripts, and false if not.
	 * 
	 * @param textObject
	 *            Text object.
	 * @param sc
	 *            Style container object.
	 * @return Boolean prompt. True if it ends with a valid end character and
	 *         false if not.
	 */
	private boolean isValidListEndChar(TextObject textObject, StyleContainer sc) {
		List<TextLine> textLines = textObject.getTextLines();

		for (int j = textLines.size() - 1; j >= 0; j--) {
			List<TextLineSegment> textSegments = textLines.get(j).getTextSegments();

			for (int k = textSegments.size() - 1; k >= 0; k--) {
				List<String> lineText = textSegments.get(k).getLineText();

				for (int l = lineText.size() - 1; l >= 0; l--) {
					String s = lineText.get(l);
					if (!s.matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]|\\)")) {
						if (s.matches("\\.|!|\\?|:|\"|;|\u201d")) {
							return true;
						}
                        else if (!(sc.getStyleHash().get(textSegments.get(k).getStyleNo())).isSuperScript()) {
                            return false;
                        }
					}
				}
			}
		}
		return false;
	}

	/**
	 * This method returns the list pattern based on a text line object.
	 * 
	 * @param TL Text line object.
	 * @return Pattern object.
	 */
	private Pattern getListPattern(TextLine TL) {
		List<Pattern> listPatterns = new ArrayList<Pattern>();

		listPatterns.add(Pattern.compile("^[A-Z]+\\.(?![\\)])"));
		listPatterns.add(Pattern.compile("^[a-z]+\\.(?![\\)])"));
		listPatterns.add(Pattern.compile("^[0-9]+\\.(?![\\)])"));
		listPatterns.add(Pattern.compile("^[A-Za-z0-9]+\\.(?![\\)])"));
		listPatterns.add(Pattern.compile("^[A-Z]+\\)(?![\\.])"));
		listPatterns.add(Pattern.compile("^[a-z]+\\)(?![\\.])"));
		listPatterns.add(Pattern.compile("^[0-9]+\\)(?![\\.])"));
		listPatterns.add(Pattern.compile("^[A-Za-z0-9]+\\)(?![\\.])"));
		listPatterns.add(Pattern.compile("^\\([A-Z]+\\)"));
		listPatterns.add(Pattern.compile("^\\([a-z]+\\)"));
		listPatterns.add(Pattern.compile("^\\([0-9]+\\)"));
		listPatterns.add(Pattern.compile("^\\([A-Za-z0-9]+\\)"));

		String startingText = TL.toString();

		for (Pattern pattern : listPatterns) {
			Matcher matcher = pattern.matcher(startingText);
			if (matcher.find() == true) {
				return pattern;
			}
		}

		LOGGER.warn("Unordered or Unrecognized pattern found");
		return null;
	}

	private boolean isContinuedPattern(TextObject textObject, Pattern p) {
		if (p == null) {
			return false;
		}

		String startingText = textObject.getTextOfLines();
		Matcher m;

		m = p.matcher(startingText);

		if (m.find() == true) {
			return true;
		}

		return false;
	}

	private boolean hasMatchingIndentLevel(TextObject textObject) {
		for (Float xVal : listIndentLevel) {
			if (xVal.equals(textObject.getFirstTextLine().getLeftX())) {
				return true;
			}
		}

		return false;
	}

	private boolean hasMatchingIndentWithValidEnd(TextObject textObject, List<TextObject> listTemp, StyleContainer sc) {
		boolean matchingIndent = hasMatchingIndentLevel(textObject);

		if (matchingIndent == true && (isValidListEndChar(listTemp, sc) == true || semicolonArticleEnding(listTemp.get(listTemp.size() - 1)) == true)) {
			return true;
		}

		return false;
	}

	private boolean matchLastPageIndentLevel(TextObject textObject, Float spaceWidth) {
		boolean indentLevelsMatch = false;

		if (null != this.lastPageIndentLevel) {
			if (isValueClose(this.lastPageIndentLevel, textObject.getFirstTextLine().getLeftX(), spaceWidth * 2)) {
				indentLevelsMatch = true;
			} else {
				if (isListBeginner(this.lastPageTO.getFirstTextLine()) && lastPageTO.hasSegments()) {
					try {
						TextLineSegment tls = this.lastPageTO.getFirstTextLine().getTextSegments().get(1);
						indentLevelsMatch = isValueClose(tls.getLeftX(), textObject.getFirstTextLine().getLeftX(), spaceWidth * 2);
					} catch (Exception e) {
						LOGGER.error("May have tried to get a nonexistent segment value - matchLastPageIndentLevel", e);
						indentLevelsMatch = false;
					}
				}
			}
		}

		return indentLevelsMatch;
	}

	private boolean matchLastIndentLevel(TextObject textObject, List<TextObject> listTemp, Float spaceWidth) {
		Float lastIndent = listTemp.get(listTemp.size() - 1).getFirstTextLine().getLeftX();

		if (isValueClose(lastIndent, textObject.getFirstTextLine().getLeftX(), spaceWidth * 2)) {
			return true;
		}

		return false;
	}

	private boolean matchListIndentLevel(TextObject textObject, List<TextObject> listTemp, Float spaceWidth) {
		Float listIndent;

		if (this.continuedList == true) {
			listIndent = this.lastListIndentLevel;
		} else {
			listIndent = listTemp.get(0).getFirstTextLine().getLeftX();
		}

		if (isValueClose(listIndent, textObject.getFirstTextLine().getLeftX(), spaceWidth * 2)) {
			return true;
		}

		return false;
	}

	private boolean isSubItem(List<TextObject> textObjectList, TextObject subItemTO) {
		TextObject firstTO = textObjectList.get(0);
		float leftX = firstTO.getFirstTextLine().getLeftX();
		float subItemLeftX = subItemTO.getFirstTextLine().getLeftX();

		if (leftX < subItemLeftX) {
			return true;
		}

		return false;
	}

	private boolean isSuperItem(List<TextObject> textObjectList, TextObject superItemTO) {
		TextObject firstTO = textObjectList.get(0);
		float leftX = firstTO.getFirstTextLine().getLeftX();
		float superItemLeftX = superItemTO.getFirstTextLine().getLeftX();

		if (leftX > superItemLeftX) {
			return true;
		}

		return false;
	}

	private boolean determineShortLine(Float margWidth, TextObject textObject) {
		TextPosition firstTP = textObject.getFirstTextLine().getFirstNonWhitespaceTextPosition();
		TextPosition lastTP = textObject.getFirstTextLine().getLastNonWhitespaceTextPosition();

		if (null != firstTP && null != lastTP) {
			float leftX = firstTP.getX();
			float rightX = lastTP.getEndX();

			if (threeQuarterPage(leftX, rightX, margWidth)) {
				return true;
			}
		} 

		return false;
	}

	private boolean determineInvalidListBeginner(boolean lastListBeginner, boolean thisListBeginner, TextObject textObject, TextObject lastTO, StyleContainer sc, Float spaceWidth) {
		List<StyleItem> lastTOStyleList = new ArrayList<StyleItem>();

		for (TextLine TL : lastTO.getTextLines()) {
			for (TextLineSegment TS : TL.getTextSegments()) {
				StyleItem si = sc.getStyleHash().get(TS.getStyleNo());
				if (si.isSuperScript() == false && si.isSubScript() == false) {
					lastTOStyleList.add(sc.getStyleHash().get(TS.getStyleNo()));
				}
			}
		}

		int counter = 0;
		boolean uniqueFonts = true;

		for (TextLine TL : textObject.getTextLines()) {

			for (TextLineSegment TS : TL.getTextSegments()) {
				StyleItem si = sc.getStyleHash().get(TS.getStyleNo());
				if (si.isSuperScript() == false && si.isSubScript() == false && lastTOStyleList.contains(si)) {
					if (counter != 0 || TS.getTextPositionArray().size() > 5 || (textObject.getTextLines().size() <= 0 && TL.getTextSegments().size() <= 0)) {
						uniqueFonts = false;
					}
				}
				counter++;
			}
		}

		if (uniqueFonts == true) {
			return false;
		}

		if (!lastListBeginner && thisListBeginner) {

			if (null != lastLineIndentLevel && isValueClose(lastLineIndentLevel, textObject.getFirstTextLine().getLeftX(), spaceWidth * 2) == true) {
				return true;
			}

		}

		return false;
	}
}
