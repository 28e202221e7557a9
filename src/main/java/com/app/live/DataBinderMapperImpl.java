/*
 * Maps Android layout resource ids to the data binding classes for those layouts, and maps tag
 * strings and variable ids back to their names. getDataBinder turns a resource id into a small
 * local index through INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that index, checks the root
 * view's tag against the expected "layout/<name>_0" string, and builds the matching binding.
 * getLayoutId goes the other way, from a tag string to a resource id, through InnerLayoutIdLookup,
 * and convertBrIdToString turns a variable id into its name through InnerBrLookup. The lookup
 * table, the switch cases and InnerLayoutIdLookup all list the same nineteen layouts and must be
 * kept in step.
 */
package com.app.live;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.live.databinding.ActivitySelectEmojiBindingImpl;
import com.app.live.databinding.ActivitySelectTagsBindingImpl;
import com.app.live.databinding.FraInterestLabelBindingImpl;
import com.app.live.databinding.FraPersonPageInfoBindingImpl;
import com.app.live.databinding.FragmentEditInfoBindingImpl;
import com.app.live.databinding.FragmentInterestEditBindingImpl;
import com.app.live.databinding.FragmentInterestInitBindingImpl;
import com.app.live.databinding.FragmentMyAttributeCheezBindingImpl;
import com.app.live.databinding.FragmentOtherPageBindingImpl;
import com.app.live.databinding.FragmentPersonPageCheezBindingImpl;
import com.app.live.databinding.FragmentPosterListBindingImpl;
import com.app.live.databinding.LayoutAddTagBindingImpl;
import com.app.live.databinding.LayoutCommonBasicInfoBindingImpl;
import com.app.live.databinding.LayoutCommonBasicInfoMineBindingImpl;
import com.app.live.databinding.LayoutCommonInfoFavorBindingImpl;
import com.app.live.databinding.LayoutCommonPostBindingImpl;
import com.app.live.databinding.LayoutCommonToolbarBindingImpl;
import com.app.live.databinding.LayoutFollowDetailBindingImpl;
import com.app.live.databinding.LayoutTitleBindingImpl;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local indices 1 to 19 are the case labels in getDataPinder's switch. They start at 1
   * because SparseIntArray.get returns 0 for a missing key, so 0 is kept to mean "not a layout of
   * this mapper".
   */
  private static final int LAYOUT_ACTIVITYSELECTEMOJI = 1;

  private static final int LAYOUT_ACTIVITYSELECTTAGS = 2;

  private static final int LAYOUT_FRAINTERESTLABEL = 3;

  private static final int LAYOUT_FRAPERSONPAGEINFO = 4;

  private static final int LAYOUT_FRAGMENTEDITINFO = 5;

  private static final int LAYOUT_FRAGMENTINTERESTEDIT = 6;

  private static final int LAYOUT_FRAGMENTINTERESTINIT = 7;

  private static final int LAYOUT_FRAGMENTMYATTRIBUTECHEEZ = 8;

  private static final int LAYOUT_FRAGMENTOTHERPAGE = 9;

  private static final int LAYOUT_FRAGMENTPERSONPAGECHEEZ = 10;

  private static final int LAYOUT_FRAGMENTPOSTERLIST = 11;

  private static final int LAYOUT_LAYOUTADDTAG = 12;

  private static final int LAYOUT_LAYOUTCOMMONBASICINFO = 13;

  private static final int LAYOUT_LAYOUTCOMMONBASICINFOMINE = 14;

  private static final int LAYOUT_LAYOUTCOMMONINFOFAVOR = 15;

  private static final int LAYOUT_LAYOUTCOMMONPOST = 16;

  private static final int LAYOUT_LAYOUTCOMMONTOOLBAR = 17;

  private static final int LAYOUT_LAYOUTFOLLOWDETAIL = 18;

  private static final int LAYOUT_LAYOUTTITLE = 19;

  /**
   * Keyed by R.layout resource id, with one of the local index constants as the value. The static
   * block fills it with the nineteen entries that the initial capacity is sized for.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // A layout that is missing here makes getDataBinder return null for it even if the switch has
    // a case, because the lookup yields 0 and the switch is skipped.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_emoji, LAYOUT_ACTIVITYSELECTEMOJI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_tags, LAYOUT_ACTIVITYSELECTTAGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_interest_label, LAYOUT_FRAINTERESTLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_person_page_info, LAYOUT_FRAPERSONPAGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_info, LAYOUT_FRAGMENTEDITINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_interest_edit, LAYOUT_FRAGMENTINTERESTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_interest_init, LAYOUT_FRAGMENTINTERESTINIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_attribute_cheez, LAYOUT_FRAGMENTMYATTRIBUTECHEEZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_other_page, LAYOUT_FRAGMENTOTHERPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_person_page_cheez, LAYOUT_FRAGMENTPERSONPAGECHEEZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_poster_list, LAYOUT_FRAGMENTPOSTERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_add_tag, LAYOUT_LAYOUTADDTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_common_basic_info, LAYOUT_LAYOUTCOMMONBASICINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_common_basic_info_mine, LAYOUT_LAYOUTCOMMONBASICINFOMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_common_info_favor, LAYOUT_LAYOUTCOMMONINFOFAVOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_common_post, LAYOUT_LAYOUTCOMMONPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_common_toolbar, LAYOUT_LAYOUTCOMMONTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_follow_detail, LAYOUT_LAYOUTFOLLOWDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title, LAYOUT_LAYOUTTITLE);
  }

  /**
   * Builds the binding for a single-root layout. Unknown layout ids give null, an untagged view
   * throws RuntimeException, and a tag that differs from the expected string throws
   * IllegalArgumentException. For example, the resource id of activity_select_emoji with a view
   * tagged "layout/activity_select_emoji_0" gives an ActivitySelectEmojiBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any id that is not in the table comes back as 0, which falls straight through to the null
    // return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked for null once, before the switch, so every case below can assume a
      // non-null tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case follows the same pattern: the string literal is the receiver of equals, so a
        // tag that is not a String simply fails the comparison instead of throwing a
        // ClassCastException. The constructor receives the same component and view that were
        // passed in.
        case LAYOUT_ACTIVITYSELECTEMOJI: {
          if("layout/activity_select_emoji_0".equals(tag)) {
            return new ActivitySelectEmojiBindingImpl(component, view);
          }
          // The message includes the tag that was received, so a layout inflated with the wrong
          // tag can be identified from the exception alone.
          throw new IllegalArgumentException("The tag for activity_select_emoji is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSELECTTAGS: {
          if("layout/activity_select_tags_0".equals(tag)) {
            return new ActivitySelectTagsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_tags is invalid. Received: " + tag);
        }
        case LAYOUT_FRAINTERESTLABEL: {
          if("layout/fra_interest_label_0".equals(tag)) {
            return new FraInterestLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_interest_label is invalid. Received: " + tag);
        }
        case LAYOUT_FRAPERSONPAGEINFO: {
          if("layout/fra_person_page_info_0".equals(tag)) {
            return new FraPersonPageInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_person_page_info is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTEDITINFO: {
          if("layout/fragment_edit_info_0".equals(tag)) {
            return new FragmentEditInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_info is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTINTERESTEDIT: {
          if("layout/fragment_interest_edit_0".equals(tag)) {
            return new FragmentInterestEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_interest_edit is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTINTERESTINIT: {
          if("layout/fragment_interest_init_0".equals(tag)) {
            return new FragmentInterestInitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_interest_init is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTMYATTRIBUTECHEEZ: {
          if("layout/fragment_my_attribute_cheez_0".equals(tag)) {
            return new FragmentMyAttributeCheezBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_attribute_cheez is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTOTHERPAGE: {
          if("layout/fragment_other_page_0".equals(tag)) {
            return new FragmentOtherPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_other_page is invalid. Received: " + tag);
        }
        // Like every other case, the expected tag is the layout's resource name wrapped as
        // "layout/<name>_0". This string must match the key for the same layout in
        // InnerLayoutIdLookup.
        case LAYOUT_FRAGMENTPERSONPAGECHEEZ: {
          if("layout/fragment_person_page_cheez_0".equals(tag)) {
            return new FragmentPersonPageCheezBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_person_page_cheez is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTPOSTERLIST: {
          if("layout/fragment_poster_list_0".equals(tag)) {
            return new FragmentPosterListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_poster_list is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTADDTAG: {
          if("layout/layout_add_tag_0".equals(tag)) {
            return new LayoutAddTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_add_tag is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTCOMMONBASICINFO: {
          if("layout/layout_common_basic_info_0".equals(tag)) {
            return new LayoutCommonBasicInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_basic_info is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTCOMMONBASICINFOMINE: {
          if("layout/layout_common_basic_info_mine_0".equals(tag)) {
            return new LayoutCommonBasicInfoMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_basic_info_mine is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTCOMMONINFOFAVOR: {
          if("layout/layout_common_info_favor_0".equals(tag)) {
            return new LayoutCommonInfoFavorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_info_favor is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTCOMMONPOST: {
          if("layout/layout_common_post_0".equals(tag)) {
            return new LayoutCommonPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_post is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTCOMMONTOOLBAR: {
          if("layout/layout_common_toolbar_0".equals(tag)) {
            return new LayoutCommonToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_toolbar is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTFOLLOWDETAIL: {
          if("layout/layout_follow_detail_0".equals(tag)) {
            return new LayoutFollowDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_follow_detail is invalid. Received: " + tag);
        }
        // This is the last layout with a case. A new layout needs a constant, a lookup entry, a
        // case here and a tag key in InnerLayoutIdLookup.
        case LAYOUT_LAYOUTTITLE: {
          if("layout/layout_title_0".equals(tag)) {
            return new LayoutTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only for layout ids that are not in INTERNAL_LAYOUT_ID_LOOKUP, because every
    // case either returns or throws.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array gives null. Only the first view's tag is read, and
   * an untagged first view throws. The switch has no cases, so every call that does not throw
   * returns null, including calls for the nineteen known layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Indexing views[0] is safe here only because of the empty-array check above.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to a resource id. A null tag or an unknown tag both give 0. For
   * example, "layout/layout_title_0" gives R.layout.layout_title.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check on the boxed Integer avoids a NullPointerException from auto-unboxing when
    // the tag is absent from the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * SparseArray.get returns null for an absent key. For example, 3 gives "mineViewModel" and 6
   * gives null, since only ids 0 to 5 are stored.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Returns a fresh list each call. Its only element is a new instance of the base adapters
   * mapper, this mapper's single dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps variable ids to their names. Id 0 is "_all", and ids 1 to 5 are the five view model
   * variables used by the layouts above. The ids must match the ones the binding classes use for
   * the same variables.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "initViewModel");
      sKeys.put(2, "posterViewModel");
      sKeys.put(3, "mineViewModel");
      sKeys.put(4, "otherPageViewModel");
      sKeys.put(5, "emojiViewModel");
    }
  }

  /**
   * The inverse of the tag checks in getDataBinder. Each key here must equal the string that the
   * matching switch case compares against. Otherwise getLayoutId would return 0 for a tag that
   * getDataBinder accepts, or the reverse.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/activity_select_emoji_0", R.layout.activity_select_emoji);
      sKeys.put("layout/activity_select_tags_0", R.layout.activity_select_tags);
      sKeys.put("layout/fra_interest_label_0", R.layout.fra_interest_label);
      sKeys.put("layout/fra_person_page_info_0", R.layout.fra_person_page_info);
      sKeys.put("layout/fragment_edit_info_0", R.layout.fragment_edit_info);
      sKeys.put("layout/fragment_interest_edit_0", R.layout.fragment_interest_edit);
      sKeys.put("layout/fragment_interest_init_0", R.layout.fragment_interest_init);
      sKeys.put("layout/fragment_my_attribute_cheez_0", R.layout.fragment_my_attribute_cheez);
      sKeys.put("layout/fragment_other_page_0", R.layout.fragment_other_page);
      sKeys.put("layout/fragment_person_page_cheez_0", R.layout.fragment_person_page_cheez);
      sKeys.put("layout/fragment_poster_list_0", R.layout.fragment_poster_list);
      sKeys.put("layout/layout_add_tag_0", R.layout.layout_add_tag);
      sKeys.put("layout/layout_common_basic_info_0", R.layout.layout_common_basic_info);
      sKeys.put("layout/layout_common_basic_info_mine_0", R.layout.layout_common_basic_info_mine);
      sKeys.put("layout/layout_common_info_favor_0", R.layout.layout_common_info_favor);
      sKeys.put("layout/layout_common_post_0", R.layout.layout_common_post);
      sKeys.put("layout/layout_common_toolbar_0", R.layout.layout_common_toolbar);
      sKeys.put("layout/layout_follow_detail_0", R.layout.layout_follow_detail);
      sKeys.put("layout/layout_title_0", R.layout.layout_title);
    }
  }
}
