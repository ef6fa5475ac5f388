/*
 * Records what the user picked in a two-level category browser: the first- and second-level
 * category ids, their list positions, the picked album item and an int tag. Equality and hashing
 * use only the two ids and the two positions, so a selection keeps its identity when its item or
 * tag changes. clone gives an independent copy whose item is a fresh clone carrying the original's
 * selected flag and index.
 */
package com.eltator.vanilla.activity.album.bean;

import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import java.io.Serializable;
import java.util.Objects;

public class Selection implements Serializable, Cloneable {

    /**
     * Tag set through setWhat and kept by clone, but left out of equals and hashCode.
     */
    private int what;

    /**
     * 选择的是1级的 分类{@link MaterialGroup#getCategoryId()}
     */
    private String mPageId;

    /**
     * 选择的是2级的 分类{@link MaterialGroup#getCategoryId()}
     */
    private String mResourceId;

    // 1级分类的位置
    private int mVerticalPosition;
    // 2级分类的位置
    private int mHorizontalPosition;

    // 选择的资源
    private IAlbumItem mSelectedItem;

    public Selection(String mPageId, String mResourceId,
                     int mVerticalPosition, int mHorizontalPosition,
                     IAlbumItem mSelectedItem) {
        this.mPageId = mPageId;
        this.mResourceId = mResourceId;
        this.mVerticalPosition = mVerticalPosition;
        this.mHorizontalPosition = mHorizontalPosition;
        this.mSelectedItem = mSelectedItem;
    }

    @Override
    public Selection clone() {
        // mSelectedItem must be non-null here, because cloneItem is called on it directly.
        Selection selection = new Selection(this.mPageId, this.mResourceId,
                this.mVerticalPosition, this.mHorizontalPosition,
                this.mSelectedItem.cloneItem());
        // AlbumItem.copy does not carry the isSelected flag, so the selected state is set on the
        // cloned item explicitly, along with the index from the source.
        selection.getSelectedItem().setSelected(this.mSelectedItem.getSelected());
        selection.getSelectedItem().setSelectedIndex(this.mSelectedItem.getSelectedIndex());
        selection.what = this.what;
        return selection;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        this.mResourceId = resourceId;
    }

    public String getPageId() {
        return mPageId;
    }

    public void setPageId(String pageId) {
        this.mPageId = pageId;
    }

    public IAlbumItem getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(IAlbumItem selectedItem) {
        this.mSelectedItem = selectedItem;
    }

    public void setVerticalPosition(int verticalPosition) {
        this.mVerticalPosition = verticalPosition;
    }

    public void setHorizontalPosition(int horizontalPosition) {
        this.mHorizontalPosition = horizontalPosition;
    }

    public int getVerticalPosition() {
        return mVerticalPosition;
    }

    public int getHorizontalPosition() {
        return mHorizontalPosition;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    @Override
    public String toString() {
        return "Selection{" +
                "what=" + what +
                ", mPageId='" + mPageId + '\'' +
                ", mResourceId='" + mResourceId + '\'' +
                ", mVerticalPosition=" + mVerticalPosition +
                ", mHorizontalPosition=" + mHorizontalPosition +
                ", mSelectedItem=" + mSelectedItem +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Selection selection = (Selection) o;
        // The selected item and what are left out, so two selections at the same ids and positions
        // are equal even when they hold different items.
        return Objects.equals(mPageId, selection.mPageId)
                && Objects.equals(mResourceId, selection.mResourceId)
                && mVerticalPosition == selection.mVerticalPosition
                && mHorizontalPosition == selection.mHorizontalPosition;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mPageId, mResourceId, mVerticalPosition, mHorizontalPosition);
    }
}
