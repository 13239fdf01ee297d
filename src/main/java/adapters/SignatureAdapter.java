/*
 * Binds saved signatures (ImagePaths) into captioned cards for a RecyclerView, each showing its
 * preview image and name. A tap goes through SignatureClickListener to listener with the card's
 * position. items is the caller's list, kept by reference, so changes to it show only after
 * refresh or another notify call.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import model.ImagePaths;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.midarix.documentscanner.R;

import java.util.List;

public final class SignatureAdapter extends RecyclerView.Adapter {
    public SignatureListener listener;
    public List<ImagePaths> items;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SignatureViewHolder SignatureViewHolder = (SignatureAdapter.SignatureViewHolder) holder;
        CardView cardView = SignatureViewHolder.card;
        Context context = cardView.getContext();
        ImageView imageView = (ImageView) cardView.findViewById(R.id.preview_image);
        String path = this.items.get(i).getPreviewPath(context);
        // Both Glide caches are skipped, so every bind reads the preview file again and a replaced
        // preview appears at once; centerInside fits the whole signature in the view without
        // cropping.
        Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(imageView.getWidth(), imageView.getHeight()).centerInside().into(imageView);
        ((TextView) cardView.findViewById(R.id.name_text)).setText(this.items.get(i).name);
        // The listener receives position i as of this bind.
        cardView.setOnClickListener(new SignatureClickListener(this, i));
    }

    public SignatureAdapter(List<ImagePaths> list) {
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.card_captioned_image, viewGroup, false);
        return new SignatureViewHolder(cardView);
    }
    public static final class SignatureViewHolder extends RecyclerView.ViewHolder {
        public CardView card;

        public SignatureViewHolder(CardView cardView) {
            super(cardView);
            this.card = cardView;
        }
    }
    /**
     * Receives the position of the tapped signature in items.
     */
    public interface SignatureListener {
        void onSignatureSelected(int position);
    }

    /** Rebinds every card, after the shared list changed. */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
