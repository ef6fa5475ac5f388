/*
 * Text watcher for the phone field that shows the delete icon only while the field holds text. The
 * before-change and on-change callbacks are left empty.
 */
package app.verification.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.eltator.vanilla.activity.verification.fragment.EnterPhoneNumFragment;
import com.eltator.vanilla.databinding.ActivityPhoneSignBinding;

public final class PhoneTextWatcher implements TextWatcher {
    public final EnterPhoneNumFragment fragment;

    public PhoneTextWatcher(EnterPhoneNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        EnterPhoneNumFragment fragment = this.fragment;
        ActivityPhoneSignBinding binding = fragment.binding;
        View imageView = binding.ivDelete;
        // The values 0 and 8 are View.VISIBLE and View.GONE. An empty field therefore removes the
        // icon from the layout instead of leaving a blank gap.
        imageView.setVisibility(s.length() > 0 ? 0 : 8);
    }
}
