/*
 * Copies each emitted string into the edit-page binding's infoText view.
 */
package app.editpage;

import androidx.lifecycle.Observer;

import com.midarix.documentscanner.databinding.EditPageBinding;

public final class TitleObserver implements Observer<String> {
    public final EditPageBinding binding;

    public TitleObserver(EditPageBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onChanged(String text) {
        binding.infoText.setText(text);
    }
}
