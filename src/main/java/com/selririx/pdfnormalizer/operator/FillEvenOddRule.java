/*
 * Gives the name f* to FillFinder, which sets filled from the fill color alone.
 */
package com.selririx.pdfnormalizer.operator;

public class FillEvenOddRule extends FillFinder
{
	
	
	public FillEvenOddRule()
	{
		super();
	}


	public String getName()
	{
		return "f*";
		
	}

}
