/*
 * Keeps a SplitStrategy alongside the text and separator that the constructor hands to
 * SequenceSplitIterator.
 */
package app.ocr.proto;

public final class CharSequenceSplitter
        extends SequenceSplitIterator {
    public final SplitStrategy splitter;

    public CharSequenceSplitter(SplitStrategy it, app.core.TopicRequest text, CharSequence sep) {
        super(text, sep);
        this.splitter = it;
    }
}
