/*
 * Runs one toolbar row: it binds views under a root view, fills a horizontal container with item
 * views separated by weighted spacer views, and animates the root in and out over 150 ms. The
 * shown flag is the logical state: appear sets it and dismiss clears it, while hide and show only
 * change what is on screen and throw unless shown is already true. One ValueAnimator is kept at a
 * time, and each transition ends the running one before building its own. The root refuses touches
 * while a transition runs. bindViews must run before any other view work, because every view field
 * is null until then.
 */
package app.editor.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.reverse.backtool.AnimatedMenuItem;
import app.util.store.AppContext;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.IOpListener;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.widget.TouchDecorView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class OpToolbar implements IOpListener {

    /**
     * Set by bindViews; getSeparatorAt uses it as the Context for new spacer views.
     */
    public Activity activity;

    public TouchDecorView rootView;
    public ImageView iconView;
    public View backView;
    public View forwardView;
    public ViewGroup itemContainer;
    public HorizontalScrollView scrollView;

    /**
     * Current item listeners in display order, replaced as a whole by setItems.
     */
    public List<MenuItemListener> items = new ArrayList<>();
    /**
     * Spacer views reused by index across setItems calls; the list only grows, and a bar with n
     * items uses the first n + 1.
     */
    public List<View> separators = new ArrayList<>();
    /**
     * Logical visibility: true after appear, false after dismiss. hide and show leave it
     * unchanged, and onOpChanged and performBackClick do nothing while it is false.
     */
    public boolean shown;
    /**
     * Only chooses the lock or unlock icon in setLocked; nothing else here reads it.
     */
    public boolean locked = false;
    /** A pinned bar keeps its fold and its toggle as they are when new menus come (SubMenuListItem). */
    public boolean pinned = false;
    /** A folded bar hides its row of items; its toggle unfolds it. */
    public boolean folded = false;

    /**
     * Called by performBackClick with backView as the clicked view.
     */
    public View.OnClickListener backListener;
    /**
     * The one running transition, or null; each transition's end and cancel listeners set it back
     * to null.
     */
    public ValueAnimator animator;

    public OpToolbar() {
    }

    /**
     * The root is looked up in the activity and every other view beneath that root, so the ids
     * must resolve inside rootViewRes.
     */
    public void bindViews(Activity activity, int rootViewRes) {
        this.activity = activity;
        rootView = activity.findViewById(rootViewRes);
        iconView = rootView.findViewById(R.id.icon);
        backView = rootView.findViewById(R.id.back_view);
        forwardView = rootView.findViewById(R.id.forward_view);
        itemContainer = rootView.findViewById(R.id.container);
        scrollView = rootView.findViewById(R.id.scroll_view);
    }

    /** As setSelectedItem: the item of exactly this class is checked, every other unchecked. */
    public void setChecked(Class<? extends MenuItemListener> itemClass, boolean checked) {
        setSelectedItem(itemClass, checked);
    }

    /**
     * Matching is by exact class, so subclasses of itemClass count as other items. Passing false
     * leaves every item unselected, and several items of the same class all receive the given
     * state.
     */
    public void setSelectedItem(Class<? extends MenuItemListener> itemClass, boolean selected) {
        for (MenuItemListener item : items) {
            if (item.getClass() == itemClass) {
                item.setSelectedState(selected);
            } else {
                item.setSelectedState(false);
            }
        }
    }

    /**
     * Only items that are AnimatedMenuItem instances receive the flag, through animateVisibility;
     * other items are left unchanged.
     */
    public void setItemsLocked(boolean locked) {
        for (MenuItemListener item : items) {
            if (item instanceof AnimatedMenuItem) {
                ((AnimatedMenuItem) item).animateVisibility(locked);
            }
        }
    }

    /**
     * Records the flag and swaps the icon to match it.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        int res = locked ? R.drawable.ic_op_lock_icon : R.drawable.ic_op_unlock_icon;
        iconView.setImageResource(res);
    }

    /**
     * A null list only removes the child views; a non-null list replaces the items and rebuilds
     * the row.
     */
    public void setItems(List<? extends MenuItemListener> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);

            // Separators are reused, so they must be detached here first: a view that still has a
            // parent cannot be added again.
            itemContainer.removeAllViews();

            // Children alternate spacer and item, starting and ending with a spacer. Three items
            // give seven children: s0, i1, s1, i2, s2, i3, s3.
            itemContainer.addView(getSeparatorAt(0));
            int index = 1;
            for (MenuItemListener item : this.items) {
                View itemContent = item.createView();
                itemContainer.addView(itemContent);

                itemContainer.addView(getSeparatorAt(index++));
            }

            // Resets the width to WRAP_CONTENT so the measure below returns the natural content
            // width, not a width stretched by an earlier call.
            android.view.ViewGroup.LayoutParams lp = itemContainer.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            itemContainer.setLayoutParams(lp);

            // UNSPECIFIED specs in both directions let the container report its full content size.
            int mSpecW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int mSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            itemContainer.measure(mSpecW, mSpecH);
            // The available width is the root's measured width minus the back and forward views,
            // taken from the last layout pass. Example: 1080 - 120 - 120 = 840; content of 600 is
            // widened to 840, and the weight-1 spacers can share the extra 240. Before the first
            // layout these widths are 0, so the container is not stretched.
            int minW = rootView.getMeasuredWidth() - backView.getMeasuredWidth() - forwardView.getMeasuredWidth();
            if (minW > itemContainer.getMeasuredWidth()) {
                lp = itemContainer.getLayoutParams();
                lp.width = minW;
                itemContainer.setLayoutParams(lp);
            }

            // Runs on a later turn of the main handler, not inside this call.
            AppContext.instance.mainHandler.post(new ScrollToStartRunnable(this));
        } else {
            itemContainer.removeAllViews();
        }
    }

    /** Shows these menus as the bar's items, bringing the bar up if it is not shown. */
    public void setMenus(List<? extends MenuItemListener> menus) {
        setItems(menus);
        if (!shown) {
            appear(true);
        }
    }

    /**
     * Hides the bar or brings it back; either way it stays logically shown (hide/show), so that
     * show brings it back (LayerManager.refreshLockState).
     */
    public void setShown(boolean visible) {
        if (visible) {
            show(true);
        } else {
            hide(true);
        }
    }

    /**
     * GONE hides only the scrolling row and releases its space; the icon, back and forward views
     * keep their state.
     */
    public void setFolded(boolean folded) {
        this.folded = folded;
        scrollView.setVisibility(folded ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true only when the bar is shown and has a back listener, so callers can fall through
     * to other back handling otherwise.
     */
    public boolean performBackClick() {
        if (shown && backListener != null) {
            backListener.onClick(backView);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The first item whose class exactly equals clipType is clicked; returns false when no item
     * matches.
     */
    public boolean performItemClick(Class<? extends MenuItemListener> clipType) {
        for (MenuItemListener itemListener : items) {
            if (itemListener.getClass() == clipType) {
                itemListener.onItemClicked();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates at most one view per call, when index equals the list size. Callers therefore must
     * ask for indices in order, as setItems does; a jump past the size would fail on get.
     */
    public final View getSeparatorAt(int index) {
        if (index >= separators.size()) {
            View view = new View(activity);
            // Zero width with weight 1 means a spacer gets its width only from space left over in
            // the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            view.setLayoutParams(lp);
            separators.add(view);
        }
        return separators.get(index);
    }

    /**
     * Forwards the change to every item, but only while the bar is logically shown.
     */
    @Override
    public void onOpChanged(List<Record> nonLocal, List<Record> local, boolean undoRedo) {
        if (!shown) {
            return;
        }
        for (MenuItemListener item : items) {
            item.onOpChanged(nonLocal, local, undoRedo);
        }
    }

    @Override
    public void onOpNeedSave() {

    }

    /**
     * Clears shown first, so the state reads hidden even while the fade still runs. The old
     * animator is ended before the field is replaced; its end listener nulls the field, which
     * would otherwise wipe out the new animator.
     */
    public void dismiss(boolean animated) {
        shown = false;

        if (animator != null) {
            animator.end();
        }
        animator = new ValueAnimator();
        // Runs from 1 to 0, and the root becomes GONE only in the end or cancel listener.
        animator.setFloatValues(1, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(150);
        animator.addUpdateListener(new AlphaListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rootView.setTouchable(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                rootView.setTouchable(true);
                OpToolbar.this.animator = null;
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootView.setTouchable(true);
                OpToolbar.this.animator = null;
                rootView.setVisibility(View.GONE);
            }
        });
        // Without animation, end() on the unstarted animator jumps to the final value and fires
        // the start and end listeners at once. The root is therefore GONE and touchable again
        // before this method returns.
        if (animated) {
            animator.start();
        } else {
            animator.end();
        }
    }

    /**
     * The root is made visible before and after the old animator is ended. If that animator was a
     * dismiss, its end listener sets the root to GONE, and the second setVisibility undoes that.
     */
    public void appear(boolean animated) {
        shown = true;

        rootView.setVisibility(View.VISIBLE);

        if (animator != null) {
            animator.end();
        }

        rootView.setVisibility(View.VISIBLE);

        animator = new ValueAnimator();
        // Runs from 0 to 1 and leaves visibility alone at the end, so the root stays VISIBLE.
        animator.setFloatValues(0, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(150);
        animator.addUpdateListener(new FadeOutListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rootView.setTouchable(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                rootView.setTouchable(true);
                OpToolbar.this.animator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootView.setTouchable(true);
                OpToolbar.this.animator = null;
            }
        });
        if (animated) {
            animator.start();
        } else {
            animator.end();
        }
    }

    /**
     * Requires a logically shown bar and throws RuntimeException otherwise. It runs 0 to 1 and
     * sets the root GONE at the end but keeps shown true, so show can bring the bar back.
     */
    public void hide(boolean animated) {
        if (!shown) {
            throw new RuntimeException("不存在的菜单执行lastHide");
        }

        if (animator != null) {
            animator.end();
        }

        animator = new ValueAnimator();
        animator.setFloatValues(0, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(150);
        animator.addUpdateListener(new SlideFadeOutListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rootView.setTouchable(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                rootView.setVisibility(View.GONE);
                rootView.setTouchable(true);
                OpToolbar.this.animator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootView.setVisibility(View.GONE);
                rootView.setTouchable(true);
                OpToolbar.this.animator = null;
            }
        });
        if (animated) {
            animator.start();
        } else {
            animator.end();
        }
    }

    /**
     * Requires shown as hide does, makes the root visible at once, then runs 1 to 0 with an
     * accelerating curve.
     */
    public void show(boolean animated) {
        if (!shown) {
            throw new RuntimeException("不存在的菜单执行lastShow");
        }

        if (animator != null) {
            animator.end();
        }

        rootView.setVisibility(View.VISIBLE);

        animator = new ValueAnimator();
        animator.setFloatValues(1, 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(150);
        animator.addUpdateListener(new SlideFadeListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rootView.setTouchable(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                rootView.setTouchable(true);
                OpToolbar.this.animator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootView.setTouchable(true);
                OpToolbar.this.animator = null;
            }
        });
        if (animated) {
            animator.start();
        } else {
            animator.end();
        }
    }

}
