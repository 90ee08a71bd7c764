/*
 * Turns a layout resource id and an inflated root view into the generated binding object for that
 * layout, and turns a layout tag string back into a resource id. A static SparseIntArray maps each
 * R.layout id to a private constant from 1 to 65. The single-view a method switches on that
 * constant, then compares the root view's tag with the exact tag strings accepted for the layout,
 * so a layout with screen-width variants picks its binding class by tag. InnerLayoutIdLookup.sKeys
 * works in the other direction, from tag string to resource id, and a(String) reads it. Both
 * tables are filled by static initializers when the class loads, so they are complete before any
 * method here reads them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

import app.databinding.bindings.ActivityLawLabelBinding;
import app.databinding.bindings.FragmentBackupBinding2;
import app.databinding.bindings.FragmentBackupItemFileBinding;
import app.databinding.bindings.FragmentBillingBinding;
import app.databinding.bindings.FragmentBillingItemBinding;
import app.databinding.bindings.FragmentBillingItemStatusBinding;
import app.databinding.bindings.FragmentDashboardBinding;
import app.databinding.bindings.FragmentDashboardOverviewBinding;
import app.databinding.bindings.FragmentDashboardOverviewItemCardFavoritesBinding;
import app.databinding.bindings.FragmentDashboardOverviewItemCardLabelsBinding;
import app.databinding.bindings.FragmentDashboardOverviewItemLabelContainerBinding;
import app.databinding.bindings.FragmentDashboardOverviewItemLawNormItemBinding;
import app.databinding.bindings.FragmentDialogBackupExportConfigurationBinding;
import app.databinding.bindings.FragmentDialogBackupImportConfigurationBinding;
import app.databinding.bindings.FragmentDialogLawAssetsListBinding;
import app.databinding.bindings.FragmentDialogLawAssetsListItemBinding;
import app.databinding.bindings.FragmentDialogLawLabelAddBinding;
import app.databinding.bindings.FragmentDialogLawLabelSelectBinding;
import app.databinding.bindings.FragmentDialogLawLabelSelectItemLabelBinding;
import app.databinding.bindings.FragmentDialogLawNormItemListSettingsBinding;
import app.databinding.bindings.FragmentDialogSearchSettingsBinding;
import app.databinding.bindings.FragmentFavoriteListBinding;
import app.databinding.bindings.FragmentHistoryListBinding;
import app.databinding.bindings.FragmentHistoryListItemBinding;
import app.databinding.bindings.FragmentLawBinding;
import app.databinding.bindings.FragmentLawBottomSheetItemAssetsBinding;
import app.databinding.bindings.FragmentLawBottomSheetItemInfoBinding;
import app.databinding.bindings.FragmentLawCategoryBinding;
import app.databinding.bindings.FragmentLawCategoryErrorBinding;
import app.databinding.bindings.FragmentLawCategoryListBinding;
import app.databinding.bindings.FragmentLawCategoryListErrorBinding;
import app.databinding.bindings.FragmentLawCategoryListItemCategoryBinding;
import app.databinding.bindings.FragmentLawCategoryListItemLawBinding;
import app.databinding.bindings.FragmentLawLabelBinding;
import app.databinding.bindings.FragmentLawLabelListBinding2;
import app.databinding.bindings.FragmentLawLabelListItemBinding;
import app.databinding.bindings.FragmentLawLabelListSw600dpBinding;
import app.databinding.bindings.FragmentLawLabelListSw720dpBinding;
import app.databinding.bindings.FragmentLawListBinding;
import app.databinding.bindings.FragmentLawListItemDividerAllLawsBinding;
import app.databinding.bindings.FragmentLawListItemLawBinding;
import app.databinding.bindings.FragmentLawListItemTrendingLawsBinding;
import app.databinding.bindings.FragmentLawListOverviewBinding;
import app.databinding.bindings.FragmentLawNormBinding;
import app.databinding.bindings.FragmentLawNormListBinding;
import app.databinding.bindings.FragmentLawNormListItemLawNormBinding;
import app.databinding.bindings.FragmentLawNormListItemLawNormSectionBinding;
import app.databinding.bindings.FragmentLawNormListItemLawNormSw720dpBinding;
import app.databinding.bindings.FragmentLawNormListTwoPaneSw600dpBinding;
import app.databinding.bindings.FragmentLawNormListTwoPaneSw720dpBinding;
import app.databinding.bindings.FragmentLawNormPagerBinding;
import app.databinding.bindings.FragmentSelveRaBinding;
import app.databinding.bindings.FragmentSelveRaErrorBinding;
import app.databinding.bindings.FragmentSelveRaGridListBinding;
import app.databinding.bindings.FragmentSelveRaGridListItemBinding;
import app.databinding.bindings.FragmentBrateVikBinding;
import app.databinding.bindings.FragmentSearchBinding;
import app.databinding.bindings.ItemGeneralListFavoriteLawLabelBinding;
import app.databinding.bindings.ItemGeneralListLawNormItemGroupHeaderBinding;
import app.databinding.bindings.ItemGeneralListSearchResultBinding;
import app.databinding.bindings.ItemGridFragmentSelveRaCategoryBinding;
import app.databinding.bindings.ItemGridFragmentSelveRaTrendingLawBinding;
import app.databinding.bindings.ItemGridTrendingLawBinding;
import app.databinding.bindings.ItemListFragmentLawLawAssetBinding;
import app.databinding.bindings.ItemListGridLawCategoryBinding;
import app.databinding.bindings.ItemListLawNormBinding;
import app.databinding.bindings.ItemListLawNormSectionBinding;
import app.databinding.bindings.ItemListSelveRaCheckableBinding;
import app.databinding.bindings.ItemListPreferenceScreenBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import r.l.d;
import r.l.f;

/**
 * Extends d and overrides four methods named a. Adding a layout takes five coordinated edits: a
 * constant, a put into INTERNAL_LAYOUT_ID_LOOKUP, a switch case, one sKeys entry per accepted tag,
 * and an import of the binding class. If the lookup put is left out, the single-view a returns
 * null for that layout. If the switch case is left out, control falls out of the switch and also
 * returns null. If the sKeys entry is left out, a(String) returns 0 for that tag.
 */
public class AppDataBinderMapper extends d {

  /**
   * Constants run from 1 to 65 with no gaps, and none is 0. SparseIntArray.get returns 0 for a
   * missing key, and the single-view a treats only values above 0 as known layouts. A constant of
   * 0 would therefore make its layout look unknown and always yield null.
   */
  private static final int LAYOUT_ACTIVITYLAWLABEL = 1;

  /**
   * The numbering follows the alphabetical order of the layout file names. Only uniqueness and
   * being above 0 matter to the code, so renumbering is safe as long as the lookup and the case
   * labels move together.
   */
  private static final int LAYOUT_FRAGMENTBACKUP = 2;

  private static final int LAYOUT_FRAGMENTBACKUPITEMFILE = 3;

  private static final int LAYOUT_FRAGMENTBILLING = 4;

  private static final int LAYOUT_FRAGMENTBILLINGITEM = 5;

  private static final int LAYOUT_FRAGMENTBILLINGITEMSTATUS = 6;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 7;

  private static final int LAYOUT_FRAGMENTDASHBOARDOVERVIEW = 8;

  /**
   * Three of the dashboard overview item layouts get their own constants (9 to 12), and each is
   * tied to exactly one tag and one binding class in the switch.
   */
  private static final int LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMCARDFAVORITES = 9;

  private static final int LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMCARDLABELS = 10;

  private static final int LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMLABELCONTAINER = 11;

  private static final int LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMLAWNORMITEM = 12;

  /**
   * Constants 13 to 21 cover the fragment_dialog layouts. Each accepts only its base layout/ tag,
   * so no width variant exists for any dialog.
   */
  private static final int LAYOUT_FRAGMENTDIALOGBACKUPEXPORTCONFIGURATION = 13;

  private static final int LAYOUT_FRAGMENTDIALOGBACKUPIMPORTCONFIGURATION = 14;

  private static final int LAYOUT_FRAGMENTDIALOGLAWASSETSLIST = 15;

  private static final int LAYOUT_FRAGMENTDIALOGLAWASSETSLISTITEM = 16;

  private static final int LAYOUT_FRAGMENTDIALOGLAWLABELADD = 17;

  private static final int LAYOUT_FRAGMENTDIALOGLAWLABELSELECT = 18;

  private static final int LAYOUT_FRAGMENTDIALOGLAWLABELSELECTITEMLABEL = 19;

  private static final int LAYOUT_FRAGMENTDIALOGLAWNORMITEMLISTSETTINGS = 20;

  private static final int LAYOUT_FRAGMENTDIALOGSEARCHSETTINGS = 21;

  private static final int LAYOUT_FRAGMENTFAVORITELIST = 22;

  private static final int LAYOUT_FRAGMENTHISTORYLIST = 23;

  private static final int LAYOUT_FRAGMENTHISTORYLISTITEM = 24;

  /**
   * Constant 25 belongs to fragment_law. The longer fragment_law_* names that follow have their
   * own constants, because the lookup keys on whole resource ids, not on name prefixes.
   */
  private static final int LAYOUT_FRAGMENTLAW = 25;

  private static final int LAYOUT_FRAGMENTLAWBOTTOMSHEETITEMASSETS = 26;

  private static final int LAYOUT_FRAGMENTLAWBOTTOMSHEETITEMINFO = 27;

  private static final int LAYOUT_FRAGMENTLAWCATEGORY = 28;

  private static final int LAYOUT_FRAGMENTLAWCATEGORYERROR = 29;

  private static final int LAYOUT_FRAGMENTLAWCATEGORYLIST = 30;

  private static final int LAYOUT_FRAGMENTLAWCATEGORYLISTERROR = 31;

  private static final int LAYOUT_FRAGMENTLAWCATEGORYLISTITEMCATEGORY = 32;

  private static final int LAYOUT_FRAGMENTLAWCATEGORYLISTITEMLAW = 33;

  private static final int LAYOUT_FRAGMENTLAWLABEL = 34;

  /**
   * This one constant serves fragment_law_label_list, although its case accepts three tags: a base
   * layout and sw600dp and sw720dp variants. All three variants share one resource id, so they
   * cannot have separate constants and are told apart only by the view's tag.
   */
  private static final int LAYOUT_FRAGMENTLAWLABELLIST = 35;

  private static final int LAYOUT_FRAGMENTLAWLABELLISTITEM = 36;

  private static final int LAYOUT_FRAGMENTLAWLIST = 37;

  private static final int LAYOUT_FRAGMENTLAWLISTITEMDIVIDERALLLAWS = 38;

  private static final int LAYOUT_FRAGMENTLAWLISTITEMLAW = 39;

  private static final int LAYOUT_FRAGMENTLAWLISTITEMTRENDINGLAWS = 40;

  private static final int LAYOUT_FRAGMENTLAWLISTOVERVIEW = 41;

  private static final int LAYOUT_FRAGMENTLAWNORM = 42;

  private static final int LAYOUT_FRAGMENTLAWNORMLIST = 43;

  /**
   * Like constant 35, this constant covers two tags, the base layout and an sw720dp variant of
   * fragment_law_norm_list_item_law_norm, and each tag builds a different binding class.
   */
  private static final int LAYOUT_FRAGMENTLAWNORMLISTITEMLAWNORM = 44;

  private static final int LAYOUT_FRAGMENTLAWNORMLISTITEMLAWNORMSECTION = 45;

  /**
   * Its case lists only the sw600dp and sw720dp tags of fragment_law_norm_list_two_pane; no plain
   * layout/ tag is accepted for this constant.
   */
  private static final int LAYOUT_FRAGMENTLAWNORMLISTTWOPANE = 46;

  private static final int LAYOUT_FRAGMENTLAWNORMPAGER = 47;

  /**
   * For constants 48 to 51, the case bodies build FragmentSelveRaBinding,
   * FragmentSelveRaErrorBinding, FragmentSelveRaGridListBinding and
   * FragmentSelveRaGridListItemBinding. Those pairings are fixed only inside the switch, so
   * renaming a constant does not change which class is built.
   */
  private static final int LAYOUT_FRAGMENTLAWPROVIDER = 48;

  private static final int LAYOUT_FRAGMENTLAWPROVIDERERROR = 49;

  private static final int LAYOUT_FRAGMENTLAWPROVIDERGRIDLIST = 50;

  private static final int LAYOUT_FRAGMENTLAWPROVIDERGRIDLISTITEM = 51;

  /**
   * Constant 52 belongs to fragment_law_view, and its case builds FragmentBrateVikBinding. The
   * binding class is chosen by the case body alone.
   */
  private static final int LAYOUT_FRAGMENTLAWVIEW = 52;

  private static final int LAYOUT_FRAGMENTSEARCH = 53;

  /**
   * Constants 54 to 65 cover the item_* row layouts. Each accepts a single base layout/ tag.
   */
  private static final int LAYOUT_ITEMGENERALLISTFAVORITELAWLABEL = 54;

  private static final int LAYOUT_ITEMGENERALLISTLAWNORMITEMGROUPHEADER = 55;

  private static final int LAYOUT_ITEMGENERALLISTSEARCHRESULT = 56;

  private static final int LAYOUT_ITEMGRIDFRAGMENTLAWPROVIDERCATEGORY = 57;

  private static final int LAYOUT_ITEMGRIDFRAGMENTLAWPROVIDERTRENDINGLAW = 58;

  private static final int LAYOUT_ITEMGRIDTRENDINGLAW = 59;

  private static final int LAYOUT_ITEMLISTFRAGMENTLAWLAWASSET = 60;

  private static final int LAYOUT_ITEMLISTGRIDLAWCATEGORY = 61;

  private static final int LAYOUT_ITEMLISTLAWNORM = 62;

  private static final int LAYOUT_ITEMLISTLAWNORMSECTION = 63;

  private static final int LAYOUT_ITEMLISTLAWPROVIDERCHECKABLE = 64;

  /**
   * The highest constant, 65, equals the number of puts into INTERNAL_LAYOUT_ID_LOOKUP and the
   * initial capacity given to it.
   */
  private static final int LAYOUT_ITEMLISTPREFERENCESCREEN = 65;

  /**
   * Keys are R.layout resource ids and values are the constants above. The capacity of 65 matches
   * the 65 puts below. SparseIntArray grows past it if more keys are added, so the capacity is not
   * a limit on how many layouts can be registered.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(65);

  static {
    // Each put pairs one resource id with one constant. Putting a second value for the same key
    // would overwrite the first. Giving two resource ids the same constant would route both to one
    // case, which then checks only that case's tags.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_law_label, LAYOUT_ACTIVITYLAWLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_backup, LAYOUT_FRAGMENTBACKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_backup_item_file, LAYOUT_FRAGMENTBACKUPITEMFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_billing, LAYOUT_FRAGMENTBILLING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_billing_item, LAYOUT_FRAGMENTBILLINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_billing_item_status, LAYOUT_FRAGMENTBILLINGITEMSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard_overview, LAYOUT_FRAGMENTDASHBOARDOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard_overview_item_card_favorites, LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMCARDFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard_overview_item_card_labels, LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMCARDLABELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard_overview_item_label_container, LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMLABELCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard_overview_item_law_norm_item, LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMLAWNORMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_backup_export_configuration, LAYOUT_FRAGMENTDIALOGBACKUPEXPORTCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_backup_import_configuration, LAYOUT_FRAGMENTDIALOGBACKUPIMPORTCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_law_assets_list, LAYOUT_FRAGMENTDIALOGLAWASSETSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_law_assets_list_item, LAYOUT_FRAGMENTDIALOGLAWASSETSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_law_label_add, LAYOUT_FRAGMENTDIALOGLAWLABELADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_law_label_select, LAYOUT_FRAGMENTDIALOGLAWLABELSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_law_label_select_item_label, LAYOUT_FRAGMENTDIALOGLAWLABELSELECTITEMLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_law_norm_item_list_settings, LAYOUT_FRAGMENTDIALOGLAWNORMITEMLISTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_search_settings, LAYOUT_FRAGMENTDIALOGSEARCHSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorite_list, LAYOUT_FRAGMENTFAVORITELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_history_list, LAYOUT_FRAGMENTHISTORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_history_list_item, LAYOUT_FRAGMENTHISTORYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law, LAYOUT_FRAGMENTLAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_bottom_sheet_item_assets, LAYOUT_FRAGMENTLAWBOTTOMSHEETITEMASSETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_bottom_sheet_item_info, LAYOUT_FRAGMENTLAWBOTTOMSHEETITEMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_category, LAYOUT_FRAGMENTLAWCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_category_error, LAYOUT_FRAGMENTLAWCATEGORYERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_category_list, LAYOUT_FRAGMENTLAWCATEGORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_category_list_error, LAYOUT_FRAGMENTLAWCATEGORYLISTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_category_list_item_category, LAYOUT_FRAGMENTLAWCATEGORYLISTITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_category_list_item_law, LAYOUT_FRAGMENTLAWCATEGORYLISTITEMLAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_label, LAYOUT_FRAGMENTLAWLABEL);
    // fragment_law_label_list has one resource id even though three tag variants exist, so this
    // single put is enough for all three; the split happens later on the tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_label_list, LAYOUT_FRAGMENTLAWLABELLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_label_list_item, LAYOUT_FRAGMENTLAWLABELLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_list, LAYOUT_FRAGMENTLAWLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_list_item_divider_all_laws, LAYOUT_FRAGMENTLAWLISTITEMDIVIDERALLLAWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_list_item_law, LAYOUT_FRAGMENTLAWLISTITEMLAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_list_item_trending_laws, LAYOUT_FRAGMENTLAWLISTITEMTRENDINGLAWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_list_overview, LAYOUT_FRAGMENTLAWLISTOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_norm, LAYOUT_FRAGMENTLAWNORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_norm_list, LAYOUT_FRAGMENTLAWNORMLIST);
    // One put covers both the base and the sw720dp tag of this layout, for the same
    // shared-resource-id reason as fragment_law_label_list.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_norm_list_item_law_norm, LAYOUT_FRAGMENTLAWNORMLISTITEMLAWNORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_norm_list_item_law_norm_section, LAYOUT_FRAGMENTLAWNORMLISTITEMLAWNORMSECTION);
    // Both sw-qualified tags of fragment_law_norm_list_two_pane share this resource id, so one
    // entry here reaches the case that tests the two of them.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_norm_list_two_pane, LAYOUT_FRAGMENTLAWNORMLISTTWOPANE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_norm_pager, LAYOUT_FRAGMENTLAWNORMPAGER);
    // These four law_provider puts send their ids to constants 48 to 51. Which binding class each
    // one gets depends on the matching case, not on anything in this table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_provider, LAYOUT_FRAGMENTLAWPROVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_provider_error, LAYOUT_FRAGMENTLAWPROVIDERERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_provider_grid_list, LAYOUT_FRAGMENTLAWPROVIDERGRIDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_provider_grid_list_item, LAYOUT_FRAGMENTLAWPROVIDERGRIDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_law_view, LAYOUT_FRAGMENTLAWVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_general_list_favorite_law_label, LAYOUT_ITEMGENERALLISTFAVORITELAWLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_general_list_law_norm_item_group_header, LAYOUT_ITEMGENERALLISTLAWNORMITEMGROUPHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_general_list_search_result, LAYOUT_ITEMGENERALLISTSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_fragment_law_provider_category, LAYOUT_ITEMGRIDFRAGMENTLAWPROVIDERCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_fragment_law_provider_trending_law, LAYOUT_ITEMGRIDFRAGMENTLAWPROVIDERTRENDINGLAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_trending_law, LAYOUT_ITEMGRIDTRENDINGLAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_fragment_law_law_asset, LAYOUT_ITEMLISTFRAGMENTLAWLAWASSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_grid_law_category, LAYOUT_ITEMLISTGRIDLAWCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_law_norm, LAYOUT_ITEMLISTLAWNORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_law_norm_section, LAYOUT_ITEMLISTLAWNORMSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_law_provider_checkable, LAYOUT_ITEMLISTLAWPROVIDERCHECKABLE);
    // This is the last of the 65 puts. Because the block is a static initializer, every entry is
    // in place before any a method can run.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_preference_screen, LAYOUT_ITEMLISTPREFERENCESCREEN);
  }

  /**
   * Builds the binding for a single root view. layoutId is mapped to a constant, the view's tag
   * must equal one of the strings listed for that constant, and a new binding is constructed from
   * bindingComponent and view. It returns null when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP.
   * It throws RuntimeException when the layout is known but the view has no tag, and
   * IllegalArgumentException when the tag matches none of the accepted strings. Each call
   * constructs a fresh binding, and nothing is kept between calls.
   */
  @Override
  public ViewDataBinding a(f bindingComponent, View view, int layoutId) {
    // Unknown ids come back as 0 from SparseIntArray.get. For example, R.layout.fragment_search
    // yields 53 and goes into the switch, while an id never put into the lookup yields 0 and goes
    // straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known. A view with no tag inflated from a layout
      // this mapper does not handle therefore gets null, not an exception.
      final Object tag = view.getTag();
      // This check comes before the switch so a missing tag gets its own exception and message.
      // Without it, every equals test would be false for null, and the case would throw
      // IllegalArgumentException showing "Received: null".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch. A positive constant without a case falls out of the switch and
      // reaches return null, the same result as an unknown layout.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLAWLABEL: {
          // Each test calls equals on the string literal, so a tag that is not a String, or that
          // has a different qualifier or suffix, never matches and reaches the throw below. Only
          // exact, case-sensitive equality counts.
          if("layout/activity_law_label_0".equals(tag)) {
            return new ActivityLawLabelBinding(bindingComponent, view);
          }
          // The received tag is concatenated into the message through its toString, which shows
          // which tag actually arrived for a layout whose expected tags did not match.
          throw new IllegalArgumentException("The tag for activity_law_label is invalid. Received: " + tag);
        }
        // This case and the ones after it follow the same pattern: one accepted tag, one binding
        // class, otherwise an IllegalArgumentException naming the layout.
        case  LAYOUT_FRAGMENTBACKUP: {
          if("layout/fragment_backup_0".equals(tag)) {
            return new FragmentBackupBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_backup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBACKUPITEMFILE: {
          if("layout/fragment_backup_item_file_0".equals(tag)) {
            return new FragmentBackupItemFileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_backup_item_file is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBILLING: {
          if("layout/fragment_billing_0".equals(tag)) {
            return new FragmentBillingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBILLINGITEM: {
          if("layout/fragment_billing_item_0".equals(tag)) {
            return new FragmentBillingItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBILLINGITEMSTATUS: {
          if("layout/fragment_billing_item_status_0".equals(tag)) {
            return new FragmentBillingItemStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing_item_status is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARD: {
          if("layout/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARDOVERVIEW: {
          if("layout/fragment_dashboard_overview_0".equals(tag)) {
            return new FragmentDashboardOverviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_overview is invalid. Received: " + tag);
        }
        // The four dashboard overview item cases each accept only their base tag. A view inflated
        // from a width-qualified variant of these layouts would throw here.
        case  LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMCARDFAVORITES: {
          if("layout/fragment_dashboard_overview_item_card_favorites_0".equals(tag)) {
            return new FragmentDashboardOverviewItemCardFavoritesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_overview_item_card_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMCARDLABELS: {
          if("layout/fragment_dashboard_overview_item_card_labels_0".equals(tag)) {
            return new FragmentDashboardOverviewItemCardLabelsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_overview_item_card_labels is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMLABELCONTAINER: {
          if("layout/fragment_dashboard_overview_item_label_container_0".equals(tag)) {
            return new FragmentDashboardOverviewItemLabelContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_overview_item_label_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARDOVERVIEWITEMLAWNORMITEM: {
          if("layout/fragment_dashboard_overview_item_law_norm_item_0".equals(tag)) {
            return new FragmentDashboardOverviewItemLawNormItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_overview_item_law_norm_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGBACKUPEXPORTCONFIGURATION: {
          if("layout/fragment_dialog_backup_export_configuration_0".equals(tag)) {
            return new FragmentDialogBackupExportConfigurationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_backup_export_configuration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGBACKUPIMPORTCONFIGURATION: {
          if("layout/fragment_dialog_backup_import_configuration_0".equals(tag)) {
            return new FragmentDialogBackupImportConfigurationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_backup_import_configuration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGLAWASSETSLIST: {
          if("layout/fragment_dialog_law_assets_list_0".equals(tag)) {
            return new FragmentDialogLawAssetsListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_assets_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGLAWASSETSLISTITEM: {
          if("layout/fragment_dialog_law_assets_list_item_0".equals(tag)) {
            return new FragmentDialogLawAssetsListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_assets_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGLAWLABELADD: {
          if("layout/fragment_dialog_law_label_add_0".equals(tag)) {
            return new FragmentDialogLawLabelAddBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_label_add is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGLAWLABELSELECT: {
          if("layout/fragment_dialog_law_label_select_0".equals(tag)) {
            return new FragmentDialogLawLabelSelectBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_label_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGLAWLABELSELECTITEMLABEL: {
          if("layout/fragment_dialog_law_label_select_item_label_0".equals(tag)) {
            return new FragmentDialogLawLabelSelectItemLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_label_select_item_label is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGLAWNORMITEMLISTSETTINGS: {
          if("layout/fragment_dialog_law_norm_item_list_settings_0".equals(tag)) {
            return new FragmentDialogLawNormItemListSettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_norm_item_list_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGSEARCHSETTINGS: {
          if("layout/fragment_dialog_search_settings_0".equals(tag)) {
            return new FragmentDialogSearchSettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_search_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVORITELIST: {
          if("layout/fragment_favorite_list_0".equals(tag)) {
            return new FragmentFavoriteListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favorite_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORYLIST: {
          if("layout/fragment_history_list_0".equals(tag)) {
            return new FragmentHistoryListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORYLISTITEM: {
          if("layout/fragment_history_list_item_0".equals(tag)) {
            return new FragmentHistoryListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history_list_item is invalid. Received: " + tag);
        }
        // fragment_law is tested only against its own base tag, so longer fragment_law_* tags
        // never match here. They are handled by their own cases because each has a distinct
        // resource id.
        case  LAYOUT_FRAGMENTLAW: {
          if("layout/fragment_law_0".equals(tag)) {
            return new FragmentLawBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWBOTTOMSHEETITEMASSETS: {
          if("layout/fragment_law_bottom_sheet_item_assets_0".equals(tag)) {
            return new FragmentLawBottomSheetItemAssetsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_bottom_sheet_item_assets is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWBOTTOMSHEETITEMINFO: {
          if("layout/fragment_law_bottom_sheet_item_info_0".equals(tag)) {
            return new FragmentLawBottomSheetItemInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_bottom_sheet_item_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWCATEGORY: {
          if("layout/fragment_law_category_0".equals(tag)) {
            return new FragmentLawCategoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWCATEGORYERROR: {
          if("layout/fragment_law_category_error_0".equals(tag)) {
            return new FragmentLawCategoryErrorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category_error is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWCATEGORYLIST: {
          if("layout/fragment_law_category_list_0".equals(tag)) {
            return new FragmentLawCategoryListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWCATEGORYLISTERROR: {
          if("layout/fragment_law_category_list_error_0".equals(tag)) {
            return new FragmentLawCategoryListErrorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category_list_error is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWCATEGORYLISTITEMCATEGORY: {
          if("layout/fragment_law_category_list_item_category_0".equals(tag)) {
            return new FragmentLawCategoryListItemCategoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category_list_item_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWCATEGORYLISTITEMLAW: {
          if("layout/fragment_law_category_list_item_law_0".equals(tag)) {
            return new FragmentLawCategoryListItemLawBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category_list_item_law is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWLABEL: {
          if("layout/fragment_law_label_0".equals(tag)) {
            return new FragmentLawLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_label is invalid. Received: " + tag);
        }
        // Three tags are accepted here. For example, a view tagged
        // layout-sw720dp/fragment_law_label_list_0 fails the first two tests and gets
        // FragmentLawLabelListSw720dpBinding. A tag with any other qualifier, such as layout-land,
        // matches none of them and throws.
        case  LAYOUT_FRAGMENTLAWLABELLIST: {
          if("layout/fragment_law_label_list_0".equals(tag)) {
            return new FragmentLawLabelListBinding2(bindingComponent, view);
          }
          // Each variant builds its own binding class, so code that receives the result from this
          // case must not assume it is FragmentLawLabelListBinding2.
          if("layout-sw600dp/fragment_law_label_list_0".equals(tag)) {
            return new FragmentLawLabelListSw600dpBinding(bindingComponent, view);
          }
          if("layout-sw720dp/fragment_law_label_list_0".equals(tag)) {
            return new FragmentLawLabelListSw720dpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_label_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWLABELLISTITEM: {
          if("layout/fragment_law_label_list_item_0".equals(tag)) {
            return new FragmentLawLabelListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_label_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWLIST: {
          if("layout/fragment_law_list_0".equals(tag)) {
            return new FragmentLawListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWLISTITEMDIVIDERALLLAWS: {
          if("layout/fragment_law_list_item_divider_all_laws_0".equals(tag)) {
            return new FragmentLawListItemDividerAllLawsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_list_item_divider_all_laws is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWLISTITEMLAW: {
          if("layout/fragment_law_list_item_law_0".equals(tag)) {
            return new FragmentLawListItemLawBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_list_item_law is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWLISTITEMTRENDINGLAWS: {
          if("layout/fragment_law_list_item_trending_laws_0".equals(tag)) {
            return new FragmentLawListItemTrendingLawsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_list_item_trending_laws is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWLISTOVERVIEW: {
          if("layout/fragment_law_list_overview_0".equals(tag)) {
            return new FragmentLawListOverviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_list_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWNORM: {
          if("layout/fragment_law_norm_0".equals(tag)) {
            return new FragmentLawNormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWNORMLIST: {
          if("layout/fragment_law_norm_list_0".equals(tag)) {
            return new FragmentLawNormListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_list is invalid. Received: " + tag);
        }
        // The sw720dp tag is tested first. The tests are exact equality on two different strings,
        // so their order does not change which binding is returned for a given tag.
        case  LAYOUT_FRAGMENTLAWNORMLISTITEMLAWNORM: {
          if("layout-sw720dp/fragment_law_norm_list_item_law_norm_0".equals(tag)) {
            return new FragmentLawNormListItemLawNormSw720dpBinding(bindingComponent, view);
          }
          if("layout/fragment_law_norm_list_item_law_norm_0".equals(tag)) {
            return new FragmentLawNormListItemLawNormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_list_item_law_norm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWNORMLISTITEMLAWNORMSECTION: {
          if("layout/fragment_law_norm_list_item_law_norm_section_0".equals(tag)) {
            return new FragmentLawNormListItemLawNormSectionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_list_item_law_norm_section is invalid. Received: " + tag);
        }
        // Only the sw600dp and sw720dp tags are accepted for this layout. A view carrying a tag
        // that starts with layout/ reaches the throw.
        case  LAYOUT_FRAGMENTLAWNORMLISTTWOPANE: {
          if("layout-sw600dp/fragment_law_norm_list_two_pane_0".equals(tag)) {
            return new FragmentLawNormListTwoPaneSw600dpBinding(bindingComponent, view);
          }
          if("layout-sw720dp/fragment_law_norm_list_two_pane_0".equals(tag)) {
            return new FragmentLawNormListTwoPaneSw720dpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_list_two_pane is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWNORMPAGER: {
          if("layout/fragment_law_norm_pager_0".equals(tag)) {
            return new FragmentLawNormPagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_pager is invalid. Received: " + tag);
        }
        // The binding class here is FragmentSelveRaBinding, even though the expected tag and the
        // error message use the name fragment_law_provider. Tag and message strings must keep the
        // layout's file name for the match to work.
        case  LAYOUT_FRAGMENTLAWPROVIDER: {
          if("layout/fragment_law_provider_0".equals(tag)) {
            return new FragmentSelveRaBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_provider is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWPROVIDERERROR: {
          if("layout/fragment_law_provider_error_0".equals(tag)) {
            return new FragmentSelveRaErrorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_provider_error is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWPROVIDERGRIDLIST: {
          if("layout/fragment_law_provider_grid_list_0".equals(tag)) {
            return new FragmentSelveRaGridListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_provider_grid_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWPROVIDERGRIDLISTITEM: {
          if("layout/fragment_law_provider_grid_list_item_0".equals(tag)) {
            return new FragmentSelveRaGridListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_provider_grid_list_item is invalid. Received: " + tag);
        }
        // The accepted tag and the error text use fragment_law_view, while the object built is
        // FragmentBrateVikBinding.
        case  LAYOUT_FRAGMENTLAWVIEW: {
          if("layout/fragment_law_view_0".equals(tag)) {
            return new FragmentBrateVikBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        // From here on the item_* layouts each accept one base tag. The naming pattern of tag and
        // message is the same as for the fragment layouts above.
        case  LAYOUT_ITEMGENERALLISTFAVORITELAWLABEL: {
          if("layout/item_general_list_favorite_law_label_0".equals(tag)) {
            return new ItemGeneralListFavoriteLawLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_general_list_favorite_law_label is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGENERALLISTLAWNORMITEMGROUPHEADER: {
          if("layout/item_general_list_law_norm_item_group_header_0".equals(tag)) {
            return new ItemGeneralListLawNormItemGroupHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_general_list_law_norm_item_group_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGENERALLISTSEARCHRESULT: {
          if("layout/item_general_list_search_result_0".equals(tag)) {
            return new ItemGeneralListSearchResultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_general_list_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGRIDFRAGMENTLAWPROVIDERCATEGORY: {
          if("layout/item_grid_fragment_law_provider_category_0".equals(tag)) {
            return new ItemGridFragmentSelveRaCategoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_fragment_law_provider_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGRIDFRAGMENTLAWPROVIDERTRENDINGLAW: {
          if("layout/item_grid_fragment_law_provider_trending_law_0".equals(tag)) {
            return new ItemGridFragmentSelveRaTrendingLawBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_fragment_law_provider_trending_law is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGRIDTRENDINGLAW: {
          if("layout/item_grid_trending_law_0".equals(tag)) {
            return new ItemGridTrendingLawBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_trending_law is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTFRAGMENTLAWLAWASSET: {
          if("layout/item_list_fragment_law_law_asset_0".equals(tag)) {
            return new ItemListFragmentLawLawAssetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_fragment_law_law_asset is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTGRIDLAWCATEGORY: {
          if("layout/item_list_grid_law_category_0".equals(tag)) {
            return new ItemListGridLawCategoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_grid_law_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTLAWNORM: {
          if("layout/item_list_law_norm_0".equals(tag)) {
            return new ItemListLawNormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_law_norm is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTLAWNORMSECTION: {
          if("layout/item_list_law_norm_section_0".equals(tag)) {
            return new ItemListLawNormSectionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_law_norm_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTLAWPROVIDERCHECKABLE: {
          if("layout/item_list_law_provider_checkable_0".equals(tag)) {
            return new ItemListSelveRaCheckableBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_law_provider_checkable is invalid. Received: " + tag);
        }
        // This is the last case, for constant 65. A new layout's case goes alongside the others
        // with its own constant label, and duplicate case labels would not compile.
        case  LAYOUT_ITEMLISTPREFERENCESCREEN: {
          if("layout/item_list_preference_screen_0".equals(tag)) {
            return new ItemListPreferenceScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_preference_screen is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId is not in the lookup, or when its constant has no case. Callers must
    // handle null separately from the exceptions thrown above.
    return null;
  }

  @Override
  public ViewDataBinding a(f bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same id-to-constant lookup as the single-view a, so unknown layouts return null
    // without their tags being checked.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The other elements of the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag string to a layout resource id through sKeys, returning 0 for a null or unknown
   * tag. For example, layout-sw600dp/fragment_law_norm_list_two_pane_0 and
   * layout-sw720dp/fragment_law_norm_list_two_pane_0 both return
   * R.layout.fragment_law_norm_list_two_pane, so the result cannot tell width variants apart.
   */
  @Override
  public int a(String tag) {
    // A null tag returns 0, the same value as a tag missing from sKeys, so a caller cannot tell
    // the two cases apart from the result.
    if (tag == null) {
      return 0;
    }
    // The lookup is an exact string match. A tag that differs only by qualifier, such as
    // layout-land/ instead of layout/, is not found and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null test. Unboxing a missing entry directly would
    // throw NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns a new ArrayList on each call, holding one new instance each of r.l.p.b.a,
   * dependencies.first.ModuleDataBinderMapper and dependencies.second.ModuleDataBinderMapper, in
   * that order. The last two share a simple name and differ only by package, so Java cannot import
   * both, and they must stay fully qualified.
   */
  @Override
  public List<d> a() {
    // The capacity of 3 matches the three adds. The list is built fresh on every call, so a caller
    // that modifies it does not affect what later calls return.
    ArrayList<d> result = new ArrayList<d>(3);
    result.add(new r.l.p.b.a());
    result.add(new dependencies.first.ModuleDataBinderMapper());
    result.add(new dependencies.second.ModuleDataBinderMapper());
    return result;
  }

  // Maps layout tags to their layout resource ids.
  public static class InnerLayoutIdLookup {
    /**
     * 69 entries are put in the block below: one for each of the 65 layouts, plus extra keys for
     * width variants. fragment_law_label_list has two extra, fragment_law_norm_list_item_law_norm
     * has one, and fragment_law_norm_list_two_pane has one, because it has two qualified keys and
     * no base key. The capacity of 69 matches that count.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(69);

    static {
      // Keys must be exactly the strings the switch in the single-view a compares against. A tag
      // tested in the switch but missing here makes a(String) return 0 for it. A key here that no
      // case tests resolves to an id whose view binding then throws IllegalArgumentException.
      sKeys.put("layout/activity_law_label_0", R.layout.activity_law_label);
      sKeys.put("layout/fragment_backup_0", R.layout.fragment_backup);
      sKeys.put("layout/fragment_backup_item_file_0", R.layout.fragment_backup_item_file);
      sKeys.put("layout/fragment_billing_0", R.layout.fragment_billing);
      sKeys.put("layout/fragment_billing_item_0", R.layout.fragment_billing_item);
      sKeys.put("layout/fragment_billing_item_status_0", R.layout.fragment_billing_item_status);
      sKeys.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
      sKeys.put("layout/fragment_dashboard_overview_0", R.layout.fragment_dashboard_overview);
      sKeys.put("layout/fragment_dashboard_overview_item_card_favorites_0", R.layout.fragment_dashboard_overview_item_card_favorites);
      sKeys.put("layout/fragment_dashboard_overview_item_card_labels_0", R.layout.fragment_dashboard_overview_item_card_labels);
      sKeys.put("layout/fragment_dashboard_overview_item_label_container_0", R.layout.fragment_dashboard_overview_item_label_container);
      sKeys.put("layout/fragment_dashboard_overview_item_law_norm_item_0", R.layout.fragment_dashboard_overview_item_law_norm_item);
      sKeys.put("layout/fragment_dialog_backup_export_configuration_0", R.layout.fragment_dialog_backup_export_configuration);
      sKeys.put("layout/fragment_dialog_backup_import_configuration_0", R.layout.fragment_dialog_backup_import_configuration);
      sKeys.put("layout/fragment_dialog_law_assets_list_0", R.layout.fragment_dialog_law_assets_list);
      sKeys.put("layout/fragment_dialog_law_assets_list_item_0", R.layout.fragment_dialog_law_assets_list_item);
      sKeys.put("layout/fragment_dialog_law_label_add_0", R.layout.fragment_dialog_law_label_add);
      sKeys.put("layout/fragment_dialog_law_label_select_0", R.layout.fragment_dialog_law_label_select);
      sKeys.put("layout/fragment_dialog_law_label_select_item_label_0", R.layout.fragment_dialog_law_label_select_item_label);
      sKeys.put("layout/fragment_dialog_law_norm_item_list_settings_0", R.layout.fragment_dialog_law_norm_item_list_settings);
      sKeys.put("layout/fragment_dialog_search_settings_0", R.layout.fragment_dialog_search_settings);
      sKeys.put("layout/fragment_favorite_list_0", R.layout.fragment_favorite_list);
      sKeys.put("layout/fragment_history_list_0", R.layout.fragment_history_list);
      sKeys.put("layout/fragment_history_list_item_0", R.layout.fragment_history_list_item);
      sKeys.put("layout/fragment_law_0", R.layout.fragment_law);
      sKeys.put("layout/fragment_law_bottom_sheet_item_assets_0", R.layout.fragment_law_bottom_sheet_item_assets);
      sKeys.put("layout/fragment_law_bottom_sheet_item_info_0", R.layout.fragment_law_bottom_sheet_item_info);
      sKeys.put("layout/fragment_law_category_0", R.layout.fragment_law_category);
      sKeys.put("layout/fragment_law_category_error_0", R.layout.fragment_law_category_error);
      sKeys.put("layout/fragment_law_category_list_0", R.layout.fragment_law_category_list);
      sKeys.put("layout/fragment_law_category_list_error_0", R.layout.fragment_law_category_list_error);
      sKeys.put("layout/fragment_law_category_list_item_category_0", R.layout.fragment_law_category_list_item_category);
      sKeys.put("layout/fragment_law_category_list_item_law_0", R.layout.fragment_law_category_list_item_law);
      sKeys.put("layout/fragment_law_label_0", R.layout.fragment_law_label);
      // The three fragment_law_label_list keys all map to the same resource id. HashMap keeps
      // distinct keys apart, so all three survive, but reversing this map by value would collapse
      // them into one.
      sKeys.put("layout/fragment_law_label_list_0", R.layout.fragment_law_label_list);
      sKeys.put("layout-sw600dp/fragment_law_label_list_0", R.layout.fragment_law_label_list);
      sKeys.put("layout-sw720dp/fragment_law_label_list_0", R.layout.fragment_law_label_list);
      sKeys.put("layout/fragment_law_label_list_item_0", R.layout.fragment_law_label_list_item);
      sKeys.put("layout/fragment_law_list_0", R.layout.fragment_law_list);
      sKeys.put("layout/fragment_law_list_item_divider_all_laws_0", R.layout.fragment_law_list_item_divider_all_laws);
      sKeys.put("layout/fragment_law_list_item_law_0", R.layout.fragment_law_list_item_law);
      sKeys.put("layout/fragment_law_list_item_trending_laws_0", R.layout.fragment_law_list_item_trending_laws);
      sKeys.put("layout/fragment_law_list_overview_0", R.layout.fragment_law_list_overview);
      sKeys.put("layout/fragment_law_norm_0", R.layout.fragment_law_norm);
      sKeys.put("layout/fragment_law_norm_list_0", R.layout.fragment_law_norm_list);
      // This pair puts the sw720dp key before the base key, the reverse of the order above.
      // HashMap insertion order has no effect on lookups, so either order gives the same results.
      sKeys.put("layout-sw720dp/fragment_law_norm_list_item_law_norm_0", R.layout.fragment_law_norm_list_item_law_norm);
      sKeys.put("layout/fragment_law_norm_list_item_law_norm_0", R.layout.fragment_law_norm_list_item_law_norm);
      sKeys.put("layout/fragment_law_norm_list_item_law_norm_section_0", R.layout.fragment_law_norm_list_item_law_norm_section);
      // No plain layout/ key exists for fragment_law_norm_list_two_pane. That matches its switch
      // case, which accepts only these two qualified tags.
      sKeys.put("layout-sw600dp/fragment_law_norm_list_two_pane_0", R.layout.fragment_law_norm_list_two_pane);
      sKeys.put("layout-sw720dp/fragment_law_norm_list_two_pane_0", R.layout.fragment_law_norm_list_two_pane);
      sKeys.put("layout/fragment_law_norm_pager_0", R.layout.fragment_law_norm_pager);
      // These law_provider keys use the layout file names. Their values are the same resource ids
      // that INTERNAL_LAYOUT_ID_LOOKUP sends to constants 48 to 51.
      sKeys.put("layout/fragment_law_provider_0", R.layout.fragment_law_provider);
      sKeys.put("layout/fragment_law_provider_error_0", R.layout.fragment_law_provider_error);
      sKeys.put("layout/fragment_law_provider_grid_list_0", R.layout.fragment_law_provider_grid_list);
      sKeys.put("layout/fragment_law_provider_grid_list_item_0", R.layout.fragment_law_provider_grid_list_item);
      sKeys.put("layout/fragment_law_view_0", R.layout.fragment_law_view);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/item_general_list_favorite_law_label_0", R.layout.item_general_list_favorite_law_label);
      sKeys.put("layout/item_general_list_law_norm_item_group_header_0", R.layout.item_general_list_law_norm_item_group_header);
      sKeys.put("layout/item_general_list_search_result_0", R.layout.item_general_list_search_result);
      sKeys.put("layout/item_grid_fragment_law_provider_category_0", R.layout.item_grid_fragment_law_provider_category);
      sKeys.put("layout/item_grid_fragment_law_provider_trending_law_0", R.layout.item_grid_fragment_law_provider_trending_law);
      sKeys.put("layout/item_grid_trending_law_0", R.layout.item_grid_trending_law);
      sKeys.put("layout/item_list_fragment_law_law_asset_0", R.layout.item_list_fragment_law_law_asset);
      sKeys.put("layout/item_list_grid_law_category_0", R.layout.item_list_grid_law_category);
      sKeys.put("layout/item_list_law_norm_0", R.layout.item_list_law_norm);
      sKeys.put("layout/item_list_law_norm_section_0", R.layout.item_list_law_norm_section);
      sKeys.put("layout/item_list_law_provider_checkable_0", R.layout.item_list_law_provider_checkable);
      // This is the last of the 69 puts. Being in a static initializer of the nested class, the
      // map is filled when InnerLayoutIdLookup is first used, which is no later than the first
      // call to a(String).
      sKeys.put("layout/item_list_preference_screen_0", R.layout.item_list_preference_screen);
    }
  }
}
