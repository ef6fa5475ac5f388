/*
 * Menu entry for a template-built video clip that either starts a first edit of its template or
 * reopens its saved template draft. Whether the video's attach item has a draft id decides the
 * icon, the label and the click path. Without a draft, the template and its protocol are read from
 * two JSON files named by the attach item and packed into a UseTemplateRequest. That request goes
 * through a TemplateNavigator when the context is a LifecycleOwner, or to the replace activity
 * otherwise. With a draft, the edit activity is started with the draft and template details as
 * extras, and the clip id is set on a static field.
 */
package app.reverse.backtool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.template.activity.UseTemplateEditActivity;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.template.business.UseTemplateReplaceStart;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.business.model.UseTemplateRequest;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import java.io.File;

import app.template.edit.TemplateNavigator;
import tool.item.ToolEnvironment;

public class EditTemplateItem extends AnimatedMenuItem {

    public EditTemplateItem(Context context, ToolEnvironment menuOp,Video video) {
        super(context,menuOp);
        if (context instanceof LifecycleOwner) {
            // templateStarter stays null when the context is not a LifecycleOwner, which sends
            // onMenuClicked down the direct replace-activity path.
            templateStarter = new UseTemplateReplaceStart((LifecycleOwner) context);
        }
        // This video drives getIconResource and getName, while onMenuClicked works on the clip
        // passed to it.
        this.video = video;
    }
    public TemplateNavigator templateStarter;
    public Video video;
    @Override
    public String getStartPointName() {
        return "Edit";
    }

    @Override
    public int getIconResource() {
        // A null draft id gives the first-edit icon, and any non-null draft id gives the re-edit
        // icon; getName follows the same rule.
        if (video.getAttachItem().getTemplateDraftId() == null) {
            return R.drawable.ic_toolbar_menu_edit_template;
        }
        return R.drawable.ic_toolbar_menu_re_edit;
    }

    @Override
    public String getName() {
        if (video.getAttachItem().getTemplateDraftId() == null) {
            return context.getString(R.string.edit);
        }
        return context.getString(R.string.re_edit);
    }

    @Override
    public void onMenuClicked(@Nullable Clip selectedClip) {

        // Precondition: the clicked clip must be a Video, or this cast throws ClassCastException.
        // The local shadows the field, so every attach item read below belongs to the clicked
        // clip.
        Video video = (Video) selectedClip;
        if (video.getAttachItem().getTemplateDraftId() == null) {
            VideoAttachItem attachItem = video.getAttachItem();
            // The template JSON is read from the MKN path and the protocol JSON from the MKN
            // attached path, and both are parsed before either start path is chosen.
            File file = new File(attachItem.getMknPath());
            MKNTemplate template = FileUtils.readJson(file, MKNTemplate.class);

            File file2 = new File(attachItem.getMknAttachedPath());
            TemplateProtocol protocol = FileUtils.readJson(file2, TemplateProtocol.class);

            if (templateStarter != null) {
                // The third constructor argument is null in both branches; the template id, pro
                // flag and name come from the attach item.
                UseTemplateRequest req = new UseTemplateRequest(template, protocol, null, attachItem.getTemplateId(), attachItem.isProTemplate(),attachItem.getTemplateName());
                // The context is cast to Activity here, so this path requires the LifecycleOwner
                // context to be an Activity.
                templateStarter.editTemplate((Activity) context, req, selectedClip.getId());
            } else {
                UseTemplateRequest req = new UseTemplateRequest(template, protocol, null, attachItem.getTemplateId(), attachItem.isProTemplate(),attachItem.getTemplateName());
                // The clip id goes in the "CLIP_ID" extra, while the request itself travels
                // separately.
                Intent intent = new Intent(context, UseTemplateReplaceActivity.class).putExtra("CLIP_ID", selectedClip.getId());
                // the request is handed over through a static field, not the intent
                UseTemplateReplaceActivity.pendingRequest = req;
                context.startActivity(intent);
            }
        } else {
            String templateId = video.getAttachItem().getTemplateId();
            // fromVideoEditActivity is true whatever the context is.
            Boolean fromVideoEditActivity = Boolean.TRUE;
            Intent intent = new Intent(context, UseTemplateEditActivity.class)
                    .putExtra("draftId", video.getAttachItem().getTemplateDraftId())
                    .putExtra("fromVideoEditActivity", fromVideoEditActivity)
                    .putExtra("KEY_IS_PRO_TEMPLATE", video.getAttachItem().isProTemplate())
                    .putExtra("KEY_TEMPLATE_NAME", video.getAttachItem().getTemplateName())
                    .putExtra("KEY_TEMPLATE_ID", templateId);
            // Only a VideoEditActivity context adds "SHOW_EXPORT_BUTTON" as false; in every other
            // case the extra is absent.
            if (context instanceof VideoEditActivity) {
                intent.putExtra("SHOW_EXPORT_BUTTON", false);
            }
            // The clip id goes on a static field rather than an extra, and it is set before
            // startActivity so the value is in place when the activity is launched.
            UseTemplateEditActivity.pendingClipId = selectedClip.getId();
            context.startActivity(intent);
        }
    }
}
