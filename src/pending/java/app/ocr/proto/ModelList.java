/*
 * Message type with one list field, which starts as the shared EmptyList.EMPTY, and a default
 * instance registered at class load. dispatchMethod maps methodId 1 to the constant 1, 3 to a
 * RawMessageInfo, 4 to a new ModelList, 5 to a ListMessageBuilder, 6 to the default instance and
 * any other id to null.
 */
package app.ocr.proto;

public final class ModelList extends ProtoMessageBase implements ProtoDynamicMethods {
    private ProtoList models;

    private static final ModelList DEFAULT_INSTANCE;

    static {
        ModelList modelList = new ModelList();
        DEFAULT_INSTANCE = modelList;
        ProtoMessageBase.registerDefaultInstance(ModelList.class, modelList);
    }

    public ModelList() {
        this.models = EmptyList.EMPTY;
    }

    public static ModelList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int methodId, Object arg) {
        int methodIndex = methodId - 1;
        if (methodIndex == 0) {
            return (byte) 1;
        } else if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex != 4) {
                    return methodIndex != 5 ? null : DEFAULT_INSTANCE;
                }
                return new ListMessageBuilder((androidx.appcompat.widget.l_2) null);
            }
            return new ModelList();
        } else {
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ModelEntry.class});
        }
    }
}
