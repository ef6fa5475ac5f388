package com.eltator.vanilla.activity.verification;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone field of the sign-in screens shows the number in groups of 3, 4 and 4 digits and
 * hands the code request the digits alone.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneEditTextTest {

    @Test
    public void typedDigitsAreGroupedAndReadBackWithoutSpaces() {
        PhoneEditText field = new PhoneEditText(RuntimeEnvironment.getApplication());
        field.setText("13812345678");
        assertEquals("138 1234 5678", field.getText().toString());
        assertEquals("13812345678", field.getPhoneText());
        // Spaces typed or pasted in other places are regrouped.
        field.setText("1 3812 34");
        assertEquals("138 1234", field.getText().toString());
        assertEquals("1381234", field.getPhoneText());
    }

    @Test
    public void backspaceOnAGroupSpaceDeletesTheDigitBeforeIt() {
        PhoneEditText field = new PhoneEditText(RuntimeEnvironment.getApplication());
        field.setText("13812345678");
        // Backspace with the cursor just after the first space removes that space.
        field.getText().delete(3, 4);
        assertEquals("131 2345 678", field.getText().toString());
        assertEquals("1312345678", field.getPhoneText());
    }
}
