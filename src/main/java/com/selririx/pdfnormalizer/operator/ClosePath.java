/*
 * Gives the name h to RectangleToPath, which groups collected rectangles or points into lines.
 */
package com.selririx.pdfnormalizer.operator;

public class ClosePath extends RectangleToPath
{

	public ClosePath()
    {
		super();
    }

    public String getName()
    {
        return "h";
    }
    

    
}
