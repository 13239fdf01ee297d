/*
 * Shows each page's output image in a zoomable PhotoView, one per row, for a RecyclerView. pages
 * starts as an empty list, so nothing shows until it is replaced or filled.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.document.PhotoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.github.chrisbanes.photoview.PhotoView;
import com.midarix.documentscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PagePreviewAdapter extends RecyclerView.Adapter {
    public List<PhotoItem> pages = new ArrayList();

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        PhotoView photoView = ((PagePreviewViewHolder) holder).photoView;
        Context context = photoView.getContext();
        String path = this.pages.get(i).getOutputPath(context);

        File file = new File(path);
        // Keying on the file's modification time means a rewritten page file never reuses an older
        // in-memory image, and disk caching is off altogether.
        RequestBuilder request = (RequestBuilder) Glide.with(context).load(path).signature(new ObjectKey(file.lastModified()));
        RequestBuilder configuredRequest = (RequestBuilder) request.diskCacheStrategy(DiskCacheStrategy.NONE);
        ((RequestBuilder) ((RequestBuilder) configuredRequest.override(2960, 2960)).downsample(DownsampleStrategy.CENTER_INSIDE)).into(photoView);

    }

    @Override
    public final int getItemCount() {
        return this.pages.size();
    }

    @Override
    public final long getItemId(int i) {
        // Ids are page hashCodes; RecyclerView uses them only if stable ids are turned on.
        return (long) this.pages.get(i).hashCode();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_pagepreview, viewGroup, false);
        return new PagePreviewViewHolder(inflate);
    }
    public static final class PagePreviewViewHolder extends RecyclerView.ViewHolder {
        public PhotoView photoView;

        public PagePreviewViewHolder(View view) {
            super(view);
            this.photoView = (PhotoView) view.findViewById(R.id.photoView);
        }
    }
}
