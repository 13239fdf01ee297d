/*
 * Middle level of the tree: a bounding box string and a list of Line objects; setLines stores the
 * list it receives as is.
 */
package com.midarix.documentscanner.ocr;

import java.util.List;

public class Region {

    private String boundingBox;
    private List<Line> lines;

    public String getBoundingBox() {
        return boundingBox;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setBoundingBox(String boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }
}
