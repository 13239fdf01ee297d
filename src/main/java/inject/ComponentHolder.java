package inject;

import app.document.Document;
import app.document.PhotoItem;

/**
 * Process-wide hand-off between screens: the document and the page being worked on. Callers
 * create the instance on first use.
 */
public final class ComponentHolder {
    public static ComponentHolder instance;

    /** The document being worked on. */
    public Document gateway;

    /** The page being worked on. */
    public PhotoItem cacheGateway;

    public Object imagePickerComponent;

    public Object editPageComponent;
}
