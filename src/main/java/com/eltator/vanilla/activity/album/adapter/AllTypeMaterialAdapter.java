/*
 * Shows a vertical list of material categories, each row holding its own horizontal list of
 * materials. The inner list's adapter, layout manager and spacing are picked from the row's view
 * type when the row is created. Binding hands each row's category to AllTypeMaterialHolder, which
 * fills the inner adapter, and later updates reach single inner items through payloads, findHolder
 * or notifyMaterialPayload. onResourceUnlocked finds an unlocked resource by category and resource
 * id, scrolls to it, navigates to the collection screen and, when a promotion code is given,
 * writes the material's name to the lock table. Throughout, a position is a group index into
 * categories plus an index into that group's materials.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.SelectionUIType;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.album.fragment.MainMaterialHostFragmentDirections;
import com.eltator.vanilla.activity.video.menu.layer.RecyclerItemMarginDecoration;
import com.eltator.vanilla.fragment.album.db.MaterialDatabase;
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult;
import com.eltator.vanilla.widget.recyclerview.GridLargeHeadSpaceItemDecoration;
import com.eltator.vanilla.widget.recyclerview.GridSpaceItemDecoration;
import com.eltator.vanilla.widget.recyclerview.VideoItemDecoration;

import app.video.util.VideoUtils;
import app.tordevia.DefaultSizedHolder;
import app.tordevia.Payload;
import app.tordevia.PayloadBase;
import app.tordevia.SelectStrategyPayload;
import app.album.listener.AlbumSelectionListener;
import app.album.listener.AlbumMaterialListener;
import app.album.click.AllTypeSpanSizeLookup;
import app.material.lock.MaterialLockDao;
import app.material.lock.MaterialLockDaoImpl;
import app.ui.misc.snap.SnapManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Triple;

public class AllTypeMaterialAdapter extends RecyclerView.Adapter {
    @Nullable
    public AlbumMaterialListener materialListener;
    public FragmentActivity activity;
    public RecyclerView recyclerView;
    public List<MaterialCategoryWrapper> categories = new ArrayList();
    /**
     * 2 selects the compact layout: the description is hidden, the title gets top padding, and a
     * single category switches to a vertical grid. The constructor's forCamera argument sets this
     * value.
     */
    public int mode = 1;
    /**
     * Keyed by "group-position" strings, as built in removeResourceState.
     */
    public Map<String, DefaultSizedHolder> resourceStates = new ArrayMap<>();

    @Nullable
    public SelectionUIType uiType;
    @Nullable
    public AlbumSelectionListener selectionListener;

    public AllTypeMaterialAdapter(FragmentActivity activity, RecyclerView recyclerView, AlbumMaterialListener listener, int forCamera) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.materialListener = listener;
        this.mode = forCamera;
    }

    public int getItemCount() {
        return categories.size();
    }

    /**
     * Scene type 6 is split by material count: 1 material gives 106, 2 give 206, and 0 or 3 and
     * more give 6. Every other row returns its scene type unchanged, so onCreateViewHolder can
     * give music rows 1, 2 or 3 grid rows.
     */
    public int getItemViewType(int position) {
        if (categories.get(position).getMaterialGroup().sceneType == 6) {
            // 按素材数量细分3种item类型
            switch (categories.get(position).getMaterials().size()) {
                case 1:
                    return 106;
                case 2:
                    return 206;
                default:
                    return 6;
            }
        }
        return categories.get(position).getMaterialGroup().sceneType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row inflates the same layout, and only the inner list's setup below differs by view
        // type.
        View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_all_type_material, parent, false);
        AllTypeMaterialHolder holder = new AllTypeMaterialHolder(groupView);

        boolean isCompact = mode == 2;
        // In compact mode the title gets a top padding of home_vertical_margin; otherwise it gets
        // none.
        int horizontalMargin = isCompact ? (int) parent.getResources().getDimension(R.dimen.home_vertical_margin) : 0;
        holder.titleView.setPadding(0, horizontalMargin, 0, 0);

        holder.descriptionView.setVisibility(isCompact ? View.GONE : View.VISIBLE);

        final RecyclerView materialList = holder.materialList;

        // No item animator, so payload updates to inner items redraw in place instead of
        // cross-fading.
        materialList.setItemAnimator(null);

        // Horizontal linear layout is the default; the grid cases below replace it.
        LinearLayoutManager manager = new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false);
        int singleColumnSpace = (int) VideoUtils.appContext.getResources().getDimension(R.dimen.very_small_horizontal_margin);
        int doubleColumnSpace = (int) VideoUtils.appContext.getResources().getDimension(R.dimen.little_margin);
        int margin = (int) VideoUtils.appContext.getResources().getDimension(R.dimen.normal_margin);
        int edgeSingle = (int) VideoUtils.appContext.getResources().getDimension(R.dimen.home_vertical_margin);
        RecyclerView.ItemDecoration defaultDecoration = new RecyclerItemMarginDecoration(singleColumnSpace, margin, margin);

        // 紧凑模式且只有一个分组时，改用纵向网格
        boolean singleSizeMode = (mode == 2 && categories.size() <= 1);

        BaseMaterialAdapter adapter;
        // 根据素材大类型viewType计算每条垂直列表的column数，与manager对应
        int column;
        // Java matches cases by value, not by order, so the default branch placed in the middle
        // still only catches view types that have no case of their own.
        switch (viewType) {
            case 3:
                adapter = new MixAdapter(activity, materialListener, singleSizeMode);
                manager = new GridLayoutManager(parent.getContext(), 2, GridLayoutManager.HORIZONTAL, false);
                ((GridLayoutManager)manager).setSpanSizeLookup(new AllTypeSpanSizeLookup(this));
                materialList.addItemDecoration(new GridLargeHeadSpaceItemDecoration(margin, doubleColumnSpace, margin));
                break;
            case 5:
                adapter = new DoubleRowNewAdapter(activity, materialListener, singleSizeMode);
                manager = new GridLayoutManager(parent.getContext(), 2, GridLayoutManager.HORIZONTAL, false);
                // Proportional spacing for the two-row grid, with doubleColumnSpace used both
                // vertically and horizontally.
                materialList.addItemDecoration(createGridDecoration(parent.getContext(), 2, doubleColumnSpace, doubleColumnSpace, margin, margin, true));
                break;
            default:
                adapter = new SquareSingleAdapter(activity, materialListener, singleSizeMode);
                materialList.addItemDecoration(defaultDecoration);
                break;
            case 4:
                adapter = new FlatRowAdapter(activity, materialListener, singleSizeMode);
                materialList.addItemDecoration(defaultDecoration);
                break;
            case 8:
                adapter = new TemplateAdapter(activity, materialListener, singleSizeMode);
                materialList.addItemDecoration(defaultDecoration);
                break;
            case 7:
                adapter = new CollectionAdapter(activity, materialListener, singleSizeMode);
                materialList.addItemDecoration(defaultDecoration);
                break;
            case 6:
                column = 3;
                adapter = new MusicAdapter(activity, materialListener, singleSizeMode);
                manager = new GridLayoutManager(parent.getContext(), column, GridLayoutManager.HORIZONTAL, false);
                materialList.addItemDecoration(createGridDecoration(parent.getContext(), column, doubleColumnSpace, margin, margin, edgeSingle, false));

                // The snap helper makes the horizontal music grid settle on page boundaries after
                // a fling; each of the three music cases attaches its own.
                SnapManager.getInstance().new HorizontalSnapHelper().attachToRecyclerView(materialList);
                break;
            case 206:
                column = 2;
                adapter = new MusicAdapter(activity, materialListener, singleSizeMode);
                manager = new GridLayoutManager(parent.getContext(), column, GridLayoutManager.HORIZONTAL, false);
                materialList.addItemDecoration(createGridDecoration(parent.getContext(), column, doubleColumnSpace, margin, margin, edgeSingle, false));

                SnapManager.getInstance().new HorizontalSnapHelper().attachToRecyclerView(materialList);
                break;
            case 106:
                column = 1;
                adapter = new MusicAdapter(activity, materialListener, singleSizeMode);

                manager = new GridLayoutManager(parent.getContext(), column, GridLayoutManager.HORIZONTAL, false);
                materialList.addItemDecoration(createGridDecoration(parent.getContext(), column, doubleColumnSpace, margin, margin, edgeSingle, false));

                SnapManager.getInstance().new HorizontalSnapHelper().attachToRecyclerView(materialList);
                break;
        }
        // Without a selection listener the inner adapter keeps its own defaults for the selection
        // handler and uiType.
        if (selectionListener != null) {
            adapter.selectionHandler = selectionListener;
            adapter.uiType = uiType;
        }
        adapter.selectionHidden = false;
        materialList.setAdapter(adapter);

        // In compact mode with at most one category, the inner list becomes a vertical grid. Music
        // and template rows use 1 column and every other type uses 3; for example, view type 4
        // gives a 3-column grid.
        if (singleSizeMode) {
            int spanCount = viewType == 6 || viewType == 206 || viewType == 106 || viewType == 8 ? 1 : 3;
            manager = new GridLayoutManager(parent.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
            VideoItemDecoration decoration = new VideoItemDecoration(spanCount, margin, doubleColumnSpace, doubleColumnSpace);

            // Every decoration added by the switch is removed before the grid spacing is added, so
            // the spacing is not applied twice. Removing from the last index down keeps the
            // indices still to be removed valid.
            for (int i = materialList.getItemDecorationCount() - 1; i >= 0 ; i--) { // 移除之前的多余间距
                materialList.removeItemDecorationAt(i);
            }
            materialList.addItemDecoration(decoration);
        }
        // Set after the choice above, so the vertical grid, when chosen, replaces the manager
        // picked in the switch.
        materialList.setLayoutManager(manager);

        // Turned off so the inner list does not pass its scrolling to the outer list.
        materialList.setNestedScrollingEnabled(false);
        return holder;
    }

    /**
     * Builds a grid spacing decoration whose edge flag is always off. Music rows pass
     * doubleColumnSpace vertically and margin horizontally, with margin at the start edge and
     * edgeSingle at the end.
     */
    public GridSpaceItemDecoration createGridDecoration(Context ctx, int spanCount, int verticalSpace, int horizontalSpace, int edgeStart, int edgeEnd, boolean proportional) {
        GridSpaceItemDecoration.Builder builder = new GridSpaceItemDecoration.Builder(ctx);
        builder.spanCount = spanCount;
        builder.verticalSpacing = verticalSpace;
        builder.horizontalSpacing = horizontalSpace;
        builder.edgeStart = edgeStart;
        builder.edgeEnd = edgeEnd;
        builder.includeEdge = false;
        builder.proportional = proportional;
        return builder.build();
    }

    /**
     * The key is built as "group-position", so group 2, position 5 gives "2-5". Entries stored
     * under any other format are not removed here.
     */
    public final void removeResourceState(int index, int position) {
        String resourceKey = index + "-" + position;
        resourceStates.remove(resourceKey);
    }

    /**
     * Takes the first row with view type 7 whose categoryId equals the result's category id and,
     * inside it, the first material with the same resource id. It returns with no effect when
     * either search finds nothing.
     */
    public void onResourceUnlocked(String promotionCode, UnlockCodeVerifyResult result) {
        String catId = result.getCategoryId();
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == 7 && categories.get(i).getMaterialGroup().categoryId.equals(catId)) {
                index = i;
                break;
            }
        }
        if (index < 0)
            return;

        String resId = result.getResourceId();
        int position = -1;
        // 搜索该资源是否还存在列表中。
        if (categories.get(index) != null)
            for (int i = 0; i < categories.get(index).getMaterials().size(); i++) {
                String r = categories.get(index).getMaterials().get(i).getResourceId();
                if (r.equals(resId)) {
                    position = i;
                    break;
                }
            }
        // The holder is looked up before the position check, but it is only used once a matching
        // material has been found.
        AllTypeMaterialHolder holder = findHolder(index);
        if (position < 0) { // 未找到该对象。
            return;
        }

        if (holder != null) {
            // From here on index is the holder's adapter position, and the lookups below use it.
            index = holder.getAdapterPosition();
            // When the row is on screen, the outer list scrolls to it and its inner list scrolls
            // to the material. When the row is off screen, only the outer list scrolls.
            recyclerView.smoothScrollToPosition(index);
            holder.materialList.smoothScrollToPosition(position);
        } else {
            recyclerView.smoothScrollToPosition(index);
        }

        // The destination gets the material's lock status, its resource id and a (zone id, group,
        // position) triple under "listFragmentCoordinate". The controller is found from the outer
        // list's parent view.
        MainMaterialHostFragmentDirections.CollectionAction action = MainMaterialHostFragmentDirections.collectionAction();
        action.setMaterialLockStatus(categories.get(index).getMaterials().get(position).materialLockStatus);
        action.setResourceId(result.getResourceId());
        Triple dest = new Triple(result.getZoneId(), index, position);
        action.argumentMap.put("listFragmentCoordinate", dest);
        Navigation.findNavController(((View) (recyclerView.getParent()))).navigate(action);

        // 更新数据库中该素材的名称
        if (VideoUtils.isNotBlank(promotionCode)) {
            BaseMaterial targetMaterial = categories.get(index).getMaterials().get(position);
            MaterialLockDao dao = MaterialDatabase.getInstance(VideoUtils.appContext).materialLockDao();
            String targetResourceId = targetMaterial.getResourceId();
            String targetResourceName = targetMaterial.getResourceName();
            MaterialLockDaoImpl daoImpl = (MaterialLockDaoImpl) dao;
            daoImpl.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = daoImpl.updateNameStatement.acquire();
            if (targetResourceName == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, targetResourceName);
            }
            if (targetResourceId == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, targetResourceId);
            }
            // The finally block ends the transaction and returns the pooled statement even when
            // the update throws. setTransactionSuccessful is only reached if executeUpdateDelete
            // returns normally, so a failed update is rolled back.
            daoImpl.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                daoImpl.database.setTransactionSuccessful();
            } finally {
                daoImpl.database.endTransaction();
                daoImpl.updateNameStatement.release(statement);
            }
        }
    }

    /**
     * Sends the payload to one item of one group's inner list. It does nothing when that group's
     * row is not currently laid out, because findHolder then returns null.
     */
    public void notifyMaterialPayload(int group, int position, SelectStrategyPayload payload) {
        AllTypeMaterialHolder holder = findHolder(group);
        if (holder == null) {
            return;
        }

        BaseMaterialAdapter itemAdapter = (BaseMaterialAdapter) holder.materialList.getAdapter();
        itemAdapter.notifyItemChanged(position, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AllTypeMaterialHolder) holder).bind(categories.get(position));
    }

    /**
     * An empty payload list falls through to the base class, which does a full bind. The three
     * instanceof checks are separate ifs, not else-ifs, so a payload that is an instance of more
     * than one of these types is handled once for each.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        AllTypeMaterialHolder materialHolder = (AllTypeMaterialHolder) holder;
        if (payloads.isEmpty()) {
            super.onBindViewHolder(materialHolder, position, payloads);
            return;
        }
        for (Object payload : payloads) {
            if (payload instanceof PayloadBase) {
                PayloadBase upper = (PayloadBase) payload;
                materialHolder.notifyItemPayload(upper.value, upper);
            }
            // A selection-strategy payload refreshes every item of the inner list, not just one.
            if (payload instanceof SelectStrategyPayload) {
                BaseMaterialAdapter itemAdapter = (BaseMaterialAdapter) materialHolder.materialList.getAdapter();
                itemAdapter.notifyItemRangeChanged(0, itemAdapter.getItemCount(), payload);
            }
            if (payload instanceof Payload) {
                materialHolder.notifyItemPayload(((Payload) payload).value, payload);
            }
        }
    }

    /**
     * Returns null when the row at that adapter position is not laid out. The cast holds because
     * onCreateViewHolder only creates AllTypeMaterialHolder.
     */
    @Nullable
    public final AllTypeMaterialHolder findHolder(int group) {
        RecyclerView.ViewHolder pointedHolder = recyclerView.findViewHolderForAdapterPosition(group);
        return pointedHolder == null ? null : (AllTypeMaterialHolder) pointedHolder;
    }

    public void notifyGroupChanged(int position) {
        notifyItemChanged(position);
    }

    /**
     * Returns true when either index is out of range. For example, group 1 with 4 materials and
     * position 4 is invalid, and so is any negative index.
     */
    public final boolean isInvalidPosition(int group, int position) {
        // check whether the given position is out of range.
        return !(group >= 0 && group < categories.size()
                && position >= 0 && position < categories.get(group).getMaterials().size());
    }

    /**
     * Returns false when the coordinates are out of range or the material at that slot now has a
     * different resource id, as when the list has shifted. Otherwise it copies the selected flag
     * and selection index. It sends no notify, so views change only on a later bind or notify.
     */
    public boolean syncSelection(Selection message) {
        int group = message.getVerticalPosition();
        int position = message.getHorizontalPosition();
        if (isInvalidPosition(group, position)) {
            return false;
        }
        BaseMaterial item = categories.get(group).getMaterials().get(position);
        if (!item.getResourceId().equals(message.getResourceId())) {
            return false;
        }
        IAlbumItem command = message.getSelectedItem();
        item.getAlbumItem().setSelected(command.getSelected());
        item.getAlbumItem().setSelectedIndex(command.getSelectedIndex());
        return true;
    }
}
