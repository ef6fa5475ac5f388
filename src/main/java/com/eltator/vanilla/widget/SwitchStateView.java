/*
 * Two-button segmented toggle made of a left and a right TextView, inflated from a layout and
 * styled as selected or unselected. Selection starts unset, so clicks do nothing until
 * setDefaultSelect marks the left button selected and fires the listener with true. After that, a
 * click on the unselected button restyles both buttons, calls the listener with true for left or
 * false for right, and records the new side. A click on the already selected button only logs.
 * setSwitchEnable(false) blocks these changes, and every click, blocked or not, is passed to the
 * analytics click tracker.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.R;

import app.log.AppLog;

/**
 * 多tab样式切换器 默认俩个
 */
public final class SwitchStateView extends LinearLayoutCompat {

    public static final Companion Companion = new Companion();
    private static final String TAG = "SwitchView";
    private OnButtonSelectListener mOnButtonSelectListener;
    /**
     * Null until setDefaultSelect or a select method runs; while it is null, neither click
     * handler's check matches, so clicks change nothing.
     */
    private SelectState selectState;
    private View mRoot;
    private TextView btnLeft;
    private TextView btnRight;
    /**
     * Text colors and background drawable ids that the select methods apply; setTextColor and
     * setCustomBg overwrite them.
     */
    private int mDefaultTextSelectColor;
    private int mDefaultTextUnSelectColor;
    private int mDefaultLeftBtnSelectBg;
    private int mDefaultLeftBtnUnSelectBg;
    private int mDefaultRightBtnSelectBg;
    private int mDefaultRightBtnUnSelectBg;
    private boolean switchEnable;

    public SwitchStateView(Context context) {
        this(context, null);
    }

    public SwitchStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default colors and drawables are raw resource ids; setUnSelectAll uses the unselected
        // background ids directly rather than these fields.
        this.mDefaultTextSelectColor = ContextCompat.getColor(context, 2131099742);
        this.mDefaultTextUnSelectColor = ContextCompat.getColor(context, 2131099724);
        this.mDefaultLeftBtnSelectBg = 2131231625;
        this.mDefaultLeftBtnUnSelectBg = 2131231626;
        this.mDefaultRightBtnSelectBg = 2131231627;
        this.mDefaultRightBtnUnSelectBg = 2131231628;
        this.switchEnable = true;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_switch_view, this, true);
        this.mRoot = rootView;
        View leftView = this.mRoot.findViewById(R.id.btn_left);
        this.btnLeft = (TextView) leftView;
        View rightView = this.mRoot.findViewById(R.id.btn_right);
        this.btnRight = (TextView) rightView;
        this.initData();
    }

    private void initData() {
        // Each handler ends in the tracking call on every path, including the early return when
        // switching is disabled.
        this.btnLeft.setOnClickListener(view -> {
            if (!this.switchEnable) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Only a change from right to left restyles and notifies; a second tap on the already
            // selected left button is just logged.
            if (this.selectState == SelectState.RIGHT) {
                this.setLeftBtnSelect();
                OnButtonSelectListener buttonSelectListener = this.mOnButtonSelectListener;
                if (buttonSelectListener != null) {
                    buttonSelectListener.onButtonSelected(true);
                }
                this.selectState = SelectState.LEFT;
            } else {
                AppLog.debug(TAG, "重复点击~Left");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        this.btnRight.setOnClickListener(view -> {
            if (!this.switchEnable) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Mirror of the left handler: only a change from left to right acts, and the listener
            // receives false.
            if (this.selectState == SelectState.LEFT) {
                this.setRightBtnSelect();
                OnButtonSelectListener buttonSelectListener = this.mOnButtonSelectListener;
                if (buttonSelectListener != null) {
                    buttonSelectListener.onButtonSelected(false);
                }

                this.selectState = SelectState.RIGHT;
            } else {
                AppLog.debug(TAG, "重复点击~Right");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Styles left as selected (bold, selected color and background) and right as unselected,
     * re-enables both buttons after setUnSelectAll, and records LEFT. It does not call the
     * listener.
     */
    private void setLeftBtnSelect() {
        this.btnLeft.setEnabled(true);
        this.btnRight.setEnabled(true);
        this.btnLeft.setBackgroundResource(this.mDefaultLeftBtnSelectBg);
        this.btnLeft.setTextColor(this.mDefaultTextSelectColor);
        this.btnRight.setBackgroundResource(this.mDefaultRightBtnUnSelectBg);
        this.btnRight.setTextColor(this.mDefaultTextUnSelectColor);
        this.btnLeft.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.btnRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        this.selectState = SelectState.LEFT;
        this.invalidate();
    }

    private void setRightBtnSelect() {
        this.btnLeft.setEnabled(true);
        this.btnRight.setEnabled(true);
        this.btnLeft.setBackgroundResource(this.mDefaultLeftBtnUnSelectBg);
        this.btnLeft.setTextColor(this.mDefaultTextUnSelectColor);
        this.btnRight.setBackgroundResource(this.mDefaultRightBtnSelectBg);
        this.btnRight.setTextColor(this.mDefaultTextSelectColor);
        this.btnLeft.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        this.btnRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.selectState = SelectState.RIGHT;
        this.invalidate();
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Goes through the click handlers, so the listener fires only when switching is enabled and
     * the chosen side differs from the current one; the call is also tracked as a click.
     */
    public final void selectStateAndToggleCallback(boolean left) {
        if (left) {
            this.btnLeft.performClick();
        } else {
            this.btnRight.performClick();
        }
    }

    /**
     * Only stores the drawable ids; invalidate does not reapply backgrounds, so the new ones show
     * at the next selection change.
     */
    public final void setCustomBg(@DrawableRes int leftBtnSelectBg, @DrawableRes int leftBtnUnSelectBg,
            @DrawableRes int rightBtnSelectBg, @DrawableRes int rightBtnUnSelectBg) {
        this.mDefaultLeftBtnSelectBg = leftBtnSelectBg;
        this.mDefaultLeftBtnUnSelectBg = leftBtnUnSelectBg;
        this.mDefaultRightBtnSelectBg = rightBtnSelectBg;
        this.mDefaultRightBtnUnSelectBg = rightBtnUnSelectBg;
        this.invalidate();
    }

    /**
     * Installs the listener and applies the same left-selected style as setLeftBtnSelect, but
     * always notifies the listener with true, even if left was already selected.
     */
    public final void setDefaultSelect(OnButtonSelectListener buttonSelectListener) {
        this.mOnButtonSelectListener = buttonSelectListener;
        this.btnLeft.setEnabled(true);
        this.btnRight.setEnabled(true);
        this.btnLeft.setBackgroundResource(this.mDefaultLeftBtnSelectBg);
        this.btnLeft.setTextColor(this.mDefaultTextSelectColor);
        this.btnRight.setBackgroundResource(this.mDefaultRightBtnUnSelectBg);
        this.btnRight.setTextColor(this.mDefaultTextUnSelectColor);
        this.btnLeft.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.btnRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        OnButtonSelectListener buttonSelectListener1 = this.mOnButtonSelectListener;
        if (buttonSelectListener1 != null) {
            buttonSelectListener1.onButtonSelected(true);
        }

        this.selectState = SelectState.LEFT;
        this.invalidate();
    }

    public final void setOnButtonSelectListener(OnButtonSelectListener listener) {
        this.mOnButtonSelectListener = listener;
    }

    /**
     * When false, clicks are still tracked but neither restyle nor notify; setDefaultSelect and
     * setUnSelectAll are not affected.
     */
    public final void setSwitchEnable(boolean enable) {
        this.switchEnable = enable;
    }

    public final void setText(String textLeft, String textRight) {
        this.btnLeft.setText(textLeft);
        this.btnRight.setText(textRight);
        this.invalidate();
    }

    /**
     * Like setCustomBg, the stored colors take effect only at the next selection change.
     */
    public final void setTextColor(@ColorInt int txSelectColor, @ColorInt int txUnSelectColor) {
        this.mDefaultTextSelectColor = txSelectColor;
        this.mDefaultTextUnSelectColor = txUnSelectColor;
        this.invalidate();
    }

    /**
     * Greys out and disables both buttons using fixed resources rather than the custom ones, and
     * leaves selectState unchanged; a later selection re-enables them.
     */
    public final void setUnSelectAll() {
        this.btnLeft.setEnabled(false);
        this.btnRight.setEnabled(false);
        this.btnLeft.setBackgroundResource(2131231626);
        this.btnLeft.setTextColor(ContextCompat.getColor(getContext(), 2131099812));
        this.btnRight.setBackgroundResource(2131231628);
        this.btnRight.setTextColor(ContextCompat.getColor(getContext(), 2131099812));
        this.invalidate();
    }

    public interface OnButtonSelectListener {
        void onButtonSelected(boolean leftState);
    }

    public enum SelectState {
        LEFT,
        RIGHT;

        private SelectState() {
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
