/*
 * Rx mapping step that saves the draw screen's edited page. apply writes the drawing bitmap to the
 * page's processed file, or to a new file whose name it records in the database. For a signed page
 * it then puts that bitmap under the MotionView's entities, re-adds the page's stored signature
 * images and texts, and renders the result into a new signed file before updating the page and
 * document rows. It always returns Boolean.TRUE, so failures reach the subscriber only as thrown
 * exceptions.
 */
package app.draw.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinevo.motionview.MotionView;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.draw.DrawActivity;

import storage.DocumentHelper;
import app.document.Document;
import app.document.PhotoItem;
import app.document.SignatureDao;
import app.document.SignatureEntity;
import motion.entity.BitmapOverlay;
import motion.entity.TextOverlay;
import app.image.FileUtils;
import fonts.FontCache;
import io.reactivex.functions.Function;
import model.ImagePaths;
import app.overlay.geometry.Caption;
import app.overlay.geometry.PanelTransform;
import app.overlay.geometry.Transform;

import java.io.File;
import java.util.List;

public final class PageSaveFunction implements Function<Object, Object> {

    public final DrawActivity activity;

    public final Context context;

    public final PhotoItem currentPage;

    public final Document currentDocument;

    @Override
    public final Object apply(Object it) {
        PhotoItem page = (PhotoItem) it;
        // One bitmap serves both as the processed file's content and as the bottom layer of the
        // signed image.
        Bitmap bitmapRealSize = this.activity.binding.drawView.getBitmapRealSize();
        if (page.hasProcessedImage()) {
            // The page already has a processed file, so it is overwritten in place and no database
            // change is needed.
            FileUtils.saveJpegToPath(new File(page.getProcessedPath(this.context)).getPath(), bitmapRealSize);
        } else {
            // Otherwise a new file is made and its name stored on currentPage, the constructor's
            // page rather than the upstream one, then saved to the database.
            File file = FileUtils.createTempImageFile(this.context, "/processed", ".jpg");
            // Quality 75 matches the signed file written below.
            FileUtils.saveJpegWithQuality(file, bitmapRealSize, 75);
            this.currentPage.processedName = file.getName();
            DocumentHelper.updatePage(this.activity.database, this.currentDocument, this.currentPage);
        }
        if (page.isSigned()) {
            // The page image goes to the bottom, then the saved images and texts are put back on top of it.
            Transform pageTransform = new Transform(true);
            MotionView motionView = this.activity.binding.motionView;
            BitmapOverlay pageOverlay = new BitmapOverlay(pageTransform, bitmapRealSize, motionView.getWidth(), motionView.getHeight());
            motionView.prepareEntity(pageOverlay);
            // Inserted directly at index 0 rather than through addEntity, which the overlays below
            // use.
            motionView.entities.add(0, pageOverlay);
            motionView.selectEntity(pageOverlay, true);
            Context applicationContext = this.activity.getApplicationContext();
            // Signatures are looked up by the view model's current page token.
            String currentPageId = this.activity.getViewModel().currentPage.token;
            AppDatabase database = this.activity.database;
            SignatureDao signatureDao = database.signatureDao();
            List<SignatureEntity> signatures = signatureDao.getByPageId(currentPageId);
            // A null or empty list leaves only the page layer, which is still rendered and saved
            // below.
            if (signatures != null && !signatures.isEmpty()) {
                for (SignatureEntity signature : signatures) {
                    int type = signature.type;
                    // Type 0 is an image, type 1 a text.
                    if (type == 0) {
                        // A file that fails to decode yields null, and that signature is skipped
                        // without error.
                        Bitmap bitmap = BitmapFactory.decodeFile(ImagePaths.resolve(applicationContext, signature.location));
                        if (bitmap != null) {
                            // Copying the stored rotation, scale and offsets places the overlay
                            // where it was saved.
                            Transform imageTransform = new Transform(false);
                            imageTransform.angle = signature.rotation;
                            imageTransform.scale = signature.scale;
                            imageTransform.offsetX = signature.x;
                            imageTransform.offsetY = signature.y;
                            BitmapOverlay imageOverlay = new BitmapOverlay(imageTransform, bitmap, motionView.getWidth(), motionView.getHeight());
                            imageOverlay.label = signature.location;
                            motionView.addEntity(imageOverlay);
                        }
                        continue;
                    }
                    // Signatures of any other type are ignored.
                    if (type == 1) {
                        String text = signature.text;
                        // A null or empty text adds no overlay.
                        if (text != null && text.length() != 0) {
                            PanelTransform caption = new PanelTransform();
                            caption.angle = signature.rotation;
                            caption.scale = signature.scale;
                            caption.offsetX = signature.x;
                            caption.offsetY = signature.y;
                            Caption fontStyle = new Caption();
                            // Colour and size come from the record, but the font name is always
                            // Helvetica, and each text gets a new FontCache.
                            FontCache fontCache = new FontCache(this.activity.getResources());
                            fontStyle.color = signature.color;
                            fontStyle.textSize = signature.fontSize;
                            fontStyle.fontName = "Helvetica";
                            caption.meta = fontStyle;
                            caption.title = signature.text;
                            motionView.addEntity(new TextOverlay(caption, motionView.getWidth(), motionView.getHeight(), fontCache));
                        }
                    }
                }
            }
            // If no file is created, nothing is rendered or saved and the page's signed name stays
            // as it was.
            File signedFile = FileUtils.createTempImageFile(this.activity.getApplicationContext(), "/signed", ".jpg");
            if (signedFile != null) {
                Bitmap signedImage = this.activity.binding.motionView.getSignedImage();
                PhotoItem signedPage = this.activity.getViewModel().currentPage;
                Document document = this.activity.getViewModel().currentDocument;
                if (signedPage.isSigned()) {
                    // The old signed file is deleted before the new image is written.
                    FileUtils.deleteFile(signedPage.getSignedPath(this.activity));
                    FileUtils.saveJpegWithQuality(signedFile, signedImage, 75);
                }
                // The page row gets the new signed name first, then the document row is updated.
                signedPage.signedName = signedFile.getName();
                AppDatabase pageDatabase = this.activity.database;
                pageDatabase.pageDao().update(signedPage);
                DocumentHelper.updateDocument(this.activity.database, document);
            }
        }

        // SaveObserver ignores this value and acts only on completion or error.
        return Boolean.TRUE;
    }

    public PageSaveFunction(
        final DrawActivity activity,
        final Context context,
        final PhotoItem currentPage,
        final Document currentDocument
    ) {
        this.activity = activity;
        this.context = context;
        this.currentPage = currentPage;
        this.currentDocument = currentDocument;
    }

}
