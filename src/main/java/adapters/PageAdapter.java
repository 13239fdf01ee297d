/*
 * Binds a document's pages (PhotoItem) into cards for a RecyclerView: a thumbnail, a two-digit
 * position, the alternate name, a loading indicator for pages still being processed and a
 * selection marker. selected holds the chosen pages. PageClickListener toggles it,
 * PageLongClickListener adds to it, and removeSelected deletes those pages from pages. Both
 * listeners cast listener to DocumentActivity.PageSelectionListener, so that is the only kind of
 * listener they accept.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.document.PhotoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.midarix.documentscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PageAdapter extends RecyclerView.Adapter {
    /**
     * Pages chosen in selection mode, matched through contains and remove, so by PhotoItem
     * equality.
     */
    public ArrayList selected;
    /** The same list as selected (set once, in the constructor), under the name the toolbar listeners read. */
    public final ArrayList selectedPages;
    /**
     * The caller's list, kept by reference, so removeSelected changes it in place.
     */
    public List<PhotoItem> pages;
    public PageListener listener;
    public boolean selectionMode = false;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        PageViewHolder pageViewHolder = (PageViewHolder) holder;
        CardView cardView = pageViewHolder.card;

        Context context = cardView.getContext();
        ImageView imageView = (ImageView) cardView.findViewById(R.id.preview_image);
        imageView.setBackgroundColor(Color.rgb(255, 255, 255));
        PhotoItem page = this.pages.get(i);
        String path = page.getOutputPath(context);

        ImageView loadingImageView = (ImageView) cardView.findViewById(R.id.loading_image);
        // A page without a processed name still shows the loading image over its card.
        if (page.hasProcessedName()) {
            loadingImageView.setVisibility(View.GONE);
        } else {
            loadingImageView.setVisibility(View.VISIBLE);
        }

        File file = new File(path);
        // The cache key is the file's modification time, so after a page file is rewritten the
        // next bind loads the new image rather than the cached one.
        RequestBuilder request = (RequestBuilder) Glide.with(context).load(path).signature(new ObjectKey(file.lastModified()));
        Objects.requireNonNull(request);
        RequestBuilder optionsRequest = (RequestBuilder) request.dontAnimate();
        ((RequestBuilder) ((RequestBuilder) optionsRequest.override(imageView.getWidth(), imageView.getHeight())).centerCrop()).into(imageView);

        TextView textView = (TextView) cardView.findViewById(R.id.position_text);
        int number = i + 1;
        // Single-digit positions are shown with a leading zero.
        if (Math.floor((double) (number / 10)) == 0.0d) {
            textView.setText("0" + number);
        } else {
            textView.setText(Integer.toString(number));
        }
        // With no alternate name, the name text is cleared.
        if (!TextUtils.isEmpty(page.originalAltName)) {
            ((TextView) cardView.findViewById(R.id.name_text)).setText(page.originalAltName);
        } else {
            ((TextView) cardView.findViewById(R.id.name_text)).setText("");
        }

        ImageView selectedImage = (ImageView) cardView.findViewById(R.id.selected_image);
        if (this.selectionMode) {
            selectedImage.setVisibility(View.VISIBLE);
            if (this.selected.contains(page)) {
                selectedImage.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_selected_blue));
            } else {
                selectedImage.setBackground(ContextCompat.getDrawable(context, R.drawable.white_square_unselected));
            }
        } else {
            selectedImage.setVisibility(View.GONE);
        }
        // Both listeners keep position i from this bind and report it until the card is rebound.
        cardView.setOnClickListener(new PageClickListener(this, page, selectedImage, context, i));

        cardView.setOnLongClickListener(new PageLongClickListener(this, i));
    }

    public PageAdapter(List<PhotoItem> list) {
        this.pages = list;
        this.selected = new ArrayList();
        this.selectedPages = this.selected;
    }

    @Override
    public final int getItemCount() {
        return this.pages.size();
    }

    @Override
    public final long getItemId(int i) {
        // RecyclerView uses these ids only after setup turns stable ids on; each id is the page's
        // hashCode widened to long.
        return (long) this.pages.get(i).hashCode();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.card_text_image_overlap, viewGroup, false);
        return new PageViewHolder(cardView);
    }

    /**
     * Turns on stable ids (getItemId), before the adapter is set on a RecyclerView.
     */
    public final void setup() {
        setHasStableIds(true);
    }

    /**
     * With notify false the caller must refresh the list; with true every card rebinds and its
     * marker resets.
     */
    public final void clearSelection(boolean notify) {
        this.selected.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Each selected page is removed from pages by equality, then the selection is emptied without
     * a notification, so the caller has to tell the RecyclerView about the removals.
     */
    public final void removeSelected() {
        Iterator<PhotoItem> it = selected.iterator();
        while (it.hasNext()) {
            PhotoItem next = it.next();
            if (pages.contains(next)) {
                pages.remove(next);
            }
        }
        clearSelection(false);
    }
    /**
     * Has no methods; the click listeners cast it to DocumentActivity.PageSelectionListener.
     */
    public interface PageListener {
    }
    public static final class PageViewHolder extends RecyclerView.ViewHolder {
        public CardView card;

        public PageViewHolder(CardView cardView) {
            super(cardView);
            this.card = cardView;
        }
    }
}
