/*
 * Records the analytics events of a media-picking screen: each report method builds an ordered map
 * of string fields and hands it to TrackerHub.trackValues under a fixed event name. The shared
 * fields source, tab, theme, mediaSSID and packSSID are set by startSession, selectTab,
 * selectTheme and choosePackage, then copied into later events, so those calls must come first for
 * later events to carry their values. Picked materials live in materials, keyed by code, and are
 * summarized on exit or import. Download start records live in downloads from reportDownloadStart
 * until reportDownloadComplete removes them. reportImportDone sets exited, which silences
 * reportExit, and empties materials.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.AndroidViewModel;

import app.track.impl.TrackerHub;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService;

import kotlin.jvm.internal.Intrinsics;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 页面数据统计
 */
public final class StatisticsViewModel extends AndroidViewModel {

    /**
     * 空的材料对象
     */
    @Deprecated
    public static final MaterialItem EMPTY_ITEM = new MaterialItem("", "", "", ResourcePosition.LOCAL, "");

    /**
     * Set by startSession and sent as "source" in every event; stays empty until a session starts.
     */
    public String source = "";

    /**
     * Last value passed to selectTab. Option, download-start and package events copy it, and each
     * new DownloadEntity stores it; reportDownloadComplete takes its tab from its own argument
     * instead.
     */
    public String tab = "";

    /**
     * Last value passed to selectTheme; selectTab does not reset it, so it carries over across tab
     * changes.
     */
    public String theme = "";

    public String category = "";

    /**
     * Current selection keyed by material code, so adding the same code again replaces the earlier
     * item. ArrayMap keeps its own key order, not insertion order, and that order is the order
     * items appear in materialKey.
     */
    public final Map<String, MaterialItem> materials = new ArrayMap<>();

    /**
     * Downloads in progress, keyed by code. A second start for the same code overwrites the first
     * record and its start time.
     */
    public final Map<String, DownloadEntity> downloads = new ArrayMap<>();

    /**
     * New random UUID on each startSession; every event sends it so they can be grouped per
     * session.
     */
    public String mediaSSID = "";

    /**
     * Regenerated by each choosePackage and kept until the next one. Each MaterialItem added
     * meanwhile is stamped with it.
     */
    public String packSSID = "";

    /**
     * Set only by reportImportDone; once true, reportExit sends nothing, and nothing in this class
     * sets it back to false.
     */
    public boolean exited;

    /**
     * Written here only by reportImportDone, which sets it to null.
     */
    public Long pendingTime;

    public StatisticsViewModel(Application application) {
        super(application);
    }

    /**
     * Starts a session: a new mediaSSID and the given source are stored before Media_In is sent,
     * so this event and every later one carry them.
     */
    public final void startSession(String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        mediaSSID = UUID.randomUUID().toString();
        this.source = source;
        Map<String, String> options = new LinkedHashMap<>();
        options.put("source", this.source);
        options.put("mediaSSID", this.mediaSSID);
        TrackerHub trackerHub = TrackerHub.INSTANCE;
        trackerHub.trackValues("Media_In", options);
    }

    /**
     * Static, with the view model passed explicitly. It sends Media_Out with the selection summary
     * unless an import was already reported, and it leaves materials untouched.
     */
    public static void reportExit(StatisticsViewModel model, ExitActivityReason exitReason, Integer from, Integer to, int i) {
        Intrinsics.checkNotNullParameter(exitReason, "exitReason");
        if (!model.exited) {
            Map<String, String> options = new LinkedHashMap<>();
            options.put("source", model.source);
            options.put("button", exitReason.getMDescription());
            // Example: one item with code a and no packSSID, plus one with code b and packSSID p,
            // gives "[{code:a},{code:b, packSSID:p},]", in the map's order.
            options.put("materialKey", model.joinMaterials(model.materials.values()));
            // media_num counts REMOTE items and album_num counts LOCAL ones; two remote and one
            // local give "2" and "1".
            options.put("media_num", String.valueOf(model.countRemote(model.materials.values())));
            options.put("album_num", String.valueOf(model.countLocal(model.materials.values())));
            options.put("mediaSSID", model.mediaSSID);
            TrackerHub trackerHub = TrackerHub.INSTANCE;
            trackerHub.trackValues("Media_Out", options);
        }
    }

    /**
     * Counts items whose position is REMOTE by comparing enum identity; an empty collection gives
     * 0.
     */
    public final int countRemote(Collection<MaterialItem> collection) {
        int count = 0;
        for (MaterialItem category : collection) {
            if (category.resourcePosition == ResourcePosition.REMOTE) {
                count++;

            }
        }
        return count;
    }

    /**
     * Counterpart of countRemote for LOCAL items; an empty collection gives 0.
     */
    public final int countLocal(Collection<MaterialItem> collection) {
        int count = 0;
        for (MaterialItem category : collection) {
            if (category.resourcePosition == ResourcePosition.LOCAL) {
                count++;
            }
        }
        return count;
    }

    /**
     * Appends each item's toString followed by a comma between brackets, keeping the trailing
     * comma: an empty collection gives "[]" and one item gives "[{code:a},]".
     */
    public final String joinMaterials(Collection<MaterialItem> materials) {
        StringBuilder sb = new StringBuilder("[");
        for (MaterialItem material : materials) {
            sb.append(material + ",");
        }
        sb.append("]");
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "sb.toString()");
        return string;
    }

    /**
     * Stores the tab before sending Media_Tab_Click, so this event and later ones use the new tab.
     */
    public final void selectTab(String tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        this.tab = tab;
        Map<String, String> options = new LinkedHashMap<>();
        options.put("source", source);
        options.put("tab", tab);
        options.put("mediaSSID", mediaSSID);
        TrackerHub trackerHub = TrackerHub.INSTANCE;
        trackerHub.trackValues("Media_Tab_Click", options);
    }

    /**
     * Sends Media_Option_Choose with the current source, tab, theme, mediaSSID and packSSID. A
     * null resourceName is sent as "", the int type is mapped through typeName, and position is
     * the enum's description.
     */
    public final void reportOptionChoose(String materialCategory, String materialCode, String resourceName, int i, OperationPosition operationPosition) {
        Intrinsics.checkNotNullParameter(materialCategory, "materialCategory");
        Intrinsics.checkNotNullParameter(materialCode, "materialCode");
        Intrinsics.checkNotNullParameter(operationPosition, "operationPosition");
        Map<String, String> options = new LinkedHashMap<>();
        options.put("source", source);
        options.put("tab", tab);
        options.put("theme", theme);
        options.put("list", materialCategory);
        options.put("code", materialCode);
        options.put("option", resourceName == null ? "" : resourceName);
        options.put("type", typeName(i));
        options.put("mediaSSID", mediaSSID);
        options.put("position", operationPosition.getMDescription());
        options.put("packSSID", packSSID);
        TrackerHub trackerHub = TrackerHub.INSTANCE;
        trackerHub.trackValues("Media_Option_Choose", options);
    }

    /**
     * Builds the same fields as reportOptionChoose but sends them as Media_Option_Remove;
     * resourceCode is sent as "code".
     */
    public final void reportOptionRemove(String materialCategory, String resourceCode, String
            resourceName, int resourceType, OperationPosition operationPosition) {
        Intrinsics.checkNotNullParameter(materialCategory, "materialCategory");
        Intrinsics.checkNotNullParameter(resourceCode, "materialCode");
        Intrinsics.checkNotNullParameter(operationPosition, "operationPosition");
        Map<String, String> options = new LinkedHashMap<>();
        options.put("source", source);
        options.put("tab", tab);
        options.put("theme", theme);
        options.put("list", materialCategory);
        options.put("code", resourceCode);
        options.put("option", resourceName == null ? "" : resourceName);
        options.put("type", typeName(resourceType));
        options.put("mediaSSID", mediaSSID);
        options.put("position", operationPosition.getMDescription());
        options.put("packSSID", packSSID);
        TrackerHub trackerHub = TrackerHub.INSTANCE;
        trackerHub.trackValues("Media_Option_Remove", options);
    }

    /**
     * 子tab选择
     */
    public final void selectTheme(String theme) {
        // The theme is stored before the event, so Media_Theme_Click and later events carry it.
        Intrinsics.checkNotNullParameter(theme, "subTab");
        this.theme = theme;
        Map<String, String> options = new LinkedHashMap<>();
        options.put("source", source);
        options.put("tab", tab);
        options.put("theme", theme);
        options.put("mediaSSID", mediaSSID);
        TrackerHub trackerHub = TrackerHub.INSTANCE;
        trackerHub.trackValues("Media_Theme_Click", options);
    }

    /**
     * 下载开始
     */
    public final void reportDownloadStart(String category, String code, String resourceName, int resourceType) {
        Intrinsics.checkNotNullParameter(category, "materialCategory");
        Intrinsics.checkNotNullParameter(code, "materialCode");
        // Stores the current tab and theme, a null name as "", and the start time in milliseconds.
        // getDownload exposes this record until reportDownloadComplete removes it.
        downloads.put(code, new DownloadEntity(tab, theme, category, code, resourceName == null ? "" : resourceName, resourceType, System.currentTimeMillis()));
        Map<String, String> args = new LinkedHashMap<>();
        args.put("source", source);
        args.put("tab", tab);
        args.put("theme", theme);
        args.put("list", category);
        args.put("code", code);
        args.put("option", resourceName == null ? "" : resourceName);
        args.put("type", typeName(resourceType));
        args.put("mediaSSID", mediaSSID);
        args.put("packSSID", packSSID);
        TrackerHub trackerHub = TrackerHub.INSTANCE;
        trackerHub.trackValues("Media_Download_Start", args);
    }

    /**
     * 下载完成
     */
    public final void reportDownloadComplete(String tab, String category, String headCode, String
            code, String options, int resourceType, double downloadDuration) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        Intrinsics.checkNotNullParameter(category, "subTab");
        Intrinsics.checkNotNullParameter(headCode, "materialCategory");
        Intrinsics.checkNotNullParameter(code, "materialCode");
        // Removes the record by code; if no start was recorded, the map is unchanged and the event
        // is still sent.
        downloads.remove(code);
        Map<String, String> args = new LinkedHashMap<>();
        args.put("source", source);
        args.put("tab", tab);
        args.put("theme", category);
        args.put("list", headCode);
        args.put("code", code);
        args.put("option", options == null ? "" : options);
        args.put("type", typeName(resourceType));
        // takeTime uses the default-locale number format with grouping, at most two fraction
        // digits and CEILING rounding: 1.234 gives "1.24", 2.0 gives "2", and 1234.5 gives
        // "1,234.5" in an English locale.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setRoundingMode(RoundingMode.CEILING);
        Intrinsics.checkNotNullExpressionValue(numberFormat, "format");
        String format = numberFormat.format(downloadDuration);
        Intrinsics.checkNotNullExpressionValue(format, "getNumberFormat().format(downloadDuration)");
        args.put("takeTime", format);
        args.put("mediaSSID", mediaSSID);
        args.put("packSSID", packSSID);
        TrackerHub trackerHub = TrackerHub.INSTANCE;
        trackerHub.trackValues("Media_Download_Complete", args);
    }

    /**
     * 添加素材项
     */
    public final void addMaterial(String category, String code, String name, ResourcePosition position) {
        Intrinsics.checkNotNullParameter(category, "categoryName");
        Intrinsics.checkNotNullParameter(code, "materialCode");
        Intrinsics.checkNotNullParameter(position, "resourcePosition");
        // The item is stamped with the packSSID of the latest choosePackage, and a null name is
        // stored as "". Reusing a code replaces the earlier item.
        this.materials.put(code, new MaterialItem(category, code, name == null ? "" : name, position, packSSID));
    }

    /**
     * 移除素材项
     */
    public final void removeMaterial(String code) {
        Intrinsics.checkNotNullParameter(code, "materialCode");
        // Removing a code that was never added changes nothing.
        this.materials.remove(code);
    }

    /**
     * 用于选中整个合包事件
     */

    public final void choosePackage(String packageCode, String code, String codeName) {
        Intrinsics.checkNotNullParameter(packageCode, "materialCategory");
        Intrinsics.checkNotNullParameter(code, "materialCode");
        // The new packSSID is created before the event, so Media_Package_Choose and any material
        // added afterwards share it. type is always the PKG constant's name, not a typeName value.
        packSSID = UUID.randomUUID().toString();
        Map<String, String> args = new LinkedHashMap<>();
        args.put("source", source);
        args.put("tab", tab);
        args.put("theme", theme);
        args.put("list", packageCode);
        args.put("code", code);
        args.put("option", codeName == null ? "" : codeName);
        args.put("type", FavoriteService.ResourceType.PKG.name());
        args.put("mediaSSID", mediaSSID);
        args.put("packSSID", packSSID);
        TrackerHub trackerHub = TrackerHub.INSTANCE;
        trackerHub.trackValues("Media_Package_Choose", args);
    }

    public final void reportImportDone(ExitActivityReason exitSource, double importDuration) {
        Intrinsics.checkNotNullParameter(exitSource, "exitSource");
        // exited is set first, so any later reportExit sends nothing.
        exited = true;
        pendingTime = null;
        Map<String, String> args = new LinkedHashMap<>();
        args.put("source", source);
        args.put("button", exitSource.getMDescription());
        args.put("materialKey", joinMaterials(materials.values()));
        args.put("media_num", String.valueOf(countRemote(materials.values())));
        args.put("album_num", String.valueOf(countLocal(materials.values())));
        // Fixed two decimals in the default locale with half-up rounding: 3.14159 gives "3.14" and
        // 2.0 gives "2.00". This differs from the rounding used for download takeTime.
        String format = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(importDuration)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        args.put("takeTime", format);
        args.put("mediaSSID", mediaSSID);
        TrackerHub trackerHub = TrackerHub.INSTANCE;
        trackerHub.trackValues("Media_Import_Done", args);
        // Cleared only after the summary fields have been read from it, so a new selection starts
        // empty.
        materials.clear();
    }

    /**
     * Returns null when no start is recorded for the code or the download has already completed.
     */
    public final DownloadEntity getDownload(String code) {
        Intrinsics.checkNotNullParameter(code, "materialCode");
        return downloads.get(code);
    }

    public final void setCategory(String category) {
        Intrinsics.checkNotNullParameter(category, "materialCategory");
        this.category = category;
    }

    /**
     * Maps resource types 1 to 8 to their names; any other value, including 0 or a negative one,
     * gives "all". For example 6 gives "sticker".
     */
    public final String typeName(int i) {
        switch (i) {
            default:
                return "all";
            case 1:
                return "picture";
            case 2:
                return "video";
            case 3:
                return "music";
            case 4:
                return "collection";
            case 5:
                return "template";
            case 6:
                return "sticker";
            case 7:
                return "special_effect";
            case 8:
                return "sound_effect";
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * The description of the chosen reason is sent as "button" in Media_Out and Media_Import_Done.
     */
    public enum ExitActivityReason {
        BACK("取消"),
        IMPORT("导入"),
        ;
        private final String mDescription;

        private ExitActivityReason(String description) {
            mDescription = description;
        }

        public final String getMDescription() {
            return mDescription;
        }
    }

    /**
     * Decides whether an item counts toward media_num (REMOTE) or album_num (LOCAL).
     */
    public enum ResourcePosition {
        LOCAL, REMOTE
    }

    /**
     * The description is sent as "position" in option choose and remove events.
     */
    public enum OperationPosition {
        LIST("列表素材框"),
        PREVIEW("预览"),
        SELECTION_FRAME("导入栏")
        ;
        private final String mDescription;

        private OperationPosition(String description) {
            mDescription = description;
        }

        public final String getMDescription() {
            return mDescription;
        }
    }

    /**
     * 素材对象
     */
    public static final class MaterialItem {

        public final String categoryName;

        public final String code;

        public final String name;

        public final ResourcePosition resourcePosition;

        /**
         * Not null-checked in the constructor, so it may be null; toString leaves it out when it
         * is null or empty.
         */
        public final String packSSID;

        public MaterialItem(String categoryName, String code, String name, ResourcePosition
                resourcePosition, String packSSID) {
            Intrinsics.checkNotNullParameter(categoryName, "categoryName");
            Intrinsics.checkNotNullParameter(code, "code");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(resourcePosition, "resourcePosition");
            this.categoryName = categoryName;
            this.code = code;
            this.name = name;
            this.resourcePosition = resourcePosition;
            this.packSSID = packSSID;
        }

        /**
         * Two items are equal only when all five fields match; packSSID is compared null-safely.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (!(obj instanceof MaterialItem))
                return false;
            MaterialItem materialItem = (MaterialItem) obj;
            if (!Intrinsics.areEqual(categoryName, materialItem.categoryName))
                return false;
            if (!Intrinsics.areEqual(code, materialItem.code))
                return false;
            if (!Intrinsics.areEqual(name, materialItem.name))
                return false;
            if (resourcePosition != materialItem.resourcePosition)
                return false;
            if (!Intrinsics.areEqual(packSSID, materialItem.packSSID))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = categoryName.hashCode();
            result = result * 31 + code.hashCode();
            result = result * 31 + name.hashCode();
            result = result * 31 + resourcePosition.hashCode();
            // A null packSSID contributes 0, matching the null-safe comparison in equals.
            result = result * 31 + (packSSID == null ? 0 : packSSID.hashCode());
            return result;
        }

        /**
         * Gives "{code:a}" without a packSSID, or "{code:a, packSSID:p}" with one; joinMaterials
         * concatenates these.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (TextUtils.isEmpty(packSSID)) {
                sb.append("{code:");
                sb.append(code);
            } else {
                sb.append("{code:");
                sb.append(code);
                sb.append(", packSSID:");
                sb.append(packSSID);
            }
            sb.append('}');
            return sb.toString();

        }
    }

    /**
     * 下载记录项
     */
    public static final class DownloadEntity {

        public final String tab;

        public final String subTab;

        public final String categoryName;

        public final String code;

        public final String name;

        public final int resourceType;

        /**
         * Milliseconds from System.currentTimeMillis, taken when reportDownloadStart creates the
         * record.
         */
        public final long startTime;

        /**
         * 构造方法
         */
        public DownloadEntity(String tab, String subTab, String category, String code, String name, int type, long startTime) {
            Intrinsics.checkNotNullParameter(tab, "tab");
            Intrinsics.checkNotNullParameter(subTab, "subTab");
            Intrinsics.checkNotNullParameter(category, "categoryName");
            Intrinsics.checkNotNullParameter(code, "code");
            Intrinsics.checkNotNullParameter(name, "name");
            this.tab = tab;
            this.subTab = subTab;
            this.categoryName = category;
            this.code = code;
            this.name = name;
            this.resourceType = type;
            this.startTime = startTime;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (!(obj instanceof DownloadEntity))
                return false;
            DownloadEntity downloadEntity = (DownloadEntity) obj;
            if (!Intrinsics.areEqual(tab, downloadEntity.tab))
                return false;
            if (!Intrinsics.areEqual(subTab, downloadEntity.subTab))
                return false;
            if (!Intrinsics.areEqual(categoryName, downloadEntity.categoryName))
                return false;
            if (!Intrinsics.areEqual(code, downloadEntity.code))
                return false;
            if (!Intrinsics.areEqual(name, downloadEntity.name))
                return false;
            if (resourceType != downloadEntity.resourceType)
                return false;
            return startTime == downloadEntity.startTime;
        }

        @Override
        public int hashCode() {
            int result = tab.hashCode();
            result = 31 * result + subTab.hashCode();
            result = 31 * result + categoryName.hashCode();
            result = 31 * result + code.hashCode();
            result = 31 * result + name.hashCode();
            result = 31 * result + resourceType;
            // Folds the 64-bit time into an int by XOR-ing its high and low halves.
            result = 31 * result + (int) (startTime ^ (startTime >>> 32));
            return result;
        }

        @Override
        public String toString() {
            // Lists every field, for example "DownloadEntity(tab=t, subTab=s, categoryName=c,
            // code=x, name=n, resourceType=2, startTime=0)".
            StringBuilder sb = new StringBuilder("DownloadEntity(tab=").append(tab);
            sb.append(", subTab=").append(subTab);
            sb.append(", categoryName=").append(categoryName);
            sb.append(", code=").append(code);
            sb.append(", name=").append(name);
            sb.append(", resourceType=").append(resourceType);
            sb.append(", startTime=").append(startTime);
            sb.append(')');
            return sb.toString();
        }
    }
}
