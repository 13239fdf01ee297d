package app.geometry;

import pdf.BaseObject;

/**
 * Anything that can be written as a PDF rectangle array.
 */
public interface RectProvider {
    BaseObject toPdfRect();
}
