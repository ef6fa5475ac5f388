/*
 * Turns text typed in the label field into a new label when the keyboard sends Send, Done or an
 * Enter key-down. The text is trimmed and stripped of newlines. It is rejected with a toast if it
 * is longer than 20 characters or if six labels already exist; otherwise it is handed to the
 * activity's adapter through addLabel. The field is cleared on a rejection and on a successful
 * add, and a missing mEditText or mChangeAdapter makes the call throw.
 */
package app.changelabel.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.core.VideoUtils;

import com.eltator.vanilla.activity.export.lable.ChangeLabelActivity;
import com.eltator.vanilla.activity.export.lable.ChangeLabelAdapter;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class ChangeLabelEditorListener implements TextView.OnEditorActionListener {
    public final ChangeLabelActivity activity;

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        ChangeLabelActivity changeLabelActivity = this.activity;
        Intrinsics.checkNotNullParameter(changeLabelActivity, "this$0");
        // Returning false leaves other actions unconsumed.
        if (!(i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN))) {
            return false;
        }
        EditText editText = changeLabelActivity.mEditText;
        if (editText != null) {
            String obj = editText.getText().toString();
            // Trim removes only outer whitespace and the replace removes inner newlines, so spaces
            // around "ab" are trimmed and a newline between a and b is dropped, giving "ab".
            String obj2 = StringsKt.trim((CharSequence) obj).toString();
            String label = StringsKt.replace(obj2, "\n", "", false);
            // The limit counts UTF-16 chars of the cleaned text: 20 passes, 21 is rejected.
            if (label.length() > 20) {
                VideoUtils.showToastRes(changeLabelActivity, 2131821478);
                EditText editText2 = changeLabelActivity.mEditText;
                if (editText2 != null) {
                    editText2.setText(null);
                    // Returning false after a rejection leaves the action unconsumed even though
                    // the text was cleared.
                    return false;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mEditText");
                    throw null;
                }
            } else {
                ChangeLabelAdapter changeLabelAdapter = changeLabelActivity.mChangeAdapter;
                if (changeLabelAdapter != null) {
                    // At six or more labels nothing is added, so this path adds a label only when
                    // fewer than six exist.
                    if (changeLabelAdapter.labels.size() >= 6) {
                        VideoUtils.showToastRes(changeLabelActivity, 2131821479);
                        EditText editText3 = changeLabelActivity.mEditText;
                        if (editText3 != null) {
                            editText3.setText(null);
                            return false;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mEditText");
                            throw null;
                        }
                    } else {
                        ChangeLabelAdapter changeLabelAdapter2 = changeLabelActivity.mChangeAdapter;
                        if (changeLabelAdapter2 != null) {
                            // -1 is passed as the position; the field is cleared only when
                            // addLabel reports success, so a rejected label stays editable.
                            if (changeLabelAdapter2.addLabel(label, -1)) {
                                EditText editText4 = changeLabelActivity.mEditText;
                                if (editText4 != null) {
                                    editText4.setText(null);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mEditText");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mChangeAdapter");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mChangeAdapter");
                    throw null;
                }
            }
            // Any accepted action consumes the event, including one where addLabel failed.
            return true;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mEditText");
        throw null;
    }

    public ChangeLabelEditorListener(ChangeLabelActivity changeLabelActivity) {
        this.activity = changeLabelActivity;
    }
}
