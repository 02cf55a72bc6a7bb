/*
 * Handles path-building operators for a PDF2XMLStripper by mapping their user-space coordinates
 * through the current transformation matrix and storing the results on the stripper. The re
 * operator builds a Rectangle from its two opposite corners. The m and l operators add single
 * points, and m first clears any earlier points. The h and s operators hand the collected shapes
 * to RectangleTransformer to form lines, and s then also runs FillFinder with the same operator
 * and arguments.
 */
package com.selririx.pdfnormalizer.operator;

import com.selririx.pdfnormalizer.tomodel.Rectangle;
import com.selririx.pdfnormalizer.tomodel.RectanglePoint;
import com.selririx.pdfnormalizer.utility.PDF2XMLStripper;
import com.selririx.pdfnormalizer.utility.PositionComparison;
import com.selririx.pdfnormalizer.utility.RectangleTransformer;

import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.OperatorProcessor;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.util.Matrix;

public class RectangleToPath extends OperatorProcessor
{
	private static final Logger LOGGER =
			LogManager.getLogger(RectangleToPath.class.getName());

	/**
     * constructor.
     */
    public RectangleToPath()
    {
    	super();
    }



    public void process(Operator operator, List<COSBase> arguments)
    {

    	PDF2XMLStripper xmlStripper = (PDF2XMLStripper) context;

    	int pageNo =  xmlStripper.getCurrentPageNo();

		Matrix matrix =
				context.getGraphicsState().getCurrentTransformationMatrix();

		switch ( operator.getName() )
        {
	        case "re" :
				Rectangle rect;
				float[][] matrixVals;
				// The re operator must have four number operands; a missing one or one of another
				// type throws out of process.
				float x = ((COSNumber)arguments.get(0)).floatValue();
				float y = ((COSNumber)arguments.get(1)).floatValue();
				float w = ((COSNumber)arguments.get(2)).floatValue();
				float h = ((COSNumber)arguments.get(3)).floatValue();


				// PDFBox's Matrix holds a and b in row 0, c and d in row 1, and the translation e
				// and f in row 2, in the same layout as the PDF cm operator.
				matrixVals = matrix.getValues();
				float a = matrixVals[0][0];
				float b = matrixVals[0][1];
				float c = matrixVals[1][0];
				float d = matrixVals[1][1];
				float e = matrixVals[2][0];
				float f = matrixVals[2][1];


				//Top Right Coords
				float topRightX = x+w;
				float topRightY = y+h;

				//Transform
				float x0 = a*x + c*y + e;
				float y0 = b*x + d*y + f;
				// transformedX is held in a temporary so that topRightY is computed from the
				// untransformed topRightX.
				float transformedX = a*topRightX + c*topRightY + e;
				topRightY = b*topRightX + d*topRightY + f;
				topRightX = transformedX;

				rect = new Rectangle(x0, y0, topRightX, topRightY, pageNo );
				float pageHeight = xmlStripper.getCurrentPage().getMediaBox().getHeight();
				//get y to be the same base as text
				rect.setBotY(pageHeight - rect.getBotY());
				rect.setTopY(pageHeight - rect.getTopY());
				// The flip, or a rotating or mirroring matrix, can reverse the corners; swapping
				// keeps topY no greater than botY and leftX no greater than rightX.
				if(rect.getTopY() > rect.getBotY())
				{
					float temp = rect.getTopY();
					rect.setTopY( rect.getBotY());
					rect.setBotY(temp);
				}
				if(rect.getRightX() < rect.getLeftX())
				{
					float temp = rect.getRightX();
					rect.setRightX( rect.getLeftX());
					rect.setLeftX(temp);
				}
				LOGGER.trace("Op: " + operator.getName() + " Page: " + pageNo +
							" x: " + x + " y: " + y + " width: " + w + " height: " + h);
				xmlStripper.addRectangle(rect);
	            break;
	        case "m":
	        case "l":
	        	// Only m clears the points, so the sequence m, l, l leaves three points with the m
	        	// point first.
	        	if ("m".equals(operator.getName()))
	        	{
	        		xmlStripper.clearRectanglePoints();
	        	}
				x = ((COSNumber)arguments.get(0)).floatValue();
				y = ((COSNumber)arguments.get(1)).floatValue();
				matrixVals = matrix.getValues();
				a = matrixVals[0][0];
				b = matrixVals[0][1];
				c = matrixVals[1][0];
				d = matrixVals[1][1];
				e = matrixVals[2][0];
				f = matrixVals[2][1];


				//Transform
				float xPos = a*x + c*y + e;
				float yPos = b*x + d*y + f;

				RectanglePoint rectPoint;
				// Positions that PositionComparison.isValueClose treats as within 1 of a page edge
				// are snapped onto that edge; unlike re, y is not flipped here.
				if(PositionComparison.isValueClose(yPos,0,1))
				{
					yPos = 0;
				}
				else if (PositionComparison.isValueClose(yPos,xmlStripper.getCurrentPage().getMediaBox().getHeight(),1))
				{
					yPos = xmlStripper.getCurrentPage().getMediaBox().getHeight();
				}
				if(PositionComparison.isValueClose(xPos,0,1))
				{
					xPos = 0;
				}
				else if (PositionComparison.isValueClose(xPos,xmlStripper.getCurrentPage().getMediaBox().getWidth(),1))
				{
					xPos = xmlStripper.getCurrentPage().getMediaBox().getWidth();
				}
				rectPoint = new RectanglePoint(xPos, yPos, pageNo);
				LOGGER.trace("Op: " + operator.getName() + " Page: " + pageNo +
							" x: " + xPos + " y: " + yPos);
				xmlStripper.addRectanglePoint(rectPoint);
	            break;
	        case "h" :
	        case "s" :
	            // See if rectangles or points make up a line
	    		RectangleTransformer.processRectangleOrLine(xmlStripper);
	    		// Only s goes on to FillFinder; the new instance shares this context, so it works
	    		// on the same stripper and runs RectangleTransformer again.
	    		if("s".equals(operator.getName()))
	    		{
					FillFinder fillFinder = new FillFinder();

					fillFinder.setContext(context);

					fillFinder.process(operator, arguments);
	    		}
	            break;
            // Any other operator name is ignored.
            default :

        } // end switch
    }

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return null;
    }



}
