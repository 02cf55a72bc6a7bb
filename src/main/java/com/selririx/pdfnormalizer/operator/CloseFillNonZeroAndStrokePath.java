/*
 * Gives the name b to FillFinder, which marks the rectangle filled when fill or stroke shows.
 */
package com.selririx.pdfnormalizer.operator;

public class CloseFillNonZeroAndStrokePath extends FillFinder
{

    public CloseFillNonZeroAndStrokePath()
    {
    	super();
    }


    public String getName()
    {
        return "b";
    }
    
}
