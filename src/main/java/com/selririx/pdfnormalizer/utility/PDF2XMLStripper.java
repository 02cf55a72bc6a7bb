package com.selririx.pdfnormalizer.utility;

import com.selririx.pdfnormalizer.operator.AppendRectangleToPath;
import com.selririx.pdfnormalizer.operator.BeginMarkedContentSequence;
import com.selririx.pdfnormalizer.operator.BeginMarkedContentSequenceWithProperties;
import com.selririx.pdfnormalizer.operator.ClipEvenOddRule;
import com.selririx.pdfnormalizer.operator.ClipNonZeroRule;
import com.selririx.pdfnormalizer.operator.CloseAndStrokePath;
import com.selririx.pdfnormalizer.operator.CloseFillEvenOddAndStrokePath;
import com.selririx.pdfnormalizer.operator.CloseFillNonZeroAndStrokePath;
import com.selririx.pdfnormalizer.operator.ClosePath;
import com.selririx.pdfnormalizer.operator.DrawObject;
import com.selririx.pdfnormalizer.operator.EndMarkedContentSequence;
import com.selririx.pdfnormalizer.operator.EndPath;
import com.selririx.pdfnormalizer.operator.FillEvenOddAndStrokePath;
import com.selririx.pdfnormalizer.operator.FillEvenOddRule;
import com.selririx.pdfnormalizer.operator.FillNonZeroAndStrokePath;
import com.selririx.pdfnormalizer.operator.FillNonZeroRule;
import com.selririx.pdfnormalizer.operator.LegacyFillNonZeroRule;
import com.selririx.pdfnormalizer.operator.LineTo;
import com.selririx.pdfnormalizer.operator.MarkedContentFlaggerDP;
import com.selririx.pdfnormalizer.operator.MarkedContentFlaggerMP;
import com.selririx.pdfnormalizer.operator.MoveTo;
import com.selririx.pdfnormalizer.operator.StrokePath;
import com.selririx.pdfnormalizer.processors.TextPositionProcessor;
import com.selririx.pdfnormalizer.tomodel.ImageData;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.Rectangle;
import com.selririx.pdfnormalizer.tomodel.RectanglePoint;
import com.selririx.pdfnormalizer.tomodel.SwapChar;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.wamo.PDFWarning;

import java.awt.geom.AffineTransform;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.Character.UnicodeBlock;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColorN;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColorSpace;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceCMYKColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceGrayColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceRGBColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingColorN;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingColorSpace;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingDeviceCMYKColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingDeviceGrayColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingDeviceRGBColor;
import org.apache.pdfbox.contentstream.operator.state.Concatenate;
import org.apache.pdfbox.contentstream.operator.state.Restore;
import org.apache.pdfbox.contentstream.operator.state.Save;
import org.apache.pdfbox.contentstream.operator.state.SetGraphicsStateParameters;
import org.apache.pdfbox.contentstream.operator.state.SetLineWidth;
import org.apache.pdfbox.contentstream.operator.state.SetMatrix;
import org.apache.pdfbox.contentstream.operator.text.BeginText;
import org.apache.pdfbox.contentstream.operator.text.EndText;
import org.apache.pdfbox.contentstream.operator.text.MoveText;
import org.apache.pdfbox.contentstream.operator.text.MoveTextSetLeading;
import org.apache.pdfbox.contentstream.operator.text.NextLine;
import org.apache.pdfbox.contentstream.operator.text.SetCharSpacing;
import org.apache.pdfbox.contentstream.operator.text.SetFontAndSize;
import org.apache.pdfbox.contentstream.operator.text.SetTextHorizontalScaling;
import org.apache.pdfbox.contentstream.operator.text.SetTextLeading;
import org.apache.pdfbox.contentstream.operator.text.SetTextRenderingMode;
import org.apache.pdfbox.contentstream.operator.text.SetTextRise;
import org.apache.pdfbox.contentstream.operator.text.SetWordSpacing;
import org.apache.pdfbox.contentstream.operator.text.ShowText;
import org.apache.pdfbox.contentstream.operator.text.ShowTextAdjusted;
import org.apache.pdfbox.contentstream.operator.text.ShowTextLine;
import org.apache.pdfbox.contentstream.operator.text.ShowTextLineAndSpace;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.text.PDFMarkedContentExtractor;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;

public class PDF2XMLStripper extends PDFTextStripper{

	private static final Logger LOGGER = LogManager.getLogger(PDF2XMLStripper.class.getName());
	
	private PDFContainer pdfContainer;
	private   int imageCounter = 1;	
	
	private boolean markedContentFlag = false;
	private int ocrPageCount = 0;

	private ArrayList<Rectangle> rectangleArray=new ArrayList<Rectangle>();
	private ArrayList<RectanglePoint> rectanglePoints=new ArrayList<RectanglePoint>();
	
	private static String ENCODING = "UTF-8";
	
	public boolean isMarkedContentFlag() {
		return markedContentFlag;
	}

	public void setMarkedContentFlag(boolean markedContentFlag) {
		this.markedContentFlag = markedContentFlag;
	}

	public PDFContainer getPDFContainer() {
		return pdfContainer;
	}

	public void setPDFContainer(PDFContainer pdfContainer) {
		this.pdfContainer = pdfContainer;
	}
		
	public PDF2XMLStripper() throws IOException{
		
		super.setAddMoreFormatting(true);

		// adding supported operator
		LOGGER.info("Registering operators");
		this.addOperator(new BeginText());		
		this.addOperator(new Concatenate());		
		this.addOperator(new EndText());		
		this.addOperator(new SetGraphicsStateParameters());		
		this.addOperator(new Save());		
		this.addOperator(new Restore());		
		this.addOperator(new NextLine());		
		this.addOperator(new SetCharSpacing());		
		this.addOperator(new MoveText());		
		this.addOperator(new MoveTextSetLeading());		
		this.addOperator(new SetFontAndSize());		
		this.addOperator(new ShowText());		
		this.addOperator(new ShowTextAdjusted());		
		this.addOperator(new SetTextLeading());		
		this.addOperator(new SetMatrix());		
		this.addOperator(new SetTextRenderingMode());		
		this.addOperator(new SetTextRise());

		this.addOperator(new SetWordSpacing());
		this.addOperator(new SetTextHorizontalScaling());
		this.addOperator(new SetLineWidth());
		this.addOperator(new ShowTextLine());
		this.addOperator(new ShowTextLineAndSpace());
		this.addOperator(new SetStrokingColorSpace());
		this.addOperator(new SetNonStrokingColorSpace());
		this.addOperator(new SetStrokingDeviceGrayColor());
		this.addOperator(new SetNonStrokingDeviceGrayColor());
		this.addOperator(new SetStrokingColor());
		this.addOperator(new SetNonStrokingColor());
		this.addOperator(new SetStrokingColorN());
		this.addOperator(new SetNonStrokingColorN());
		this.addOperator(new SetStrokingDeviceRGBColor());
		this.addOperator(new SetNonStrokingDeviceRGBColor());
		this.addOperator(new SetStrokingDeviceCMYKColor());
		this.addOperator(new SetNonStrokingDeviceCMYKColor());
		this.addOperator(new DrawObject());
		this.addOperator(new MoveTo());
		this.addOperator(new LineTo());
		this.addOperator(new AppendRectangleToPath());
		this.addOperator(new ClosePath());
		this.addOperator(new CloseAndStrokePath());
		this.addOperator(new FillNonZeroRule());
		this.addOperator(new LegacyFillNonZeroRule());
		this.addOperator(new FillEvenOddRule());
		this.addOperator(new StrokePath());
		this.addOperator(new FillNonZeroAndStrokePath());
		this.addOperator(new FillEvenOddAndStrokePath());
		this.addOperator(new CloseFillNonZeroAndStrokePath());
		this.addOperator(new CloseFillEvenOddAndStrokePath());
		this.addOperator(new EndPath());

		this.addOperator(new ClipNonZeroRule());
		this.addOperator(new ClipEvenOddRule());

		//Marked content
		this.addOperator(new BeginMarkedContentSequenceWithProperties());
		this.addOperator(new BeginMarkedContentSequence());
		this.addOperator(new EndMarkedContentSequence());
		this.addOperator(new MarkedContentFlaggerDP());
		this.addOperator(new MarkedContentFlaggerMP());

		LOGGER.info("Done registering operators");

	}
	
	@Override
	protected void startDocument(PDDocument document) throws IOException {
		super.startDocument(document);
		LOGGER.info("Beginning text extraction from PDF.");

		this.setStartBookmark(null);
		this.setEndBookmark(null);
	}
	
	@Override
	protected void endDocument(PDDocument document) throws IOException {
		super.endDocument(document);
		LOGGER.info("Completed text extraction from PDF.");

		//If all pages are marked as suspect of OCR, then set OCR flag
		if(ocrPageCount == document.getNumberOfPages()) {
			pdfContainer.getConfidence().setOCR(true);
		}

		pdfContainer.getMetaData().setPageCount(document.getNumberOfPages());
		
	}
	
	@Override
	protected void startPage(PDPage page) throws IOException {
		super.startPage(page);
	}
	
	@Override
	protected void endPage(PDPage page) throws IOException {
		
		super.endPage(page);
		
		//Replace proprietary/custom mapped unicodes with standard unicodes.
		modifyCMAPChars();

		if (pdfContainer.isConvertWhitespace()) {
			//Replace non-standard whitespace characters with standard ones.
			convertNonStandardWhitespace();
		}

		//Now process the TextPositions.
		TextPositionProcessor.processTextPositions(this);

		if(markedContentFlag) {
			PDFMarkedContentExtractor markedContentExtractor = new PDFMarkedContentExtractor(ENCODING);
			markedContentExtractor.processPage(page);

			MarkedContentHandler markedContentHandler = new MarkedContentHandler(markedContentExtractor.getMarkedContents());

            for (TextContainer TC : getPDFContainer().getTextContainerList()) {
				if(Integer.parseInt(TC.getPageNum()) == this.getCurrentPageNo()) {
					TC.setMarkedContent(markedContentHandler.processMarkedContent());
					break;
				}
			}

		}

		//check Extgstate flagged for possible OCRed page
		PDResources resources = page.getResources();
		page.getContents().close();

		if(null != resources ) {
			Iterable<COSName> extGStateNames = resources.getExtGStateNames();
			if(null != extGStateNames) {
			for (COSName extName : extGStateNames) {
				PDExtendedGraphicsState extGState = resources.getExtGState(extName);

				boolean tkFlag = false;
				boolean opFlag = extGState.getStrokingOverprintControl();
				boolean saFlag = extGState.getAutomaticStrokeAdjustment();

				for (Map.Entry<COSName, COSBase> gs : extGState.getCOSObject().entrySet()) {
					if(gs.getKey().equals(COSName.TK)) {
						if(gs.getValue().equals(COSBoolean.TRUE))
							tkFlag = true;
					}
				}

				if((tkFlag == true)||(opFlag == true)||(saFlag == true)){
					ocrPageCount++;
					break;
				}

			}
			}
		}

	}

	private void modifyCMAPChars() throws IOException {

		boolean noToUnicodeMap = false;

		Map<String, Map<String, SwapChar>> superSwapMap = populateSuperSwapMap();

		for(int i =0; i < charactersByArticle.size(); i++){

			List<TextPosition> line = charactersByArticle.get(i);
			List<TextPosition> newLine = new ArrayList<TextPosition>();
			//Loop through line
			for(TextPosition oldTextPosition : line){
				//If we can swap chars, then write the new TextPosition
				//Else, just write the old TextPosition to the new line
				boolean swappedText = false;

				//Get character and unicode values
				String oldString = oldTextPosition.toString();
				String oldFontName = getFontName(oldTextPosition);

				Character firstCharacter = oldTextPosition.toString().charAt(0);
				String baseVal = Integer.toHexString(firstCharacter | 0x10000).substring(1);
				String oldUnicode = "\\u" + baseVal;

				//Get unicode block of current character
				UnicodeBlock unicodeBlockArea = UnicodeBlock.of(firstCharacter);

				//Check SuperUnicodeSwaplist for matching entry
				if(superSwapMap.containsKey(oldFontName)){
					Map<String, SwapChar> swapMap = superSwapMap.get(oldFontName);

					if(swapMap.containsKey(oldUnicode)){
						swappedText = true;
						SwapChar swapChar = swapMap.get(oldUnicode);
						String newString = swapChar.getCharacter();
						String newUnicode = swapChar.getUnicode();
						int newUnicodeCP[] = {Integer.parseInt(newUnicode.substring(2, newUnicode.length()), 16)};

						getPDFContainer().getPdfWamo().getPDFAlteration().addText(newString);
						getPDFContainer().getPdfWamo().getPDFAlteration().dropText(oldString);

						TextPosition newTextPosition = createModifiedTextPosition(oldTextPosition, newString, newUnicodeCP);
						//Set our new string values
						newLine.add(newTextPosition);
						LOGGER.debug("Swapped Character: " + oldString + " => " + newString + " Unicode: " + oldUnicode + " => " + newUnicode);
					}
				}

				/**
				 * Didn't swap the characters
				 * 1. If char is not a control character, just add original TextPosition to output
				 * 2. Else, remove char from output
				 */
				if(!swappedText){

					if(unicodeBlockArea.equals(UnicodeBlock.PRIVATE_USE_AREA)) {
						newLine.add(oldTextPosition);
						LOGGER.warn("Unmapped unicode value of " + baseVal + " for font " + oldFontName + " found.");
					}else if(!oldString.matches("[\\u0000\\u0001\\u0002\\u0003\\u0004\\u0005\\u0006\\u0007\\u0008\\u000e\\u000f\\u0010\\u0011\\u0012\\u0013\\u0014\\u0015\\u0016\\u0017\\u0018\\u0019\\u001a\\u001b\\u001c\\u001d\\u001e\\u001f\\u007f]") &&
							 !oldString.matches("[\\u0080\\u0081\\u0082\\u0083\\u0084\\u0085\\u0086\\u0087\\u0088\\u0089\\u008a\\u008b\\u008c\\u008d\\u008e\\u008f\\u0090\\u0091\\u0092\\u0093\\u0094\\u0095\\u0096\\u0097\\u0098\\u0099\\u009a\\u009b\\u009c\\u009d\\u009e\\u009f\\u00ad]")) {
						newLine.add(oldTextPosition);
					} else {
						LOGGER.trace("Found control character: " + baseVal + ". Removing.");
						//Do Nothing
					}
				}

			}
			//Set newLine to readjusted TextPositions
			charactersByArticle.set(i, newLine);
		}

		if(noToUnicodeMap){

			int pageNum = getCurrentPageNo();

			LOGGER.error("No ToUnicode map found for mapped font on page " + pageNum);

			ConfidenceHelper confidenceHelper = getPDFContainer().getConfidence();
			confidenceHelper.setCriticalDataError(true);

			PDFWarning pdfWarning = new PDFWarning(PDFWarning.WarningType.CONTENT, "No ToUnicode map found for mapped font on page " + pageNum);
			getPDFContainer().getPdfWamo().addPdfWarning(pdfWarning);

			throw new IOException("No ToUnicode map found for mapped font on page " + pageNum);
		}

	}


	private void convertNonStandardWhitespace() {

		for(int i =0; i < charactersByArticle.size(); i++){

			List<TextPosition> line = charactersByArticle.get(i);
			List<TextPosition> newLine = new ArrayList<TextPosition>();

			//Loop through line
			for(TextPosition oldTextPosition : line){
				//If we can swap chars, then write the new TextPosition
				//Else, just write the old TextPosition to the new line

				//Get character and unicode values
				String oldString = oldTextPosition.toString();

				if(oldString.matches("[\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]")) {
					Character oldChar = oldString.charAt(0);
					String oldBaseVal = Integer.toHexString(oldChar | 0x10000).substring(1);
					String oldUnicode = "\\u" + oldBaseVal;


					String newString = " ";

					if(oldString.matches("[\\u2028]")) {
						newString = "\n";
					}else if(oldString.matches("[\\u2029]")) {
						newString = "\t";
					}

					Character newChar = newString.charAt(0);
					String newBaseVal = Integer.toHexString(newChar | 0x10000).substring(1);
					String newUnicode = "\\u" + newBaseVal;

					int newUnicodeCP[] = {Integer.parseInt(newUnicode.substring(2, newUnicode.length()), 16)};
					getPDFContainer().getPdfWamo().getPDFAlteration().addText(newString);
					getPDFContainer().getPdfWamo().getPDFAlteration().dropText(oldString);

					TextPosition newTextPosition = createModifiedTextPosition(oldTextPosition, newString, newUnicodeCP);
					//Set our new string values
					newLine.add(newTextPosition);
					LOGGER.debug("Swapped Whitespace Character: " + oldString + " => " + newString + " Unicode: " + oldUnicode + " => " + newUnicode);

				}else{
					newLine.add(oldTextPosition);
				}
			}
			//Set newLine to readjusted TextPositions
			charactersByArticle.set(i, newLine);
		}
	}

	private TextPosition createModifiedTextPosition(TextPosition oldTextPosition, String newString, int[] newUnicodeCP) {
		PDFont font = oldTextPosition.getFont();
		float fontSize = oldTextPosition.getFontSize();
		int fontSizeInPt = (int)oldTextPosition.getFontSizeInPt();
		float spaceWidth = oldTextPosition.getWidthOfSpace();
		float maxHeight = oldTextPosition.getHeight();
		int pageRotation = oldTextPosition.getRotation();
		float pageWidth = oldTextPosition.getPageWidth();
		float pageHeight = oldTextPosition.getPageHeight();
		Matrix textMatrix = oldTextPosition.getTextMatrix();
		float endY = oldTextPosition.getEndY();
		float individualWidths[] = oldTextPosition.getIndividualWidths();
		float endX = oldTextPosition.getEndX();


		return new TextPosition(pageRotation, pageWidth, pageHeight, textMatrix,
				endX, endY, maxHeight, individualWidths[0], spaceWidth, newString, newUnicodeCP,
				font, fontSize, fontSizeInPt);
	}

	
	/*
	 * Populates and returns a map of fonts that have characters that need unicode swapping
	 */
	private static Map<String, Map<String, SwapChar>> populateSuperSwapMap(){
		
		Map<String, Map<String, SwapChar>> superSwapMap = new HashMap<String, Map<String, SwapChar>>();
		
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		InputStream is =  classLoader.getResourceAsStream("com/selririx/pdfnormalizer/utility/SuperUnicodeSwaplist.txt");
		try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
			String line = null;
			while((line = bufferedReader.readLine()) != null){
				if(line.startsWith("#")) continue;
				String[] splitLine = line.split("\\|");
				String fontName = splitLine[0].replaceAll("\\s+", "");
				
				//Make inner swap map and check exisitng keys
				Map<String, SwapChar> swapMap;
				if(superSwapMap.containsKey(fontName)){
					swapMap = superSwapMap.get(fontName);
				}
				else{
					swapMap = new HashMap<String, SwapChar>();
				}
				SwapChar tempSwapChar = new SwapChar(splitLine[2], splitLine[3]);
				swapMap.put(splitLine[1], tempSwapChar);
				superSwapMap.put(fontName, swapMap);
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
		
		return superSwapMap;
		
	}
	
	/*
	 * Gets the font name. 
	 * 
	 * Used to retrieve font name to key into the SuperSwapMap
	 */

	private static String getFontName(TextPosition tp){
		PDFont font = tp.getFont();
		PDFontDescriptor fontDescriptor = font.getFontDescriptor();
		
		String fontName;
		if (fontDescriptor != null)
		{
			fontName = fontDescriptor.getFontFamily();
			if (fontName == null)
			{
				fontName = fontDescriptor.getFontName();
			}
		}
		else
		{
			fontName = font.getName();
		}
		if ( null == fontName || fontName.isEmpty()){
			if ( null == font.getSubType() || font.getSubType().isEmpty()){
				//No SubType, so we need to delve down into the class to get the name.
				fontName = font.getClass().getName();
			} else {
				fontName = font.getSubType();
			}
		}
		if (null != fontName ){
			fontName = fontName.replaceAll("\\w+\\+", "");
			String removeSubStr =  ",(Bold|Italic)";
			fontName = fontName.replaceAll(removeSubStr, "");
		} else {
			fontName = "";
		}
		fontName = fontName.replaceAll("\\s+", "");
		return fontName;
	}

	 /**
		    * This will process an image XObject found in this PDF.
		    *
		    * @param resources The current resource object.
		    */
		    @SuppressWarnings("null")
		    public void processImages(PDResources resources, PDPage page, PDXObject xObject, boolean extractImages, String extractImagePath) 
		    {
			   if (resources == null)
		        {
		            return;
		        }
			   Map<String, ImageData> imageDataHash = pdfContainer.getImgHash();
		      if (xObject instanceof PDImageXObject)
		       {
		            String name = "";

		            PDImageXObject image = (PDImageXObject)xObject;
		            Iterable<COSName> cosNames = resources.getXObjectNames();
		            for(COSName cosName : cosNames) {		            	
		            	try {
							if(resources.getXObject(cosName).equals(image)) {
								name = getUniqueFileName(cosName.getName(), extractImagePath);
								
							}
						} catch (IOException e) {
							LOGGER.error("Error in processing images",e);						}
		            }
		            
		            if(name.isEmpty())
		            	return;	           
		            
		            try{
			            Matrix ctm;
			            ctm = getGraphicsState().getCurrentTransformationMatrix();
			            
			            /*
			             * Get the rotation from the page and create the identity matrix and
			             * apply the rotation to it.
			             */
			            double rotationInRadians = Math.PI * page.getRotation() / 180.0;
			            AffineTransform rotation = new AffineTransform();
			            rotation.setToRotation(rotationInRadians);
			            AffineTransform rotationInverse = rotation.createInverse();
			            Matrix rotationInverseMatrix = new Matrix(rotationInverse);
			             
			             /*
			              * Get the unrotated translation and scale of the image.
			              */			            
			            Matrix unrotatedCTM = ctm.multiply(rotationInverseMatrix);
			            float xPos = unrotatedCTM.getTranslateX();
			            float yPos = unrotatedCTM.getTranslateY();
			            
			            float xScale = unrotatedCTM.getScaleX();
			            float yScale = unrotatedCTM.getScaleY();
			            
			            float pageHeight = page.getMediaBox().getHeight();
			            
			            ImageData imageData = new ImageData();
			            imageData.setName(name);
			            imageData.setxPos(xPos);
			            imageData.setyPos(pageHeight - yPos);
			            imageData.setHeight(yScale);
			            imageData.setWidth(xScale);
			            imageData.setPageNum(Integer.toString(getCurrentPageNo()));
			      		imageData.setImageObject(image);
			      		imageDataHash.put(name, imageData);
			      		
			      		if(extractImages) {
			      			File path = new File(extractImagePath);
			      			if(!path.isDirectory()){
			      			FileUtils.forceMkdir(path); }
			      			
			      			File target = new File(path, name);
			      			if (!target.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
			      				throw new IOException("Image file name resolves outside the extraction folder: " + name);
			      			}
			      			try (InputStream in = image.createInputStream();
			      			     FileOutputStream out = new FileOutputStream(target)) {
			      			byte[] b = new byte[1024];
			      			int n;
			      			    while((n = in.read(b)) !=-1) {
			      			    out.write(b, 0, n);}
			      			}
			      		}

			      		pdfContainer.setImgHash(imageDataHash);	                        
		            
		            }catch(Exception ex){
		                LOGGER.error("Error while processing image on page - processImages.",ex);
		            }
		        }
		     }
		    /*
			   * For each image encountered, assigns a unique name, formed from the prefix and the 
			   * current image number, skipping names whose file already exists in the folder the
			   * images are extracted to. In cases where the same resource is encountered via
			   * multiple resource objects, this code will assign a new unique name.
			   */
	 private String getUniqueFileName(String prefix, String folder)
	 {
		 	  String uniqueName = null;
			  File f = null;
			  while(f == null || f.exists())
			  {
			   uniqueName = prefix + "-"+imageCounter;
			   f = new File(folder, uniqueName);
			   imageCounter++;
			  }
			return uniqueName;
	 }
	
	public void addRectangle(Rectangle rect) {
	    rectangleArray.add(rect);
	}

	public Rectangle getLastRectangle() {
	    return rectangleArray.get(rectangleArray.size()-1);
	}

	public ArrayList<Rectangle> getRectangleArray() {
	    return rectangleArray;
	}

	public int getRectangleArraySize() {
	    return rectangleArray.size();
	}
	
	public void addRectanglePoint(RectanglePoint rp) {
	    rectanglePoints.add(rp);
	}
	
	public void clearRectanglePoints() {
	    rectanglePoints.clear();
	}
	
	public ArrayList<RectanglePoint> getRectanglePoints() {
	    return rectanglePoints;
	}
	
	@Override
	public int getCurrentPageNo() {
		return super.getCurrentPageNo();
	}

	//returning characters by line
	@Override
	public List<List<TextPosition>> getCharactersByArticle() {
		return super.getCharactersByArticle();
	}


}
