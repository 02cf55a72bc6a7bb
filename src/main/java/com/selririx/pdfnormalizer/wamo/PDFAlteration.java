/*
 * Tallies how often each text string was added or dropped, keeping one count map per direction;
 * the getters return the live maps, so callers see later updates.
 */
package com.selririx.pdfnormalizer.wamo;

import java.util.HashMap;
import java.util.Map;

public class PDFAlteration {
    Map<String, Integer> dropMap;
    Map<String, Integer> addMap;

    public PDFAlteration() {
        this.dropMap = new HashMap<String, Integer>();
        this.addMap = new HashMap<String, Integer>();
    }

    public Map<String, Integer> getDropMap() {
        return this.dropMap;
    }

    public Map<String, Integer> getAddMap() {
        return this.addMap;
    }

    /**
     * Counts start at 1 on first sight and rise by one per repeat, so adding "a" twice leaves
     * {a=2}; dropText does the same for dropMap.
     */
    public void addText(String text) {
        if (this.addMap.containsKey(text)) {
            Integer count = this.addMap.get(text);
            count += 1;
            this.addMap.put(text, count);
        }
        else {
            this.addMap.put(text, 1);
        }
    }
    public void dropText(String text) {
        if (this.dropMap.containsKey(text)) {
            Integer count = this.dropMap.get(text);
            count += 1;
            this.dropMap.put(text, count);
        }
        else {
            this.dropMap.put(text, 1);
        }
    }

}
