/*
 * Gives the name B* to FillFinder; lowercasing sends it to the b branch, which marks the rectangle
 * filled when either color shows.
 */
package com.selririx.pdfnormalizer.operator;

public class FillEvenOddAndStrokePath extends FillFinder
{

	
	
	/**
     * constructor.
     */
    public FillEvenOddAndStrokePath()
    {
    	super();
    }
    

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return "B*";
    }

}
