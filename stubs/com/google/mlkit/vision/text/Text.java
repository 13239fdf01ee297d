package com.google.mlkit.vision.text;

import java.util.Collections;
import java.util.List;

/**
 * Stands in for ML Kit's com.google.mlkit.vision.text.Text: the recognised text of an image as
 * blocks (paragraph-like regions); the whole text is the blocks joined by line breaks.
 */
public class Text {
    private final String text;
    private final List<TextBlock> textBlocks;

    public Text(String text, List<TextBlock> textBlocks) {
        this.text = text;
        this.textBlocks = Collections.unmodifiableList(textBlocks);
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public static class TextBlock {
        private final String text;

        public TextBlock(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
