/*
 * Gives the name f to FillFinder, which sets filled from the fill color alone.
 */
package com.selririx.pdfnormalizer.operator;

public class FillNonZeroRule extends FillFinder
{

	public FillNonZeroRule()
	{
		super();
	}


	public String getName()
	{
		return "f";
		
	}
	

}
