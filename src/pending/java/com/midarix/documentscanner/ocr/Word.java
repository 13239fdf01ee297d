/*
 * Leaf of the tree: one text string with its bounding box string, held in a Line's words list.
 */
package com.midarix.documentscanner.ocr;

public class Word {

    private String boundingBox;
    private String text;

    public String getBoundingBox() {
        return boundingBox;
    }

    public String getText() {
        return text;
    }

    public void setBoundingBox(String boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setText(String text) {
        this.text = text;
    }
}
