package app.editpage;

import androidx.lifecycle.e0_2;

import app.databinding.EditPageBinding;

public final class TitleObserver implements e0_2 {
    public final EditPageBinding binding;

    public TitleObserver(EditPageBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void a(Object t) {
        String text = (String) t;
        // The text is shown as given. A null value clears the info text.
        binding.infoText.setText(text);
    }
}
