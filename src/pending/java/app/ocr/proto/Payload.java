/*
 * Adds nothing to ProtoList; it types ConfigMessage's entries_ field.
 */
package app.ocr.proto;

public interface Payload extends ProtoList {
}
