/*
 * Applies a downloaded animation to the current video clip for one cell of an animation menu grid,
 * identified by row and column. onFileReady finds the effect and license files in the download
 * directory and picks a duration. It then resolves overlap between in and out animations on the
 * same clip, applies the effect, and updates the menu selection, timeline, seek bar and preview.
 * The other four download callbacks just redraw the cell.
 */
package anime.apply;

import android.util.Pair;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.anime.AnimeMenuItem;

import app.video.util.VideoUtils;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.video.layer.download.LocalResourceLayer;

import java.io.File;

public class AnimeApplier implements LocalResourceLayer.DownloadCallback {

    public final AnimeInOutMenu layer;
    /**
     * Position of the item in the menu grid. The same pair goes to selectItem and
     * notifyItemChanged, so each callback marks and redraws the same cell.
     */
    public final int rowIndex, columnIndex;

    public AnimeApplier(AnimeInOutMenu layer, int rowIndex, int columnIndex) {
        this.layer = layer;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    @Override
    public void onFileReady(Object item, File directory) {
        AnimeMenuItem animeItem = (AnimeMenuItem) item;
        AnimeInOutMenu layer = this.layer;
        int rowIndex = this.rowIndex;
        int columnIndex = this.columnIndex;
        // Nothing is applied when there is no current clip. The cast requires the current clip to
        // be a Video.
        Video video = (Video) layer.mInstruction.getCurrentClip();
        if (video != null) {
            ((VideoEditSubtitlePresenter) layer.mActivityCtrl).getProfessionalViewModel().setResPro(animeItem.getId(), animeItem.getProfessionalConfig());
            // Takes the first match of each extension, so get(0) requires the download to contain
            // at least one .videofx file and one .lic file.
            String effectPath = FileUtils.findFiles(directory, ".videofx").get(0).getPath();
            String licensePath = FileUtils.findFiles(directory, ".lic").get(0).getPath();
            // keepDuration holds only for a non-empty fixed-duration item. When set, a conflicting
            // animation is cleared instead of this one being shortened. It is also passed on to
            // applyAnime.
            boolean keepDuration = !animeItem.isEmpty() && animeItem.isFixedDuration();
            long playDuration = video.getPlayDuration();
            // Durations are in microseconds (divided by 1E06 for seconds). A non-fixed item gets
            // -1, which sends it to the default-length branch.
            long itemDuration = animeItem.isFixedDuration() ? animeItem.getDuration() : -1L;
            double seconds;
            if (itemDuration > 0L) {
                seconds = itemDuration / 1E06;
            } else {
                double play = playDuration;
                // default length: half of the clip, at most 1.5 s
                seconds = play / 1E06 > 3.0 ? 1.5 : play / 1E06 / 2.0;
            }
            // Worked values: a fixed 800000 item gives 0.8 s and 800000. A 2 s clip (2000000) with
            // no fixed length gives 1.0 s and 1000000. A 5 s clip gives the 1.5 s cap and 1500000.
            long animDuration = (long) (seconds * 1E06);
            Anime.TYPE type = Anime.toType(animeItem.getType());
            Anime.TYPE inType = Anime.TYPE.IN;
            long appliedDuration;
            // Only the in and out types are checked for overlap. The complex type always uses
            // animDuration.
            if (type == inType || Anime.toType(animeItem.getType()) == Anime.TYPE.OUT) {
                CombinationAnim combinAnim = video.getCombinAnim();
                if (Anime.toType(animeItem.getType()) == inType) {
                    if (combinAnim.getOutAnim() == null) {
                        appliedDuration = animDuration;
                    } else {
                        Pair range = layer.getPreviewRange(combinAnim.getOutAnim(), video);
                        // range.first is used as the start of the existing out-animation, and the
                        // new in-animation is taken to end at inPoint + animDuration + 33333,
                        // capped at outPoint. Example: inPoint 0, out start 3000000, animDuration
                        // 1500000 gives 1533333 < 3000000, so there is no conflict.
                        if (Math.min(video.getOutPoint(), video.getInPoint() + animDuration + 33333L) < (Long) range.first) {
                            appliedDuration = animDuration;
                        } else if (keepDuration || (appliedDuration = (Long) range.first - video.getInPoint()) < 100000L) {
                            // the new in-animation would overlap the out-animation, which is removed
                            layer.clearAnime(Anime.toTypeInt(Anime.TYPE.OUT));
                            appliedDuration = animDuration;
                        }
                    }
                } else if (combinAnim.getInAnim() == null) {
                    appliedDuration = animDuration;
                } else {
                    Pair range = layer.getPreviewRange(combinAnim.getInAnim(), video);
                    // Mirror of the in case: the new out-animation starts at outPoint -
                    // animDuration - 33333, but not before inPoint. It conflicts when that start
                    // is at or before range.second, the in-animation's end. It is then shortened
                    // to outPoint - range.second, unless keepDuration is set or that gap is under
                    // 100000, in which case the in-animation is cleared.
                    if (Math.max(video.getInPoint(), video.getOutPoint() - animDuration - 33333L) <= (Long) range.second) {
                        if (keepDuration || (appliedDuration = video.getOutPoint() - (Long) range.second) < 100000L) {
                            // the new out-animation would overlap the in-animation, which is removed
                            layer.clearAnime(Anime.toTypeInt(inType));
                            appliedDuration = animDuration;
                        }
                    } else {
                        appliedDuration = animDuration;
                    }
                }
            } else {
                appliedDuration = animDuration;
            }
            VideoUtils.applyAnime(layer.mInstruction, video, animeItem.getLocalId(), animeItem.getUuid(), directory.getPath(), licensePath, effectPath,
                    animeItem.getType(), appliedDuration, keepDuration, true);
            // Marks this cell selected for the item's type and refreshes the clip on the timeline.
            layer.adapter.selectItem(Anime.toType(animeItem.getType()), rowIndex, columnIndex);
            layer.mInstruction.seekPresenter.refreshClip(video);
            // Read after applyAnime, so the preview shows the animation just set.
            CombinationAnim combinAnim = video.getCombinAnim();
            layer.updateSeekBar(animeItem);
            layer.showSeekBarText(Anime.toType(animeItem.getType()));
            // Ordinals 0, 1 and 2 pick the in, out and complex animation. Any other ordinal throws
            // IndexOutOfBoundsException.
            int ordinal = Anime.toType(animeItem.getType()).ordinal();
            Anime shownAnim;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new IndexOutOfBoundsException();
                    }
                    shownAnim = combinAnim.getComplexAnim();
                } else {
                    shownAnim = combinAnim.getOutAnim();
                }
            } else {
                shownAnim = combinAnim.getInAnim();
            }
            layer.previewAnime(shownAnim, video);
        }
    }

    /**
     * Start, progress, finish and failure all just redraw this item's cell.
     */
    @Override
    public void onStart() {
        layer.notifyItemChanged(rowIndex, columnIndex);
    }

    @Override
    public void onProgress(float percent) {
        layer.notifyItemChanged(rowIndex, columnIndex);
    }

    @Override
    public void onFinish() {
        layer.notifyItemChanged(rowIndex, columnIndex);
    }

    @Override
    public void onFailed() {
        layer.notifyItemChanged(rowIndex, columnIndex);
    }
}
