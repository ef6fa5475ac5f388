package app.template.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltator.vanilla.R;
import com.eltator.vanilla.databinding.LayoutEnterUnlockCodeBinding;

import app.ui.misc.dialog.BaseDialog;

/**
 * Template-mode unlock: the code entered here is checked by the server (submitUnlockCode), which
 * turns template mode on and closes the dialog only for a valid code.
 */
public final class TemplateUnlockDialog extends BaseDialog {
    public LayoutEnterUnlockCodeBinding binding;

    public TemplateUnlockDialog(Context context) {
        super(context);
    }

    /**
     * Builds the content; call before show.
     */
    public final void prepare() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_enter_unlock_code, null, false);
        LayoutEnterUnlockCodeBinding binding = new LayoutEnterUnlockCodeBinding((ConstraintLayout) view, (EditText) view.findViewById(R.id.input));
        this.binding = binding;
        view.findViewById(R.id.unlock_close).setOnClickListener(new ModeDialogCloseClickListener(this));
        view.findViewById(R.id.unlock_submit).setOnClickListener(new UnlockCodeClickListener(binding, this));
        setContentView(view);
    }
}
