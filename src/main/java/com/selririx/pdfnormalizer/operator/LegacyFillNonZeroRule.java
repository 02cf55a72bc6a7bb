/*
 * Gives the name F to FillFinder; once lowercased it takes the same branch as f.
 */
package com.selririx.pdfnormalizer.operator;

public class LegacyFillNonZeroRule extends FillFinder
{

	public LegacyFillNonZeroRule()
	{
		super();
	}


	public String getName()
	{
		return "F";
		
	}
	

}
