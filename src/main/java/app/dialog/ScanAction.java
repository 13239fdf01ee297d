package app.dialog;

/**
 * What a capture or crop is for. Passed in intents and saved state (scan_action), so enums stay
 * Serializable. The order follows BaseActivity.Mode: FilterImage's save step switches on
 * ordinal 8/9 (ID sides) and 10 (passport).
 */
public enum ScanAction {
    NEW_IMG_ZOOM_SCAN,
    NEW_DOC,
    EDIT_BY_NEW_SCAN_ZOOM_SCAN,
    RECROP,
    NEW_PAGE,
    SIGNATURE,
    RETAKE_ID_FRONT,
    RETAKE_ID_BACK,
    CROP_ID_FRONT,
    CROP_ID_BACK,
    PASSPORT,
    EDIT_BY_RETAKE_ZOOM_SCAN
}
