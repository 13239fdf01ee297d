/*
 * Mutable holder for one line: a bounding box string and the list of Word objects, kept in a
 * Region's lines list.
 */
package com.midarix.documentscanner.ocr;

import java.util.List;

public class Line {

    private String boundingBox;
    private List<Word> words;

    public String getBoundingBox() {
        return boundingBox;
    }

    public List<Word> getWords() {
        return words;
    }

    public void setBoundingBox(String boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setWords(List<Word> words) {
        this.words = words;
    }
}
