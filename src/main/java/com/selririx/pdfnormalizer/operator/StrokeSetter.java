/*
 * Handles color operators by building a PDColor from the operands and storing it in the graphics
 * state, as the non-stroking color when the operator name is all lowercase and as the stroking
 * color otherwise. The g, rg and k operators, in either case, map to DeviceGray, DeviceRGB and
 * DeviceCMYK. For sc and scn the color space is inferred from the number of operands. When the
 * current color lies in a Separation space named Black, a single sc or scn operand is inverted
 * before it is stored.
 */
package com.selririx.pdfnormalizer.operator;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.OperatorProcessor;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceCMYK;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceN;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.color.PDSeparation;

public class StrokeSetter extends OperatorProcessor
{
	

	/**
     * constructor.
     */
    public StrokeSetter()
    {
    	super();
    }
    

    /**
     * {@inheritDoc}
     */
    public void process(Operator operator, List<COSBase> arguments) throws IOException
    {
		PDColor color;
		boolean isStroking = false;
		boolean blackSeparation = false;
	
		// Lowercase rg sets the fill color and uppercase RG sets the stroke color, by the same
		// case test that ColorSpaceSetter uses.
		if(StringUtils.isAllLowerCase(operator.getName()))
		{
			color = context.getGraphicsState().getNonStrokingColor();
			isStroking = false;
		}
		else
		{
			color = context.getGraphicsState().getStrokingColor();
			isStroking = true;
		}
		
		// The space is read from the color held before this call replaces it.
		PDColorSpace colorSpace = color.getColorSpace();

		if(colorSpace.getName().equals(COSName.SEPARATION.getName()))
		{
			PDSeparation separation = (PDSeparation) color.getColorSpace();
			if("Black".equals(separation.getColorantName()))
			{
				blackSeparation = true;
			}
		}

    	if( "g".equalsIgnoreCase(operator.getName()) )
    	{
			// The g operator needs one operand; with none, an IOException stops the operator.
			float[] values = new float[1];

			if(!arguments.isEmpty())
			{
				values[0] = ( (COSNumber)arguments.get( 0 ) ).floatValue();
			}
			else
			{
				throw new IOException("Error: Expected at least one argument when setting gray color");
			}

			setColor( isStroking, values, PDDeviceGray.INSTANCE );
    	}
    	else if( "rg".equalsIgnoreCase(operator.getName()) )
    	{
    		// Any missing operands leave 0 in the trailing slots of this fixed-size array.
    		float[] values = new float[3];
    		for( int i=0; i<arguments.size(); i++ )
    		{
    			values[i] = ( (COSNumber)arguments.get( i ) ).floatValue();
    		}
    		setColor( isStroking, values, PDDeviceRGB.INSTANCE );
    	}
    	else if( "k".equalsIgnoreCase(operator.getName()) )
    	{
    		float[] values = new float[4];
    		for( int i=0; i<arguments.size(); i++ )
    		{
    			values[i] = ( (COSNumber)arguments.get( i ) ).floatValue();
    		}
    		setColor( isStroking, values, PDDeviceCMYK.INSTANCE );
    	}
    	else if( "sc".equalsIgnoreCase(operator.getName()) || "scn".equalsIgnoreCase(operator.getName()) )
    	{
    		PDColorSpace pdColorSpace = null;
    		int size = arguments.size();
    		// The space follows the operand count: 1 gives gray, 3 gives RGB, 4 gives CMYK, and
    		// any other count gives a new DeviceN.
    		if(size == 1)
    		{
    			pdColorSpace = PDDeviceGray.INSTANCE;
    		}
    		else if(size == 3)
    		{
    			pdColorSpace = PDDeviceRGB.INSTANCE;
    		}
    		else if(size == 4)
    		{
    			pdColorSpace = PDDeviceCMYK.INSTANCE;
    		}
    		else
    		{
    			pdColorSpace = new PDDeviceN();
    		}

    		float[] values = new float[size];
    		for( int i=0; i<arguments.size(); i++ )
    		{
    			// For a Black separation, operand 0.25 becomes |0.25 - 1| = 0.75 and is stored as
    			// DeviceGray, where 0 is black.
    			if(blackSeparation & size == 1)
    			{
    				//Darkness = 1 - value;
    				float val = ( (COSNumber)arguments.get( i ) ).floatValue();

    				values[i] = Math.abs(val - 1.0f);
    			}
    			else
    			{
    				values[i] = ( (COSNumber)arguments.get( i ) ).floatValue();
    			}

    		}
    		setColor( isStroking, values, pdColorSpace );
    	}
    }

    /**
     * Stores a new PDColor as the stroking or non-stroking color, based on the flag that process
     * derived from the case of the name.
     */
    private void setColor( boolean isStroking, float[] values, PDColorSpace pdColorSpace )
    {
    	if( isStroking )
    	{
    		context.getGraphicsState().setStrokingColor( new PDColor(
				values, pdColorSpace) );    		
    	}
    	else
    	{
    		context.getGraphicsState().setNonStrokingColor( new PDColor(
				values, pdColorSpace) );    		
    	}
    	
    }

 
    
    public String getName()
    {
        return null;
    }
}
