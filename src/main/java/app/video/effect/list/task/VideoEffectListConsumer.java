/*
 * Turns a fetched effect list into menu items and delivers them. Each VideoEffectData in the
 * response result becomes a VideoEffectMenuItem carrying its id, resource code, name, thumbnail,
 * package URL and pro flag. When the presenter has a downloader, it checks each item's download
 * state. The full list goes to the presenter's syncSelection and then to the onSuccess function.
 */
package app.video.effect.list.task;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.download.AbsLayerDownloader;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.bean.VideoEffectData;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.presenter.VideoEffectListPresenter;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class VideoEffectListConsumer implements Consumer {

    public final VideoEffectListPresenter presenter;

    public final Function1 onSuccess;

    public VideoEffectListConsumer(VideoEffectListPresenter videoEffectListPresenter, Function1 function1) {
        this.presenter = videoEffectListPresenter;
        this.onSuccess = function1;
    }

    @Override
    public final void accept(Object obj) {
        VideoEffectListPresenter videoEffectListPresenter = presenter;
        final Function1 function1 = onSuccess;
        final BaseListModel baseListModel = (BaseListModel) obj;
        Intrinsics.checkNotNullParameter(videoEffectListPresenter, "this$0");
        Intrinsics.checkNotNullParameter(function1, "$onSuccess");
        // An empty result still yields an empty list that is passed to syncSelection and
        // onSuccess; any element that is not VideoEffectData fails its cast.
        final List result = baseListModel.getResult();
        final int size = result.size();
        // Sized to the result, and items are added in response order, so list indexes match result
        // indexes.
        final ArrayList<VideoEffectMenuItem> arrayList = new ArrayList<>(size);
        // 将接口数据转换为菜单项
        for (int i = 0; i < size; i++) {
            VideoEffectMenuItem videoEffectMenuItem = new VideoEffectMenuItem();
            videoEffectMenuItem.setId(((VideoEffectData) result.get(i)).getEffectId());
            videoEffectMenuItem.setResourceId(((VideoEffectData) result.get(i)).getRcode());
            videoEffectMenuItem.setName(((VideoEffectData) result.get(i)).getEffectName());
            videoEffectMenuItem.setIcon(((VideoEffectData) result.get(i)).getThumbUrl());
            videoEffectMenuItem.setPackageUrl(((VideoEffectData) result.get(i)).getPackageUrl());
            // checkDownloadState runs after the id, resource code and package URL are set, and is
            // skipped when the presenter has no downloader.
            AbsLayerDownloader downloader = videoEffectListPresenter.downloader;
            if (downloader != null) {
                downloader.checkDownloadState(videoEffectMenuItem);
            }
            videoEffectMenuItem.setProfessionalConfig(((VideoEffectData) result.get(i)).isPro());
            arrayList.add(videoEffectMenuItem);
        }
        // syncSelection sees the list before onSuccess is called.
        videoEffectListPresenter.syncSelection(arrayList);
        function1.invoke(arrayList);
    }
}
