/*
 * Models a stored document as an id, a name, an optional password and creation and modification
 * times. Each constructor draws a new id from FileUtils.generateUuid and gives both times one
 * shared instant.
 */
package app.document;

import app.image.FileUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public final class Document implements Serializable {

    public Date creationTime;

    public String id;
    public Date modifiedTime;
    public String name;
    public String password;

    public Document(String name) {
        this.id = FileUtils.generateUuid();
        this.name = name;
        Date date = new Date();
        this.modifiedTime = date;
        this.creationTime = date;
    }

    public String getFileName() {
        return name + ".pdf";
    }

    public Document(Date date) {
        this.id = FileUtils.generateUuid();
        StringBuilder sbn = new StringBuilder();
        sbn.append("New Doc ");
        // The default name is "New Doc " followed by the date as year-month-day and 24-hour time.
        sbn.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        this.name = sbn.toString();
        this.creationTime = date;
        this.modifiedTime = date;
    }

    /**
     * The hash combines only id and name, so it changes whenever either field is reassigned.
     */
    public int hashCode() {
        return Objects.hash(this.id, this.name);
    }
}
