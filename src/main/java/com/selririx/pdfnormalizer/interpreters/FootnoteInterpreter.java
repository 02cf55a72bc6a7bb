/*
 * Groups each page's text objects into footnote structures, links superscript markers in body text
 * and tables to those footnotes, and re-runs list and paragraph interpretation inside each
 * footnote. splitToFootnotes walks the pages in order and decides where footnotes begin. It uses
 * the page's last horizontal bar and lead words made of digits, asterisks, daggers or double
 * daggers, then wraps each run of lines with makeFootnote. Instance fields carry state from page
 * to page, such as the last footnote bar, the fonts of the last footnote and whether a footnote
 * should continue, and the static refCount numbers footnotes. markReferences relies on the
 * superscript texts gathered during splitting. footnoteStructureInterpreter rebuilds each
 * footnote's content and flags continuations across consecutive pages.
 */
package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.tomodel.Bar;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.Table;
import com.selririx.pdfnormalizer.tomodel.TableCell;
import com.selririx.pdfnormalizer.tomodel.TableRow;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLine;
import com.selririx.pdfnormalizer.tomodel.TextLineSegment;
import com.selririx.pdfnormalizer.tomodel.TextObject;
import com.selririx.pdfnormalizer.utility.ConfidenceHelper;
import com.selririx.pdfnormalizer.utility.FootnoteReferenceData;
import com.selririx.pdfnormalizer.utility.PositionComparison;
import com.selririx.pdfnormalizer.wamo.PDFWamo;
import com.selririx.pdfnormalizer.wamo.PDFWarning;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.text.TextPosition;

public class FootnoteInterpreter extends TextObjectInterpreter
{
   private static final Logger LOGGER = LogManager.getLogger(FootnoteInterpreter.class.getName());

   /**
    * Shared by every instance of this class and never reset here. makeFootnote gives a continued
    * footnote the same number as the one before it: if the last footnote got 4, refCount is 5,
    * drops to 4, is assigned, then returns to 5.
    */
   private static int refCount = 1;

   /**
    * Style numbers of the most recently closed footnote, which isOnlyFootnoteFonts uses to
    * recognise footnote text carried over onto the next page.
    */
   Set<String> footnoteFonts = new HashSet<>();
   /**
    * Superscript strings from pages already processed, merged in at the end of each page;
    * markReferences matches non-superscript footnote markers against them.
    */
   Set<String> superscriptTextList = new HashSet<>();
   /**
    * Lead words that began footnotes on earlier pages. A beginner whose word appears here, but not
    * as a superscript on its own page, is treated as a continued footnote.
    */
   Set<String> footnoteUsedTextList = new HashSet<>();
   boolean superscriptFootnoteFlag = false;
   /**
    * Set when a page's final footnote ends without closing punctuation on a page that has bars.
    * While set, isFootnoteBeginner will not start a footnote just because a non-numeric word
    * follows the last bar.
    */
   boolean expectContinuedFootnoteFlag = false;
   boolean continuedFootnoteFlag = false;
   boolean footnoteFound = false;
   /**
    * The last-on-page bar from the most recent page where a non-continuation footnote was closed
    * after that bar; the next page's bar is compared against it.
    */
   Bar footnoteBar = null;
   /**
    * Numeric marker of the last non-continuation footnote; isFootnoteBeginner accepts a
    * non-superscript number only if it is one or two above this.
    */
   int lastFootnoteNum = 0;
   boolean lastPageHadFootnote = false;

   /**
    * Rebuilds every page's object list. Consecutive objects belonging to one footnote collect in
    * footNoteTemp until a non-text object other than a table arrives, a new footnote beginner
    * appears, or the page ends. Each collected run is then replaced by a single FOOTNOTE object.
    */
   public void splitToFootnotes(PDFContainer pdfContainer)
   {
      List<TextContainer> pageTextConts = pdfContainer.getTextContainerList();
      List<TextContainer> textContainerList = new ArrayList<>();

      for (TextContainer textContainer : pageTextConts)
      {
         List<TextObject> toConts = textContainer.getTextObjects();

         List<TextObject> toArray = new ArrayList<>();
         List<TextObject> footNoteTemp = new ArrayList<>();
         Set<String> superscriptTextPageList = new HashSet<>();
         Set<String> superscriptMarkerPageFoundList = new HashSet<>();
         int outerCounter = 0;
         float spaceWidth = textContainer.getSpaceWidth();
         Bar pageLastBar = null;
         boolean nextLineContinuedFootnote = false;
         boolean noBars = true;
         boolean thisPageHadFootnote = false;
         String lastEndChar = "";
         TextObject lastTO = null;

         for (TextObject textObject : toConts) // go through each text object
         {
            // this is where we'll build and check for superscript items
            if (null == pageLastBar && textObject.getMasterType().equals(TextObject.MasterType.TEXT))
            {
               // Superscripts are only gathered before the page's last bar is reached, so markers
               // inside the footnote area itself are not counted as references.
               Set<String> superscriptText = getSuperscriptText(textObject, pdfContainer.getStyleContainer());

               for (String superscriptString : superscriptText)
               {
                  superscriptTextPageList.add(superscriptString);
               }
            }

            String endChar = "";

            // is this anything other than a body line, heading or symbolic separator?
            if (!textObject.getObjectType().equals(TextObject.ObjectType.BODYLINE)
                  && !textObject.getObjectType().equals(TextObject.ObjectType.HEADING)
                  && !textObject.getObjectType().equals(TextObject.ObjectType.SYMBOLIC_SEPARATOR))
            {
               // if we're building a footnote and find a table, add it to the footnote
               if (textObject.getObjectType().equals(TextObject.ObjectType.TABLE)
                     && !footNoteTemp.isEmpty())
               {
                  // A table inside a footnote in progress becomes part of that footnote instead of
                  // closing it.
                  footNoteTemp.add(textObject);
               }
               else
               {
                  if (textObject.getObjectType().equals(TextObject.ObjectType.BAR))
                  {
                     Bar bar = (Bar) textObject;

                     if ("horizontal".equals(bar.getOrientation()))
                     {
                        noBars = false;

                        // run bar checks
                        if (bar.isLastBarOnPage())
                        {
                           pageLastBar = bar;

                           // A continuation onto this page is expected only if the previous page
                           // had a footnote and this bar looks like the stored footnote bar.
                           // Heights rounded to two decimals must be within 0.5, for example 0.498
                           // and 0.5 both round to 0.5. Left edges must be within one space width,
                           // and the widths are compared with PositionComparison.lessOrEqual at a
                           // tolerance of 1.
                           if (null != footnoteBar && lastPageHadFootnote
                                 && isValueClose(precisionRound(footnoteBar.getHeight(),2), precisionRound(bar.getHeight(),2), 0.5f)
                                 && isValueClose(footnoteBar.getLeftX(), bar.getLeftX(), spaceWidth)
                                 && PositionComparison.lessOrEqual(footnoteBar.getWidth(), bar.getWidth(), 1.0F))
                           {
                              // The next text object made mostly of the previous footnote's fonts
                              // will then be taken as the continued footnote.
                              nextLineContinuedFootnote = true;
                           }
                        }
                     }
                  }

                  // if there's footnote content, "close it off" and add it to the
                  // array
                  if (!footNoteTemp.isEmpty())
                  {
                     // A bar or other non-text object closes the footnote in progress. The
                     // footnote is added before that object so page order is preserved.
                     TextObject newTO = makeFootnote(footNoteTemp);

                     // footnoteBar only changes for a footnote that is not a continuation and
                     // follows this page's last bar.
                     if (null != pageLastBar && !newTO.isContinuation())
                     {
                        footnoteBar = pageLastBar;
                     }

                     toArray.add(newTO);
                     thisPageHadFootnote = true;
                     footNoteTemp = new ArrayList<>();
                  }

                  // add non-footnote text object
                  toArray.add(textObject);
               }
            }
            else
            {
               // The first segment's style and the first word decide whether this object starts a
               // footnote.
               String leadStyleNo = textObject.getFirstTextLine()
                     .getFirstTextSegment().getStyleNo();
               String leadWord = getFirstWord(textObject.getFirstTextLine());
               endChar = getEndChar(textObject.getLastTextLine(),
                     pdfContainer.getStyleContainer());

               // check properties of lead word/segment and where we are on the page...
               // ...and then set something as the beginning of a footnote
               if (footNoteTemp.isEmpty() && isFootnoteBeginner(leadWord, leadStyleNo,
                     pdfContainer.getStyleContainer(), pageLastBar, noBars,
                     superscriptTextPageList, superscriptMarkerPageFoundList, null, lastTO,pageTextConts.size()))
               {
                  footNoteTemp.add(textObject);
                  superscriptMarkerPageFoundList.add(leadWord);
                  footnoteFonts = new HashSet<>();
                  expectContinuedFootnoteFlag = false;

                  // A marker already used on an earlier page that is not a superscript here means
                  // this footnote continues one from before. makeFootnote then reuses that
                  // footnote's reference number.
                  if (!superscriptTextPageList.contains(leadWord)
                        && footnoteUsedTextList.contains(leadWord))
                  {
                     continuedFootnoteFlag = true;
                  }
                  // following lines handle footnotes continued from the previous
                  // page, recognised by their fonts
               }
               else if (footNoteTemp.isEmpty() && nextLineContinuedFootnote
                     && isOnlyFootnoteFonts(textObject))
               {
                  footNoteTemp.add(textObject);
                  superscriptMarkerPageFoundList.add(leadWord);
                  expectContinuedFootnoteFlag = false;
                  nextLineContinuedFootnote = false;
                  continuedFootnoteFlag = true;
               }
               else if (!footNoteTemp.isEmpty())
               {
                  // check for new footnote, if true, wrap up last footnote, begin new
                  // footnote
                  if (isFootnoteBeginner(leadWord, leadStyleNo,
                        pdfContainer.getStyleContainer(), pageLastBar, noBars,
                        superscriptTextPageList, superscriptMarkerPageFoundList,
                        lastEndChar, null, pageTextConts.size()))
                  {
                     TextObject newTO = makeFootnote(footNoteTemp);

                     if (null != pageLastBar && !newTO.isContinuation())
                     {
                        footnoteBar = pageLastBar;
                     }

                     // The font set is reset and refilled from the footnote just closed, so a
                     // later page compares against these fonts.
                     footnoteFonts = new HashSet<>();
                     addFootnoteFonts(newTO);
                     toArray.add(newTO);
                     expectContinuedFootnoteFlag = false;

                     thisPageHadFootnote = true;

                     footNoteTemp = new ArrayList<>();

                     superscriptMarkerPageFoundList.add(leadWord);
                  }

                  // Either continues the open footnote or becomes the first object of the new one.
                  footNoteTemp.add(textObject);
               }
               // not a beginner, not in footnote
               else
               {
                  toArray.add(textObject);
               }
            }

            lastEndChar = endChar;
            lastTO = textObject;
            outerCounter++;

            // if last footnote on the page, set some flags/stuff and add to array
            if (outerCounter == toConts.size() && !footNoteTemp.isEmpty())
            {
               TextObject newTO = makeFootnote(footNoteTemp);
               addFootnoteFonts(newTO);

               if (null != pageLastBar && !newTO.isContinuation())
               {
                  footnoteBar = pageLastBar;
               }

               toArray.add(newTO);
               thisPageHadFootnote = true;

               if (!isEndPunctuation(endChar))
               {
                  expectContinuedFootnoteFlag = true;
               }
               else
               {
                  expectContinuedFootnoteFlag = false;
               }

               footNoteTemp = new ArrayList<>();
            }
         }

         // final page checks for footnote structure
         if (noBars)
         {
            expectContinuedFootnoteFlag = false;
         }

         // Each page is copied with its rebuilt object list, and the document's page list is
         // replaced only after every page is done.
         TextContainer newTCA = new TextContainer(textContainer);
         newTCA.setTextObjects(toArray);
         textContainerList.add(newTCA);

         // Page-level sets are merged only after the page is finished, so the used-marker check on
         // each page sees earlier pages only.
         superscriptTextList.addAll(superscriptTextPageList);
         footnoteUsedTextList.addAll(superscriptMarkerPageFoundList);

         if (thisPageHadFootnote)
         {
            lastPageHadFootnote = true;
         }
         else
         {
            lastPageHadFootnote = false;
         }
      }

      pdfContainer.setTextContainerList(textContainerList);
   }

   /**
    * Joins the text positions of each superscript segment into one trimmed string. The
    * LinkedHashSet drops duplicates and keeps the order in which strings were first seen.
    */
   public Set<String> getSuperscriptText(TextObject textObject, StyleContainer sc)
   {
      Set<String> superscriptStrings = new LinkedHashSet<>();

      for (TextLine TL : textObject.getTextLines())
      {
         for (TextLineSegment TLS : TL.getTextSegments())
         {
            StyleItem style = sc.getStyleHash().get(TLS.getStyleNo());

            if (style.isSuperScript())
            {
               String segmentText = "";

               for (TextPosition TP : TLS.getTextPositionArray())
               {
                  segmentText += TP.toString();
               }

               superscriptStrings.add(segmentText.trim());
            }
         }
      }

      return superscriptStrings;
   }

   /**
    * Works in three passes over all pages. The first finds each footnote's marker and pairs it
    * with the footnote's reference number. The second tags matching superscript segments in body
    * text and tables with that number. The third splits segments that received several numbers.
    */
   public void markReferences(PDFContainer pdfContainer)
   {
      // go through footnotes on the page and find their superscript Markers/Reference
      // numbers
      // add that marker/number and the ID of the footnote object to the reference
      // set.
      StyleContainer sc = pdfContainer.getStyleContainer();
      Set<FootnoteReferenceData> referenceSet = new LinkedHashSet<>();

      for (TextContainer TC : pdfContainer.getTextContainerList())
      {
         for (TextObject TO : TC.getTextObjects())
         {
            boolean bFootnoteRefFound = false;

            if (TO.getObjectType().equals(TextObject.ObjectType.FOOTNOTE))
            {
               int objectRef = TO.getObjectReference();
               // Only the footnote's first sub-object is searched for its marker.
               TextObject footnoteTO = TO.getSubTextObjects().get(0);

               // The marker is either the first superscript segment, or the first non-superscript
               // segment whose first word, without dots and slashes, equals a superscript string
               // from an earlier page. For example "12." becomes "12". The search stops at the
               // first match.
               for (TextLine TL : footnoteTO.getTextLines())
               {
                  for (TextLineSegment TLS : TL.getTextSegments())
                  {
                     String footnoteRefText = getFirstWord(TLS);
                     String styleNo = TLS.getStyleNo();
                     StyleItem style = sc.getStyleHash().get(styleNo);

                     if (style.isSuperScript())
                     {
                        String cleanfootnoteRefText = footnoteRefText.replaceAll("[\\./]", "");
                        FootnoteReferenceData footnoteRef = 
                              new FootnoteReferenceData(objectRef, cleanfootnoteRefText, TLS);
                        referenceSet.add(footnoteRef);
                        bFootnoteRefFound = true;
                        break;
                     }
                     else
                     {
                        if (footnoteRefText.isEmpty())
                        {
                           continue;
                        }

                        for (String superscriptText : superscriptTextList)
                        {
                           String cleanfootnoteRefText = footnoteRefText.replaceAll("[\\./]", "");

                           if (cleanfootnoteRefText.equals(superscriptText))
                           {
                              FootnoteReferenceData footnoteRef =
                                    new FootnoteReferenceData(objectRef, cleanfootnoteRefText, TLS);
                              referenceSet.add(footnoteRef);
                              bFootnoteRefFound = true;
                              break;
                           }
                        }
                     }

                     if (bFootnoteRefFound)
                     {
                        break;
                     }
                  }

                  if (bFootnoteRefFound)
                  {
                     break;
                  }
               }
               
               // Continued footnotes share their predecessor's number, so only footnotes that are
               // not continuations raise a content warning and the unmatched-reference confidence
               // flag.
               if (!bFootnoteRefFound && !TO.isContinuation())
               {
                  PDFWamo pdfWamo = pdfContainer.getPdfWamo();
                  PDFWarning pdfWarning = 
                        new PDFWarning(PDFWarning.WarningType.CONTENT,"Could not find reference for footnote with ref ID of "+objectRef+" on page "+TC.getPageNum()+"!");
                  pdfWamo.addPdfWarning(pdfWarning);
                  ConfidenceHelper confidenceHelper = pdfContainer.getConfidence();
                  confidenceHelper.setUnmatchedFootnoteRef(true);
               } 
            }
         }
      }

      // go through page contents, matching reference set id's to
      // text segments as we find them
      for (TextContainer TC : pdfContainer.getTextContainerList())
      {
         // References form the outer loop and objects the inner one, so a single segment can
         // receive several reference numbers, one for each marker it contains.
         for (FootnoteReferenceData footnoteRef : referenceSet)
         {
            for (TextObject TO : TC.getTextObjects())
            {
               if (!TO.getObjectType().equals(TextObject.ObjectType.FOOTNOTE)
                     && !TO.getObjectType().equals(TextObject.ObjectType.TABLE))
               {
                  for (TextLine TL : TO.getTextLines())
                  {
                     for (TextLineSegment TLS : TL.getTextSegments())
                     {
                        StyleItem style = sc.getStyleHash().get(TLS.getStyleNo());

                        // A superscript that forms the numerator of a superscript-slash-subscript
                        // fraction is not treated as a footnote reference.
                        if (style.isSuperScript()
                              && !isSuperSlashSubFormat(TL, TLS, sc))
                        {
                           // Matches digits that may be bracketed or followed by a slash, or runs
                           // of asterisks, daggers or double daggers. For "[2]" the group is
                           // "[2]", and stripping the brackets leaves "2". For "1,2" the matches
                           // are "1" and "2", and each is compared to the marker separately.
                           Pattern p =
                                 Pattern.compile("([\\[]*\\d+[/\\]]*|\\*+|\u2020+|\u2021+)");
                           Matcher m = p.matcher(TLS.toString().trim());

                           while (m.find())
                           {
                              String groupText = m.group(1);
                              groupText = groupText.replaceAll("[/\\[\\]]", "");

                              if (groupText.equals(footnoteRef.getFootnoteMarker().trim()))
                              {
                                 TLS.addReferenceId(footnoteRef.getReferenceNumber());
                              }
                           }
                        }
                     }
                  }
               }
               else
               {   // same stuff, but in tables
                  // Table cells get the same marker matching as ordinary text lines.
                  if (TO.getObjectType().equals(TextObject.ObjectType.TABLE))
                  {
                     Table table = (Table) TO;
                     for (TableRow tableRow : table.getTableRows())
                     {
                        for (TableCell tableCell : tableRow.getTableCells())
                        {
                           for (TextLine TL : tableCell.getTextLines())
                           {
                              for (TextLineSegment TLS : TL.getTextSegments())
                              {
                                 StyleItem style = sc.getStyleHash().get(TLS.getStyleNo());

                                 if (style.isSuperScript()
                                       && !isSuperSlashSubFormat(TL, TLS, sc))
                                 {
                                    Pattern p =
                                          Pattern.compile("([\\[]*\\d+[/\\]]*|\\*+|\u2020+|\u2021+)");
                                    Matcher m = p.matcher(TLS.toString().trim());

                                    while (m.find())
                                    {
                                       String groupText = m.group(1);
                                       groupText = groupText.replaceAll("[/\\[\\]]", "");

                                       if (groupText.equals(footnoteRef.getFootnoteMarker().trim()))
                                       {
                                          TLS.addReferenceId(footnoteRef.getReferenceNumber());
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }

               }
            }
         }
      }

      // Segments tagged with more than one reference are split so that each resulting segment
      // carries a single reference.
      for (TextContainer TC : pdfContainer.getTextContainerList())
      {
         for (TextObject TO : TC.getTextObjects())
         {
            for (TextLine TL : TO.getTextLines())
            {
               List<TextLineSegment> splitTLSList = new ArrayList<>();

               for (TextLineSegment TLS : TL.getTextSegments())
               {
                  if (TLS.getReferenceId().size() > 1)
                  {
                     splitTLSList.addAll(splitSegmentOnReferenceId(TLS, referenceSet));
                  }
                  else
                  {
                     splitTLSList.add(TLS);
                  }
               }

               TL.setTextSegments(splitTLSList);
            }
         }
      }
   }

   /**
    * Rebuilds each footnote's content through the list and paragraph interpreters and decides
    * whether a footnote continues the last footnote of the previous page.
    */
   public void footnoteStructureInterpreter(PDFContainer pdfContainer)
   {
      List<TextContainer> textContainerArray = pdfContainer.getTextContainerList();
      int lastPageNo = 0;
      TextObject lastPageTO = null;

      for (TextContainer TC : textContainerArray)
      {
         int thisPageNo;
         
         try
         {
            // A page number that cannot be parsed becomes 0, which can still satisfy the
            // consecutive-page test against a page numbered -1 or 1.
            thisPageNo = Integer.parseInt(TC.getPageNum());
         }
         catch (Exception e)
         {
            LOGGER.error("Exception thrown parsing page number - footnoteStructureInterpreter.", e);
            thisPageNo = 0;
         }
         
         float pageWidth = TC.getPageWidth();
         float leftMarg = TC.getMargins().getLeftMargin();
         float rightMarg = TC.getMargins().getRightMargin();
         // Width of the text column between the margins, passed to the continuation test.
         float margWidth = pageWidth - rightMarg - leftMarg;
         float spaceWidth = TC.getSpaceWidth();
         // Space widths outside the range 3 to 6 are replaced by 3 before they are used as a
         // tolerance.
         if (spaceWidth < 3f || spaceWidth > 6f)
         {
            spaceWidth = 3f;
         }
         
         for (TextObject TO : TC.getTextObjects())
         {
            if (TO.getObjectType().equals(TextObject.ObjectType.FOOTNOTE))
            {
               // The temporary page copies this page's settings. Each footnote line becomes its
               // own BODYLINE, while tables stay whole, so the interpreters can regroup the lines.
               TextContainer footnoteTC = new TextContainer(TC);
               ArrayList<TextObject> footnoteTOArray = new ArrayList<>();

               // turn each footnote line (or table)
               // into a temp TO and put them into an array to pass into list/para
               // interpreters
               for (TextObject textObject : TO.getSubTextObjects())
               {
                  if (textObject.getObjectType().equals(TextObject.ObjectType.TABLE))
                  {
                     footnoteTOArray.add(textObject);
                  }
                  else
                  {
                     for (TextLine textLine : textObject.getTextLines())
                     {
                        TextObject footnoteTO = new TextObject();
                        ArrayList<TextLine> footnoteTLArray = new ArrayList<>();
                        footnoteTLArray.add(textLine);
                        footnoteTO.setObjectType(TextObject.ObjectType.BODYLINE);
                        footnoteTO.setTextLines(footnoteTLArray);
                        footnoteTOArray.add(footnoteTO);
                     }
                  }
               }

               footnoteTC.setTextObjects(footnoteTOArray);

               ParagraphInterpreter paragraphInterpreter =
                     new ParagraphInterpreter();
               ListInterpreter listInterpreter = new ListInterpreter();
               ContinuationInterpreter contInterpreter = 
                     new ContinuationInterpreter();

               // Lists are identified before paragraphs, and only when the document enables list
               // detection.
               if (pdfContainer.isIdentifyLists())
               {
                  // interpret lists
                  footnoteTC =
                        listInterpreter.interpretLists(footnoteTC, pdfContainer.getStyleContainer());
               }

               footnoteTC = paragraphInterpreter.interpretParagraphs(footnoteTC, pdfContainer.getStyleContainer());

               // add paragraphs and lists back into footnote
               ArrayList<TextObject> newFootnoteTOArray = new ArrayList<>();
               int counter = 0;

               // check first text object and set up continuations
               for (TextObject footnoteTO : footnoteTC.getTextObjects())
               {
                  // Only the footnote's first rebuilt object can be marked as a continuation. This
                  // happens only when the footnote is flagged as continued and the previous
                  // processed page number is exactly one less. lastPageTO holds the last object of
                  // the last footnote processed on an earlier page.
                  if (lastPageNo == thisPageNo-1 && null != lastPageTO && TO.isContinuation() && counter == 0)
                  {
                     boolean isContinuation = contInterpreter.determineIfContinuation(lastPageTO, footnoteTO, spaceWidth, margWidth, pdfContainer.getStyleContainer());
                     footnoteTO.setContinuation(isContinuation);
                  }
                  newFootnoteTOArray.add(footnoteTO);

                  if (counter == footnoteTC.getTextObjects().size() - 1)
                  {
                     lastPageTO = footnoteTO;
                  }

                  counter++;
               }

               // After rebuilding, the footnote's content lives only in its sub-objects, so its
               // own lines and alignment are cleared.
               TO.setSubTextObjects(newFootnoteTOArray);
               TO.setTextLines(null);
               TO.setAlignment(null);
            }
         }
         
         lastPageNo = thisPageNo;
      }
   }

   /**
    * Wraps the collected objects as a FOOTNOTE structure and numbers it from refCount. It consumes
    * continuedFootnoteFlag, so the flag applies to one footnote only.
    */
   public TextObject makeFootnote(List<TextObject> textObjectArray)
   {
      TextObject textObject = new TextObject();
      textObject.setMasterType(TextObject.MasterType.STRUCTURE);
      textObject.setObjectType(TextObject.ObjectType.FOOTNOTE);
      textObject.setSubTextObjects(textObjectArray);

      if (continuedFootnoteFlag)
      {
         textObject.setContinuation(true);
         refCount--;
      }

      continuedFootnoteFlag = false;
      textObject.setObjectReference(refCount);
      refCount++;

      footnoteFound = true;

      // The trailing dot is stripped, so a marker of "7." records 7. StringUtils.isNumeric is
      // false for empty or non-digit text, and such markers leave lastFootnoteNum unchanged.
      String footnoteRefText = getFirstWord(textObjectArray.get(0).getFirstTextLine()).replaceAll("\\.$", "");
      
      if (!textObject.isContinuation() && StringUtils.isNumeric(footnoteRefText))
      {
         lastFootnoteNum = Integer.parseInt(footnoteRefText);
      }

      return textObject;
   }

   /**
    * Decides whether a lead word opens a new footnote. It checks the word's shape, its style,
    * where it sits relative to the page's last bar, and its numbering relative to lastFootnoteNum.
    */
   private boolean isFootnoteBeginner(String leadWord, String styleNo, StyleContainer sc,
         Bar pageLastBar, boolean noBars, Set<String> superscriptTexts, Set<String> usedMarkers,
         String lastEndChar, TextObject lastTO, int pageCount)
   {
      String updatedLeadWord = leadWord;

      // This holds when the page has no bars, or once its last bar has been passed.
      if (noBars || (!noBars && null != pageLastBar))
      {
         // Accepts digits with optional brackets and a trailing dot, slash or bracket, such as
         // "[3]." or "12", or runs of asterisks, daggers or double daggers.
         if (updatedLeadWord.matches("[\\[]*\\d+[\\./\\]]*")
               || updatedLeadWord.matches("\\*+")
               || updatedLeadWord.matches("\u2020+")
               || updatedLeadWord.matches("\u2021+"))
         {
            StyleItem style = sc.getStyleHash().get(styleNo);

            // if its superscript, its prob a footnote.
            if (style.isSuperScript())
            {
               superscriptFootnoteFlag = true;

               return true;
            }

            // Without a last bar, which means a page with no bars, a non-superscript marker is
            // never accepted.
            if (null != pageLastBar)
            {
               updatedLeadWord = updatedLeadWord.replaceAll("[\\.\\[\\]]", "");

               // if numeric, number must not exceed 8 times the page count
               // and must be one or two more than the previous marker
               if (StringUtils.isNumeric(updatedLeadWord) && updatedLeadWord.length() <=5)
               {
                  long leadRefNum = Long.parseLong(updatedLeadWord);

                  if (leadRefNum > 8 * pageCount)
                  {
                     return false;
                  }
                  else if (leadRefNum != lastFootnoteNum+1 && leadRefNum != lastFootnoteNum+2)
                  {
                     return false;
                  }
               }

               // The unstripped lead word is compared, so "3." does not match a superscript "3". A
               // superscript already used as a footnote marker on this page is skipped.
               for (String text : superscriptTexts)
               {
                  // if the word matches a superscript "word" (earlier on this page) that hasnt already been used --
                  // then return as the beginner of new footnote
                  if (text.equals(leadWord) && !usedMarkers.contains(leadWord))
                  {
                     return true;
                  }
               }

               // A non-numeric word directly after the last bar, such as "*", starts a footnote
               // unless a continuation from the previous page is expected.
               if (null != lastTO && lastTO.equals(pageLastBar)
                     && !StringUtils.isNumeric(leadWord) && !expectContinuedFootnoteFlag)
               {
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * True when more than half of the characters, counted by text positions, use a style from the
    * last footnote. With 10 characters, 6 matching gives 0.6 and true, while 5 gives exactly 0.5
    * and false. With no characters the ratio is NaN and the result is false.
    */
   private boolean isOnlyFootnoteFonts(TextObject textObject)
   {
      int charCount = 0;
      int matchCount = 0;

      for (TextLine textLine : textObject.getTextLines())
      {
         for (TextLineSegment textLineSegment : textLine.getTextSegments())
         {
            charCount = charCount + textLineSegment.getTextPositionArray().size();
            String style = textLineSegment.getStyleNo();

            if (footnoteFonts.contains(style))
            {
               matchCount = matchCount + textLineSegment.getTextPositionArray().size();
            }
         }
      }

      return ((float) matchCount / (float) charCount) > 0.5;
   }

   /**
    * Adds the style number of every segment in the footnote's sub-objects to footnoteFonts.
    */
   private void addFootnoteFonts(TextObject textObject)
   {
      for (TextObject footnoteTO : textObject.getSubTextObjects())
      {
         for (TextLine textLine : footnoteTO.getTextLines())
         {
            for (TextLineSegment textSegment : textLine.getTextSegments())
            {
               String style = textSegment.getStyleNo();

               if (!footnoteFonts.contains(style))
               {
                  footnoteFonts.add(style);
               }
            }
         }
      }
   }

   /**
    * Only a whole string of exactly ".", "!", "?" or ")" counts, so an empty string or a longer
    * ending such as ".\"" returns false.
    */
   @Override
   public boolean isEndPunctuation(String endChar)
   {
      Pattern p = Pattern.compile("\\.|!|\\?|\\)");
      Matcher m = p.matcher(endChar);
      return m.matches();
   }

   /**
    * Splits a segment tagged with several references into one sub-segment per occurrence of each
    * reference's marker. Character offsets in the joined text are used as indices into the text
    * positions. For the text "1,2" with markers 1 and 2, it returns "1" and "2" and drops the
    * comma. Output follows the order of the reference list, not the position in the text.
    */
   public List<TextLineSegment> splitSegmentOnReferenceId(TextLineSegment tls, Set<FootnoteReferenceData> referenceSet)
   {
      List<Integer> refIdList = tls.getReferenceId();
      List<TextLineSegment> segmentArray = new ArrayList<>();

      String text = "";

      for (String textSegment : tls.getLineText())
      {
         text = text + textSegment;
      }

      for (Integer refId : refIdList)
      {
         // The segment holds the footnote's marker text, not its reference number.
         String marker = refId.toString();
         for (FootnoteReferenceData footnoteRef : referenceSet)
         {
            if (footnoteRef.getReferenceNumber() == refId)
            {
               marker = footnoteRef.getFootnoteMarker().trim();
            }
         }
         // Quoting makes asterisks and other marker characters match literally. If no reference
         // entry has this number, the number itself is searched for.
         Pattern p = Pattern.compile(Pattern.quote(marker));
         Matcher m = p.matcher(text);

         while (m.find())
         {
            List<String> lineText = new ArrayList<>();
            int start = m.start();
            int end = m.end();
            TextLineSegment subTls = new TextLineSegment(tls);
            subTls.setTextPositionArray(tls.getTextPositionArray().subList(start, end));

            for (TextPosition tp : subTls.getTextPositionArray())
            {
               lineText.add(tp.toString());
            }

            subTls.setLineText(lineText);
            subTls.setReferenceId(new ArrayList<>());
            subTls.addReferenceId(refId);

            segmentArray.add(subTls);
         }
      }

      return segmentArray;
   }

   /**
    * Scans the line as a small state machine. The counter becomes 1 at the target segment and 2 at
    * a following slash or fraction slash with optional spaces. A subscript segment after that
    * returns true, and any other segment after the target returns false. For example, "1", "/" and
    * a subscript "2" give true.
    */
   public boolean isSuperSlashSubFormat(TextLine tl, TextLineSegment tls, 
         StyleContainer sc)
   {
      int counter = 0;

      for (TextLineSegment seg : tl.getTextSegments())
      {
         if (seg.equals(tls))
         {
            counter++;
         }
         else if (counter == 1 && seg.toString().matches("\\s*[\u2044/]\\s*"))
         {
            counter++;
         }
         else if (counter == 2 && sc.getStyleHash().get(seg.getStyleNo()).isSubScript())
         {
            return true;
         }
         else if (counter > 0)
         {
            return false;
         }
      }

      return false;
   }
}
