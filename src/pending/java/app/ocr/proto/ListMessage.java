/*
 * Message with a single list field; dynamicMethod answers with schema info naming ListItem.class,
 * fresh instances, a ListBuilder or the shared default, and always reports initialized.
 */
package app.ocr.proto;

public final class ListMessage extends GeneratedMessageBase
        implements ProtoDynamicMethods {
    /**
     * Begins as the shared EmptyList.EMPTY for every instance, including the default one.
     */
    private ProtoList items_ =
            EmptyList.EMPTY;

    public ListMessage() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        byte initialized = (byte)1;
        // Requests count from 1, so case 0 answers request 1; requests beyond 6 return null.
        switch(method - 1) {
            case 0:
                return initialized;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"",
                        ListItem.class
                };
                String info = "";
                return new SchemaInfo(DEFAULT_INSTANCE, info, objects);
            case 3:
                return new ListMessage();
            case 4:
                // Three typed nulls select the ListBuilder overload; none of them carries data.
                return new ListBuilder((document.DocumentHelper)null, (android.support.v4.media.a_2)null, (android.support.v4.media.a_2)null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final ListMessage DEFAULT_INSTANCE;

    static {
        ListMessage instance = new ListMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(ListMessage.class, instance);
    }

    public static ListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
