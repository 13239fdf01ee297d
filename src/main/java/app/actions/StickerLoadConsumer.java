/*
 * Rebuilds a page's saved overlays in the signature screen's motion view from a list of
 * SignatureEntity rows. Type 0 rows become image overlays decoded from their stored file, and type
 * 1 rows become text overlays. Other types, a null or empty list, unreadable images and empty
 * texts add nothing. Each overlay takes its rotation, scale and position from its row.
 */
package app.actions;

import io.reactivex.functions.Consumer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.document.SignatureEntity;
import model.ImagePaths;
import app.overlay.geometry.Caption;
import app.overlay.geometry.PanelTransform;
import app.overlay.geometry.Transform;
import com.midarix.documentscanner.AddSignatureActivity;
import motion.entity.BitmapOverlay;
import motion.entity.TextOverlay;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class StickerLoadConsumer implements Consumer<Object> {
    public final AddSignatureActivity activity;

    public StickerLoadConsumer(AddSignatureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        List overlayList = (List) value;
        if (overlayList != null && !overlayList.isEmpty()) {
            Iterator iterator = overlayList.iterator();

            while (iterator.hasNext()) {
                SignatureEntity entity = (SignatureEntity) iterator.next();
                if (entity.type == 0) {
                    // The stored location is resolved to a file path; decodeFile returns null when
                    // the file is missing or cannot be decoded, and that row is then skipped.
                    Bitmap bitmap = BitmapFactory.decodeFile(ImagePaths.resolve(this.activity, entity.location));
                    if (bitmap != null) {
                        Transform transform = new Transform(false);
                        transform.angle = entity.rotation;
                        transform.scale = entity.scale;
                        transform.offsetX = entity.x;
                        transform.offsetY = entity.y;
                        BitmapOverlay bitmapOverlay = new BitmapOverlay(transform, bitmap, this.activity.motionView.getWidth(), this.activity.motionView.getHeight());
                        // The overlay keeps the stored location as its label, not the resolved
                        // path.
                        bitmapOverlay.label = entity.location;
                        this.activity.motionView.addEntity(bitmapOverlay);
                    }
                } else if (entity.type == 1) {

                    String caption = entity.text;
                    // A text row needs text that is neither null nor empty; XOR with true negates
                    // isEmpty.
                    if (caption != null && caption.isEmpty() ^ true) {
                        PanelTransform panelTransform = new PanelTransform();
                        panelTransform.angle = entity.rotation;
                        panelTransform.scale = entity.scale;
                        panelTransform.offsetX = entity.x;
                        panelTransform.offsetY = entity.y;
                        Caption meta = new Caption();
                        // The color picker reads the color back.
                        meta.color = entity.color;
                        meta.textSize = entity.fontSize;
                        // Throws a NullPointerException when textStyleHelper is null, before the
                        // TextOverlay is built with it.
                        Objects.requireNonNull(this.activity.textStyleHelper);
                        // Every restored text uses Helvetica, whatever the row holds.
                        meta.fontName = "Helvetica";
                        panelTransform.meta = meta;
                        panelTransform.title = entity.text;
                        TextOverlay textOverlay = new TextOverlay(panelTransform, this.activity.motionView.getWidth(), this.activity.motionView.getHeight(), this.activity.textStyleHelper);
                        this.activity.motionView.addEntity(textOverlay);
                    }
                }
            }

        }
    }
}
