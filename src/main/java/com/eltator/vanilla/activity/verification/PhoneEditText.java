/*
 * Formats a phone number field as the user types. After each edit, a TextWatcher rewrites the
 * whole text through format. A backspace on a group space becomes a deletion of the digit before
 * it. The formatting flag keeps the watcher from handling its own rewrite, and getPhoneText strips
 * the spaces again.
 */
package com.eltator.vanilla.activity.verification;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A phone number field that shows the number in groups of 3, 4 and 4 digits
 * ("138 1234 5678"); {@link #getPhoneText()} gives the digits alone.
 */
public class PhoneEditText extends AppCompatEditText {

    public PhoneEditText(Context context) {
        super(context);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each of the three constructors calls this once, so every instance gets exactly one watcher
     * and the phone input type.
     */
    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            private boolean formatting;
            private int deletedSpaceAt = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the index only for a single-character deletion of a space made by the
                // user, not by the watcher's own replace; every other edit resets it to -1.
                deletedSpaceAt = (!formatting && count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String text = s.toString();
                // Example: a backspace on the space of "138 1234" leaves "1381234" with
                // deletedSpaceAt 3. Cutting index 2 gives "131234", which formats as "131 234".
                // The > 0 check keeps substring from getting index -1.
                if (deletedSpaceAt > 0 && deletedSpaceAt <= text.length()) {
                    // A removed group space also removes the digit before it.
                    text = text.substring(0, deletedSpaceAt - 1) + text.substring(deletedSpaceAt);
                }
                deletedSpaceAt = -1;
                String formatted = format(text);
                // Replacing only when the text differs ends the loop. formatting is raised around
                // replace because replace calls this watcher again.
                if (!formatted.contentEquals(s)) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    /** The digits of the number, without the spaces between the groups. */
    public String getPhoneText() {
        Editable text = getText();
        return text == null ? "" : text.toString().replaceAll("\\s", "");
    }

    /** Groups the digits 3, 4, 4: "13812345678" gives "138 1234 5678". */
    static String format(String text) {
        // Only whitespace is removed, so any other character is grouped as if it were a digit.
        // Digits past the eleventh run on in the last group: "123456789012" gives "123 4567
        // 89012".
        String digits = text.replaceAll("\\s", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
