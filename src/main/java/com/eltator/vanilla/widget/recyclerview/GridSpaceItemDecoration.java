/*
 * Computes the gaps around grid items by passing getItemOffsets to one of two inner OffsetStrategy
 * classes, picked once in the constructor from the proportional flag. Both strategies are
 * non-static inner classes that read the outer decoration's public spacing fields on every call,
 * so editing those fields affects the next layout pass. FixedOffsets gives each non-edge item the
 * whole horizontalSpacing on its left, while ProportionalOffsets splits the spacing across both
 * sides of neighbouring items. Builder fills defaults from dimension resources before build().
 */
package com.eltator.vanilla.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

import app.log.DebugLog;

/**
 * RecyclerView可以设置一个ItemDecoration用来方便地给item设置分割线、空白、Header或Footer，
 * GridSpaceItemDecoration用于管理RecyclerView网格型布局中的item空隙区大小，
 * 支持按比例分配和固定间距两种模式。
 */

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
  /**
   * rect 生成方法
   */
  public interface OffsetStrategy {
    /**
     * Implementations set only some outRect sides; RecyclerView zeroes the rect before calling
     * each decoration, so sides left unset stay 0.
     */
    void calculateOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state);
  }

  /**
   * 使用固定间距的生成策略
   */
  public class FixedOffsets implements OffsetStrategy {
    @Override
    public void calculateOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      TextView label = view.findViewById(R.id.tv_name);
      // While an item is being removed this can be -1 (RecyclerView.NO_POSITION); col is then
      // negative for spanCount above 1, so the last-column check cannot match.
      int position = parent.getChildAdapterPosition(view);
      int count = parent.getAdapter().getItemCount();

      // includeEdge 时按行决定左右间距，按列分配上下间距
      if (includeEdge) {
        int col = position % spanCount;
        // Index of the last group of spanCount positions; count 7 and spanCount 3 give 2, so only
        // position 6 gets edgeEnd on the right.
        int lastLineStart = (count - 1) / spanCount;
        // Splits verticalSpacing so neighbours add up to the full gap: spanCount 3 and
        // verticalSpacing 12 give col 0 top 0/bottom 8, col 1 top 4/bottom 4, col 2 top 8/bottom
        // 0.
        int itemTopSpacing = verticalSpacing * col / spanCount;
        int itemBottomSpacing = verticalSpacing - (col + 1) * verticalSpacing / spanCount;
        outRect.top = itemTopSpacing;
        outRect.bottom = itemBottomSpacing;
        int row = position / spanCount;
        int leftSpacing;
        int rightSpacing;
        // Left and right are chosen by the group index position / spanCount, not by col, so all
        // items in one group share the same horizontal offsets.
        if (row == 0) {
          leftSpacing = edgeStart;
        } else {
          leftSpacing = horizontalSpacing;
        }

        if (row == lastLineStart) {
          rightSpacing = edgeEnd;
        } else {
          rightSpacing = 0;
        }
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;
      } else {
        int col = position % spanCount;
        int leftSpacing;
        int rightSpacing;
        // Non-edge items have right 0 and left horizontalSpacing, so the whole gap between
        // neighbours comes from the item on the right.
        if (col == 0) {
          leftSpacing = edgeStart;
        } else {
          leftSpacing = horizontalSpacing;
        }

        if (col == spanCount - 1) {
          rightSpacing = edgeEnd;
        }else {
          rightSpacing = 0;
        }
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;
        // The first spanCount positions get no top offset; later ones get verticalSpacing above
        // them.
        if (position >= spanCount) {
          outRect.top = verticalSpacing;
        }

        if (label != null) {
          DebugLog.log(position + ", " + label.getText() + ", " + count + ", " + outRect.toString());
        }
      }
    }
  }

  /**
   * 按比例位置生成策略
   */
  public class ProportionalOffsets implements OffsetStrategy {
    @Override
    public void calculateOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      TextView label = view.findViewById(R.id.tv_name);
      int position = parent.getChildAdapterPosition(view);
      int count = parent.getAdapter().getItemCount();

      // Logs every item that has a label, before either branch runs.
      if (label != null) {
        DebugLog.log(position + ", " + label.getText() + ", " + count);
      }

      // includeEdge 时按行按比例分配左右间距，按列分配上下间距
      if (includeEdge) {
        int col = position % spanCount;
        int lastLineStart = (count - 1) / spanCount;
        int itemTopSpacing = verticalSpacing * col / spanCount;
        int itemBottomSpacing = verticalSpacing - (col + 1) * verticalSpacing / spanCount;
        outRect.top = itemTopSpacing;
        outRect.bottom = itemBottomSpacing;
        int row = position / spanCount;
        int leftSpacing;
        int rightSpacing;
        if (row == 0) {
          leftSpacing = edgeStart;
        } else {
          // With horizontalSpacing 12 and lastLineStart 3, row 0 gets right 8, row 1 left 4/right
          // 4 and row 2 left 8, so touching sides sum to 12.
          leftSpacing = horizontalSpacing * row / lastLineStart;
        }

        if (row == lastLineStart) {
          rightSpacing = edgeEnd;
        } else {
          rightSpacing = horizontalSpacing - (row + 1) * horizontalSpacing / lastLineStart;
        }
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;
      } else {
        int col = position % spanCount;
        int leftSpacing;
        int rightSpacing;
        if (col == 0) {
          leftSpacing = edgeStart;
        } else {
          // Same split across columns: spanCount 3 and horizontalSpacing 12 give col 0 right 8,
          // col 1 left 4/right 4 and col 2 left 8.
          leftSpacing = horizontalSpacing * col / spanCount;
        }

        if (col == spanCount - 1) {
          rightSpacing = edgeEnd;
        }else {
          rightSpacing = horizontalSpacing - (col + 1) * horizontalSpacing / spanCount;
        }
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;
        if (position >= spanCount) {
          outRect.top = verticalSpacing;
        }
      }
    }
  }

  /**
   * spanCount starts at 0 and both strategies take position % spanCount, so setSpanCount must be
   * called with a positive value first. proportional has no setter and stays true unless the
   * public field is assigned directly.
   */
  public static class Builder {
    public int spanCount;
    public int verticalSpacing;
    public int horizontalSpacing;
    public int edgeStart;
    public int edgeEnd;
    public boolean includeEdge;
    public boolean proportional;

    public Builder(Context context) {
      this.verticalSpacing = (int) context.getResources().getDimension(R.dimen.item_inner_spacing);
      this.horizontalSpacing = (int) context.getResources().getDimension(R.dimen.item_inner_spacing);
      this.edgeStart = (int) context.getResources().getDimension(R.dimen.item_edge_spacing);
      this.edgeEnd = (int) context.getResources().getDimension(R.dimen.item_edge_spacing);
      this.includeEdge = true;
      this.proportional = true;
    }

    public Builder setSpanCount(int spanCount) {
      this.spanCount = spanCount;
      return this;
    }

    public Builder setVerticalSpacing(int verticalSpacing) {
      this.verticalSpacing = verticalSpacing;
      return this;
    }

    public Builder setHorizontalSpacing(int horizontalSpacing) {
      this.horizontalSpacing = horizontalSpacing;
      return this;
    }

    public Builder setEdgeStart(int edgeStart) {
      this.edgeStart = edgeStart;
      return this;
    }

    public Builder setEdgeEnd(int edgeEnd) {
      this.edgeEnd = edgeEnd;
      return this;
    }

    public Builder setIncludeEdge(boolean includeEdge) {
      this.includeEdge = includeEdge;
      return this;
    }

    public GridSpaceItemDecoration build() {
      return new GridSpaceItemDecoration(spanCount, verticalSpacing, horizontalSpacing, edgeStart, edgeEnd, includeEdge, proportional);
    }
  }

  public int spanCount;
  public int verticalSpacing;
  public int horizontalSpacing;
  public int edgeStart;
  public int edgeEnd;
  public boolean includeEdge;
  public boolean proportional;
  public OffsetStrategy offsetStrategy;

  public GridSpaceItemDecoration(int spanCount, int verticalSpacing, int horizontalSpacing, int edgeStart, int edgeEnd, boolean includeEdge, boolean proportional) {
    this.spanCount = spanCount;
    this.verticalSpacing = verticalSpacing;
    this.horizontalSpacing = horizontalSpacing;
    this.edgeStart = edgeStart;
    this.edgeEnd = edgeEnd;
    this.includeEdge = includeEdge;
    this.proportional = proportional;
    // The strategy is chosen only here; changing the proportional field later does not switch it.
    this.offsetStrategy = proportional ? new ProportionalOffsets() : new FixedOffsets();
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    offsetStrategy.calculateOffsets(outRect, view, parent, state);
  }
}
