/*
 * Acts on the last rectangle collected by the PDF2XMLStripper that is running this processor.
 * RectangleTransformer first gets to combine any pending rectangles or points into a line. For a
 * clip operator (a name starting with W) only the operator name is stored on that rectangle. For
 * any other operator the rectangle is grown on its sides by half the line width, then given a
 * filled value based on which colors are not pure white, and then tagged with the operator name.
 * When the stripper holds no rectangle, nothing changes.
 */
package com.selririx.pdfnormalizer.operator;

import com.selririx.pdfnormalizer.tomodel.Rectangle;
import com.selririx.pdfnormalizer.utility.PDF2XMLStripper;
import com.selririx.pdfnormalizer.utility.RectangleTransformer;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.OperatorProcessor;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;

/**
 * Handles path painting and clipping operators: widens the last rectangle by
 * the line width and records whether it is filled and which operation drew it.
 *
 */
public class FillFinder extends OperatorProcessor
{
	private static final Logger LOGGER = 
			LogManager.getLogger(FillFinder.class.getName()); 
	/**
	 * The packed RGB value of white, 0xFFFFFF, in the form that PDColor.toRGB returns.
	 */
	private static final int COLOR_WHITE = 16777215; 

	/**
	 * @param operator The operator that is being executed.
	 * @param arguments List {@literal<COSBase>} of arguments.
	 */
	public void process(Operator operator, List<COSBase> arguments) 
	{
		
		// The cast throws ClassCastException if the engine is not a PDF2XMLStripper.
		PDF2XMLStripper xmlStripper = (PDF2XMLStripper) context;
		// See if rectangles make up a line
		RectangleTransformer.processRectangleOrLine(xmlStripper);
		//check stroke for clipping or color
		if(operator.getName().startsWith("W"))
		{
			if(xmlStripper.getRectangleArraySize()>0)
			{
				xmlStripper.getLastRectangle().setOperation(operator.getName());			
			}
		}
		else
		{		
			PDColor fillColor = xmlStripper.getGraphicsState().getNonStrokingColor();		
			PDColor stroke = xmlStripper.getGraphicsState().getStrokingColor();
			float lineWidth = xmlStripper.getGraphicsState().getLineWidth();
			
			if(lineWidth > 0)
			{
				if(xmlStripper.getRectangleArraySize()>0)
				{
					Rectangle rect = xmlStripper.getLastRectangle();

					// A stroke is centered on its path, so each side grows by half the width:
					// width 2 moves leftX from 10 to 9 and rightX from 20 to 21.
					float incVal = lineWidth/2;
					
					// A vertical line widens only in x and a horizontal line only in y; the
					// widening is skipped when half the width reaches half of the relevant page
					// side.
					if("vertical".equals(rect.getOrientation()) && incVal < xmlStripper.getCurrentPage().getMediaBox().getHeight()/2)
					{
						rect.setLeftX(rect.getLeftX() - incVal);
						rect.setRightX(rect.getRightX() + incVal);
					}
					else if("horizontal".equals(rect.getOrientation()) && incVal < xmlStripper.getCurrentPage().getMediaBox().getWidth()/2)
					{
						rect.setTopY(rect.getTopY() - incVal);
						rect.setBotY(rect.getBotY() + incVal);
					}
					else if(incVal < xmlStripper.getCurrentPage().getMediaBox().getHeight()/2 &&  incVal < xmlStripper.getCurrentPage().getMediaBox().getWidth()/2)
					{
						rect.setLeftX(rect.getLeftX() - incVal);
						rect.setRightX(rect.getRightX() + incVal);
						rect.setTopY(rect.getTopY() - incVal);
						rect.setBotY(rect.getBotY() + incVal);
					}
				}
			}
			
			boolean isVisibleStroke = isVisible( stroke );
			boolean isVisibleFill = isVisible( fillColor );
			
			if (xmlStripper.getRectangleArraySize()>0)
			{
				Rectangle rect = xmlStripper.getLastRectangle();
				// Lowercasing lets B, B*, b and b* share this branch, so the rectangle counts as
				// filled when either color is not white.
				if (operator.getName().toLowerCase().startsWith("b"))
				{
					rect.setFilled(isVisibleFill || isVisibleStroke);
				}
				else if ( operator.getName().toLowerCase().startsWith("f"))
				{
					rect.setFilled(isVisibleFill);	
				}
				else if ( operator.getName().toLowerCase().startsWith("s"))
				{
					rect.setFilled(isVisibleStroke);	
				}	
				// The name is stored for every painting operator, including those that set no
				// filled value.
				rect.setOperation(operator.getName());
			}
			
		}
		
	}

	
	
	public String getName()
	{
		return null;
	}
	
	/**
	 * Returns false only for pure white or for a color that cannot convert to RGB; an IOException
	 * is logged and leaves the color counted as visible.
	 */
	private boolean isVisible( PDColor color )
	{
		boolean ret = true;
		
		
		try
		{
			ret = color.toRGB() != COLOR_WHITE;
		}
		catch ( IOException e )
		{
			LOGGER.error("IOException thrown during color.toRGB - isVisible.", e);			
		}
		catch( UnsupportedOperationException e )		
		{
			// Color cannot be converted to RGB - treat it as not visible
			ret = false;
		}
		
		return ret;
	}
}
