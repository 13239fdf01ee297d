package types;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Kinds of text overlay the annotate screen adds; each but NORMAL starts with its own title.
 */
public enum EntityType {
    NORMAL,
    DATE,
    TICK,
    CROSS;

    /** The starting text: today's date (dd/MM/yyyy, as the date-stamp button writes), a tick or a cross. */
    public String getTitle() {
        switch (this) {
            case DATE:
                return new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
            case TICK:
                return "\u2713";
            case CROSS:
                return "\u2717";
            default:
                return "";
        }
    }
}
