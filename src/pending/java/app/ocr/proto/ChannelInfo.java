/*
 * Defines a channel message with an id, a name and a type. One default instance is built and
 * registered in the static block, and dynamicMethod answers numbered requests from it.
 */
package app.ocr.proto;

import channel.ChannelHelper;

public final class ChannelInfo extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final ChannelInfo DEFAULT_INSTANCE;
    private int bitField0;
    private int channelId;
    private String channelName = "";
    private int channelType;

    public static ChannelInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ChannelInfo defaultInstance = new ChannelInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ChannelInfo.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        // Case numbers are op minus one. So op 4 (case 3) returns a new empty ChannelInfo and op 5
        // returns a builder given a null ChannelHelper. op 2 and unmatched ops give null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ChannelInfo();
            case 4:
                return new ChannelInfoBuilder((ChannelHelper) null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
