/*
 * Mutable holder for four nullable fields: a RecyclerView, a position, an utterance item and a
 * callback. Equality and hashing cover all four fields. The five-argument constructor takes a bit
 * mask in which a set bit discards the matching argument, and the no-argument constructor passes
 * 15, so every field starts null.
 */
package app.clip.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ralmevel.selection.UtteranceItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScrollMessage {
  public RecyclerView recyclerView;
  public Integer position;
  public UtteranceItem utterance;
  public Function0<Unit> invoke;

  @Override
  public int hashCode() {
    // Fields are combined in declaration order with multiplier 31, and a null field counts as 0.
    // For example, with only position 3 set the steps give 0, 3, 93 and finally 2883.
    ViewGroup view = recyclerView;
    int result = view != null ? view.hashCode() : 0;
    result = result * 31;
    Integer itemPosition = position;
    result = result + (itemPosition != null ? itemPosition.hashCode() : 0);
    result = result * 31;
    UtteranceItem item = utterance;
    result = result + (item != null ? item.hashCode() : 0);
    result = result * 31;
    Function0<Unit> action = invoke;
    return result + (action != null ? action.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "ScrollMessage(recyclerView=" + recyclerView + ", position=" + position + ", utterance=" + utterance + ", invoke=" + invoke + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ScrollMessage)) {
      return false;
    } else {
      ScrollMessage message = (ScrollMessage) other;
      // Objects.equals treats two nulls as equal. All four fields must match, in the same order as
      // hashCode, so equal messages always hash alike.
      if (!java.util.Objects.equals(recyclerView, message.recyclerView)) {
        return false;
      } else if (!java.util.Objects.equals(position, message.position)) {
        return false;
      } else if (!java.util.Objects.equals(utterance, message.utterance)) {
        return false;
      } else {
        return java.util.Objects.equals(invoke, message.invoke);
      }
    }
  }

  public ScrollMessage() {
    // Mask 15 is binary 1111, which sets all four default bits, so every field is null.
    this(null, null, null, null, 15);
  }

  public ScrollMessage(RecyclerView recyclerView, Integer position, UtteranceItem utterance, Function0 invoke, int mask) {
    // Bit 1 is recyclerView, 2 is position, 4 is utterance and 8 is invoke. For example, mask 6
    // keeps the recyclerView and invoke arguments and leaves position and utterance null.
    int recyclerViewFlag = mask & 1;
    int positionFlag = mask & 2;
    int utteranceFlag = mask & 4;
    int invokeFlag = mask & 8;
    // a field whose default bit is set starts empty; otherwise it takes the argument
    this.recyclerView = recyclerViewFlag != 0 ? null : recyclerView;
    this.position = positionFlag != 0 ? null : position;
    this.utterance = utteranceFlag != 0 ? null : utterance;
    this.invoke = invokeFlag != 0 ? null : invoke;
  }
}
