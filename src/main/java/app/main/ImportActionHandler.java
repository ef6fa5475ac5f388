/*
 * Callback run when the user imports the media picked on the main screen. It wraps each selected
 * item as an album result and checks which resource types the selection holds. Depending on the
 * check, it either shows a message or opens the next editor with the list and then clears the
 * selection. The Boolean argument picks the editor: the RalmeVel screen when true, the video
 * editor otherwise. An import-done statistic is reported on every call, including when there is no
 * selection.
 */
package app.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.lifecycle.ViewModelProvider;

import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.activity.video.VideoEditActivity;

import app.core.VideoUtils;
import app.util.store.PreferenceStore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImportActionHandler implements Function1 {
    public final MainActivity activity;

    @Override
    public Object invoke(Object value) {
        Boolean useRalmeVel = (Boolean) value;
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // The list is filled before the type check, so it holds every selected item in selection
        // order, whichever screen is launched.
        ArrayList<AlbumResult> albums = new ArrayList<>();
        List<IAlbumItem> items = activity.materialSelectionViewModel.getSelectedItems();
        if (items != null) {
            for (IAlbumItem item : items) {
                albums.add(new AlbumResult(item));
            }
            Intrinsics.checkNotNullParameter(items, "items");
            // bit 1: an item of type 7 is selected, bit 2: an item of type 2 is selected
            int typeMask = 0;
            for (IAlbumItem item : items) {
                switch (item.getResourceType()) {
                    case 7:
                        typeMask |= 1;
                        break;
                    case 2:
                        typeMask |= 2;
                }
            }
            // Masking with 3 keeps both bits, and the result is 1 only when type 7 items are
            // present and no type 2 item is. For example, types {7,7} give 1 and block the import,
            // {7,2} give 3 and go ahead, and {2} gives 2 and goes ahead. A selection with neither
            // type gives 0 and also proceeds.
            if ((typeMask & 3) == 1) {
                VideoUtils.showToastRes(activity, 2131821341);
            } else {
                // The exit reason is reported before either screen is launched.
                activity.reportExit(StatisticsViewModel.ExitActivityReason.IMPORT);
                // Stores HomepageMedia as the templateSource value in the app-wide store before
                // either launch.
                PreferenceStore.getInstance(VideoUtils.appContext).putString("templateSource", "HomepageMedia");
                if (useRalmeVel) {
                    MaterialWarehouseActivity.PURPOSE_ENUM purpose = MaterialWarehouseActivity.PURPOSE_ENUM.MAIN;
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    Intrinsics.checkNotNullParameter(albums, "items");
                    Intent intent = new Intent();
                    // The bundle carries the album list and the MAIN purpose; since both go in
                    // with putSerializable, each AlbumResult has to be serializable for the list
                    // to pass through the intent.
                    Bundle bundle = BundleKt.bundleOf();
                    bundle.putSerializable("ALBUMS", albums);
                    bundle.putSerializable("PURPOSE", purpose);
                    intent.putExtras(bundle);
                    intent.setClass(activity.getApplicationContext(), RalmeVelActivity.class);
                    activity.startActivity(intent);
                } else {
                    VideoEditActivity.launch(activity, albums);
                }
                // The selection is cleared only after a launch; when the import is blocked, it is
                // kept as it was.
                activity.materialSelectionViewModel.clearSelections();
            }
        }
        (new ViewModelProvider(this.activity)).get(StatisticsViewModel.class).reportImportDone(StatisticsViewModel.ExitActivityReason.IMPORT, 0.009999999776482582);
        return null;
    }

    public ImportActionHandler(MainActivity activity) {
        this.activity = activity;
    }
}
