/*
 * Edit text that shows a clear icon at its right edge whenever it holds text, and empties itself
 * when a touch is lifted near that edge. Both constructors take the icon from the clearDrawable
 * attribute or fall back to a gray default. init then draws the starting state and installs a
 * watcher that redraws the icon after each text change. addTextChangedListener keeps that watcher
 * after the caller's watchers.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.eltator.vanilla.R;

public class ClearEditText extends AppCompatEditText {
    /**
     * A no-op focus listener that init installs in the view's single focus-listener slot. It stays
     * there until a caller sets another.
     */
    public OnFocusChangeListener changeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    };
    private Context mContext;
    private Drawable imgDel_Gray;
    /**
     * The drawable that setDrawble and setClearIconVisible show as the clear icon.
     */
    private Drawable imgDel_Bule;
    /**
     * Created on the first addTextChangedListener call and reused afterwards, so later calls can
     * remove it by reference.
     */
    private TextWatcher mIconWatcher;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        // When the attribute is given, both icon fields share this one Drawable object. Otherwise
        // each field gets the gray default from its own getDrawable call.
        Drawable drawable = array.getDrawable(R.styleable.ClearEditText_clearDrawable);
        if (drawable != null) {

            imgDel_Gray = drawable;
            imgDel_Bule = imgDel_Gray;
        } else {
            imgDel_Gray = mContext.getResources().getDrawable(R.drawable.write_input_delete_gray);
            imgDel_Bule = mContext.getResources().getDrawable(R.drawable.write_input_delete_gray);
        }
        init();
        array.recycle();

    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        // This constructor reads the attribute as a resource id instead. A value that is not a
        // resource, such as a colour literal, gives 0 and falls back to the gray default.
        int resId = array.getResourceId(R.styleable.ClearEditText_clearDrawable, 0);
        if (resId != 0) {
            imgDel_Gray = mContext.getResources().getDrawable(resId);
            imgDel_Bule = mContext.getResources().getDrawable(resId);
        } else {
            imgDel_Gray = mContext.getResources().getDrawable(R.drawable.write_input_delete_gray);
            imgDel_Bule = mContext.getResources().getDrawable(R.drawable.write_input_delete_gray);
        }
        init();
        array.recycle();
    }

    @Override
    public void addTextChangedListener(final TextWatcher listener) {
        // Every watcher is registered as given; one shared watcher is kept last so that its
        // afterTextChanged also refreshes the icon. A null listener still installs that refresh.
        if (mIconWatcher == null) {
            mIconWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after the caller's watchers, so the icon matches the final text.
                    setDrawble();
                }
            };
        } else {
            // Removing it first leaves only one registration, so it fires once per change and
            // moves back to the end of the list.
            super.removeTextChangedListener(mIconWatcher);
        }
        // Null is skipped here, so the call only moves the icon watcher to the end.
        if (listener != null) {
            super.addTextChangedListener(listener);
        }
        super.addTextChangedListener(mIconWatcher);
    }

    public void init() {
        setDrawble();
        // Null registers only the icon-refreshing watcher.
        addTextChangedListener(null);
        this.setOnFocusChangeListener(changeListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is checked, so a press that starts elsewhere and ends inside the zone
        // still clears the text.
        if (imgDel_Bule != null && event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();
            // event coordinates are local to this view
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            // The zone is the rightmost 100 pixels at full height, not the icon's own width. On a
            // 600-pixel-wide view it covers x 500 to 599, and it works even when no text is
            // showing the icon.
            rect.left = rect.right - 100;
            if (rect.contains(eventX, eventY)) {
                // This fires the icon watcher, which hides the icon again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        // Unlike setDrawble, this ignores the text and sets no padding, so the next text change
        // replaces what it sets.
        if (visible)
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, imgDel_Bule, null);
        else
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void setDrawble() {
        // With no characters, all four compound drawables are cleared, including any that were set
        // on the other sides.
        if (length() < 1)
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        else {
            // The 10-pixel gap between the text and the icon is set only when the icon appears.
            this.setCompoundDrawablePadding(10);
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, imgDel_Bule, null);
        }
    }
}
