/*
 * Permission callback that sets up the template replace screen once storage permissions are
 * granted. It creates the activity's template presenter, preselects ids in the clickable-item view
 * model, and registers the activity as a listener on a material selection view model in mode 2. It
 * then picks a template source from the launching intent. A clip-data or data URI is downloaded as
 * a template zip; with neither, a pending request is loaded directly, or else a draft is loaded by
 * the intent's DRAFT_ID.
 */
package app.template.replace;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.core.AppUtils;
import app.tordevia.PermissionCallbackAdapter;
import app.log.AppLog;
import app.template.edit.TemplateOperations;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.viewmodel.ClickableItemViewModel;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.databinding.ActivityUseTemplateReplaceBinding;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.template.business.UseTemplatePresenter;
import com.eltator.vanilla.template.business.model.UseTemplateRequest;
import com.eltator.vanilla.template.draft.TemplateDraftManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ReplaceTemplateInitTask extends PermissionCallbackAdapter {
    public final UseTemplateReplaceActivity activity;
    public final ActivityUseTemplateReplaceBinding binding;

    public ReplaceTemplateInitTask(UseTemplateReplaceActivity activity, ActivityUseTemplateReplaceBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public void onGranted() {
        final UseTemplateReplaceActivity this_ = activity;
        // The presenter is assigned first because the zip branch below reads it back through
        // replacer.
        this_.replacer = new UseTemplatePresenter(this_);

        ViewModel viewModel = new ViewModelProvider(activity).get(ClickableItemViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this@UseTemplateReplaceActivity).get(ClickableItemViewModel::class.java)");
        ClickableItemViewModel clickableViewModel = (ClickableItemViewModel) viewModel;

        ArrayList<Integer> listOf = CollectionsKt.arrayListOf(new Integer[]{2, 1, 4});
        // Clearing before adding leaves exactly 2, 1 and 4, in that order, even if the view model
        // already held other ids.
        clickableViewModel.selectedIds.clear();
        clickableViewModel.selectedIds.addAll(listOf);

        this_.materialViewModel = new ViewModelProvider(this_).get(MaterialSelectionViewModel.class);
        MaterialSelectionViewModel it = this_.materialViewModel;
        if (it != null) {
            it.listeners.add(this_);
        }

        it = this_.materialViewModel;
        if (it != null) {
            it.mode = 2;
        }

        final ActivityUseTemplateReplaceBinding $this_apply = binding;
        if ($this_apply != null) {
            TemplateDraftManager draftManager = new TemplateDraftManager(this_);
            Object obj = this_.getIntent().getClipData();
            if (obj == null) {
                obj = this_.getIntent().getData();
            }
            Uri uri = null;

            if (obj == null) {
                UseTemplateRequest requestFromIntent = UseTemplateReplaceActivity.pendingRequest;
                Long postId = null;

                if (requestFromIntent == null) {
                    Intent intent = this_.getIntent();
                    if (intent != null) {
                        // A missing DRAFT_ID extra yields -1, which is still passed to
                        // loadDraftById; postId stays null only when there is no intent.
                        postId = intent.getLongExtra("DRAFT_ID", -1L);
                    }

                    if (postId != null) {
                        long draftId = postId;

                        draftManager.loadDraftById(draftId, new DraftCallbackHandler(this_, draftManager, $this_apply));
                    }
                } else {
                    // A pending request wins over any draft id in the intent.
                    this_.loadTemplate(draftManager, $this_apply, requestFromIntent);
                }
            } else {
                if (obj instanceof ClipData) {
                    ClipData clipData = (ClipData) obj;
                    // Only the first clip item is used; an empty ClipData makes getItemAt(0)
                    // throw, and the item's URI may be null.
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null) {
                        uri = item.getUri();
                    }
                } else {
                    uri = this_.getIntent().getData();
                }

                AppLog.infoAll("zip_uri", String.valueOf(uri));
                // Without a usable URI the user only sees the load_template_error toast, and no
                // download starts.
                if (uri == null) {
                    Context appContext = AppUtils.sAppContext;
                    Intrinsics.checkNotNullExpressionValue(appContext, "sAppContext");
                    String string = this_.getString(R.string.load_template_error);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.load_template_error)");
                    AppUtils.showToast(appContext, string);
                } else {
                    final TemplateOperations zipWindow = this_.replacer;
                    if (zipWindow != null) {
                        // The zip callback gets the draft manager and binding so it can continue
                        // setup after the download; failures go to the fail callback.
                        zipWindow.downloadTemplate(uri, new TemplateZipLoadedCallback(this_, draftManager, $this_apply), new TemplateZipFailCallback(this_), null);
                    }
                }
            }
        }

        // The back handler is bound whichever template source path was taken, as long as the
        // binding is not null.
        if ($this_apply != null) {
            $this_apply.frameContainer.setOnClickListener(new ReplaceBackClickListener(this_));
        }
    }
}
