/*
 * Gives the name s to RectangleToPath, which forms lines and then runs FillFinder.
 */
package com.selririx.pdfnormalizer.operator;

public class CloseAndStrokePath extends RectangleToPath
{
	
	public CloseAndStrokePath()
    {
		super();
    }


    public String getName()
    {
        return "s";
    }
	
}
