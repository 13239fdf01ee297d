/*
 * Inflates sheet_share and shows the caller's size text. It wires the PDF, JPG and ZIP buttons to
 * the matching ShareListener method, each receiving the same files list.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.midarix.documentscanner.R;

import java.util.ArrayList;
import java.util.List;

import app.document.PhotoItem;

/**
 * Bottom sheet offering to share pages as PDF, JPG or (if includeZip) ZIP, with their total size.
 * The caller sets every field before each show, since one sheet is reused.
 */
public class ShareSheet extends BottomSheetDialogFragment {
    public ShareListener listener;
    public String fileSizeText = "";
    /**
     * The listener gets this same list object, not a copy.
     */
    public List<PhotoItem> files = new ArrayList<>();
    public boolean includeZip;

    public interface ShareListener {
        void onSharePdf(List<? extends PhotoItem> pages);

        void onShareJpg(List<? extends PhotoItem> pages);

        void onShareZip(List<? extends PhotoItem> pages);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_share, container, false);
        TextView sizeText = view.findViewById(R.id.share_size_text);
        // fileSizeText is shown as given; any formatting is done by the caller.
        sizeText.setText(fileSizeText);
        view.findViewById(R.id.share_pdf).setOnClickListener(v -> {
            // Every button closes the sheet before calling the listener. With a null listener the
            // tap only closes the sheet.
            dismiss();
            if (listener != null) {
                listener.onSharePdf(files);
            }
        });
        view.findViewById(R.id.share_jpg).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onShareJpg(files);
            }
        });
        View zip = view.findViewById(R.id.share_zip);
        // GONE rather than INVISIBLE, so the hidden ZIP row takes no space. Its click handler is
        // still set but cannot be reached while it is hidden.
        zip.setVisibility(includeZip ? View.VISIBLE : View.GONE);
        zip.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onShareZip(files);
            }
        });
        return view;
    }
}
