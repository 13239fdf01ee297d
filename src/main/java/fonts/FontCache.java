package fonts;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces of text overlays, loaded from assets/fonts once per font name and cached; TextOverlay
 * reads these maps directly.
 */
public final class FontCache {
    public final Resources resources;
    public final Map<String, Typeface> typefaces = new HashMap<>();
    /** Font name to its file under assets/fonts. */
    public final Map<String, String> fontFiles = new HashMap<>();

    public FontCache(Resources resources) {
        this.resources = resources;
        fontFiles.put("Helvetica", "Helvetica.ttf");
    }
}
