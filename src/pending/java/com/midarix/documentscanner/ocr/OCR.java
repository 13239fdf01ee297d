/*
 * Root of a three-level tree: OCR holds Region objects, each Region holds Line objects, and each
 * Line holds Word objects with their text. Language, orientation and text angle sit beside the
 * regions as plain values.
 */
package com.midarix.documentscanner.ocr;

import java.util.List;

public class OCR {

    private String language;
    private String orientation;
    private List<Region> regions;
    /**
     * Stays 0.0 until setTextAngle is called.
     */
    private float textAngle;

    public String getLanguage() {
        return language;
    }

    public String getOrientation() {
        return orientation;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public float getTextAngle() {
        return textAngle;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public void setTextAngle(float textAngle) {
        this.textAngle = textAngle;
    }
}
