/*
 * Draws a thin vertical separator for the tool menu. DividerTool is a grade-0 menu item with no
 * name or icon whose view is a plain colored bar, and DividerHolder wraps one so it can sit among
 * AnimatedMenuItem entries.
 */
package tool.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.editor.menu.MenuItemLayer;
import app.reverse.backtool.AnimatedMenuItem;

public class DividerTool extends MenuItemLayer {

    public DividerTool(Context context, ToolEnvironment host) {
        super(context, host);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public int getIconResource() {
        return 0;
    }

    @Override
    public int getGrade() {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * Creates a new View on each call: 1dp wide and 15dp tall with a 7dp bottom margin, filled
     * with text_secondary. All sizes go through VideoUtils.dpToPx.
     */
    @Override
    public View createView() {
        View view = new View(context);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(VideoUtils.dpToPx(1.0F), VideoUtils.dpToPx(15.0F));
        layoutParams.bottomMargin = VideoUtils.dpToPx(7.0F);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(context.getResources().getColor(R.color.text_secondary));
        return view;
    }

    /**
     * Forwards name, icon, start point and view to its divider, which the constructor creates with
     * the same context and host.
     */
    public static class DividerHolder extends AnimatedMenuItem {

        public DividerTool divider;

        public DividerHolder(Context context, ToolEnvironment host) {
            super(context, host);
            divider=new DividerTool(context,host);
        }

        @Override
        public String getStartPointName() {
            return divider.getStartPointName();
        }

        @Override
        public int getIconResource() {
            return divider.getIconResource();
        }

        @Override
        public String getName() {
            return divider.getName();
        }

        @Override
        public View createView() {
            return divider.createView();
        }

    }
}
