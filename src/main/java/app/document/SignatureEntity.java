/*
 * Plain mutable record of one signature_entities row, read and written field by field by
 * SignatureDaoImpl and SignatureInsertionAdapter; each new instance draws an id from
 * FileUtils.generateUuid.
 */
package app.document;

import app.image.FileUtils;

import java.io.Serializable;

public final class SignatureEntity implements Serializable {
    public float fontSize;

    public String id;

    public String location;

    public int color = 0;

    public float scale;

    public float x;

    public String pageId;

    public float y;

    public String text;

    public float rotation = 0.0f;

    public int type = 0;

    public SignatureEntity() {
        id = FileUtils.generateUuid();
    }
}
