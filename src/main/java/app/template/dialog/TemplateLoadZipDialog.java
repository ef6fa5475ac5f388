/*
 * Popup that previews a template video before loading it. showLoadZip inflates the layout and
 * binds its views by hand. It then sets the title, wires the click, touch, player and dismiss
 * listeners, loads a cover frame of the url with Glide, then sizes and centres the window and
 * shows it. The LoadZipCallback is shared by two listeners: LoadZipTouchListener calls onNext and
 * then dismisses the dialog, and LoadZipDismissListener releases the video view and calls the
 * callback's dismiss on every close.
 */
package app.template.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.ui.R;

import com.eltator.vanilla.databinding.LayoutTemplateLoadZipPopBinding;
import com.eltator.vanilla.template.mkn.MKNTemplate;
import com.eltator.vanilla.upgrade.video.IJKVideoTextureView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import app.core.VideoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.ui.misc.dialog.BaseDialog;

public final class TemplateLoadZipDialog extends BaseDialog {

    /**
     * Caller hooks. onNext runs when the description text is pressed. dismiss runs every time the
     * dialog closes, including right after onNext.
     */
    public interface LoadZipCallback {
        void dismiss();

        void onNext();
    }

    public TemplateLoadZipDialog(Context context) {
        super(context);
    }

    /**
     * Builds, shows and returns this dialog. The url is both the image source for the cover and
     * the video handed to the preview activity. The template supplies the preview's duration and
     * dimension. A true formatTitle wraps the title in a string resource and URL-decodes the
     * result. The callback may be null. Throws NullPointerException naming the first required view
     * that the layout lacks.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public final TemplateLoadZipDialog showLoadZip(String url, String title, Boolean formatTitle, MKNTemplate template, LoadZipCallback loadZipCallback) {
        String decode;
        // The layout is inflated without a parent and not attached, so root is the layout's own
        // top view, which is later cast to ConstraintLayout for the binding.
        View root = LayoutInflater.from(getContext()).inflate(2131493204, null, false);
        LayoutTemplateLoadZipPopBinding inflate = null;
        // Id of the first required view that is missing from the layout
        int missingId = R.id.container;
        ConstraintLayout container = (ConstraintLayout) root.findViewById(R.id.container);
        if (container != null) {
            // Each lookup stores its id in missingId before searching. If the video view were
            // absent, for example, missingId would end as that view's id and the binding would
            // stay null.
            missingId = 2131296865;
            AppCompatImageView firstImage = (AppCompatImageView) root.findViewById(2131296865);
            if (firstImage != null) {
                missingId = 2131296896;
                AppCompatImageView secondImage = (AppCompatImageView) root.findViewById(2131296896);
                if (secondImage != null) {
                    missingId = 2131296897;
                    AppCompatImageView thirdImage = (AppCompatImageView) root.findViewById(2131296897);
                    if (thirdImage != null) {
                        missingId = 2131297476;
                        FrameLayout frameLayout = (FrameLayout) root.findViewById(2131297476);
                        if (frameLayout != null) {
                            missingId = com.eltator.share.R.id.tv_title;
                            AppCompatTextView titleView = (AppCompatTextView) root.findViewById(com.eltator.share.R.id.tv_title);
                            if (titleView != null) {
                                missingId = 2131297743;
                                AppCompatTextView textView = (AppCompatTextView) root.findViewById(2131297743);
                                if (textView != null) {
                                    missingId = 2131297783;
                                    IJKVideoTextureView videoView = (IJKVideoTextureView) root.findViewById(2131297783);
                                    if (videoView != null) {
                                        // The binding is built only when all eight lookups
                                        // succeed.
                                        inflate = new LayoutTemplateLoadZipPopBinding((ConstraintLayout) root,
                                                container, firstImage, secondImage, thirdImage, frameLayout, titleView, textView, videoView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (inflate == null) {
            // getResourceName turns the recorded id into a readable resource name for the
            // exception message.
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Tapping the cover image opens the preview activity for this url and template.
        inflate.coverImage.setOnClickListener(new TemplatePreviewClickListener(url, template, this));
        AppCompatTextView appCompatTextView = inflate.titleText;
        // Boolean.TRUE.equals treats a null formatTitle as false, so a null flag shows the raw
        // title.
        if (Boolean.TRUE.equals(formatTitle)) {
            try {
                // The title is inserted into a string resource through the application context,
                // and the result is URL-decoded as UTF-8, so %20 or + in it become spaces.
                decode = URLDecoder.decode(VideoUtils.appContext.getString(2131821217, title), "utf-8");
            } catch (UnsupportedEncodingException e) {
                // sneakyThrow rethrows the checked exception as it is, without a throws clause on
                // this method.
                throw sneakyThrow(e);
            }
        } else {
            decode = title;
        }
        appCompatTextView.setText(decode);
        // A press on the description text leads to onNext and then closes the dialog.
        inflate.descriptionText.setOnTouchListener(new LoadZipTouchListener(loadZipCallback, this));
        inflate.closeImage.setOnClickListener(new DialogCloseClickListener(this));
        // The player listener only passes video size changes to the texture view.
        inflate.videoView.setListener(new LoadZipPlayerListener(inflate));
        RequestManager imageLoader = Glide.with(getContext());
        // Glide's TARGET_FRAME is given in microseconds, so 1000000 picks the frame at one second
        // into the video, and the image is centre-cropped.
        RequestOptions options = new RequestOptions().set(VideoDecoder.TARGET_FRAME, 1000000L).centerCrop();
        // These options become the defaults of this RequestManager, so the load below uses them
        // without passing them again.
        imageLoader.setDefaultRequestOptions(options);
        imageLoader.asDrawable().load(url).into(inflate.coverImage);
        setContentView(inflate.rootLayout);
        Window window = getWindow();
        if (window != null) {
            // Each window call checks for null because getWindow can return null.
            window.setWindowAnimations(2131886332);
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setGravity(Gravity.CENTER);
        }
        Window window3 = getWindow();
        if (window3 != null) {
            // The transparent background lets only the layout's own shapes show around the card.
            window3.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window window4 = getWindow();
        WindowManager.LayoutParams layoutParams = null;
        WindowManager.LayoutParams attributes = window4 != null ? window4.getAttributes() : null;
        if (attributes != null) {
            // The width is fixed at 305 dp converted to pixels.
            attributes.width = VideoUtils.dpToPx(305.0f);
        }
        Window window5 = getWindow();
        if (window5 != null) {
            layoutParams = window5.getAttributes();
        }
        if (layoutParams != null) {
            // heightPixels is the display's height in pixels, so the window spans the full screen
            // height and the root layout's touch-to-dismiss covers that whole area.
            layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        // Any touch that reaches the root layout's own handling dismisses the dialog.
        inflate.rootLayout.setOnTouchListener(new DialogTouchDismissListener(this));
        // Whichever way the dialog closes, this listener stops and releases the video view and
        // then notifies the callback.
        setOnDismissListener(new LoadZipDismissListener(inflate, loadZipCallback));
        // show is called here, so a caller only calls showLoadZip and gets back the dialog already
        // on screen.
        show();
        return this;
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
