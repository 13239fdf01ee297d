/*
 * Empty generic builder base, typed both to its message and to itself.
 */
package app.ocr.proto;

public abstract class AbstractMessageBuilder<MessageType extends MessageLite<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements NativeAdCallback {
}
