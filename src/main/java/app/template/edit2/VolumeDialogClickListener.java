/*
 * Builds and shows a bottom volume dialog for one clip. On click it closes the overlay and creates
 * a volume menu whose slider starts at the clip's volume. It wires the menu's click callback and a
 * volume listener that pushes changes to the template presenter. It then inflates the pop-up frame
 * by hand, binds its views, inserts the volume slider above the frame's bottom bar and styles the
 * window before showing it. If any expected view is missing from the inflated frame, it throws
 * instead of showing.
 */
package app.template.edit2;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.share.R;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;
import com.eltator.vanilla.databinding.LayoutPopMenuBinding;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;
import com.eltator.vanilla.widget.MaskView;
import com.eltator.vanilla.widget.PreviewVideoTextureView;
import com.eltator.vanilla.widget.TouchDecorView;

import app.template.dialog.PopupConfirmClickListener;
import app.template.dialog.PopupDismissClickListener;
import app.template.dialog.VolumeMenu;
import app.template.dialog.VolumeMenuListener;
import kotlin.jvm.internal.Intrinsics;

public final class VolumeDialogClickListener implements View.OnClickListener {
    public final MaskView maskView;
    public final UseTemplateEditFragment fragment;
    public final Video video;
    public final PreviewVideoTextureView previewView;

    @Override
    public final void onClick(View view) {
        MaskView maskView = this.maskView;
        UseTemplateEditFragment fragment = this.fragment;
        Video video = this.video;
        PreviewVideoTextureView previewView = this.previewView;
        TemplateDraft sTemplateDraft = UseTemplateEditFragment.sTemplateDraft;
        Intrinsics.checkNotNullParameter(maskView, "$maskView");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(video, "$video");
        maskView.dismiss();
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        VolumeMenu menu = new VolumeMenu(activity);
        // The clip volume is scaled by 100 for display, so a volume of 0.75 starts the slider at
        // 75.
        menu.binding.slider.setDisplayValue(video.getVolume() * 100.0F, false);
        menu.clickCallback = new VolumeMenuListener(menu);
        VolumeChangeListener volumeChangeListener = new VolumeChangeListener(fragment, previewView, video);
        menu.volumeListener = volumeChangeListener;
        // The slider layout is taken from the menu's own binding here and moved into the frame's
        // root further down.
        LinearLayout volumeRoot = menu.binding.root;
        // Binds the pop-up menu layout by hand and reports the first view that is missing.
        View popView = LayoutInflater.from(menu.getContext()).inflate(2131493180, null, false);
        // missingId is advanced before each lookup, so when a lookup returns null, the value names
        // exactly that view in the error.
        int missingId = R.id.bottom;
        // Lookups run in a fixed order, and the first null stops the chain, so later views are not
        // looked up.
        ConstraintLayout bottom = (ConstraintLayout) popView.findViewById(R.id.bottom);
        if (bottom != null) {
            missingId = R.id.cancel;
            ToolView cancel = (ToolView) popView.findViewById(R.id.cancel);
            if (cancel != null) {
                missingId = 2131296455;
                FrameLayout firstFrame = (FrameLayout) popView.findViewById(2131296455);
                if (firstFrame != null) {
                    missingId = 2131296507;
                    ToolView confirm = (ToolView) popView.findViewById(2131296507);
                    if (confirm != null) {
                        missingId = 2131296555;
                        TextView title = (TextView) popView.findViewById(2131296555);
                        if (title != null) {
                            missingId = 2131296675;
                            FrameLayout secondFrame = (FrameLayout) popView.findViewById(2131296675);
                            if (secondFrame != null) {
                                missingId = 2131296943;
                                FrameLayout thirdFrame = (FrameLayout) popView.findViewById(2131296943);
                                if (thirdFrame != null) {
                                    missingId = 2131297205;
                                    FrameLayout fourthFrame = (FrameLayout) popView.findViewById(2131297205);
                                    if (fourthFrame != null) {
                                        // The inflated root itself is cast to TouchDecorView, so a
                                        // layout with another root type fails here with
                                        // ClassCastException.
                                        TouchDecorView rootView = (TouchDecorView) popView;
                                        // The binding is built only after all eight child views
                                        // were found, so none of its fields is null.
                                        LayoutPopMenuBinding binding = new LayoutPopMenuBinding(rootView, bottom, cancel,
                                                firstFrame, confirm, title, secondFrame, thirdFrame, fourthFrame);
                                        // Confirm and cancel each get their own listener, and both
                                        // hold the menu.
                                        binding.confirm.setOnClickListener(new PopupConfirmClickListener(menu));
                                        binding.cancel.setOnClickListener(new PopupDismissClickListener(menu));
                                        TextView titleView = binding.title;
                                        String string = menu.getContext().getResources().getString(2131821581);
                                        titleView.setText(string);
                                        LinearLayout content = binding.root;
                                        // The slider is inserted at the bottom bar's index, which
                                        // moves the bar down one place so the slider sits directly
                                        // above it.
                                        content.addView(volumeRoot, content.indexOfChild(binding.bottom));
                                        // The content is set before the window is styled and
                                        // before show is called.
                                        menu.setContentView(binding.root);
                                        // Each window access is null-checked separately. With no
                                        // window, the animation, gravity and transparent
                                        // background are skipped, and the dialog is still shown.
                                        Window animationWindow = menu.getWindow();
                                        if (animationWindow != null) {
                                            animationWindow.setWindowAnimations(2131886333);
                                        }
                                        Window gravityWindow = menu.getWindow();
                                        if (gravityWindow != null) {
                                            gravityWindow.setGravity(Gravity.BOTTOM);
                                        }
                                        Window backgroundWindow = menu.getWindow();
                                        if (backgroundWindow != null) {
                                            // A transparent window background leaves only the
                                            // layout's own drawing visible around the content.
                                            backgroundWindow.setBackgroundDrawableResource(android.R.color.transparent);
                                        }
                                        menu.show();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a lookup returned null. For example, if bottom was found
        // but cancel was not, the cancel ID's resource name is reported. The overlay has already
        // been dismissed and nothing is tracked.
        String message = "Missing required view with ID: ".concat(popView.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public VolumeDialogClickListener(MaskView maskView, UseTemplateEditFragment fragment, Video video, PreviewVideoTextureView previewView) {
        this.maskView = maskView;
        this.fragment = fragment;
        this.video = video;
        this.previewView = previewView;
    }
}
