/*
 * Keeps the caption list in step with touch selection on the preview. When the preview reports a
 * selected caption, the caption is found by id among the caption adapter's items, highlighted and
 * scrolled into view. A null selection clears the highlight, and other clip types are ignored. The
 * adapter is read from the fragment on each call, so nothing happens until the fragment holds one.
 */
package app.template.edit2;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.media.library.video.touch.Touchable;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.template.adapter.view.UseTemplateCaptionAdapter;
import com.eltator.vanilla.template.adapter.view.UseTemplateEditAdapter;
import com.eltator.vanilla.template.business.model.UseTemplateClipWrapper;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;
import com.eltator.vanilla.widget.PreviewVideoTextureView;

import java.util.List;
import java.util.Objects;

/**
 *
 * 选择片段监听
 */
public final class CaptionSelectListener implements PreviewVideoTextureView.SelectTouchClipListener {
    public final UseTemplateEditFragment fragment;

    public CaptionSelectListener(UseTemplateEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClipSelected(@Nullable Touchable clip) {
        UseTemplateEditAdapter adapter = fragment.adapter;
        if (adapter == null) {
            return;
        }
        if (clip == null) { //取消选中态
            UseTemplateCaptionAdapter captionAdapter = adapter.captionAdapter;
            if (captionAdapter != null)
                captionAdapter.setSelectedPosition(-1);
        } else if (clip instanceof Caption) {
            // Matching compares clip ids, because the preview hands over the Caption itself while
            // the list holds wrappers around clips.
            UseTemplateClipWrapper wrapper = null;
            UseTemplateCaptionAdapter captionAdapter = adapter.captionAdapter;
            if (captionAdapter != null) {
                List<UseTemplateClipWrapper> items = captionAdapter.items;
                if (items != null) {
                    for (UseTemplateClipWrapper item : items) {
                        if (Objects.equals(item.getClip().getId(), ((Caption) clip).getId())) {
                            wrapper = item;
                            break;
                        }
                    }
                }
            }
            // When no id matched, wrapper stays null and the index normally ends up -1, the same
            // value used above to clear the highlight.
            int index = -1;
            UseTemplateCaptionAdapter baseAdapter = adapter.captionAdapter;
            if (baseAdapter != null) {
                List<UseTemplateClipWrapper> items = baseAdapter.items;
                if (items != null) {
                    index = items.indexOf(wrapper);
                }
            }
            UseTemplateCaptionAdapter captionAdapter2 = adapter.captionAdapter;
            if (captionAdapter2 != null) {
                captionAdapter2.setSelectedPosition(index);
            }
            // Scrolling uses the same index as the highlight, so the highlighted row is the one
            // brought into view.
            RecyclerView captionRecyclerView = adapter.captionRecyclerView;
            if (captionRecyclerView != null) {
                RecyclerView.LayoutManager layoutManager = captionRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(index);
                }
            }
        }
    }
}
