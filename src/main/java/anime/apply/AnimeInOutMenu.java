/*
 * Bottom menu layer for choosing in, out and combined animations for the currently selected video
 * clip, setting their lengths on a two-sided seek bar, previewing them and then confirming or
 * cancelling. createView builds the views, wires the seek bar and view pager, adds a temporary
 * "ANIM" layer and starts loadCategories. Loaded categories get a "none" item at the front, and
 * refreshSelection then marks the clip's current animations in the pager. refreshSelection first
 * snapshots each clip's animation into changedClips, which onCancel hands to CancelAnimeAction to
 * restore; onConfirm applies the layer instead. Seek bar drags go through applyAnimeDuration, and
 * updateSeekBar reconfigures handles, colours and ranges whenever the clip or the chosen item
 * changes.
 */
package anime.apply;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.anime.AnimeCategory;
import com.eltator.vanilla.activity.video.menu.layer.anime.AnimeFragmentAdapter;
import com.eltator.vanilla.activity.video.menu.layer.anime.AnimeInnerAdapter;
import com.eltator.vanilla.activity.video.menu.layer.anime.CancelAnimeAction;
import com.eltator.vanilla.activity.video.menu.layer.anime.AnimeLayerFragment;
import com.eltator.vanilla.activity.video.menu.layer.anime.AnimeMenuItem;
import com.eltator.vanilla.activity.video.widget.tabview.RecyclerTabLayoutKt;
import com.eltator.vanilla.net.model.anime.AnimeCategoryResponse;
import com.eltator.vanilla.net.model.anime.AnimeResReq;
import com.eltator.vanilla.widget.seekbar.EnableInOutSeekBar;
import com.eltator.vanilla.widget.seekbar.InOutSeekBar;

import app.core.net.ServiceFactory;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.menu.PopLayerManager;
import app.network.service.MontageApi;
import app.timeline.selector.SelectorEventListener;
import app.track.impl.TrackerHub;
import app.video.edit.action.VideoEditPresenter;
import app.video.layer.download.LocalResourceLayer;
import app.video.util.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The three type arguments are the local category model, the menu item and the server response;
 * createLocalModel turns one response into one category.
 */
public class AnimeInOutMenu extends LocalResourceLayer<AnimeCategory, AnimeMenuItem, AnimeCategoryResponse> implements AnimeHost {
    /**
     * Stays null until the first successful load; refreshSelection and selectItem do nothing while
     * it is null.
     */
    public List<AnimeCategory> categories;
    public AnimeFragmentAdapter adapter;
    public ViewPager viewPager;
    public View contentView;
    public TextView errorText;
    /**
     * Its state is 1 for an in or combined animation on the left handle, 2 for an out animation on
     * the right handle, and 3 when both in and out exist; side 1 is the left handle and side 2 the
     * right.
     */
    public EnableInOutSeekBar seekBar;
    public LinearLayout seekBarLayout;
    public RecyclerTabLayoutKt tabLayout;
    /** Original animations of every clip touched in this menu, keyed by clip id, restored on cancel. */
    public final Map<String, CombinationAnim> changedClips = new HashMap<>();
    /**
     * Registered on the seek view in createView and removed in onDismiss, so picking another clip
     * on the timeline re-syncs the menu with that clip; a null selection is ignored.
     */
    public SelectorEventListener selectorListener = new SelectorEventListener() {
        @Override
        public void onSelectItem(Clip clip) {
            if (clip == null) {
                return;
            }
            AnimeInOutMenu.refreshSelection(AnimeInOutMenu.this);
        }
    };

    /** Applies the seek bar value as the duration of the in (side 1) or out (side 2) animation. */
    public static void applyAnimeDuration(AnimeInOutMenu menu, float inValue, float outValue, int side, boolean apply) {
        Video video = (Video) menu.mInstruction.getCurrentClip();
        CombinationAnim combinAnim = video.getCombinAnim();
        Anime anime;
        // The left handle drives the in animation, or the combined animation when the clip has no
        // in animation.
        if (side == 1) {
            if (combinAnim.getInAnim() != null) {
                anime = combinAnim.getInAnim();
            } else {
                anime = combinAnim.getComplexAnim();
            }
            if (anime != null) {
                // Seek bar values are seconds and animation durations are microseconds, so 1.5
                // becomes 1,500,000.
                long duration = (long) (inValue * 1E06F);
                VideoUtils.applyAnime(menu.mInstruction, video, anime.getId(), anime.getUuid(),
                        anime.getAnimeFolder(), anime.getAnimeLicFile(), anime.getAnimeResFile(),
                        anime.getAnimeType(), duration, anime.isFixedDuration(), apply);
                // Returning here keeps a left-handle change from also touching the out animation.
                return;
            }
        }
        // A side 1 call whose clip has neither an in nor a combined animation also ends here,
        // because side is not 2; a side 2 call without an out animation does nothing.
        if (side != 2 || combinAnim.getOutAnim() == null) {
            return;
        }
        anime = combinAnim.getOutAnim();
        long duration = (long) (1E06F * outValue);
        VideoUtils.applyAnime(menu.mInstruction, video, anime.getId(), anime.getUuid(),
                anime.getAnimeFolder(), anime.getAnimeLicFile(), anime.getAnimeResFile(),
                anime.getAnimeType(), duration, anime.isFixedDuration(), apply);
    }

    /**
     * Re-syncs the pager selection and the seek bar with the current clip's animations. The clip's
     * original animation is snapshotted first, before anything in the menu changes it.
     */
    public static void refreshSelection(AnimeInOutMenu menu) {
        if (menu.categories != null) {
            menu.saveOriginalAnim();
            CombinationAnim combinAnim = ((Video) menu.mInstruction.getCurrentClip()).getCombinAnim();
            if (combinAnim.isEmpty()) {
                // A clip with no animation shows the first page; the page change is posted to the
                // pager's message queue rather than run immediately.
                menu.viewPager.post(new SelectFirstPageTask(menu));
                menu.updateSeekBar(null);
            } else {
                // Out parameters for SelectedItemFinder: {page, position}, where -1 means no item
                // was found, and the matched item.
                int[] indexes = {-1, -1};
                AnimeMenuItem[] items = {null};
                combinAnim.forEach(new SelectedItemFinder(menu, indexes, items));
                if (items[0] != null) {
                    items[0].setSelected(true);
                }
                if (indexes[0] >= 0) {
                    // The page switch happens now, but the scroll is posted, and
                    // ScrollToSelectedTask checks whether the page's fragment and list exist yet.
                    menu.viewPager.setCurrentItem(indexes[0], false);
                    menu.viewPager.post(new ScrollToSelectedTask(menu, indexes));
                }
                menu.updateSeekBar(null);
            }
        }
    }

    /**
     * Each item takes the category's type. A duration string in seconds becomes microseconds, so
     * "0.8" gives 800,000 and marks the item fixed-duration; "0" gives 0 and leaves it adjustable;
     * an unparsable string is logged and the item keeps its default duration.
     */
    @Override
    public AnimeCategory createLocalModel(AnimeCategoryResponse response, File file) {
        AnimeCategory category = new AnimeCategory();
        category.setTitle(response.getCategoryName());
        category.setType(response.getCategoryType());
        ArrayList<AnimeMenuItem> list = new ArrayList<>();
        category.setItems(list);
        for (AnimeCategoryResponse.AnimeRes res : response.getAnimation()) {
            AnimeMenuItem item = new AnimeMenuItem();
            item.setId(res.getAnimationId());
            item.setResourceId(res.getRcode());
            item.setName(res.getAnimationName());
            item.setImagePath(res.getAnimationUrl());
            item.setType(response.getCategoryType());
            try {
                float parseFloat = Float.parseFloat(res.getDuration());
                item.setDuration((long) (1E06F * parseFloat));
                if (parseFloat > 0.0F) {
                    item.setFixedDuration(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.setPerson(res.isPerson());
            item.setDownloadPath(res.getPackageUrl());
            item.setProfessionalConfig(res.getIsPro());
            list.add(item);
        }
        return category;
    }

    @Override
    public String[] getDetailKeys(AnimeMenuItem item) {
        // Every item returns the same two detail keys, whatever the item is.
        return new String[]{"videofx", "lic"};
    }

    @Override
    public void notifyItemChanged(int page, int position) {
        // Pages whose fragment has not been created have no entry, and nothing is rebound for
        // them.
        AnimeLayerFragment fragment = adapter.fragments.get(page);
        if (fragment != null) {
            fragment.adapter.notifyItemChanged(position, AnimeInnerAdapter.PAYLOAD_REBIND);
        }
    }

    @Override
    public View createView(AppCompatActivity activity) {
        View view = LayoutInflater.from(activity).inflate(2131493142, null);
        (seekBar = (EnableInOutSeekBar) view.findViewById(2131297268)).setState(0);
        // A drag in progress applies the duration with apply false; a finished change applies it
        // with true and then previews the affected animation.
        seekBar.setOnRangeListener(new InOutSeekBar.OnRangeListener() {
            @Override
            public void onRangeChanged(float inValue, float outValue, int side) {
                AnimeInOutMenu.applyAnimeDuration(AnimeInOutMenu.this, inValue, outValue, side, true);
                Video video = (Video) AnimeInOutMenu.this.mInstruction.getCurrentClip();
                CombinationAnim combinAnim = video.getCombinAnim();
                if (side == 1) {
                    // PreviewRangeAction skips the out animation and previews the first in or
                    // combined one.
                    combinAnim.forEach(new PreviewRangeAction(AnimeInOutMenu.this, video));
                } else if (side == 2) {
                    Anime outAnim = combinAnim.getOutAnim();
                    // No preview runs when the right handle is locked, that is, when availability
                    // is ALL or UNAVAILABLE_RIGHT.
                    if (outAnim != null && AnimeInOutMenu.this.seekBar.getAvailable() != EnableInOutSeekBar.UNAVAILABLE.ALL
                            && AnimeInOutMenu.this.seekBar.getAvailable() != EnableInOutSeekBar.UNAVAILABLE.UNAVAILABLE_RIGHT) {
                        AnimeInOutMenu.this.previewAnime(outAnim, video);
                    }
                }
            }

            @Override
            public void onRangeMoved(float inValue, float outValue, int side) {
                AnimeInOutMenu.applyAnimeDuration(AnimeInOutMenu.this, inValue, outValue, side, false);
            }
        });
        contentView = view.findViewById(2131297214);
        viewPager = (ViewPager) view.findViewById(2131297812);
        seekBarLayout = (LinearLayout) view.findViewById(2131296990);
        adapter = new AnimeFragmentAdapter(activity.getSupportFragmentManager(), this);
        // Switching pages shows the seek bar label for that page's animation type; any exception
        // from the lookup falls back to IN.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AnimeFragmentAdapter adapter = AnimeInOutMenu.this.adapter;
                Anime.TYPE type;
                try {
                    type = adapter.typeByPosition.get(position);
                } catch (Exception e) {
                    type = Anime.TYPE.IN;
                }
                AnimeInOutMenu.this.showSeekBarText(type);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
        // A single LOADING placeholder fills the pager until loadCategories replaces the category
        // list.
        ArrayList<AnimeCategory> list = new ArrayList<>();
        list.add(AnimeCategory.LOADING);
        adapter.setCategories(list);
        viewPager.setAdapter(adapter);
        (tabLayout = (RecyclerTabLayoutKt) view.findViewById(2131297422)).setupWithViewPager(viewPager);
        (errorText = (TextView) view.findViewById(2131297666)).setOnClickListener(new RetryClickListener(this));
        ((VideoEditSubtitlePresenter) mActivityCtrl).hideTipView();
        updateSeekBar(null);
        VideoEditPresenter mInstruction = this.mInstruction;
        SelectorEventListener selectorListener = this.selectorListener;
        // The temporary "ANIM" layer added here is removed in onCancel and onDismiss and applied
        // in onConfirm.
        VideoUtils.addLayer(mInstruction, "ANIM", false);
        mInstruction.getSeekView().addOnSelectorChangedListener(selectorListener);
        // This runs last because its callbacks use viewPager, adapter, errorText and contentView,
        // which are all assigned above.
        loadCategories();
        return view;
    }

    /**
     * With a null item the seek bar is rebuilt from the clip alone. With an item that was just
     * applied or cleared, its values come from that item's type, and after a clear the remaining
     * animation is clamped.
     */
    public final void updateSeekBar(AnimeMenuItem item) {
        Video video = (Video) mInstruction.getCurrentClip();
        long playDuration = video.getPlayDuration();
        // Availability and alpha are reset on every call, so locks left over from the previous
        // clip or item do not carry over.
        this.seekBar.setAvailable(EnableInOutSeekBar.UNAVAILABLE.NONE);
        seekBarLayout.setAlpha(1.0F);
        Video currentVideo = (Video) mInstruction.getCurrentClip();
        if (currentVideo != null) {
            CombinationAnim combinAnim = currentVideo.getCombinAnim();
            this.seekBar.setEnabled(true);
            // A clip with no animation gets a disabled, dimmed bar at value 0.
            if (combinAnim.isEmpty()) {
                this.seekBar.setEnabled(false);
                this.seekBar.setState(1);
                this.seekBar.setValue(0.0);
                seekBarLayout.setAlpha(0.4F);
                this.seekBar.setColor(getContext().getResources().getColor(2131099956));
            } else if (combinAnim.getInAnim() != null && combinAnim.getOutAnim() != null) {
                this.seekBar.setState(3);
                this.seekBar.setColor(Anime.TYPE.IN.getColor());
                if (combinAnim.getInAnim().isFixedDuration()) {
                    this.seekBar.setAvailableCombination(EnableInOutSeekBar.UNAVAILABLE.UNAVAILABLE_LEFT);
                }
                if (combinAnim.getOutAnim().isFixedDuration()) {
                    this.seekBar.setAvailableCombination(EnableInOutSeekBar.UNAVAILABLE.UNAVAILABLE_RIGHT);
                }
            } else if (combinAnim.getInAnim() != null) {
                this.seekBar.setState(1);
                this.seekBar.setColor(Anime.TYPE.IN.getColor());
                if (combinAnim.getInAnim().isFixedDuration()) {
                    this.seekBar.setAvailable(EnableInOutSeekBar.UNAVAILABLE.UNAVAILABLE_LEFT);
                }
            } else if (combinAnim.getOutAnim() != null) {
                this.seekBar.setState(2);
                this.seekBar.setColor(Anime.TYPE.OUT.getColor());
                if (combinAnim.getOutAnim().isFixedDuration()) {
                    this.seekBar.setAvailable(EnableInOutSeekBar.UNAVAILABLE.UNAVAILABLE_RIGHT);
                }
            } else if (combinAnim.getComplexAnim() != null) {
                this.seekBar.setState(1);
                this.seekBar.setColor(Anime.TYPE.COMPLEX.getColor());
                if (combinAnim.getComplexAnim().isFixedDuration()) {
                    this.seekBar.setAvailable(EnableInOutSeekBar.UNAVAILABLE.UNAVAILABLE_LEFT);
                }
            }
        }
        // Both in and out animations share a longer range than a single one
        double maxSeconds;
        if (this.seekBar.getState() == 3) {
            maxSeconds = 20.0;
        } else {
            maxSeconds = 10.0;
        }
        // The maximum is capped by the clip's play length: a 6 s clip in state 1 gives min(10, 6)
        // = 6, and a 30 s clip in state 3 gives 20.
        this.seekBar.setMaxAndMin((float) Math.min(maxSeconds, playDuration / 1E06), 0.0F);
        Anime otherAnim;
        if (item != null) {
            Anime.TYPE type = Anime.toType(item.getType());
            CombinationAnim combinAnim = video.getCombinAnim();
            // State 3 is set above only when both in and out animations exist, so both handles are
            // filled from the clip.
            if (this.seekBar.getState() == 3) {
                setSeekBarValue(1, combinAnim.getInAnim().getDuration() / 1E06);
                setSeekBarValue(2, combinAnim.getOutAnim().getDuration() / 1E06);
            } else {
                combinAnim.forEach(new ItemDurationApplier(this, item));
            }
            // After a clear, the animation left on the clip may be longer than the new, smaller
            // maximum. Example: in and out are both 15 s on a 40 s clip; clearing in drops the
            // maximum from 20 to 10, 15,000,000 is greater than 10 × 1E06, so the out handle shows
            // 10 and the out animation is re-applied with 10,000,000 µs.
            if (item.isEmpty()) {
                // The remaining animation is clamped to the new maximum of the seek bar
                if (type == Anime.TYPE.IN && combinAnim.getOutAnim() != null) {
                    otherAnim = combinAnim.getOutAnim();
                    if (!(otherAnim.getDuration() > this.seekBar.getMaxValue() * 1E06F)) {
                        setSeekBarValue(2, otherAnim.getDuration() / 1E06);
                        return;
                    }
                    setSeekBarValue(2, this.seekBar.getMaxValue());
                } else {
                    // Clearing a combined animation, or clearing out when there is no in
                    // animation, needs no clamping.
                    if (type != Anime.TYPE.OUT || combinAnim.getInAnim() == null) {
                        return;
                    }
                    otherAnim = combinAnim.getInAnim();
                    if (!(otherAnim.getDuration() > this.seekBar.getMaxValue() * 1E06F)) {
                        setSeekBarValue(1, combinAnim.getInAnim().getDuration() / 1E06);
                        return;
                    }
                    setSeekBarValue(1, this.seekBar.getMaxValue());
                }
                VideoUtils.applyAnime(mInstruction, video, otherAnim.getId(), otherAnim.getUuid(),
                        otherAnim.getAnimeFolder(), otherAnim.getAnimeLicFile(), otherAnim.getAnimeResFile(),
                        otherAnim.getAnimeType(), (long) (this.seekBar.getMaxValue() * 1E06F),
                        otherAnim.isFixedDuration(), false);
            }
            return;
        }
        CombinationAnim combinAnim = video.getCombinAnim();
        // Outside state 3, DurationApplier puts each animation's length on its own side.
        if (this.seekBar.getState() != 3) {
            combinAnim.forEach(new DurationApplier(this));
            return;
        }
        setSeekBarValue(1, combinAnim.getInAnim().getDuration() / 1E06);
        otherAnim = combinAnim.getOutAnim();
        setSeekBarValue(2, otherAnim.getDuration() / 1E06);
    }

    @Override
    public void onCancel() {
        // String.valueOf turns a null description into the text "null" rather than failing.
        String channel = adapter.describeSelection();
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", String.valueOf(channel));
        TrackerHub.trackValues("Effect_Cancel", map);
        VideoEditPresenter mInstruction = this.mInstruction;
        Map<String, CombinationAnim> changedClips = this.changedClips;
        // The layer is removed first, then the snapshots in changedClips are restored inside a
        // synced run, and then the operation manager steps back.
        VideoUtils.removeLayer(mInstruction, "ANIM");
        mInstruction.getSyncManager().runSynced(new CancelAnimeAction(mInstruction, changedClips));
        mInstruction.opManager.prev(true);
    }

    @Override
    public void onConfirm() {
        String channel = adapter.describeSelection();
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", String.valueOf(channel));
        TrackerHub.trackValues("Effect_Tick", map);
        VideoUtils.applyLayer(this.mInstruction, "ANIM");
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Detaching the adapter releases the category pages along with the layer.
        viewPager.setAdapter(null);
        ((VideoEditSubtitlePresenter) mActivityCtrl).showTipView();
        ((VideoEditSubtitlePresenter) mActivityCtrl).showHintView();
        VideoEditPresenter mInstruction = this.mInstruction;
        SelectorEventListener selectorListener = this.selectorListener;
        // Unregistering the listener stops timeline selections from refreshing a dismissed menu.
        mInstruction.getSeekView().removeOnSelectorChangedListener(selectorListener);
        VideoUtils.removeLayer(mInstruction, "ANIM");
        tabLayout.onDismiss();
    }

    public AnimeInOutMenu(String name, PopLayerManager container, VideoEditPresenter instruction, EditorActionListener controller) {
        super(name, container, instruction, controller);
    }

    @Override
    public File getResourceDir() {
        return FileUtils.getFilesDir(FileUtils.FILE.ANIME);
    }

    @Override
    public boolean isModelValid(AnimeMenuItem item) {
        // Every item counts as valid.
        return true;
    }

    @Override
    public void setLoading(boolean show) {
        // The argument is ignored: each call hides the error text and shows the content.
        errorText.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /** Playback range that covers the animation, starting at the clip's in point or ending at its out point. */
    public final Pair<Long, Long> getPreviewRange(Anime anime, Video video) {
        // Example with in point 2,000,000, out point 12,000,000 and a 1,000,000 µs animation: an
        // in animation plays 2,000,000 to min(12,000,000, 3,033,333) = 3,033,333; an out animation
        // plays max(2,000,000, 10,966,667) = 10,966,667 to 12,000,000.
        long outPoint;
        long max;
        if (anime.toType() == Anime.TYPE.OUT) {
            outPoint = video.getOutPoint();
            max = Math.max(video.getInPoint(), outPoint - anime.getDuration() - 33333L);
        } else {
            max = video.getInPoint();
            outPoint = Math.min(video.getOutPoint(), anime.getDuration() + max + 33333L);
        }
        return new Pair<>(max, outPoint);
    }

    public final void loadCategories() {
        Clip current = mInstruction.getCurrentClip();
        // The flag is 1 only when the current clip is a Video whose attached item is not a video;
        // any other clip, including a non-Video one, sends 0.
        int imageFlag = current instanceof Video && !((Video) current).getAttachItem().isVideo() ? 1 : 0;
        AnimeResReq req = new AnimeResReq(imageFlag);
        loadList(ServiceFactory.create(MontageApi.class).getAnimeCategories(req), new LocalResourceLayer.ListCallback<AnimeCategory>() {
            @Override
            public void onLoaded(List<AnimeCategory> categories) {
                AnimeInOutMenu.this.viewPager.setVisibility(View.VISIBLE);
                AnimeInOutMenu.this.categories = categories;
                for (AnimeCategory category : categories) {
                    List<AnimeMenuItem> items = category.getItems();
                    if (items != null) {
                        // Categories with a null item list get no "none" item.
                        items.add(0,
                                new AnimeMenuItem(true, category.getType(), AnimeInOutMenu.this.getContext().getString(2131821204)));
                    }
                }
                AnimeInOutMenu.this.adapter.setCategories(categories);
                AnimeInOutMenu.refreshSelection(AnimeInOutMenu.this);
            }

            @Override
            public void onError() {
                AnimeInOutMenu menu = AnimeInOutMenu.this;
                Spanned spanned = Html.fromHtml(menu.getContext().getResources().getString(2131821049));
                menu.setLoading(false);
                menu.errorText.setVisibility(View.VISIBLE);
                menu.errorText.setText(spanned);
                menu.contentView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean canOutsideClose() {
        return false;
    }

    /**
     * Only the first snapshot per clip id is kept, so cancelling returns each clip to its state
     * before the menu opened. containsKey also catches a stored null, so a clip that had no
     * animation is not snapshotted again.
     */
    public final void saveOriginalAnim() {
        Video video = (Video) mInstruction.getCurrentClip();
        if (changedClips.containsKey(video.getId())) {
            return;
        }
        // A clone is stored so that later edits to the clip do not change the snapshot.
        CombinationAnim anim = video.getCombinAnim() == null ? null : video.getCombinAnim().clone();
        changedClips.put(video.getId(), anim);
    }

    public final void previewAnime(Anime anime, Video video) {
        Pair<Long, Long> pair = getPreviewRange(anime, video);
        mInstruction.playRange(pair.first.longValue(), pair.second.longValue());
    }

    /**
     * An empty item of the given type removes that animation by applying nulls with duration 0.
     * updateSeekBar(item) then clamps any remaining animation, and the adapter drops its selection
     * for that type.
     */
    public final void clearAnime(int type) {
        AnimeMenuItem item = new AnimeMenuItem();
        item.setEmpty(true);
        item.setType(type);
        VideoEditPresenter mInstruction = this.mInstruction;
        VideoUtils.applyAnime(mInstruction, (Video) mInstruction.getCurrentClip(), null, null, null, null, null,
                item.getType(), 0L, true, true);
        updateSeekBar(item);
        adapter.resetSelection(Anime.toType(type));
    }

    @Override
    public String getDesc(AppCompatActivity activity) {
        return activity.getString(2131820610);
    }

    /** Sets the in (side 1) or out (side 2) value of the seek bar in seconds; negative values are ignored. */
    public final void setSeekBarValue(int side, double seconds) {
        if (seconds < 0.0) {
            return;
        }
        if (side != 1) {
            if (side == 2) {
                seekBar.setOutProcess((float) seconds);
            }
        } else {
            seekBar.setValue(seconds);
        }
    }

    /**
     * Ordinal 0 shows the left label if an in animation exists, and ordinal 1 shows the right
     * label if an out animation exists. Ordinal 2 shows the left label only when both a combined
     * and an in animation exist; any other ordinal shows nothing.
     */
    public final void showSeekBarText(Anime.TYPE type) {
        Log.d("showSeekBarText", type.toString());
        Video video = (Video) mInstruction.getCurrentClip();
        int ordinal = type.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                if (video.getCombinAnim().getOutAnim() == null) {
                    return;
                }
                seekBar.showSeekBarText(2);
                return;
            }
            if (ordinal != 2) {
                return;
            }
            if (video.getCombinAnim().getComplexAnim() == null) {
                return;
            }
        }
        if (video.getCombinAnim().getInAnim() == null) {
            return;
        }
        seekBar.showSeekBarText(1);
    }

    @Override
    public boolean needSelectedClip() {
        return true;
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }

    /** Shows the first page: the clip has no animation to select. */
    public static final class SelectFirstPageTask implements Runnable {
        public final AnimeInOutMenu menu;

        public SelectFirstPageTask(AnimeInOutMenu menu) {
            this.menu = menu;
        }

        @Override
        public void run() {
            // Page 0 is shown without a smooth scroll.
            menu.viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Finds the menu item of each animation of the clip: indexes gets its page and position, items
     * the item. A later animation (out, then combined) overrides an earlier one.
     */
    public static final class SelectedItemFinder implements CombinationAnim.onAnimeEach {
        public final AnimeInOutMenu menu;
        public final int[] indexes;
        public final AnimeMenuItem[] items;

        public SelectedItemFinder(AnimeInOutMenu menu, int[] indexes, AnimeMenuItem[] items) {
            this.menu = menu;
            this.indexes = indexes;
            this.items = items;
        }

        @Override
        public boolean onItem(Anime anime) {
            List<AnimeCategory> categories = menu.categories;
            for (int page = 0; page < categories.size(); page++) {
                AnimeCategory category = categories.get(page);
                List<AnimeMenuItem> list = category.getItems();
                // Only categories of the animation's own type are searched; the "none" item and
                // items with no local id are skipped.
                if (list == null || Anime.toType(category.getType()) != anime.toType()) {
                    continue;
                }
                for (int position = 0; position < list.size(); position++) {
                    AnimeMenuItem item = list.get(position);
                    if (!item.isEmpty() && item.getLocalId() != null && item.getLocalId().equals(anime.getId())) {
                        indexes[0] = page;
                        indexes[1] = position;
                        items[0] = item;
                        // Marks the match in the adapter for that animation type, in addition to
                        // the item's own selected flag set by refreshSelection.
                        menu.adapter.selectItem(anime.toType(), page, position);
                        return true;
                    }
                }
            }
            return true;
        }
    }

    /** Scrolls the page at indexes[0] to the item at indexes[1], once the page's list exists. */
    public static final class ScrollToSelectedTask implements Runnable {
        public final AnimeInOutMenu menu;
        public final int[] indexes;

        public ScrollToSelectedTask(AnimeInOutMenu menu, int[] indexes) {
            this.menu = menu;
            this.indexes = indexes;
        }

        @Override
        public void run() {
            AnimeLayerFragment fragment = menu.adapter.fragments.get(indexes[0]);
            // The page's fragment or its list may not exist yet when this posted task runs, and
            // then no scroll happens.
            if (fragment != null && fragment.recyclerView != null && indexes[1] >= 0) {
                fragment.recyclerView.scrollToPosition(indexes[1]);
            }
        }
    }

    /** Previews the in (or combined) animation of the video after its length changed. */
    public static final class PreviewRangeAction implements CombinationAnim.onAnimeEach {
        public final AnimeInOutMenu menu;
        public final Video video;

        public PreviewRangeAction(AnimeInOutMenu menu, Video video) {
            this.menu = menu;
            this.video = video;
        }

        @Override
        public boolean onItem(Anime anime) {
            // Out animations are passed over; the first in or combined animation is previewed and
            // returns false.
            if (anime.toType() == Anime.TYPE.OUT) {
                return true;
            }
            menu.previewAnime(anime, video);
            return false;
        }
    }

    /** Reloads the categories after a failed request. */
    public static final class RetryClickListener implements View.OnClickListener {
        public final AnimeInOutMenu menu;

        public RetryClickListener(AnimeInOutMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View view) {
            menu.loadCategories();
        }
    }

    /** Shows the length of the clip's animation of the item's type on the seek bar. */
    public static final class ItemDurationApplier implements CombinationAnim.onAnimeEach {
        public final AnimeInOutMenu menu;
        public final AnimeMenuItem item;

        public ItemDurationApplier(AnimeInOutMenu menu, AnimeMenuItem item) {
            this.menu = menu;
            this.item = item;
        }

        @Override
        public boolean onItem(Anime anime) {
            // Only the clip's animation with the same type as the item is applied to the bar.
            if (anime.toType() != Anime.toType(item.getType())) {
                return true;
            }
            // Out goes to the right handle and in or combined to the left; 2,500,000 µs shows as
            // 2.5.
            menu.setSeekBarValue(anime.toType() == Anime.TYPE.OUT ? 2 : 1, anime.getDuration() / 1E06);
            return false;
        }
    }

    /** Shows the length of each animation of the clip on its side of the seek bar. */
    public static final class DurationApplier implements CombinationAnim.onAnimeEach {
        public final AnimeInOutMenu menu;

        public DurationApplier(AnimeInOutMenu menu) {
            this.menu = menu;
        }

        @Override
        public boolean onItem(Anime anime) {
            menu.setSeekBarValue(anime.toType() == Anime.TYPE.OUT ? 2 : 1, anime.getDuration() / 1E06);
            return true;
        }
    }

    /**
     * A tapped item: the "none" item removes the animation of its type; any other item is
     * downloaded (when not yet) and applied to the current clip by AnimeApplier.
     */
    public void selectItem(AnimeMenuItem item, int position) {
        // The item's page is found by list membership; taps before loading, or on an item found in
        // no category, are ignored.
        if (categories == null) {
            return;
        }
        int page = -1;
        for (int i = 0; i < categories.size(); i++) {
            List<AnimeMenuItem> list = categories.get(i).getItems();
            if (list != null && list.contains(item)) {
                page = i;
                break;
            }
        }
        if (page < 0) {
            return;
        }
        // The "none" item clears the animation of its type instead of applying anything.
        if (item.isEmpty()) {
            clearAnime(item.getType());
            return;
        }
        AnimeApplier applier = new AnimeApplier(this, page, position);
        // An item that is already downloaded is applied at once from its ready directory;
        // otherwise the applier receives the result when the download finishes.
        if (isDownloaded(item)) {
            applier.onDownloaded(item, getReadyDirectory(item));
        } else {
            startDownload(item, applier);
        }
    }
}
