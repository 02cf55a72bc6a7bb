/*
 * Gives the name b* to FillFinder, whose b branch marks the last rectangle filled when either its
 * fill or stroke color shows.
 */
package com.selririx.pdfnormalizer.operator;

public class CloseFillEvenOddAndStrokePath extends FillFinder
{	
	/**
     * constructor.
     */
    public CloseFillEvenOddAndStrokePath()
    {
    	super();
    }
    

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return "b*";
    }	
}
