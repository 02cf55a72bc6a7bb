/*
 * Handles color-space operators by looking up the named color space in the current resources and
 * storing it in the graphics state, but only when it is a Separation space. A lowercase operator
 * name sets the non-stroking space and any other name sets the stroking space; every other color
 * space leaves the graphics state unchanged. Any exception, such as a missing operand or an
 * operand that is not a name, is logged and swallowed, so parsing of the content stream goes on.
 */
package com.selririx.pdfnormalizer.operator;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.OperatorProcessor;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;

public class ColorSpaceSetter extends OperatorProcessor
{
	private static final Logger LOGGER = 
			LogManager.getLogger(ColorSpaceSetter.class.getName()); 
	
	public ColorSpaceSetter()
    {
		super();
    }


    /**
     * {@inheritDoc}
     */
    public void process(Operator operator, List<COSBase> arguments) throws IOException
    {				
		try
		{
			COSName arg = (COSName) arguments.get( 0 );
			String argString = arg.getName();
			
			PDColorSpace colorSpace = context.getResources().getColorSpace(COSName.getPDFName(argString));				
			
			if(colorSpace != null && colorSpace.getName().equals(COSName.SEPARATION.getName()))
			{			
				
				// The case of the name picks the target: a lowercase name like cs sets the fill
				// space, and CS sets the stroke space.
				if(StringUtils.isAllLowerCase(operator.getName()))
				{
					context.getGraphicsState().setNonStrokingColorSpace( colorSpace );           					
				}
				else
				{
					context.getGraphicsState().setStrokingColorSpace( colorSpace );             					
				} 
			}   
		}
		catch( Exception e )
		{
			LOGGER.error("Unexpected argument array for operator " + operator.getName(), e);          		
		}              			
    }
   

    public String getName()
    {
    	return null;
    }
}
