/*
 * Defines a report message with a nested metadata message and an id. One default instance is built
 * and registered in the static block, and dynamicMethod answers numbered requests.
 */
package app.ocr.proto;

import helper.ReportHelper;

public final class ReportEntry extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final ReportEntry DEFAULT_INSTANCE;
    private int bitField0;
    private ReportMetadata metadata;
    private int reportId;

    public static ReportEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ReportEntry defaultInstance = new ReportEntry();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ReportEntry.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        // op 4 returns a fresh empty ReportEntry and op 5 a builder made from two nulls. op 2 and
        // unmatched ops return null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // ReportCategoryVerifier.INSTANCE is the third of the four entries.
                Object[] objects = {"", "", ReportCategoryVerifier.INSTANCE, ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ReportEntry();
            case 4:
                return new ReportEntryBuilder((ReportHelper) null, (android.support.v4.media.b_2) null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
