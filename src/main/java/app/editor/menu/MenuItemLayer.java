/*
 * Base for toolbar menu items. The constructor pulls the editor state, resource provider and
 * command bus out of the tool environment. createView inflates the item view once and wires a
 * guarded press listener. handleClick logs analytics and then lets a subclass intercept the click
 * or act on it. The enabled flag is kept apart from the view, so updateEnabled works before the
 * view exists, and the flag is applied again on every createView. Subclasses supply the name,
 * icon, grade and start-point name, which are used both for the view and for the tracking events.
 */
package app.editor.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.video.util.VideoUtils;
import app.editor.clip.action.VideoEditCallback;
import app.monitor.lifecycle.StackTimer;
import app.reverse.backtool.TrackControllerMenuItem;
import app.reverse.backtool.TrackingMenuItem;
import app.reverse.backtool.TrackingVideoMenuItem;
import app.track.impl.TrackerHub;
import app.core.common.util.ui.touch.ClickGuard;
import app.core.common.util.ui.touch.PressFeedbackListener;
import app.util.StringHelpers;
import app.video.edit.action.VideoEditPresenter;
import tool.item.ToolEnvironment;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.widget.ColorLine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MenuItemLayer implements MenuItemListener {
  /**
   * Shared StackTimer instance, taken at construction; handleClick records a start point on it
   * before the click is acted on.
   */
  public StackTimer tracker;
  public Context context;
  public ToolEnvironment layerArgs;
  public VideoEditPresenter editorContext;
  public VideoEditCallback editorSession;
  public PopLayerManager layerManager;
  public View itemView;
  public TextView titleView;
  public ImageView iconView;
  public ColorLine colorLine;
  public boolean enabled;

  public MenuItemLayer(Context context,
                       ToolEnvironment layerArgs) {
    this.context = context;
    this.layerArgs = layerArgs;
    // Items start enabled; createView pushes this flag onto the view once the view exists.
    enabled = true;
    this.editorContext = layerArgs.getEditorState();
    this.editorSession = layerArgs.getResourceProvider();
    this.layerManager = layerArgs.getCommandBus();
    tracker = StackTimer.instance;
  }

  @Nullable
  public Clip getClip() {
    return editorContext.getCurrentClip();
  }

  public int getLayoutResId() {
    return 2131493211;
  }

  @Override
  public View createView() {
    // Inflation and wiring happen only once; later calls reuse the view but still refresh the new
    // tag and enabled state below.
    if (itemView == null) {
      itemView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
      // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, -1);
      itemView.setLayoutParams(params);
      iconView = itemView.findViewById(2131296890);
      // The icon view is optional in the layout, so every icon access is null-checked; the title
      // is used without a check.
      if (iconView != null)
        iconView.setImageResource(getIconResource());
      titleView = itemView.findViewById(2131297580);
      titleView.setText(getName());
      colorLine = itemView.findViewById(2131296946);
      colorLine.setVisibility(View.INVISIBLE);
      itemView.setOnTouchListener(new PressFeedbackListener() {
        @Override
        public void performPress(View view) {
          // Presses that ClickGuard rejects are dropped before handleClick runs.
          if (ClickGuard.allowClick())
            handleClick();
        }
      });
    }
    // The new tag is shown only for the three tracking item types and hidden for all others; this
    // runs on every createView call, not just the first.
    ImageView newTagView = itemView.findViewById(2131296891);
    if (newTagView != null) {
      boolean isProFeature = this instanceof TrackingVideoMenuItem
          || this instanceof TrackControllerMenuItem
          || this instanceof TrackingMenuItem;
      if (isProFeature) {
        newTagView.setVisibility(View.VISIBLE);
      } else {
        newTagView.setVisibility(View.INVISIBLE);
      }
    }
    this.updateEnabled(enabled);
    return this.itemView;
  }

  /**
   * Stores the flag even when no view exists yet. With a view, a disabled item gets alpha 0.25 on
   * the icon and title, and an enabled item gets 1.0. Returns this for chaining.
   */
  public MenuItemLayer updateEnabled(boolean enabled) {
    this.enabled = enabled;
    if (itemView != null) {
      itemView.setEnabled(this.enabled);
      titleView.setEnabled(this.enabled);
      if (!this.enabled) {
        if (iconView != null)
          iconView.setAlpha(0.25f);
        titleView.setAlpha(0.25f);
      } else {
        if (iconView != null)
          iconView.setAlpha(1.00f);
        titleView.setAlpha(1.00f);
      }
    }
    return this;
  }

  /**
   * Order matters: Menu_Click and the start point are recorded before shouldInterceptClick, so
   * intercepted clicks are still logged, while onMenuClicked and Pro_Function_Click run only when
   * the click is not intercepted.
   */
  public final void handleClick() {
    Clip clip = getClip();
    String menuName = getName();
    int grade = getGrade();
    Map<String, String> parameters = StringHelpers.checkedPairMap(menuName, "name", "name", menuName);
    parameters.put("grade", String.valueOf(grade));
    // The object entry is added only when a clip is current; with no clip the event carries just
    // the name and grade.
    if (clip != null) {
      parameters.put("object", VideoUtils.getClipChannelAudio(clip).name());
    }
    TrackerHub.instance.trackValues("Menu_Click", parameters);
    tracker.saveStartPoint(context.getApplicationContext()
        , getStartPointName(), false);
    if (shouldInterceptClick(clip, this)) {
      return;
    }
    onMenuClicked(clip);
    if ((this instanceof TrackingVideoMenuItem)
        || (this instanceof TrackControllerMenuItem)
        || (this instanceof TrackingMenuItem)) {
      // A null name is sent as an empty string in the pro event.
      String safeName = getName() == null ? "" : getName();
      HashMap proMap = StringHelpers.checkedSingletonMap(safeName, "name", "name", safeName);
      TrackerHub.instance.trackValues("Pro_Function_Click", proMap);
    }
  }

  /**
   * The default never intercepts; a subclass returns true to stop after logging and skip
   * onMenuClicked.
   */
  public boolean shouldInterceptClick(@Nullable Clip clip, MenuItemListener listener) {
    return false;
  }

  /**
   * Does nothing by default; clip may be null when no clip is current.
   */
  public void onMenuClicked(Clip clip) {
  }

  @Override
  public void onItemClicked() {
    handleClick();
  }

  @Override
  public void setSelectedState(boolean selected) {
    // Requires createView to have run first, since itemView is null until then.
    itemView.setSelected(selected);
  }

  @Override
  public void setHighlighted(boolean highlighted) {
    // Shows the color line only while highlighted; the visibility checks skip setting a value it
    // already has.
    if (colorLine != null) {
      if (highlighted && colorLine.getVisibility() != View.VISIBLE)
        colorLine.setVisibility(View.VISIBLE);
      else if (!highlighted && colorLine.getVisibility() == View.VISIBLE)
        colorLine.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * No-op defaults for the op listener callbacks; a subclass overrides them to react to edit
   * record changes or save requests.
   */
  @Override
  public void onOpChanged(List<Record> models, List<Record> previous, boolean undoRedo) {
  }

  @Override
  public void onOpNeedSave() {

  }

  /**
   * Display name used for the title text and as the name value in both tracking events.
   */
  public abstract String getName();

  public abstract int getIconResource();

  /**
   * Grade, sent as a string in the Menu_Click event.
   */
  public abstract int getGrade();

  // 用于做Tracker
  public abstract String getStartPointName();
}
