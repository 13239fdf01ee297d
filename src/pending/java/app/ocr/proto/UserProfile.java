/*
 * Defines a user profile message with a level, a name and a score. The static block builds and
 * registers its default instance, and dynamicMethod answers numbered requests with it, a new
 * message, a builder or message info.
 */
package app.ocr.proto;

public final class UserProfile extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final UserProfile DEFAULT_INSTANCE;
    private int bitField0;
    /**
     * Every new UserProfile, the default included, starts at level 1.
     */
    private int level = 1;
    private String name = "";
    private float score;

    public static UserProfile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        UserProfile defaultInstance = new UserProfile();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(UserProfile.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new UserProfile();
            case 4:
                // The builder is made from two nulls.
                return new UserProfileBuilder(null, null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
