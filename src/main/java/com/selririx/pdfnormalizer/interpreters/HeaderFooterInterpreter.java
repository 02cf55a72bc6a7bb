package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.comparator.TextLineComparator;
import com.selririx.pdfnormalizer.tomodel.MarkedContent;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.text.TextPosition;

public class HeaderFooterInterpreter {
	
	private static final Logger LOGGER = LogManager
		      .getLogger(HeaderFooterInterpreter.class.getName());
	
	private static final String MC_HEADER = "Header";
	private static final String MC_FOOTER = "Footer";
	private static final String PAGE_NUMBER_PATTERN = 
			"(?i)(^\\d+$|^[\\u002d\\u05be\\u1806\\u2010\\u2011\\u2012\\u2013\\u2014\\u2015\\ufe58\\ufe63\\uff0d][\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]*\\d+[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]*[\\u002d\\u05be\\u1806\\u2010\\u2011\\u2012\\u2013\\u2014\\u2015\\ufe58\\ufe63\\uff0d]$|^[\\(]?[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]*\\d+[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]*[\\)]?$|^Page[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+\\d+[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+of[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+\\d+$|^Page[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+\\d+$)";

	public static void interpret(PDFContainer pdfContainer) {
    	boolean found = false;
    	if (pdfContainer.hasMarkedContent()) {
    		ArrayList<Boolean> bools = markedHeaderFooter(pdfContainer);
    		boolean markedHead = bools.get(0);
    		boolean markedFoot = bools.get(1);
    		
    		if (pdfContainer.getTextContainerList().size() >= 3) {
    			found = inferHeaderFooter(pdfContainer);
    		}
    		if (found || markedHead || markedFoot) {
    			pdfContainer.getConfidence().setHeaderFooterFound(true);
    			LOGGER.info("Headers or footers found!");
    		} else {
    			pdfContainer.getConfidence().setHeaderFooterFound(false);
    			LOGGER.warn("No marked or inferred headers or footers found...");
    		}
    		
    	} else {
    		if (pdfContainer.getTextContainerList().size() >= 3) {
    			found = inferHeaderFooter(pdfContainer);
    			if (found) {
    				pdfContainer.getConfidence().setHeaderFooterFound(true);
        			LOGGER.info("Inferred headers or footers found!");
    			} else {
    				pdfContainer.getConfidence().setHeaderFooterFound(false);
    				LOGGER.warn("No marked or inferred headers or footers found...");
    			}
    		} else {
    			pdfContainer.getConfidence().setHeaderFooterFound(false);
    			LOGGER.warn("No marked headers/footers and too few pages to infer headers/footers...");
    		}
    	}
    	
    }
    
    private static ArrayList<Boolean> markedHeaderFooter(PDFContainer pdfContainer) {
    	
    	Boolean markedHead = false;
    	Boolean markedFoot = false;
    	
		for (TextContainer TC : pdfContainer.getTextContainerList()) {
			for (MarkedContent MC : TC.getMarkedContent()) {
				if (MC.getType().equals(MC_HEADER) || MC.getType().equals(MC_FOOTER)) {
					ArrayList<TextPosition> tpArray = MC.getContent();
					ArrayList<TextObject> txtobjArray = new ArrayList<TextObject>();
					for (TextObject TO : TC.getTextObjects()) {
						if (!TO.getMasterType().equals(TextObject.MasterType.STRUCTURE)) {
							boolean allTextLinesMatch = true;
							for (TextLine TL : TO.getTextLines()) {
								if (!(similarTextPositions(tpArray, TL.getTextPositions()))) {
									allTextLinesMatch = false;
								}
							}
							if (allTextLinesMatch) {
								txtobjArray.add(TO);
							}
						}
					}
					if (!txtobjArray.isEmpty()) {
						if (MC.getType().equals(MC_HEADER)) {
							markedHead = true;
							if (TC.getHeaderObject().getTextOfLines().isEmpty()) {
								TC.setHeaderObject(makeHeaderFooter(txtobjArray, TextObject.ObjectType.HEADER));
								TC.getTextObjects().removeAll(txtobjArray);
							} else {
								TC.setHeaderObject(addToHeaderFooter(txtobjArray, TC.getHeaderObject().getTextLines(), TextObject.ObjectType.HEADER));
								TC.getTextObjects().removeAll(txtobjArray);
							}
						} else {
							markedFoot = true;
							if (TC.getFooterObject().getTextOfLines().isEmpty()) {
								TC.setFooterObject(makeHeaderFooter(txtobjArray, TextObject.ObjectType.FOOTER));
								TC.getTextObjects().removeAll(txtobjArray);
							} else {
								TC.setFooterObject(addToHeaderFooter(txtobjArray, TC.getFooterObject().getTextLines(), TextObject.ObjectType.FOOTER));
								TC.getTextObjects().removeAll(txtobjArray);
							}
						}
					}
				}
			}
		}
		
		ArrayList<Boolean> markedFound = new ArrayList<Boolean>();
		markedFound.add(markedHead);
		markedFound.add(markedFoot);
		return markedFound;
    }
    
    private static boolean similarTextPositions(ArrayList<TextPosition> tpArray1, ArrayList<TextPosition> tpArray2) {
    	
    	boolean innerMatch;

		for (TextPosition tp2 : tpArray2) {
			innerMatch = false;
			for (TextPosition tp1 : tpArray1) {
				if (tp2.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]")) {
					innerMatch = true;
				} else if ((tp2.toString().equals(tp1.toString()))
					&& (PositionComparison.isValueClose(tp2.getX(), tp1.getX(), 1))
					&& (PositionComparison.isValueClose(tp2.getY(), tp1.getY(), 1))){
						innerMatch = true;
						break;
				}
			}
			if (innerMatch == false) {
				return false;
			}
		}
		return true;
    }
    
    
    private static boolean inferHeaderFooter(PDFContainer pdfContainer) {
    	
    	List<TextContainer> textConts = pdfContainer.getTextContainerList();
    	List<List<TextObject>> headerLines = getTextObjectSubset(textConts,TextObject.ObjectType.HEADER);
    	List<List<TextObject>> footerLines = getTextObjectSubset(textConts,TextObject.ObjectType.FOOTER);
    	
    	List<TextObject> headerRows = new ArrayList<TextObject>(findSimilarLines(headerLines, pdfContainer, 
    			TextObject.ObjectType.HEADER));
    	List<TextObject> footerRows = new ArrayList<TextObject>(findSimilarLines(footerLines, pdfContainer,
    			TextObject.ObjectType.FOOTER));
    	
    	if (headerRows.isEmpty() && footerRows.isEmpty())
    		return false;
    	
    	constructHeaderFooter(textConts, headerRows, footerRows);

    	return true;
		
    }
    
    /*
     * Returns subset of data from each page to find header and footers.
     * header subset = top 20%
     * footer subset = bottom 20%
     * 
     * Returns List<List<TextObject>>
     */
    private static List<List<TextObject>> getTextObjectSubset(List<TextContainer> textContainerList, 
    		TextObject.ObjectType objectType) {
    	    	
    	List<List<TextObject>> subsetList = new ArrayList<List<TextObject>>();
    	
    	for (TextContainer textContainer : textContainerList) {
    		int totalObjects = textContainer.getTextObjects().size();
    		float pageHeight = textContainer.getPageHeight();
    		float minY, maxY;
    		int tenCount = (int)Math.ceil(totalObjects*0.1);
    		
    		if (objectType.equals(TextObject.ObjectType.HEADER)) {
    			minY = 0;
    			maxY = pageHeight * 0.2f;
    		} else {
    			minY = pageHeight * 0.8f;
    			maxY = pageHeight;
    		}
    		
    		List<TextObject> textObjectListCopy = new ArrayList<TextObject>();
    		textObjectListCopy.addAll(textContainer.getTextObjects());
    		
    		if (objectType.equals(TextObject.ObjectType.FOOTER))
    			Collections.reverse(textObjectListCopy);
    		
    		int itemCounter = 0;
    		List<TextObject> pageTextObjectList = new ArrayList<TextObject>();
    		for (TextObject textObject : textObjectListCopy) {
    			if (textObject.getMasterType().equals(TextObject.MasterType.TEXT)) {
    				if (itemCounter <= tenCount) {
    					pageTextObjectList.add(textObject);
    				} else if (textObject.getFirstTextLine().getLineY() >= minY 
    						&& textObject.getFirstTextLine().getLineY() <= maxY) {
    					pageTextObjectList.add(textObject);
    				}
    				itemCounter++;
    			}
    		}
    		
    		subsetList.add(pageTextObjectList);
    	}
    	
    	return subsetList;
    }
    
    /*
     * Algorithm
     * Select header/footer candidate.
     * Check if candidate can be found on acceptable number of pages.
     * If it can't be found on acceptable number of pages then continue with next header/footer row.
     * If it can be found on acceptable number of pages then check if there is no content in between that does not appear on all pages.
     * If that all holds true then add to return array - otherwise continue with next header/footer row.
     */
    private static Set<TextObject> findSimilarLines(List<List<TextObject>> pageCandidates, PDFContainer pdfContainer, 
    		TextObject.ObjectType headerFooter) {
    	    	
    	Set<TextObject> returnArray = new HashSet<TextObject>();
    	StyleContainer styleContainer = pdfContainer.getStyleContainer();

    	for (List<TextObject> pageEntry : pageCandidates) {
    		for (TextObject pageLine : pageEntry) {
    			if (!pageLine.getTextOfLines().isEmpty() && !containsSuperscriptText(pageLine, styleContainer) && 
    					!pageLine.getTextOfLines().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+") && 
    					!pageLine.getObjectType().equals(TextObject.ObjectType.SYMBOLIC_SEPARATOR)) {
    				if (!returnArray.contains(pageLine)) {
    					List<TextObject> tempReturn = new ArrayList<TextObject>();
   						int pageCounter = 0, foundCount = 0;
   						for (List<TextObject> searchPageEntry : pageCandidates) {
   							pageCounter++;
   							TextContainer textContainer = pdfContainer.getTextContainerList().get(pageCounter - 1);
   							float xPrecision = textContainer.getPageWidth()*0.025f;
   							float yPrecision = textContainer.getPageHeight()*0.01f;
   							for (TextObject searchPageLine : searchPageEntry) {
   								if (!containsSuperscriptText(searchPageLine, styleContainer)) {
   									if (isSimilar(pageLine, searchPageLine, xPrecision, yPrecision, pageCandidates.size())) {
   										tempReturn.add(searchPageLine);
   										foundCount++;
   										break;
   									}
   								}
   							}
   						}
   						
   						// Check everything in between (cascade)
   						boolean inbetweenSatisfied = true;
   						for (TextObject hfPossibility : tempReturn) {
   							for (TextContainer textContainer : pdfContainer.getTextContainerList()) {
   								if (textContainer.getTextObjects().contains(hfPossibility)) {
   									float posY = hfPossibility.getFirstTextLine().getLineY();
   									List<TextObject> linesBeyondPossibility = new ArrayList<TextObject>();
   									for (TextObject pageTO : textContainer.getTextObjects()) {
   										if (!(pageTO.equals(hfPossibility)) && !(pageTO.getMasterType().equals(TextObject.MasterType.STRUCTURE))) {
   											if (headerFooter.equals(TextObject.ObjectType.HEADER)) {
   												if (PositionComparison.lessOrEqual(pageTO.getFirstTextLine().getLineY(), posY, 1)) {
   													linesBeyondPossibility.add(pageTO);
   												}
   											} else {
   												if (PositionComparison.greaterOrEqual(pageTO.getFirstTextLine().getLineY(), posY, 1)) {
   													linesBeyondPossibility.add(pageTO);
   												}
   											}			
   										}
   									}
   									for (TextObject lbpObject : linesBeyondPossibility) {
   										if (!returnArray.contains(lbpObject)) {
   											// Headers on the first page are exempt
   											if (textContainer != pdfContainer.getTextContainerList().get(0) || 
   												!headerFooter.equals(TextObject.ObjectType.HEADER)) {
   												inbetweenSatisfied = false;
   											}
   										}					
   									}
   								}
   							}
   						}
   						
   						boolean pageConsistency = false;

   						// 50% of the pages (rounded down) for the footer rows with numbers
   						int roundDown = pageCounter/2;						
   						if (headerFooter.equals(TextObject.ObjectType.FOOTER) && 
   								tempReturn.size() >= roundDown && tempReturn.size() >= 2) {
   							// If all candidates look like page numbers then accept as footer
   							boolean footerPatternMatch = true;
   							for (TextObject textObject : tempReturn) {
	   							if (!textObject.getTextOfLines().trim().matches(PAGE_NUMBER_PATTERN)) {
	   								footerPatternMatch = false;
	   								break;
	   							}
	   						}
	   						
	   						if (footerPatternMatch)
	   							pageConsistency = true;
   						}
   						
   						double percentage = (double)foundCount/pageCounter;  // Share of pages the candidate occurs on
   						if (pageCounter < 10) {
   							if (pageCounter == 3) {
   								if (percentage >= 1) {
   									pageConsistency = true;
   								}
   							} else {
   								// More than half of the pages
   								int roundUp = pageCounter/2 + 1;
   	   							double threshold = (double)roundUp/pageCounter;
   	   							if (percentage >= threshold) {
   	   								pageConsistency = true;
   	   							}
   							}
   							
   						} else if (pageCounter >= 10 && percentage >= 0.35) {  // Must occur on at least 35% of the pages
	   						pageConsistency = true;
	   					} else if (pageCounter >= 50 && percentage >= 0.25) {
	   						pageConsistency = true;
	   					} else if (percentage >= 0.55) {  // Must occur on at least 55% of the pages
	   						pageConsistency = true;
	   					}
	   					
   						if (pageConsistency && inbetweenSatisfied) {
   							returnArray.addAll(tempReturn);
   						}
   					}
    			}
    		}
    	}
    	
    	return returnArray;
    }
    
    
    private static boolean isSimilar(TextObject s, TextObject t, float xPrecision, float yPrecision, int pageCount) {
    	
    	int accIndex = 1;  // Allow some flexibility - i.e. similar but not exact
    	
    	// X and Y the criterion for most header/footer stuff - even with (spelling) mistakes
    	if (!similarXPositions(s, t, xPrecision) && !similarYPositions(s, t, yPrecision)) {
    		return false;
    	}
    	
    	String sText = s.getTextOfLines();
    	String tText = t.getTextOfLines();
    	int sLen = sText.length();
    	int tLen = tText.length();
    	
    	String longer, shorter;

    	if (sLen > tLen) {
            longer = sText;
            shorter = tText;
        } else {
            longer = tText;
            shorter = sText;
        }
    	int longestLength = longer.length();
		
		if (sLen < 20 && pageCount < 100) {
			if (sLen >= 10 || pageCount >= 10) {
				accIndex = 2;
			}
		} else {
			accIndex = 3;
		}
		
		// Length difference cannot exceed the accIndex
		if (Math.abs(sLen-tLen) > accIndex) {
			return false;
		}
		
		// For short text do not take Levenshtein Distance into account
		if (longestLength >= 5) {
		    double similarityIndex = (longer.length() - StringUtils.getLevenshteinDistance(longer, shorter)) / 
		    		(double) longer.length();
		    if (similarityIndex < 0.6)
		    	return false;
		}
			

    	// Digit-only text can only be similar to digit-only text
    	boolean sIsDigits = false;
    	boolean tIsDigits = false;
    	
    	if (sText.trim().matches("\\d{1,}")) {
    		sIsDigits = true;
    	}
    	if (tText.trim().matches("\\d{1,}")) {
			tIsDigits = true;
    	}
    	
    	
    	// Difference in two lists divided by two equals approximate number of differences
    	List<Character> union, intersection;
    	List<Character> sList = new ArrayList<Character>();
    	List<Character> tList = new ArrayList<Character>();
    	for (char c : sText.toCharArray()) {
    		sList.add(c);
    	}
    	for (char c : tText.toCharArray()) {
    		tList.add(c);
    	}
	    union = new ArrayList<Character>(sList);
	    intersection = new ArrayList<Character>(sList);
	    union.addAll(tList);
	    intersection.retainAll(tList);
	    union.removeAll(intersection);
	    float diffCount = union.size();
	    diffCount = diffCount / 2;
    	if (diffCount <= accIndex) {
    		// If the first text is only digits the second must be too
    		if (sIsDigits) {
    			return tIsDigits;
    		} else {
    			return true;
    		}
    	} else {
    		return false;
    	}	
    }
    
    private static boolean similarXPositions(TextObject s, TextObject t, float precision) {
    	try {
    		float sLeftX, sRightX, tLeftX, tRightX;
    		sLeftX = s.getFirstTextLine().getFirstNonEmptyTextSegment().getLeftX();
    		sRightX = s.getLastTextLine().getLastNonEmptyTextSegment().getRightX();
    		tLeftX = t.getFirstTextLine().getFirstNonEmptyTextSegment().getLeftX();
    		tRightX = t.getLastTextLine().getLastNonEmptyTextSegment().getRightX();
    		return PositionComparison.isValueClose(sLeftX, tLeftX, precision) && 
    				PositionComparison.isValueClose(sRightX, tRightX, precision);
    	} catch (NullPointerException npe) {
    		LOGGER.error("NullPointerException thrown getting positions - similarXPositions.", npe);
    		return false;
    	}
    }
    
    private static boolean similarYPositions(TextObject s, TextObject t, float precision) {
    	return PositionComparison.isValueClose(s.getFirstTextLine().getLineY(), t.getFirstTextLine().getLineY(), precision);
    }
    
    private static void constructHeaderFooter(List<TextContainer> textContainers, List<TextObject> headerRows, 
    		List<TextObject> footerRows) {

    	for (TextContainer tc : textContainers) {
    		ArrayList<TextObject> headObjects = new ArrayList<TextObject>();
			ArrayList<TextObject> footObjects = new ArrayList<TextObject>();

			for (TextObject hItem : headerRows) {	
				if (tc.getTextObjects().contains(hItem)) {
					headObjects.add(hItem);
				}
			}	
			for (TextObject fItem : footerRows) {
				if (tc.getTextObjects().contains(fItem)) {
					footObjects.add(fItem);
				}
			}
			
			if (!headObjects.isEmpty()) {
				if (tc.getHeaderObject().getTextOfLines().isEmpty()) {
					tc.setHeaderObject(makeHeaderFooter(headObjects, TextObject.ObjectType.HEADER));
					tc.getTextObjects().removeAll(headObjects);
				} else {
					tc.setHeaderObject(addToHeaderFooter(headObjects, 
							tc.getHeaderObject().getTextLines(), TextObject.ObjectType.HEADER));
					tc.getTextObjects().removeAll(headObjects);
				}				
			}						
			
			if (!footObjects.isEmpty()) {
				if (tc.getFooterObject().getTextOfLines().isEmpty()) {
					tc.setFooterObject(makeHeaderFooter(footObjects, TextObject.ObjectType.FOOTER));
					tc.getTextObjects().removeAll(footObjects);
				} else {
					tc.setFooterObject(addToHeaderFooter(footObjects, 
							tc.getFooterObject().getTextLines(), TextObject.ObjectType.FOOTER));
					tc.getTextObjects().removeAll(footObjects);
				}								
			}
			
    	}
    	
    }
    
    private static TextObject addToHeaderFooter(List<TextObject> hfObjectList, List<TextLine> hfLines, 
    		TextObject.ObjectType objectType) {
    	
    	TextObject TO = new TextObject();
    	List<TextLine> sortedHFLines = new ArrayList<TextLine>();
    	sortedHFLines.addAll(hfLines);
    	for (TextObject hfObj : hfObjectList) {
    		sortedHFLines.addAll(hfObj.getTextLines());
    	}
    	
    	// Sort the text lines list of the text object
		Collections.sort(sortedHFLines, new TextLineComparator());
		
		// Add the sorted text lines to the text object
		TO.setTextLines(sortedHFLines);
		TO.setObjectType(objectType);		
    	return TO;
    }

    
    private static TextObject makeHeaderFooter(List<TextObject> hfObjectList,
    		TextObject.ObjectType objectType) {
    	TextObject TO = new TextObject();
    	List<TextLine> textLineList = new ArrayList<TextLine>();
		for (TextObject tempTO : hfObjectList) {
			textLineList.addAll(tempTO.getTextLines());
		}
		
		// Sort the text lines list of the text object
		Collections.sort(textLineList, new TextLineComparator());
		
		// Add the sorted text lines to the text object
		TO.setTextLines(textLineList);
		TO.setObjectType(objectType);
		
		return TO;
    }
    
    // True if any segment of the text object uses a superscript style
    private static boolean containsSuperscriptText(TextObject textObject, StyleContainer styleContainer) {
    	for (TextLine textLine : textObject.getTextLines()) {
    		for (TextLineSegment textLineSegment : textLine.getTextSegments()) {
    			StyleItem segmentStyle = styleContainer.getStyleHash().get(textLineSegment.getStyleNo());
    			if (segmentStyle.isSuperScript()) {
    				return true;
    			}
    		}
    	}
    	return false;
    }
}
