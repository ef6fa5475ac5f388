/*
 * First step of phone verification. Shows the phone-entry screen, turns two parts of the agreement
 * text into clickable links, and hands this activity to the listeners on the next and back
 * buttons.
 */
package com.eltator.vanilla.activity.verification;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.share.R;
import com.eltator.vanilla.base.activity.BaseActivity;

import versa.seg.log.Logger;
import app.main.PrivacyPopup;
import app.verification.ui.CloseActivityClickListener;
import app.verification.ui.PhoneSubmitClickListener;

public class GetVeriCodeActivity extends BaseActivity {

    public PhoneEditText phoneInput;
    public Button nextButton;
    public TextView agreementText;
    public ImageView backButton;

    public String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error("GetVeriCodeActivity", "onCreate");

        /**
         * 获取 intent。
         */
        getIntent();

        setContentView(R.layout.activity_get_vericode);

        backButton = (ImageView) findViewById(R.id.back_button);

        agreementText = (TextView) findViewById(R.id.user_agreement_text);
        // LinkMovementMethod is needed for the ClickableSpans set below to react to taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        String fullString = agreementText.getContext().getResources().getString(R.string.user_agreements_text);

        Spanned text = Html.fromHtml(fullString);  //需要分段进行超链设置，所以用spanbannestring来处理
        // Link positions are fixed offsets from the first "意" in the raw string. If it sits at
        // index 4, the first link covers 5 to 11 and the second covers 12 to 19. If the character
        // is absent, indexOf gives -1 and the first link starts at 0.
        int index = fullString.indexOf("意") + 1;
        int start = index;
        int stop = start + 6;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ClickableSpan clickSpan1 = new PrivacyPopup.LinkSpan(agreementText.getContext(), "userAgreements");
        // EXCLUSIVE_INCLUSIVE means text inserted at the span's end joins the link, while text
        // inserted at its start does not.
        spannableStringBuilder.setSpan(clickSpan1, start, stop, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickSpan2 = new PrivacyPopup.LinkSpan(agreementText.getContext(), "privacyPolicy");
        start = stop + 1;
        stop = start + 7;
        spannableStringBuilder.setSpan(clickSpan2, start, stop, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setText(spannableStringBuilder);

        phoneInput = (PhoneEditText) findViewById(R.id.phone_edittext);
        nextButton = (Button) findViewById(R.id.next_button);

        nextButton.setOnClickListener(new PhoneSubmitClickListener(this));
        backButton.setOnClickListener(new CloseActivityClickListener(this));
    }

}
