/*
 * Defines a contact message with email, phone, two flags, a priority and a rating. The default
 * instance is made and registered once in the static block, and dynamicMethod serves numbered
 * requests from it.
 */
package app.ocr.proto;

public final class ContactInfo extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final ContactInfo DEFAULT_INSTANCE;
    private int bitField0;
    private String email = "";
    private String phone = "";
    private boolean isPrimary;
    private boolean isVerified;
    private int priority;
    private float rating;

    public static ContactInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ContactInfo defaultInstance = new ContactInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ContactInfo.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        // op 1 gives byte 1 and op 3 gives message info built from seven entries. op 5 returns a
        // builder constructed with a null argument. op 2 and unmatched ops return null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", "", "", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ContactInfo();
            case 4:
                return new ContactInfoBuilder((androidx.appcompat.widget.l_2) null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
