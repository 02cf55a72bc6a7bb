/*
 * Gives the name B to FillFinder, which marks the rectangle filled when fill or stroke shows.
 */
package com.selririx.pdfnormalizer.operator;

public class FillNonZeroAndStrokePath extends FillFinder
{
	

	public FillNonZeroAndStrokePath()
	{
		super();
	}

	
	public String getName()
	{
		return "B";
	}
}
