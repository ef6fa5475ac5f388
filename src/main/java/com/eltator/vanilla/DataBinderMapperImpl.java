/*
 * Maps Android layout resources to their data binding classes and turns layout tags and binding
 * ids into the values the binding runtime asks for. A resource id is first turned into a compact
 * local number through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that number,
 * checks the root view's tag against the one string each layout expects, and builds the binding
 * object. getLayoutId runs the other way, from a tag string back to a resource id, using
 * InnerLayoutIdLookup, while convertBrIdToString uses InnerBrLookup. collectDependencies hands the
 * runtime three further mappers to consult beside this one. The tables are filled once in static
 * initializers and only read afterwards.
 */
package com.eltator.vanilla;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.StringHelpers;

import com.eltator.vanilla.databinding.ActivityAlbumBindingImpl;
import com.eltator.vanilla.databinding.ActivityExportEditTemplateBindingImpl;
import com.eltator.vanilla.databinding.ActivityExportTemplateBindingImpl;
import com.eltator.vanilla.databinding.ActivityFavorSucceedToastBindingImpl;
import com.eltator.vanilla.databinding.ActivityGrayScaleBindingImpl;
import com.eltator.vanilla.databinding.ActivityLoginBindingImpl;
import com.eltator.vanilla.databinding.ActivityLoginTempBindingImpl;
import com.eltator.vanilla.databinding.ActivityPhotoAlbumBindingImpl;
import com.eltator.vanilla.databinding.ActivityReplaceClipBindingImpl;
import com.eltator.vanilla.databinding.ActivitySelectThumbBindingImpl;
import com.eltator.vanilla.databinding.ActivitySetuserBindingImpl;
import com.eltator.vanilla.databinding.ActivityTemplatePreviewBindingImpl;
import com.eltator.vanilla.databinding.ActivityUseTemplateReplaceBindingImpl;
import com.eltator.vanilla.databinding.FragmentAlbumBindingImpl;
import com.eltator.vanilla.databinding.FragmentAlbumIjkPreviewBindingImpl;
import com.eltator.vanilla.databinding.FragmentExportEditTemplateBindingImpl;
import com.eltator.vanilla.databinding.FragmentFavorCreateBindingImpl;
import com.eltator.vanilla.databinding.FragmentIndexBindingImpl;
import com.eltator.vanilla.databinding.FragmentIndexMaterialhostBindingImpl;
import com.eltator.vanilla.databinding.FragmentMainMineBindingImpl;
import com.eltator.vanilla.databinding.FragmentMaterialBindingImpl;
import com.eltator.vanilla.databinding.FragmentMaterialDialogBindingImpl;
import com.eltator.vanilla.databinding.FragmentMaterialPreviewBindingImpl;
import com.eltator.vanilla.databinding.FragmentNewMineLayoutBindingImpl;
import com.eltator.vanilla.databinding.FragmentTaskCenterBindingImpl;
import com.eltator.vanilla.databinding.FragmentTemplateCaptionEditBindingImpl;
import com.eltator.vanilla.databinding.FragmentTemplateDraftBindingImpl;
import com.eltator.vanilla.databinding.FragmentTemplateVideoEditBindingImpl;
import com.eltator.vanilla.databinding.FragmentThumbGallaryBindingImpl;
import com.eltator.vanilla.databinding.FragmentUseTemplateEditBindingImpl;
import com.eltator.vanilla.databinding.ItemBeautyListBindingImpl;
import com.eltator.vanilla.databinding.ItemTemplateCaptionEditBindingImpl;
import com.eltator.vanilla.databinding.ItemTemplateEditVideoBindingImpl;
import com.eltator.vanilla.databinding.LayerBeautyBindingImpl;
import com.eltator.vanilla.databinding.LayoutBindAlipayBindingImpl;
import com.eltator.vanilla.databinding.LayoutChooseWithdrawalBindingImpl;
import com.eltator.vanilla.databinding.LayoutDraftBindingImpl;
import com.eltator.vanilla.databinding.LayoutExportTemplateBindingImpl;
import com.eltator.vanilla.databinding.LayoutFragmentBindingImpl;
import com.eltator.vanilla.databinding.LayoutInvalidDialogBindingImpl;
import com.eltator.vanilla.databinding.LayoutLoginMainMineBindingImpl;
import com.eltator.vanilla.databinding.LayoutLoginSettingsBindingImpl;
import com.eltator.vanilla.databinding.LayoutMainMineRecyclerviewHeaderBindingImpl;
import com.eltator.vanilla.databinding.LayoutMaterialPackageBindingImpl;
import com.eltator.vanilla.databinding.LayoutMaterialPackageItemBindingImpl;
import com.eltator.vanilla.databinding.LayoutMaterialTabItemBindingImpl;
import com.eltator.vanilla.databinding.LayoutMenuBeautyBindingImpl;
import com.eltator.vanilla.databinding.LayoutPreviewSeekBarBindingImpl;
import com.eltator.vanilla.databinding.LayoutReplaceClipBindingImpl;
import com.eltator.vanilla.databinding.LayoutSecurityBindingImpl;
import com.eltator.vanilla.databinding.LayoutSelectTemplateVideoBindingImpl;
import com.eltator.vanilla.databinding.LayoutSelectTemplateVideoItemBindingImpl;
import com.eltator.vanilla.databinding.LayoutShareTemplateItemBindingImpl;
import com.eltator.vanilla.databinding.LayoutShareTemplatePopBindingImpl;
import com.eltator.vanilla.databinding.LayoutTemplateEditDetailItemBindingImpl;
import com.eltator.vanilla.databinding.LayoutTemplatePreviewBindingImpl;
import com.eltator.vanilla.databinding.LayoutTitleTemplateTabItemBindingImpl;
import com.eltator.vanilla.databinding.LayoutUseTemplateBindingImpl;
import com.eltator.vanilla.databinding.LayoutUseTemplateCaptionItemBindingImpl;
import com.eltator.vanilla.databinding.LayoutUseTemplateVideoItemBindingImpl;
import com.eltator.vanilla.databinding.LayoutVideoPopBindingImpl;
import com.eltator.vanilla.databinding.LayoutWithdrawalCompleteDialogBindingImpl;
import com.eltator.vanilla.databinding.PopTosettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module's layouts. It answers null or 0 for anything it does not know, so the
 * runtime can move on to the mappers returned by collectDependencies. The state it reads is held
 * in static tables filled when the class and its nested classes load, so every instance sees the
 * same data.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key; getDataBinder treats any value of 0 or less as "not one of ours". Numbers follow the
   * alphabetical order of the layout names, and each must stay unique and match one switch case.
   */
  private static final int LAYOUT_ACTIVITYALBUM = 1;

  /**
   * Numbers 1 to 13 cover the activity_ layouts; adding a layout in the middle means renumbering
   * every constant after it and its switch case together.
   */
  private static final int LAYOUT_ACTIVITYEXPORTEDITTEMPLATE = 2;

  private static final int LAYOUT_ACTIVITYEXPORTTEMPLATE = 3;

  private static final int LAYOUT_ACTIVITYFAVORSUCCEEDTOAST = 4;

  private static final int LAYOUT_ACTIVITYGRAYSCALE = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  private static final int LAYOUT_ACTIVITYLOGINTEMP = 7;

  private static final int LAYOUT_ACTIVITYPHOTOALBUM = 8;

  private static final int LAYOUT_ACTIVITYREPLACECLIP = 9;

  private static final int LAYOUT_ACTIVITYSELECTTHUMB = 10;

  private static final int LAYOUT_ACTIVITYSETUSER = 11;

  private static final int LAYOUT_ACTIVITYTEMPLATEPREVIEW = 12;

  private static final int LAYOUT_ACTIVITYUSETEMPLATEREPLACE = 13;

  /**
   * Numbers 14 to 30 cover the fragment_ layouts, continuing the same alphabetical sequence
   * straight after the activity_ group.
   */
  private static final int LAYOUT_FRAGMENTALBUM = 14;

  private static final int LAYOUT_FRAGMENTALBUMIJKPREVIEW = 15;

  private static final int LAYOUT_FRAGMENTEXPORTEDITTEMPLATE = 16;

  private static final int LAYOUT_FRAGMENTFAVORCREATE = 17;

  private static final int LAYOUT_FRAGMENTINDEX = 18;

  private static final int LAYOUT_FRAGMENTINDEXMATERIALHOST = 19;

  private static final int LAYOUT_FRAGMENTMAINMINE = 20;

  private static final int LAYOUT_FRAGMENTMATERIAL = 21;

  private static final int LAYOUT_FRAGMENTMATERIALDIALOG = 22;

  private static final int LAYOUT_FRAGMENTMATERIALPREVIEW = 23;

  private static final int LAYOUT_FRAGMENTNEWMINELAYOUT = 24;

  private static final int LAYOUT_FRAGMENTTASKCENTER = 25;

  private static final int LAYOUT_FRAGMENTTEMPLATECAPTIONEDIT = 26;

  private static final int LAYOUT_FRAGMENTTEMPLATEDRAFT = 27;

  private static final int LAYOUT_FRAGMENTTEMPLATEVIDEOEDIT = 28;

  private static final int LAYOUT_FRAGMENTTHUMBGALLARY = 29;

  private static final int LAYOUT_FRAGMENTUSETEMPLATEEDIT = 30;

  /**
   * Numbers 31 to 33 cover the item_ layouts; 34 is the single layer_ layout.
   */
  private static final int LAYOUT_ITEMBEAUTYLIST = 31;

  private static final int LAYOUT_ITEMTEMPLATECAPTIONEDIT = 32;

  private static final int LAYOUT_ITEMTEMPLATEEDITVIDEO = 33;

  private static final int LAYOUT_LAYERBEAUTY = 34;

  /**
   * Numbers 35 to 62 cover the layout_ layouts, the largest group.
   */
  private static final int LAYOUT_LAYOUTBINDALIPAY = 35;

  private static final int LAYOUT_LAYOUTCHOOSEWITHDRAWAL = 36;

  private static final int LAYOUT_LAYOUTDRAFT = 37;

  private static final int LAYOUT_LAYOUTEXPORTTEMPLATE = 38;

  /**
   * Compact number 39 is what getDataBinder's switch sees for R.layout.layout_fragment.
   */
  private static final int LAYOUT_LAYOUTFRAGMENT = 39;

  private static final int LAYOUT_LAYOUTINVALIDDIALOG = 40;

  private static final int LAYOUT_LAYOUTLOGINMAINMINE = 41;

  private static final int LAYOUT_LAYOUTLOGINSETTINGS = 42;

  private static final int LAYOUT_LAYOUTMAINMINERECYCLERVIEWHEADER = 43;

  private static final int LAYOUT_LAYOUTMATERIALPACKAGE = 44;

  private static final int LAYOUT_LAYOUTMATERIALPACKAGEITEM = 45;

  private static final int LAYOUT_LAYOUTMATERIALTABITEM = 46;

  private static final int LAYOUT_LAYOUTMENUBEAUTY = 47;

  private static final int LAYOUT_LAYOUTPREVIEWSEEKBAR = 48;

  private static final int LAYOUT_LAYOUTREPLACECLIP = 49;

  /**
   * Number 50 is reached through INTERNAL_LAYOUT_ID_LOOKUP for R.layout.layout_security, and the
   * switch case for 50 accepts only "layout/layout_security_0" as the tag.
   */
  private static final int LAYOUT_LAYOUTSECURITY = 50;

  private static final int LAYOUT_LAYOUTSELECTTEMPLATEVIDEO = 51;

  private static final int LAYOUT_LAYOUTSELECTTEMPLATEVIDEOITEM = 52;

  private static final int LAYOUT_LAYOUTSHARETEMPLATEITEM = 53;

  private static final int LAYOUT_LAYOUTSHARETEMPLATEPOP = 54;

  private static final int LAYOUT_LAYOUTTEMPLATEEDITDETAILITEM = 55;

  private static final int LAYOUT_LAYOUTTEMPLATEPREVIEW = 56;

  private static final int LAYOUT_LAYOUTTITLETEMPLATETABITEM = 57;

  private static final int LAYOUT_LAYOUTUSETEMPLATE = 58;

  private static final int LAYOUT_LAYOUTUSETEMPLATECAPTIONITEM = 59;

  /**
   * Number 60 is the last of the use_template group; 58, 59 and 60 sit in the order of their
   * names.
   */
  private static final int LAYOUT_LAYOUTUSETEMPLATEVIDEOITEM = 60;

  private static final int LAYOUT_LAYOUTVIDEOPOP = 61;

  private static final int LAYOUT_LAYOUTWITHDRAWALCOMPLETEDIALOG = 62;

  /**
   * Highest local number, 63, matches the 63 entries put into INTERNAL_LAYOUT_ID_LOOKUP and the
   * initial capacity given to that table.
   */
  private static final int LAYOUT_POPTOSETTINGS = 63;

  /**
   * Turns a layout resource id (an R.layout value) into the small local number used by
   * getDataBinder's switch. Capacity 63 matches the count of put calls below, so the array need
   * not grow while the static block runs. A resource id not put here reads back as 0, which both
   * getDataBinder overloads treat as unknown. The field is public and mutable, so any code that
   * changes it changes what every instance resolves.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(63);

  static {
    // Fills the table once, when the class loads, before any getDataBinder call can read it; each
    // line pairs one resource id with the constant of the same layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_album, LAYOUT_ACTIVITYALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_export_edit_template, LAYOUT_ACTIVITYEXPORTEDITTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_export_template, LAYOUT_ACTIVITYEXPORTTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_favor_succeed_toast, LAYOUT_ACTIVITYFAVORSUCCEEDTOAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gray_scale, LAYOUT_ACTIVITYGRAYSCALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_temp, LAYOUT_ACTIVITYLOGINTEMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_album, LAYOUT_ACTIVITYPHOTOALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_replace_clip, LAYOUT_ACTIVITYREPLACECLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_thumb, LAYOUT_ACTIVITYSELECTTHUMB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setuser, LAYOUT_ACTIVITYSETUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template_preview, LAYOUT_ACTIVITYTEMPLATEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_use_template_replace, LAYOUT_ACTIVITYUSETEMPLATEREPLACE);
    // A resource id appearing twice would keep only the last put, so each R.layout value here must
    // be listed once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album, LAYOUT_FRAGMENTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album_ijk_preview, LAYOUT_FRAGMENTALBUMIJKPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_export_edit_template, LAYOUT_FRAGMENTEXPORTEDITTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favor_create, LAYOUT_FRAGMENTFAVORCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_index, LAYOUT_FRAGMENTINDEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_index_materialhost, LAYOUT_FRAGMENTINDEXMATERIALHOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_mine, LAYOUT_FRAGMENTMAINMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_material, LAYOUT_FRAGMENTMATERIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_material_dialog, LAYOUT_FRAGMENTMATERIALDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_material_preview, LAYOUT_FRAGMENTMATERIALPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_mine_layout, LAYOUT_FRAGMENTNEWMINELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_task_center, LAYOUT_FRAGMENTTASKCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template_caption_edit, LAYOUT_FRAGMENTTEMPLATECAPTIONEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template_draft, LAYOUT_FRAGMENTTEMPLATEDRAFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template_video_edit, LAYOUT_FRAGMENTTEMPLATEVIDEOEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_thumb_gallary, LAYOUT_FRAGMENTTHUMBGALLARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_use_template_edit, LAYOUT_FRAGMENTUSETEMPLATEEDIT);
    // The item_ entries start here; item_beauty_list maps to 31.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_beauty_list, LAYOUT_ITEMBEAUTYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_template_caption_edit, LAYOUT_ITEMTEMPLATECAPTIONEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_template_edit_video, LAYOUT_ITEMTEMPLATEEDITVIDEO);
    // layer_beauty maps to 34; it sits between item_ and layout_ only because of alphabetical
    // order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layer_beauty, LAYOUT_LAYERBEAUTY);
    // The layout_ entries start here at 35 and run to 62.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bind_alipay, LAYOUT_LAYOUTBINDALIPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_choose_withdrawal, LAYOUT_LAYOUTCHOOSEWITHDRAWAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_draft, LAYOUT_LAYOUTDRAFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_export_template, LAYOUT_LAYOUTEXPORTTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_fragment, LAYOUT_LAYOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_invalid_dialog, LAYOUT_LAYOUTINVALIDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_login_main_mine, LAYOUT_LAYOUTLOGINMAINMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_login_settings, LAYOUT_LAYOUTLOGINSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_mine_recyclerview_header, LAYOUT_LAYOUTMAINMINERECYCLERVIEWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_material_package, LAYOUT_LAYOUTMATERIALPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_material_package_item, LAYOUT_LAYOUTMATERIALPACKAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_material_tab_item, LAYOUT_LAYOUTMATERIALTABITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_menu_beauty, LAYOUT_LAYOUTMENUBEAUTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_preview_seek_bar, LAYOUT_LAYOUTPREVIEWSEEKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_replace_clip, LAYOUT_LAYOUTREPLACECLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_security, LAYOUT_LAYOUTSECURITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_select_template_video, LAYOUT_LAYOUTSELECTTEMPLATEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_select_template_video_item, LAYOUT_LAYOUTSELECTTEMPLATEVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share_template_item, LAYOUT_LAYOUTSHARETEMPLATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share_template_pop, LAYOUT_LAYOUTSHARETEMPLATEPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_template_edit_detail_item, LAYOUT_LAYOUTTEMPLATEEDITDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_template_preview, LAYOUT_LAYOUTTEMPLATEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_template_tab_item, LAYOUT_LAYOUTTITLETEMPLATETABITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_use_template, LAYOUT_LAYOUTUSETEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_use_template_caption_item, LAYOUT_LAYOUTUSETEMPLATECAPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_use_template_video_item, LAYOUT_LAYOUTUSETEMPLATEVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_video_pop, LAYOUT_LAYOUTVIDEOPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_withdrawal_complete_dialog, LAYOUT_LAYOUTWITHDRAWALCOMPLETEDIALOG);
    // Last entry: pop_tosettings maps to 63, the highest local number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_tosettings, LAYOUT_POPTOSETTINGS);
  }

  /**
   * Builds the binding for a single root view. The resource id is translated to a local number; if
   * the layout is not in this module's table the method returns null so another mapper can try.
   * For a known layout the root view must carry a tag, and that tag must equal the one string the
   * case checks, else an exception is thrown. Example: a view built from R.layout.fragment_index
   * with tag "layout/fragment_index_0" maps to 18 and yields a new FragmentIndexBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here, because SparseIntArray.get returns 0 when the key is
    // absent.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only for layouts this mapper owns, so an unknown layout never touches the
    // view; a null view with a known layout fails at getTag.
    if(localizedLayoutId > 0) {
      // The tag set on the root view is the only thing used to confirm the view really came from
      // the layout that layoutId names.
      final Object tag = view.getTag();
      // A known layout with no tag is refused with a RuntimeException before the switch, so no
      // binding class is ever handed an untagged view.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag to its single expected string, build the
      // binding on a match, otherwise throw; no case falls through to the next. A local number
      // with no case would fall out of the switch and reach the final return null.
      switch(localizedLayoutId) {
        // Case 1: activity_album.
        case  LAYOUT_ACTIVITYALBUM: {
          // The string literal goes on the left of equals, so a tag that is not a String, such as
          // an Integer, simply fails the test instead of causing a cast error.
          if ("layout/activity_album_0".equals(tag)) {
            // The new binding receives the caller's component and the tagged root view.
            return new ActivityAlbumBindingImpl(component, view);
          }
          // A tag that is present but different from "layout/activity_album_0" is an error, not a
          // fall back to null; the message carries the received tag, built with
          // StringHelpers.concatObject.
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_album is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYEXPORTEDITTEMPLATE: {
          if ("layout/activity_export_edit_template_0".equals(tag)) {
            return new ActivityExportEditTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_export_edit_template is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYEXPORTTEMPLATE: {
          if ("layout/activity_export_template_0".equals(tag)) {
            return new ActivityExportTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_export_template is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYFAVORSUCCEEDTOAST: {
          if ("layout/activity_favor_succeed_toast_0".equals(tag)) {
            return new ActivityFavorSucceedToastBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_favor_succeed_toast is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYGRAYSCALE: {
          if ("layout/activity_gray_scale_0".equals(tag)) {
            return new ActivityGrayScaleBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_gray_scale is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_login is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYLOGINTEMP: {
          if ("layout/activity_login_temp_0".equals(tag)) {
            return new ActivityLoginTempBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_login_temp is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYPHOTOALBUM: {
          if ("layout/activity_photo_album_0".equals(tag)) {
            return new ActivityPhotoAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_photo_album is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYREPLACECLIP: {
          if ("layout/activity_replace_clip_0".equals(tag)) {
            return new ActivityReplaceClipBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_replace_clip is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSELECTTHUMB: {
          if ("layout/activity_select_thumb_0".equals(tag)) {
            return new ActivitySelectThumbBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_select_thumb is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSETUSER: {
          if ("layout/activity_setuser_0".equals(tag)) {
            return new ActivitySetuserBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_setuser is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYTEMPLATEPREVIEW: {
          if ("layout/activity_template_preview_0".equals(tag)) {
            return new ActivityTemplatePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_template_preview is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYUSETEMPLATEREPLACE: {
          if ("layout/activity_use_template_replace_0".equals(tag)) {
            return new ActivityUseTemplateReplaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for activity_use_template_replace is invalid. Received: ", tag));
        }
        // Case 14 is the first fragment_ layout; the tag pattern "layout/<name>_0" is the same as
        // for the activity_ cases.
        case  LAYOUT_FRAGMENTALBUM: {
          if ("layout/fragment_album_0".equals(tag)) {
            return new FragmentAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_album is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTALBUMIJKPREVIEW: {
          if ("layout/fragment_album_ijk_preview_0".equals(tag)) {
            return new FragmentAlbumIjkPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_album_ijk_preview is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTEXPORTEDITTEMPLATE: {
          if ("layout/fragment_export_edit_template_0".equals(tag)) {
            return new FragmentExportEditTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_export_edit_template is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTFAVORCREATE: {
          if ("layout/fragment_favor_create_0".equals(tag)) {
            return new FragmentFavorCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_favor_create is invalid. Received: ", tag));
        }
        // Worked case: layoutId R.layout.fragment_index gives 18 from the table; tag
        // "layout/fragment_index_0" returns FragmentIndexBindingImpl, while tag "fragment_index"
        // throws IllegalArgumentException.
        case  LAYOUT_FRAGMENTINDEX: {
          if ("layout/fragment_index_0".equals(tag)) {
            return new FragmentIndexBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_index is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTINDEXMATERIALHOST: {
          if ("layout/fragment_index_materialhost_0".equals(tag)) {
            return new FragmentIndexMaterialhostBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_index_materialhost is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTMAINMINE: {
          if ("layout/fragment_main_mine_0".equals(tag)) {
            return new FragmentMainMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_main_mine is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTMATERIAL: {
          if ("layout/fragment_material_0".equals(tag)) {
            return new FragmentMaterialBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_material is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTMATERIALDIALOG: {
          if ("layout/fragment_material_dialog_0".equals(tag)) {
            return new FragmentMaterialDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_material_dialog is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTMATERIALPREVIEW: {
          if ("layout/fragment_material_preview_0".equals(tag)) {
            return new FragmentMaterialPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_material_preview is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTNEWMINELAYOUT: {
          if ("layout/fragment_new_mine_layout_0".equals(tag)) {
            return new FragmentNewMineLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_new_mine_layout is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTTASKCENTER: {
          if ("layout/fragment_task_center_0".equals(tag)) {
            return new FragmentTaskCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_task_center is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTTEMPLATECAPTIONEDIT: {
          if ("layout/fragment_template_caption_edit_0".equals(tag)) {
            return new FragmentTemplateCaptionEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_template_caption_edit is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTTEMPLATEDRAFT: {
          if ("layout/fragment_template_draft_0".equals(tag)) {
            return new FragmentTemplateDraftBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_template_draft is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTTEMPLATEVIDEOEDIT: {
          if ("layout/fragment_template_video_edit_0".equals(tag)) {
            return new FragmentTemplateVideoEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_template_video_edit is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTTHUMBGALLARY: {
          if ("layout/fragment_thumb_gallary_0".equals(tag)) {
            return new FragmentThumbGallaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_thumb_gallary is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTUSETEMPLATEEDIT: {
          if ("layout/fragment_use_template_edit_0".equals(tag)) {
            return new FragmentUseTemplateEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for fragment_use_template_edit is invalid. Received: ", tag));
        }
        // Case 31 opens the item_ group; such layouts are bound with exactly the same tag rule as
        // full screens.
        case  LAYOUT_ITEMBEAUTYLIST: {
          if ("layout/item_beauty_list_0".equals(tag)) {
            return new ItemBeautyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for item_beauty_list is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMTEMPLATECAPTIONEDIT: {
          if ("layout/item_template_caption_edit_0".equals(tag)) {
            return new ItemTemplateCaptionEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for item_template_caption_edit is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMTEMPLATEEDITVIDEO: {
          if ("layout/item_template_edit_video_0".equals(tag)) {
            return new ItemTemplateEditVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for item_template_edit_video is invalid. Received: ", tag));
        }
        // Case 34, the single layer_ layout.
        case  LAYOUT_LAYERBEAUTY: {
          if ("layout/layer_beauty_0".equals(tag)) {
            return new LayerBeautyBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layer_beauty is invalid. Received: ", tag));
        }
        // Case 35 opens the layout_ group, which runs through case 62.
        case  LAYOUT_LAYOUTBINDALIPAY: {
          if ("layout/layout_bind_alipay_0".equals(tag)) {
            return new LayoutBindAlipayBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_bind_alipay is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTCHOOSEWITHDRAWAL: {
          if ("layout/layout_choose_withdrawal_0".equals(tag)) {
            return new LayoutChooseWithdrawalBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_choose_withdrawal is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTDRAFT: {
          if ("layout/layout_draft_0".equals(tag)) {
            return new LayoutDraftBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_draft is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTEXPORTTEMPLATE: {
          if ("layout/layout_export_template_0".equals(tag)) {
            return new LayoutExportTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_export_template is invalid. Received: ", tag));
        }
        // Case 39: the expected tag here is "layout/layout_fragment_0", which is the layout name
        // plus the "layout/" prefix and "_0" suffix.
        case  LAYOUT_LAYOUTFRAGMENT: {
          if ("layout/layout_fragment_0".equals(tag)) {
            return new LayoutFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_fragment is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTINVALIDDIALOG: {
          if ("layout/layout_invalid_dialog_0".equals(tag)) {
            return new LayoutInvalidDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_invalid_dialog is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTLOGINMAINMINE: {
          if ("layout/layout_login_main_mine_0".equals(tag)) {
            return new LayoutLoginMainMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_login_main_mine is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTLOGINSETTINGS: {
          if ("layout/layout_login_settings_0".equals(tag)) {
            return new LayoutLoginSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_login_settings is invalid. Received: ", tag));
        }
        // The longest layout name follows the same rule; only the exact string with "_0" at the
        // end is accepted.
        case  LAYOUT_LAYOUTMAINMINERECYCLERVIEWHEADER: {
          if ("layout/layout_main_mine_recyclerview_header_0".equals(tag)) {
            return new LayoutMainMineRecyclerviewHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_main_mine_recyclerview_header is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTMATERIALPACKAGE: {
          if ("layout/layout_material_package_0".equals(tag)) {
            return new LayoutMaterialPackageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_material_package is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTMATERIALPACKAGEITEM: {
          if ("layout/layout_material_package_item_0".equals(tag)) {
            return new LayoutMaterialPackageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_material_package_item is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTMATERIALTABITEM: {
          if ("layout/layout_material_tab_item_0".equals(tag)) {
            return new LayoutMaterialTabItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_material_tab_item is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTMENUBEAUTY: {
          if ("layout/layout_menu_beauty_0".equals(tag)) {
            return new LayoutMenuBeautyBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_menu_beauty is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTPREVIEWSEEKBAR: {
          if ("layout/layout_preview_seek_bar_0".equals(tag)) {
            return new LayoutPreviewSeekBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_preview_seek_bar is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTREPLACECLIP: {
          if ("layout/layout_replace_clip_0".equals(tag)) {
            return new LayoutReplaceClipBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_replace_clip is invalid. Received: ", tag));
        }
        // Case 50: any tag other than "layout/layout_security_0" throws, even if the layout id
        // itself was right.
        case  LAYOUT_LAYOUTSECURITY: {
          if ("layout/layout_security_0".equals(tag)) {
            return new LayoutSecurityBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_security is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTSELECTTEMPLATEVIDEO: {
          if ("layout/layout_select_template_video_0".equals(tag)) {
            return new LayoutSelectTemplateVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_select_template_video is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTSELECTTEMPLATEVIDEOITEM: {
          if ("layout/layout_select_template_video_item_0".equals(tag)) {
            return new LayoutSelectTemplateVideoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_select_template_video_item is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTSHARETEMPLATEITEM: {
          if ("layout/layout_share_template_item_0".equals(tag)) {
            return new LayoutShareTemplateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_share_template_item is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTSHARETEMPLATEPOP: {
          if ("layout/layout_share_template_pop_0".equals(tag)) {
            return new LayoutShareTemplatePopBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_share_template_pop is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTTEMPLATEEDITDETAILITEM: {
          if ("layout/layout_template_edit_detail_item_0".equals(tag)) {
            return new LayoutTemplateEditDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_template_edit_detail_item is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTTEMPLATEPREVIEW: {
          if ("layout/layout_template_preview_0".equals(tag)) {
            return new LayoutTemplatePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_template_preview is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTTITLETEMPLATETABITEM: {
          if ("layout/layout_title_template_tab_item_0".equals(tag)) {
            return new LayoutTitleTemplateTabItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_title_template_tab_item is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTUSETEMPLATE: {
          if ("layout/layout_use_template_0".equals(tag)) {
            return new LayoutUseTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_use_template is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTUSETEMPLATECAPTIONITEM: {
          if ("layout/layout_use_template_caption_item_0".equals(tag)) {
            return new LayoutUseTemplateCaptionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_use_template_caption_item is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTUSETEMPLATEVIDEOITEM: {
          if ("layout/layout_use_template_video_item_0".equals(tag)) {
            return new LayoutUseTemplateVideoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_use_template_video_item is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTVIDEOPOP: {
          if ("layout/layout_video_pop_0".equals(tag)) {
            return new LayoutVideoPopBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_video_pop is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTWITHDRAWALCOMPLETEDIALOG: {
          if ("layout/layout_withdrawal_complete_dialog_0".equals(tag)) {
            return new LayoutWithdrawalCompleteDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for layout_withdrawal_complete_dialog is invalid. Received: ", tag));
        }
        // Case 63, the last local number; adding a layout means adding a constant, a table entry,
        // a case like this one and a key in InnerLayoutIdLookup.
        case  LAYOUT_POPTOSETTINGS: {
          if ("layout/pop_tosettings_0".equals(tag)) {
            return new PopTosettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObject("The tag for pop_tosettings is invalid. Received: ", tag));
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP or its local number has
    // no case; a null return is the signal to try another mapper.
    return null;
  }

  /**
   * Overload for a layout whose content is a set of root views. It reads only views[0], and the
   * shown code returns null on every path that does not throw, so no binding is built here for any
   * layout of this module.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null at once, before the lookup and before any view is read.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single view overload; 0 means the layout is not in this module's
    // table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layouts this mapper owns are checked for a tag.
    if(localizedLayoutId > 0) {
      // Only the first view is read; any further views in the array are not looked at.
      final Object tag = views[0].getTag();
      // A known layout whose first view has no tag throws, matching the single view overload.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every other path ends here, including known layouts whose first view is tagged.
    return null;
  }

  /**
   * Maps a tag string back to its layout resource id, the reverse of the check in getDataBinder.
   * Example: "layout/fragment_index_0" returns R.layout.fragment_index, while an unlisted string
   * returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map, so 0 is the single "not found" answer for
    // every failure.
    if (tag == null) {
      return 0;
    }
    // The lookup is an exact string match: no prefix, case or suffix is trimmed, so
    // "layout/fragment_index" without "_0" is a miss.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Absent keys give null from the HashMap; mapping null to 0 avoids the NullPointerException
    // that unboxing null would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name using InnerBrLookup; ids 0 to 10 resolve, and any
   * other id returns null because SparseArray.get gives null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // No range check is done, so a negative or large id quietly yields null rather than an
    // exception.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Lists other mappers the runtime should also consult; each call builds a new list and new
   * mapper instances, so callers can keep or change the list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 equals the three add calls below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Mapper from the androidx base adapters package, added first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper from the video seek view package; its layouts are resolved there, not in this class's
    // tables.
    result.add(new com.eltator.library.video.seek.view.DataBinderMapperImpl());
    // Third mapper; layouts it owns return null or 0 here and are answered by it.
    result.add(new com.wynsbin.vciv.DataBinderMapperImpl());
    // Order of insertion is kept in the returned ArrayList.
    return result;
  }

  /**
   * Table of binding variable names keyed by their integer ids, read only by convertBrIdToString.
   */
  public static class InnerBrLookup {
    /**
     * Capacity 11 equals the eleven ids, 0 through 10, put below.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Id 0 maps to "_all", the entry placed before the named variables.
      sKeys.put(0, "_all");
      // Ids 1 to 10 follow the alphabetical order of the variable names; changing one name's id
      // here without changing the ids used elsewhere would make convertBrIdToString report the
      // wrong name.
      sKeys.put(1, "appinfo");
      sKeys.put(2, "avatarModel");
      sKeys.put(3, "favorCollection");
      sKeys.put(4, "isFullScreen");
      sKeys.put(5, "isOversea");
      sKeys.put(6, "model");
      sKeys.put(7, "money");
      sKeys.put(8, "showShareButton");
      sKeys.put(9, "showShareFileButton");
      // Id 10 is the highest; anything above it makes convertBrIdToString return null.
      sKeys.put(10, "userInfo");
    }
  }

  /**
   * Reverse table for getLayoutId: tag string to resource id. Each key is the same string that
   * getDataBinder's matching case accepts, so getLayoutId and getDataBinder agree on what a valid
   * tag is.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Capacity 63 matches the 63 entries and the 63 local layout numbers; HashMap may still resize
     * once it passes its load factor.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(63);

    static {
      // Keys follow the pattern "layout/<layout name>_0"; values are the raw R.layout ids, not the
      // compact local numbers from INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/activity_album_0", R.layout.activity_album);
      sKeys.put("layout/activity_export_edit_template_0", R.layout.activity_export_edit_template);
      sKeys.put("layout/activity_export_template_0", R.layout.activity_export_template);
      sKeys.put("layout/activity_favor_succeed_toast_0", R.layout.activity_favor_succeed_toast);
      sKeys.put("layout/activity_gray_scale_0", R.layout.activity_gray_scale);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_temp_0", R.layout.activity_login_temp);
      sKeys.put("layout/activity_photo_album_0", R.layout.activity_photo_album);
      sKeys.put("layout/activity_replace_clip_0", R.layout.activity_replace_clip);
      sKeys.put("layout/activity_select_thumb_0", R.layout.activity_select_thumb);
      sKeys.put("layout/activity_setuser_0", R.layout.activity_setuser);
      sKeys.put("layout/activity_template_preview_0", R.layout.activity_template_preview);
      sKeys.put("layout/activity_use_template_replace_0", R.layout.activity_use_template_replace);
      // The fragment_ keys start here, in the same order as the constants and switch cases.
      sKeys.put("layout/fragment_album_0", R.layout.fragment_album);
      sKeys.put("layout/fragment_album_ijk_preview_0", R.layout.fragment_album_ijk_preview);
      sKeys.put("layout/fragment_export_edit_template_0", R.layout.fragment_export_edit_template);
      sKeys.put("layout/fragment_favor_create_0", R.layout.fragment_favor_create);
      sKeys.put("layout/fragment_index_0", R.layout.fragment_index);
      sKeys.put("layout/fragment_index_materialhost_0", R.layout.fragment_index_materialhost);
      sKeys.put("layout/fragment_main_mine_0", R.layout.fragment_main_mine);
      sKeys.put("layout/fragment_material_0", R.layout.fragment_material);
      sKeys.put("layout/fragment_material_dialog_0", R.layout.fragment_material_dialog);
      sKeys.put("layout/fragment_material_preview_0", R.layout.fragment_material_preview);
      sKeys.put("layout/fragment_new_mine_layout_0", R.layout.fragment_new_mine_layout);
      sKeys.put("layout/fragment_task_center_0", R.layout.fragment_task_center);
      sKeys.put("layout/fragment_template_caption_edit_0", R.layout.fragment_template_caption_edit);
      sKeys.put("layout/fragment_template_draft_0", R.layout.fragment_template_draft);
      sKeys.put("layout/fragment_template_video_edit_0", R.layout.fragment_template_video_edit);
      sKeys.put("layout/fragment_thumb_gallary_0", R.layout.fragment_thumb_gallary);
      sKeys.put("layout/fragment_use_template_edit_0", R.layout.fragment_use_template_edit);
      sKeys.put("layout/item_beauty_list_0", R.layout.item_beauty_list);
      sKeys.put("layout/item_template_caption_edit_0", R.layout.item_template_caption_edit);
      sKeys.put("layout/item_template_edit_video_0", R.layout.item_template_edit_video);
      // layer_beauty's key; as for every key, only this exact string is found by getLayoutId.
      sKeys.put("layout/layer_beauty_0", R.layout.layer_beauty);
      sKeys.put("layout/layout_bind_alipay_0", R.layout.layout_bind_alipay);
      sKeys.put("layout/layout_choose_withdrawal_0", R.layout.layout_choose_withdrawal);
      sKeys.put("layout/layout_draft_0", R.layout.layout_draft);
      sKeys.put("layout/layout_export_template_0", R.layout.layout_export_template);
      sKeys.put("layout/layout_fragment_0", R.layout.layout_fragment);
      sKeys.put("layout/layout_invalid_dialog_0", R.layout.layout_invalid_dialog);
      sKeys.put("layout/layout_login_main_mine_0", R.layout.layout_login_main_mine);
      sKeys.put("layout/layout_login_settings_0", R.layout.layout_login_settings);
      sKeys.put("layout/layout_main_mine_recyclerview_header_0", R.layout.layout_main_mine_recyclerview_header);
      sKeys.put("layout/layout_material_package_0", R.layout.layout_material_package);
      sKeys.put("layout/layout_material_package_item_0", R.layout.layout_material_package_item);
      sKeys.put("layout/layout_material_tab_item_0", R.layout.layout_material_tab_item);
      sKeys.put("layout/layout_menu_beauty_0", R.layout.layout_menu_beauty);
      sKeys.put("layout/layout_preview_seek_bar_0", R.layout.layout_preview_seek_bar);
      sKeys.put("layout/layout_replace_clip_0", R.layout.layout_replace_clip);
      sKeys.put("layout/layout_security_0", R.layout.layout_security);
      sKeys.put("layout/layout_select_template_video_0", R.layout.layout_select_template_video);
      sKeys.put("layout/layout_select_template_video_item_0", R.layout.layout_select_template_video_item);
      sKeys.put("layout/layout_share_template_item_0", R.layout.layout_share_template_item);
      sKeys.put("layout/layout_share_template_pop_0", R.layout.layout_share_template_pop);
      sKeys.put("layout/layout_template_edit_detail_item_0", R.layout.layout_template_edit_detail_item);
      sKeys.put("layout/layout_template_preview_0", R.layout.layout_template_preview);
      sKeys.put("layout/layout_title_template_tab_item_0", R.layout.layout_title_template_tab_item);
      sKeys.put("layout/layout_use_template_0", R.layout.layout_use_template);
      sKeys.put("layout/layout_use_template_caption_item_0", R.layout.layout_use_template_caption_item);
      sKeys.put("layout/layout_use_template_video_item_0", R.layout.layout_use_template_video_item);
      sKeys.put("layout/layout_video_pop_0", R.layout.layout_video_pop);
      sKeys.put("layout/layout_withdrawal_complete_dialog_0", R.layout.layout_withdrawal_complete_dialog);
      // Last key; a layout added to getDataBinder without a key here would bind fine but return 0
      // from getLayoutId.
      sKeys.put("layout/pop_tosettings_0", R.layout.pop_tosettings);
    }
  }
}
