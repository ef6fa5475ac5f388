/*
 * Shows a full-screen text-editing popup with a character counter, a clear button and a send
 * button, and reports edits to a WordEditCallback. show fills the field, registers a layout
 * listener that watches the visible window height to tell when the soft keyboard opens and closes,
 * shows the window and toggles the keyboard. When the keyboard closes and autoDismiss is true the
 * popup dismisses itself. onDismiss runs on every way of closing, removes the layout listener and
 * calls onHide.
 */
package app.ui.misc;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.ViewKt;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.VideoUtils;
import app.log.AppLog;

public class WordStickerEditPopup extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Set to false to keep the popup open after the keyboard closes.
     */
    public boolean autoDismiss = true;
    public WordEditCallback listener;
    public Context context;
    public View contentView;
    public EditText editText;
    public TextView counter;
    public ImageView clearButton;
    public TextView sendButton;
    /**
     * Holds the last visible-frame height the layout listener accepted, not a keyboard size; 0
     * means no reading yet, and it is not reset between shows.
     */
    public int keyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    public WordStickerEditPopup(Context context) {
        super(context);
        this.context = context;

        this.contentView = LayoutInflater.from(context).inflate(2131493338, null);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(2131886338);
        setBackgroundDrawable(new BitmapDrawable());
        setInputMethodMode(WordStickerEditPopup.INPUT_METHOD_NEEDED);
        // Adjust-resize makes the visible frame shrink with the keyboard, which the layout
        // listener in show relies on.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        editText = (EditText) contentView.findViewById(2131297852);
        counter = (TextView) contentView.findViewById(2131297853);
        clearButton = (ImageView) contentView.findViewById(2131297850);
        sendButton = (TextView) contentView.findViewById(2131297851);

        editText.requestFocus();
        editText.setFocusable(true);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // setText also fires afterTextChanged, so while showing the listener hears the
                // empty text from there too.
                editText.setText("");
                counter.setText("0/30");

                if (listener != null) {
                    listener.onTextChanged2("", null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming the long press stops the EditText's own long-press handling from
                // running.
                return true;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (VideoUtils.isNotBlank(s.toString())) {
                    ViewKt.setVisible(clearButton, true);
                }

                // Edits made while the popup is hidden, such as the setText in show, update
                // neither the counter nor the listener, so show sets the counter itself.
                if (WordStickerEditPopup.this.isShowing()) {
                    String text = s.toString();
                    counter.setText(text.length() + "/30");
                    if (listener != null) {
                        listener.onTextChanged2(text, null);
                    }
                }
            }
        });

        sendButton.setOnClickListener(new KeyboardDismissClickListener(this, context));
        setOnDismissListener(this);
    }

    public void show(View anchor, String text, boolean selectAll) {
        // A call while already showing is ignored and keeps the current text; text must be
        // non-null for the selection below.
        if (isShowing()) return;

        editText.setText(text);
        if (selectAll) {
            editText.selectAll();
        } else {
            editText.setSelection(text.length());
        }
        counter.setText(editText.getText().length() + "/30");

        final int screenHeight = contentView.getResources().getDisplayMetrics().heightPixels;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Largest visible height this listener has seen; each show makes a new listener, so it
            // starts at 0 every time.
            private int maxHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                contentView.getWindowVisibleDisplayFrame(rect);

                int height = rect.height();
                maxHeight = Math.max(height, maxHeight);
                if (keyboardHeight == 0) {
                    keyboardHeight = height;
                    return;
                }

                if (keyboardHeight == height) return;

                // A drop of more than 200 pixels counts as the keyboard opening, and the reading
                // is kept only if more than a third of the screen stays visible: baseline 2000 on
                // a 2400 screen, new height 1200 is above 800, so 1200 is stored.
                if (keyboardHeight - height > 200) {
                    //键盘打开
                    if (height > (screenHeight / 3)) {
                        keyboardHeight = height;
                    }
                    return;
                }

                // Growth of more than 200 counts as closing, and the popup dismisses only when the
                // height is back within 200 of the largest seen, e.g. 1200 to 2000 with a maximum
                // of 2000; changes of 200 or less do nothing.
                if (height - keyboardHeight > 200) {
                    //键盘关闭
                    if (maxHeight - height < 200 && autoDismiss) {
                        keyboardHeight = height;
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        dismiss();
                        AppLog.infoAll("WordStickerEdiPop", "dismiss");
                    }
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // onShow runs before the window appears and is called even when showAtLocation throws,
        // because that exception is swallowed.
        if (listener != null) {
            listener.onShow();
        }

        try {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } catch (Exception ignore) {

        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDismiss() {
        if (layoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        if (listener != null) {
            listener.onHide();
        }
    }

    public interface WordEditCallback {
        /**
         * Every call shown passes null as the second argument; onShow and onHide do nothing unless
         * overridden.
         */
        void onTextChanged2(String text, WordEditCallback extra);

        default void onShow() {
        }

        default void onHide() {
        }
    }


}
