/*
 * Gives the name l to RectangleToPath, which transforms the point and adds it to the path.
 */
package com.selririx.pdfnormalizer.operator;

public class LineTo extends RectangleToPath
{
	

	/**
     * constructor.
     */
    public LineTo()
    {
    	super();
    }
    

	
	@Override
	public String getName()
	{
		return "l";
	}
	

}
