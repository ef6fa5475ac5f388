// Stand-in for VerificationCodeInput (com.dalimao.corelibrary), a code entry view that no registry
// serves: one single-digit box per code digit. Each filled box is locked and the next one takes the
// focus; a delete in an empty box goes back one box. When the last box is filled the listener gets
// the whole code.
package com.dalimao.corelibrary;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeInput extends LinearLayout {
    /** Digits in a code. */
    private static final int BOX_COUNT = 6;

    private Listener listener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOX_COUNT; i++) {
            addView(createBox(context, i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    private EditText createBox(Context context, final int index) {
        final EditText box = new EditText(context);
        box.setGravity(Gravity.CENTER);
        box.setInputType(InputType.TYPE_CLASS_NUMBER);
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    onBoxFilled(index);
                }
            }
        });
        box.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && box.getText().length() == 0 && index > 0) {
                EditText previous = (EditText) getChildAt(index - 1);
                previous.setEnabled(true);
                previous.setText("");
                previous.requestFocus();
                return true;
            }
            return false;
        });
        return box;
    }

    private void onBoxFilled(int index) {
        getChildAt(index).setEnabled(false);
        if (index + 1 < getChildCount()) {
            getChildAt(index + 1).setEnabled(true);
            getChildAt(index + 1).requestFocus();
            return;
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            code.append(((EditText) getChildAt(i)).getText());
        }
        if (listener != null) {
            listener.onComplete(code.toString());
        }
    }

    /** Told the code once every box is filled (the library's completion listener). */
    public interface Listener {
        void onComplete(String code);
    }
}
