/*
 * Builds the fixed list of four clip-transition menu entries, emits it once to an Rx emitter and
 * then completes. The four arrays are read in parallel by index, so entry i combines the i-th
 * local name, display name, thumbnail and download address. Each item's download state is
 * refreshed through the layer before the item is added.
 */
package app.transition.menu;

import app.core.VideoUtils;

import com.eltator.vanilla.R;

import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionMenuItem;

import java.util.ArrayList;
import java.util.List;

public class TransitionMenuLoader implements io.reactivex.functions.Consumer<io.reactivex.Emitter<List<TransitionMenuItem>>> {

    public final TransitionLayer presenter;

    public TransitionMenuLoader(TransitionLayer layer) {
        presenter = layer;
    }

    @Override
    public void accept(io.reactivex.Emitter<List<TransitionMenuItem>> emitter) throws Exception {

        String[] localPaths = new String[]{"ct_in_animation_up", "ct_in_animation_down", "ct_in_animation_left", "ct_in_animation_right"};
        // The loop reads four names, so this resource array needs at least four entries or
        // indexing throws.
        String[] menuName = presenter.getContext().getResources().getStringArray(R.array.menu_video_ct_names);
        String[] thumbUrls = {"res:///" + R.drawable.clip_thumb_up, "res:///" + R.drawable.clip_thumb_down,
                "res:///" + R.drawable.clip_thumb_left, "res:///" + R.drawable.clip_thumb_right};
        String[] resUrls = new String[]{"https://static01.assets.example/upload/a8615a47570a/a335de09-d15b-4f81-a82e-e4e52377e1ac.zip",
                "https://static01.assets.example/upload/a44204d302b2/c9dd8d90-86d3-40f0-bb45-9868882ba407.zip",
                "https://static01.assets.example/upload/634f16122688/ebbb6eae-f600-4b29-a445-be00f1f528e3.zip",
                "https://static01.assets.example/upload/e7cac84ea179/2d1c347a-153d-4cef-aa8e-6d9ffb0176e7.zip"};

        ArrayList<TransitionMenuItem> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Ids come from the local names, not the download addresses; index 2, for example,
            // takes its id from the third local name.
            String id = VideoUtils.md5String(localPaths[i]);
            TransitionMenuItem item = new TransitionMenuItem();
            item.setId(id);
            item.setName(menuName[i]);
            item.setImageUrl(thumbUrls[i]);
            item.setDownloadPath(resUrls[i]);
            item.setMenuType(1);
            presenter.refreshDownloadState(item);
            items.add(item);
        }
        // One emission followed by completion, so subscribers receive a single list.
        emitter.onNext(items);
        emitter.onComplete();
    }
}
