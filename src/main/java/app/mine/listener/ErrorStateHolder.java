/*
 * Supplies the error-page layout and wires its tip label: the last two characters of the label's
 * text are recoloured, and a click on the label goes to an ErrorStateRetryClickListener that holds
 * this state.
 */
package app.mine.listener;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.eltator.vanilla.R;

import app.ui.state.ErrorState;

import kotlin.jvm.internal.Intrinsics;

public class ErrorStateHolder implements ErrorState {

    @Override
    public int getLayout() {
        return R.layout.layout_task_center_error;
    }

    @Override
    public void bindViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        TextView textView = view.findViewById(R.id.tv_tips);
        String text = textView.getText().toString();

        // Colour the last two characters, which act as the retry link.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span runs from length minus two up to length. A ten-character tip therefore colours
        // indices 8 and 9. The label's text must have at least two characters, or the start index
        // is negative.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF007AFF")),
                text.length() - 2,
                text.length(),
                18);
        textView.setText(builder);

        textView.setOnClickListener(new ErrorStateRetryClickListener(this));
    }
}
