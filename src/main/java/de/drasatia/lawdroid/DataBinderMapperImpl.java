/*
 * Resolves which generated data-binding class to build for an inflated Android layout. getLayoutId
 * turns the tag on a layout's root view into a layout resource id through
 * LayoutTagIds.tagToLayoutId. getDataBinder then turns that id into a small index through
 * layoutIdToIndex, checks the view's tag against the tag strings that index accepts, and
 * constructs the matching binding. Both tables are static, filled once in static initializers and
 * only read by the methods here. Layouts outside the tables make the lookups yield 0 or null
 * instead of failing, and collectDependencies hands over one further mapper from another package.
 */
package de.drasatia.lawdroid;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.common.core.databinding.FragmentLawCategoryListBinding;
import app.common.core.databinding.FragmentLawCategoryBinding;

import app.lawdroid.ui.databinding.ActivityMainBinding;
import de.drasatia.lawdroid.databinding.BackupFragmentBinding;
import app.databinding.bindings.BackupFileListItemBinding;
import app.databinding.bindings.BillingFragmentBinding;
import de.drasatia.lawdroid.databinding.FragmentBillingItemBinding;
import de.drasatia.lawdroid.databinding.FragmentBillingItemStatusBinding;
import de.drasatia.lawdroid.databinding.OverviewFragmentBinding;
import app.lawdroid.main.databinding.FragmentDashboardOverviewItemCardFavoritesBinding;
import app.lawdroid.main.databinding.FragmentDashboardOverviewItemCardLabelsBinding;
import app.lawdroid.main.databinding.FragmentDashboardOverviewItemLabelContainerBinding;
import app.lawdroid.main.databinding.FragmentDashboardOverviewItemLawNormItemBinding;
import core.lawdroid.app.databinding.DialogLawAssetsListBinding;
import app.databinding.bindings.ItemAttachmentBinding;
import app.databinding.bindings.BackupExportConfigurationBindingImpl;
import de.drasatia.lawdroid.databinding.BackupImportConfigurationDialogFragmentBinding;
import app.databinding.bindings.DialogLawLabelAddEditBinding;
import app.databinding.bindings.DialogLawLabelSelectBinding;
import app.lawdroid.ui.databinding.FragmentDialogLawLabelSelectItemLabelBinding;
import app.databinding.bindings.LawNormItemListSettingsBinding;
import modules.app.core.databinding.FragmentFavoriteListBinding;
import app.databinding.bindings.HistoryListBinding;
import app.lawdroid.ui.databinding.FragmentHistoryListItemBinding;
import app.lawdroid.ui.databinding.FragmentIntroGeneralSettingsBinding;
import app.lawdroid.ui.databinding.FragmentIntroGeneralSettingsSelveRaItemBinding;
import app.databinding.bindings.LawFragmentBindingImpl;
import app.databinding.bindings.LawBottomSheetBinding;
import app.databinding.bindings.LawBottomSheetInfoBinding;
import app.common.core.databinding.LawCategoryStubBinding;
import app.common.core.databinding.LawCategoryListStubBinding;
import app.databinding.bindings.StringItemBinding;
import app.databinding.bindings.CategoryLawItemBinding;
import app.databinding.bindings.FragmentLawLabelBinding2;
import app.databinding.bindings.FragmentLawLabelListBinding;
import app.databinding.bindings.LawLabelListItemBinding;
import app.client.core.databinding.ActivityLawLabelBinding;
import app.databinding.bindings.FragmentDashboardBinding;
import app.lawdroid.ui.databinding.FragmentLawListBinding;
import app.lawdroid.ui.databinding.FragmentLawListItemDividerAllLawsBinding;
import app.lawdroid.ui.databinding.FragmentLawListItemLawBinding;
import app.lawdroid.ui.databinding.FragmentLawListItemTrendingLawsBinding;
import app.databinding.bindings.LawListOverviewFragmentBinding;
import app.lawdroid.ui.databinding.FragmentLawNormPopupBinding;
import app.lawdroid.ui.databinding.FragmentLawNormTableBinding;
import app.databinding.bindings.SelveRaFragmentBinding;
import app.databinding.bindings.SelveRaStubBinding;
import app.databinding.bindings.SelveRaGridListFragmentBinding;
import app.law.reader.databinding.SelveRaItemBinding;
import app.lawdroid.ui.databinding.FragmentSettingsOverviewItemBinding;
import app.databinding.bindings.SettingsEntry;
import app.lawdroid.ui.databinding.ItemGeneralListFavoriteLawLabelBinding;
import app.lawdroid.ui.databinding.ItemGeneralListLawNormItemGroupHeaderBinding;
import app.law.reader.databinding.CategoryItemBinding;
import app.law.reader.databinding.LawNormItemBinding;
import app.lawdroid.ui.databinding.ItemGridTrendingLawBinding;
import app.databinding.bindings.LawFragmentLawAssetListItemBinding;
import app.databinding.bindings.LawCategoryItemBinding;
import app.lawdroid.ui.databinding.ItemListTrendingLawNormsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper so the data binding library can call these overrides. Every lookup goes
 * through the two static tables and no per-instance state is kept, so any number of instances
 * behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This maps layout resource ids to a dense index from 1 to 72, which the switches in
   * getDataBinder select on. Resource ids are large and sparse, so switching on this index keeps
   * the case labels small and consecutive.
   */
  public static final SparseIntArray layoutIdToIndex;

  static {
    // The capacity of 71 matches the 71 entries below, so the array does not grow while it is
    // filled. SparseIntArray keeps its keys sorted and looks them up by binary search, so the
    // order of the puts has no effect on lookups. Putting the same layout id twice would keep only
    // the last index.
    layoutIdToIndex = new SparseIntArray(71);
    // Keys are this package's R.layout constants and values are the switch indices. The same
    // layout names appear again in LayoutTagIds. A layout added to one table needs its entry in
    // the other table and a case in getDataBinder, or lookups for it return 0 or null. The block
    // holds 69 entries, which is under the requested capacity of 71, so the backing arrays never
    // grow while it is filled.
    layoutIdToIndex.put(R.layout.activity_main, 1);
    layoutIdToIndex.put(R.layout.fragment_backup, 2);
    layoutIdToIndex.put(R.layout.fragment_backup_item_file, 3);
    layoutIdToIndex.put(R.layout.fragment_billing, 4);
    layoutIdToIndex.put(R.layout.fragment_billing_item, 5);
    layoutIdToIndex.put(R.layout.fragment_billing_item_status, 6);
    layoutIdToIndex.put(R.layout.fragment_dashboard_overview, 7);
    layoutIdToIndex.put(R.layout.fragment_dashboard_overview_item_card_favorites, 8);
    layoutIdToIndex.put(R.layout.fragment_dashboard_overview_item_card_labels, 9);
    layoutIdToIndex.put(R.layout.fragment_dashboard_overview_item_label_container, 10);
    layoutIdToIndex.put(R.layout.fragment_dashboard_overview_item_law_norm_item, 11);
    // Index 12 is skipped here. No layout is put with it, so layoutIdToIndex never yields 12 and
    // getDataBinder has no case 12.
    layoutIdToIndex.put(R.layout.fragment_dialog_backup_export_configuration, 13);
    layoutIdToIndex.put(R.layout.fragment_dialog_backup_import_configuration, 14);
    layoutIdToIndex.put(R.layout.fragment_dialog_law_assets_list, 15);
    layoutIdToIndex.put(R.layout.fragment_dialog_law_assets_list_item, 16);
    layoutIdToIndex.put(R.layout.fragment_dialog_law_label_add, 17);
    layoutIdToIndex.put(R.layout.fragment_dialog_law_label_select, 18);
    layoutIdToIndex.put(R.layout.fragment_dialog_law_label_select_item_label, 19);
    layoutIdToIndex.put(R.layout.fragment_dialog_law_norm_item_list_settings, 20);
    layoutIdToIndex.put(R.layout.fragment_dialog_search_settings, 21);
    layoutIdToIndex.put(R.layout.fragment_favorite_list, 22);
    layoutIdToIndex.put(R.layout.fragment_history_list, 23);
    layoutIdToIndex.put(R.layout.fragment_history_list_item, 24);
    // Indices 25 and 26 are skipped the same way, so the stored indices jump from 24 to 27.
    layoutIdToIndex.put(R.layout.fragment_law, 27);
    layoutIdToIndex.put(R.layout.fragment_law_bottom_sheet_item_assets, 28);
    layoutIdToIndex.put(R.layout.fragment_law_bottom_sheet_item_info, 29);
    layoutIdToIndex.put(R.layout.fragment_law_category, 30);
    layoutIdToIndex.put(R.layout.fragment_law_category_error, 31);
    layoutIdToIndex.put(R.layout.fragment_law_category_list, 32);
    layoutIdToIndex.put(R.layout.fragment_law_category_list_error, 33);
    layoutIdToIndex.put(R.layout.fragment_law_category_list_item_category, 34);
    layoutIdToIndex.put(R.layout.fragment_law_category_list_item_law, 35);
    layoutIdToIndex.put(R.layout.fragment_law_label, 36);
    // One entry covers fragment_law_label_list even though LayoutTagIds holds three tags for it.
    // Variants of a layout in the layout, layout-sw600dp and layout-sw720dp folders share one
    // R.layout id, and only the tag tells them apart.
    layoutIdToIndex.put(R.layout.fragment_law_label_list, 37);
    layoutIdToIndex.put(R.layout.fragment_law_label_list_item, 38);
    layoutIdToIndex.put(R.layout.fragment_law_list, 39);
    layoutIdToIndex.put(R.layout.fragment_law_list_item_divider_all_laws, 40);
    layoutIdToIndex.put(R.layout.fragment_law_list_item_law, 41);
    layoutIdToIndex.put(R.layout.fragment_law_list_item_trending_laws, 42);
    layoutIdToIndex.put(R.layout.fragment_law_list_overview, 43);
    layoutIdToIndex.put(R.layout.fragment_law_norm, 44);
    layoutIdToIndex.put(R.layout.fragment_law_norm_list, 45);
    layoutIdToIndex.put(R.layout.fragment_law_norm_list_item_law_norm, 46);
    layoutIdToIndex.put(R.layout.fragment_law_norm_list_item_law_norm_section, 47);
    // fragment_law_norm_list_two_pane likewise has one index for its two folder variants; case 48
    // separates them by tag.
    layoutIdToIndex.put(R.layout.fragment_law_norm_list_two_pane, 48);
    layoutIdToIndex.put(R.layout.fragment_law_norm_pager, 49);
    layoutIdToIndex.put(R.layout.fragment_law_norm_popup, 50);
    layoutIdToIndex.put(R.layout.fragment_law_norm_table, 51);
    layoutIdToIndex.put(R.layout.fragment_law_provider, 52);
    layoutIdToIndex.put(R.layout.fragment_law_provider_error, 53);
    layoutIdToIndex.put(R.layout.fragment_law_provider_grid_list, 54);
    layoutIdToIndex.put(R.layout.fragment_law_provider_grid_list_item, 55);
    layoutIdToIndex.put(R.layout.fragment_law_view, 56);
    layoutIdToIndex.put(R.layout.fragment_search, 57);
    layoutIdToIndex.put(R.layout.item_list_preference_screen, 58);
    layoutIdToIndex.put(R.layout.item_general_list_favorite_law_label, 59);
    layoutIdToIndex.put(R.layout.item_general_list_law_norm_item_group_header, 60);
    layoutIdToIndex.put(R.layout.item_general_list_search_result, 61);
    layoutIdToIndex.put(R.layout.item_grid_fragment_law_provider_category, 62);
    layoutIdToIndex.put(R.layout.item_grid_fragment_law_provider_trending_law, 63);
    layoutIdToIndex.put(R.layout.item_grid_trending_law, 64);
    layoutIdToIndex.put(R.layout.item_list_fragment_law_law_asset, 65);
    layoutIdToIndex.put(R.layout.item_list_grid_law_category, 66);
    layoutIdToIndex.put(R.layout.item_list_law_norm, 67);
    layoutIdToIndex.put(R.layout.item_list_law_norm_section, 68);
    layoutIdToIndex.put(R.layout.item_list_law_provider_checkable, 69);
    layoutIdToIndex.put(R.layout.item_list_trending_law_norms, 70);
    // The two highest indices, 71 and 72, go to these last two layouts, and the second switch in
    // getDataBinder ends with their cases.
    layoutIdToIndex.put(R.layout.fragment_dashboard, 71);
    layoutIdToIndex.put(R.layout.activity_law_label, 72);
  }

  /**
   * Returns the other mappers this module's bindings depend on: the floating actions menu's, the
   * one other package here with binding layouts.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh mapper instance is built on every call instead of being cached in a field.
    result.add(new de.jalravan.android.floatingactionsmenu.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. The layout id goes through layoutIdToIndex, the
   * view's tag must then equal one of the strings accepted for that index, and the matching
   * binding class is constructed with the given component and view. An unknown layout id gives
   * null. A known id with a missing tag throws RuntimeException, and a known id with any other
   * wrong tag throws IllegalArgumentException naming the layout and the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and no layout is stored with index 0, so 0
    // means the id belongs to no layout listed here. An id absent from the table skips everything
    // below and reaches the final return null.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be listed, so an untagged view passed
      // with a foreign layout id still gets null instead of an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        // This message names no layout because it is thrown before the switch picks one; the
        // IllegalArgumentException messages below do name theirs.
        throw new RuntimeException("view must have a tag");
      }
      // The cases are split over two switch statements at index 50. Both dispatch the same way:
      // one block per index compares the tag, then either returns a binding or throws.
      switch(localizedLayoutId) {
        // Each comparison calls equals on the constant string, never on tag. Because tag is an
        // Object, any non-String tag compares false and leads to the throw below.
        case  1: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(bindingComponent, view);
          }
          // Reached when the view carries a tag, but not the one this layout accepts. For
          // instance, a root tagged layout/fragment_backup_0 passed with the activity_main id
          // lands here, since case 1 accepts only layout/activity_main_0.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // From here on, several binding class names differ from their layout names;
        // fragment_backup, for example, builds BackupFragmentBinding. Only these cases fix the
        // pairing, so renaming a binding class means editing its case; neither table has to
        // change.
        case  2: {
          if ("layout/fragment_backup_0".equals(tag)) {
            return new BackupFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_backup is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_backup_item_file_0".equals(tag)) {
            return new BackupFileListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_backup_item_file is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_billing_0".equals(tag)) {
            return new BillingFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_billing_item_0".equals(tag)) {
            return new FragmentBillingItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing_item is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_billing_item_status_0".equals(tag)) {
            return new FragmentBillingItemStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing_item_status is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_dashboard_overview_0".equals(tag)) {
            return new OverviewFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_overview is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_dashboard_overview_item_card_favorites_0".equals(tag)) {
            return new FragmentDashboardOverviewItemCardFavoritesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_overview_item_card_favorites is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_dashboard_overview_item_card_labels_0".equals(tag)) {
            return new FragmentDashboardOverviewItemCardLabelsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_overview_item_card_labels is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_dashboard_overview_item_label_container_0".equals(tag)) {
            return new FragmentDashboardOverviewItemLabelContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_overview_item_label_container is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_dashboard_overview_item_law_norm_item_0".equals(tag)) {
            return new FragmentDashboardOverviewItemLawNormItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_overview_item_law_norm_item is invalid. Received: " + tag);
        }
        // Case 13 follows case 11 directly. If index 12 were ever put into layoutIdToIndex without
        // a case here, that layout would fall through both switches and get null.
        case  13: {
          if ("layout/fragment_dialog_backup_export_configuration_0".equals(tag)) {
            return new BackupExportConfigurationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_backup_export_configuration is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_dialog_backup_import_configuration_0".equals(tag)) {
            return new BackupImportConfigurationDialogFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_backup_import_configuration is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_dialog_law_assets_list_0".equals(tag)) {
            return new DialogLawAssetsListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_assets_list is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_dialog_law_assets_list_item_0".equals(tag)) {
            return new ItemAttachmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_assets_list_item is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_dialog_law_label_add_0".equals(tag)) {
            return new DialogLawLabelAddEditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_label_add is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_dialog_law_label_select_0".equals(tag)) {
            return new DialogLawLabelSelectBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_label_select is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_dialog_law_label_select_item_label_0".equals(tag)) {
            return new FragmentDialogLawLabelSelectItemLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_label_select_item_label is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_dialog_law_norm_item_list_settings_0".equals(tag)) {
            return new LawNormItemListSettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_law_norm_item_list_settings is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_dialog_search_settings_0".equals(tag)) {
            // Written with its full package name and not imported; the class constructed is the
            // same either way.
            return new app.databinding.bindings.SearchSettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_search_settings is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_favorite_list_0".equals(tag)) {
            return new FragmentFavoriteListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favorite_list is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_history_list_0".equals(tag)) {
            return new HistoryListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history_list is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_history_list_item_0".equals(tag)) {
            return new FragmentHistoryListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history_list_item is invalid. Received: " + tag);
        }
        // Cases 25 and 26 are absent just like case 12, so the next index in use after 24 is 27.
        case  27: {
          if ("layout/fragment_law_0".equals(tag)) {
            // fragment_law builds a class whose name ends in Impl, as
            // fragment_dialog_backup_export_configuration does in case 13. Both are constructed
            // directly, with the same two arguments as every other binding.
            return new LawFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/fragment_law_bottom_sheet_item_assets_0".equals(tag)) {
            return new LawBottomSheetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_bottom_sheet_item_assets is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_law_bottom_sheet_item_info_0".equals(tag)) {
            return new LawBottomSheetInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_bottom_sheet_item_info is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/fragment_law_category_0".equals(tag)) {
            return new FragmentLawCategoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/fragment_law_category_error_0".equals(tag)) {
            // The error layout gets its own binding class and is matched exactly like the main
            // layouts; case 33 does the same for fragment_law_category_list_error.
            return new LawCategoryStubBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category_error is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/fragment_law_category_list_0".equals(tag)) {
            return new FragmentLawCategoryListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category_list is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/fragment_law_category_list_error_0".equals(tag)) {
            return new LawCategoryListStubBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category_list_error is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/fragment_law_category_list_item_category_0".equals(tag)) {
            return new StringItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category_list_item_category is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/fragment_law_category_list_item_law_0".equals(tag)) {
            return new CategoryLawItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_category_list_item_law is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/fragment_law_label_0".equals(tag)) {
            return new FragmentLawLabelBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_label is invalid. Received: " + tag);
        }
        // fragment_law_label_list accepts three tags, one per resource folder, and all three build
        // FragmentLawLabelListBinding. The tags are distinct strings, so the order of the checks
        // does not change the result. A root tagged layout-sw720dp/fragment_law_label_list_0 fails
        // the first two comparisons and matches the third.
        case  37: {
          if ("layout-sw600dp/fragment_law_label_list_0".equals(tag)) {
            return new FragmentLawLabelListBinding(bindingComponent, view);
          }
          if ("layout/fragment_law_label_list_0".equals(tag)) {
            return new FragmentLawLabelListBinding(bindingComponent, view);
          }
          if ("layout-sw720dp/fragment_law_label_list_0".equals(tag)) {
            return new FragmentLawLabelListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_label_list is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/fragment_law_label_list_item_0".equals(tag)) {
            return new LawLabelListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_label_list_item is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/fragment_law_list_0".equals(tag)) {
            return new FragmentLawListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_list is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/fragment_law_list_item_divider_all_laws_0".equals(tag)) {
            return new FragmentLawListItemDividerAllLawsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_list_item_divider_all_laws is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/fragment_law_list_item_law_0".equals(tag)) {
            return new FragmentLawListItemLawBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_list_item_law is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/fragment_law_list_item_trending_laws_0".equals(tag)) {
            return new FragmentLawListItemTrendingLawsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_list_item_trending_laws is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/fragment_law_list_overview_0".equals(tag)) {
            return new LawListOverviewFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_list_overview is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/fragment_law_norm_0".equals(tag)) {
            return new app.databinding.bindings.LawNormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/fragment_law_norm_list_0".equals(tag)) {
            return new app.databinding.bindings.LawNormListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_list is invalid. Received: " + tag);
        }
        // Two tags are accepted, one from layout-sw720dp and one from layout, and both build the
        // same class. The class is named with its package because the simple name
        // LawNormItemBinding already refers to the app.law.reader.databinding class imported
        // above, which case 63 builds.
        case  46: {
          if ("layout-sw720dp/fragment_law_norm_list_item_law_norm_0".equals(tag)) {
            return new app.databinding.bindings.LawNormItemBinding(bindingComponent, view);
          }
          if ("layout/fragment_law_norm_list_item_law_norm_0".equals(tag)) {
            return new app.databinding.bindings.LawNormItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_list_item_law_norm is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/fragment_law_norm_list_item_law_norm_section_0".equals(tag)) {
            return new app.databinding.bindings.LawNormItemTwoPaneBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_list_item_law_norm_section is invalid. Received: " + tag);
        }
        // Only the layout-sw600dp and layout-sw720dp tags are accepted here. LayoutTagIds has no
        // plain layout/ tag for fragment_law_norm_list_two_pane either, so a root tagged
        // layout/fragment_law_norm_list_two_pane_0 would throw here.
        case  48: {
          if ("layout-sw600dp/fragment_law_norm_list_two_pane_0".equals(tag)) {
            return new app.databinding.bindings.LawNormListTwoPaneBinding(bindingComponent, view);
          }
          if ("layout-sw720dp/fragment_law_norm_list_two_pane_0".equals(tag)) {
            return new app.databinding.bindings.LawNormListTwoPaneBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_list_two_pane is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/fragment_law_norm_pager_0".equals(tag)) {
            return new app.databinding.bindings.LawNormPagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_pager is invalid. Received: " + tag);
        }
        case  50: {
          if ("layout/fragment_law_norm_popup_0".equals(tag)) {
            return new FragmentLawNormPopupBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_popup is invalid. Received: " + tag);
        }
      }
      // Every case in the switch above either returns or throws, so control reaches this switch
      // only for indices 51 to 72. A new index has to get a case in one of the two switches; an
      // index with no case in either falls through both and the method returns null, even though
      // the layout is listed in layoutIdToIndex.
      switch(localizedLayoutId) {
        // Indices 51 to 72 follow the same pattern as the first switch: one tag per layout, a
        // binding on a match, and an IllegalArgumentException otherwise.
        case  51: {
          if ("layout/fragment_law_norm_table_0".equals(tag)) {
            return new FragmentLawNormTableBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_norm_table is invalid. Received: " + tag);
        }
        case  52: {
          if ("layout/fragment_law_provider_0".equals(tag)) {
            return new SelveRaFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_provider is invalid. Received: " + tag);
        }
        case  53: {
          if ("layout/fragment_law_provider_error_0".equals(tag)) {
            return new SelveRaStubBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_provider_error is invalid. Received: " + tag);
        }
        case  54: {
          if ("layout/fragment_law_provider_grid_list_0".equals(tag)) {
            return new SelveRaGridListFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_provider_grid_list is invalid. Received: " + tag);
        }
        case  55: {
          if ("layout/fragment_law_provider_grid_list_item_0".equals(tag)) {
            return new SelveRaItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_provider_grid_list_item is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/fragment_law_view_0".equals(tag)) {
            return new app.databinding.bindings.BrateVikFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_law_view is invalid. Received: " + tag);
        }
        case  57: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new app.databinding.bindings.SearchFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  58: {
          if ("layout/item_list_preference_screen_0".equals(tag)) {
            // SettingsEntry is constructed like every other binding and returned as a
            // ViewDataBinding, so despite its name it must be a ViewDataBinding subclass.
            return new SettingsEntry(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_preference_screen is invalid. Received: " + tag);
        }
        case  59: {
          if ("layout/item_general_list_favorite_law_label_0".equals(tag)) {
            return new ItemGeneralListFavoriteLawLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_general_list_favorite_law_label is invalid. Received: " + tag);
        }
        case  60: {
          if ("layout/item_general_list_law_norm_item_group_header_0".equals(tag)) {
            return new ItemGeneralListLawNormItemGroupHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_general_list_law_norm_item_group_header is invalid. Received: " + tag);
        }
        case  61: {
          if ("layout/item_general_list_search_result_0".equals(tag)) {
            return new app.databinding.bindings.SearchResultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_general_list_search_result is invalid. Received: " + tag);
        }
        case  62: {
          if ("layout/item_grid_fragment_law_provider_category_0".equals(tag)) {
            return new CategoryItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_fragment_law_provider_category is invalid. Received: " + tag);
        }
        case  63: {
          // This is the imported app.law.reader.databinding.LawNormItemBinding, not the
          // app.databinding.bindings class with the same simple name that case 46 builds.
          if ("layout/item_grid_fragment_law_provider_trending_law_0".equals(tag)) {
            return new LawNormItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_fragment_law_provider_trending_law is invalid. Received: " + tag);
        }
        case  64: {
          if ("layout/item_grid_trending_law_0".equals(tag)) {
            return new ItemGridTrendingLawBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_trending_law is invalid. Received: " + tag);
        }
        case  65: {
          if ("layout/item_list_fragment_law_law_asset_0".equals(tag)) {
            return new LawFragmentLawAssetListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_fragment_law_law_asset is invalid. Received: " + tag);
        }
        case  66: {
          if ("layout/item_list_grid_law_category_0".equals(tag)) {
            return new LawCategoryItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_grid_law_category is invalid. Received: " + tag);
        }
        case  67: {
          if ("layout/item_list_law_norm_0".equals(tag)) {
            // LawNormItemBinding2, the package-qualified LawNormItemBinding and the imported
            // LawNormItemBinding are three distinct classes, serving the layouts of cases 67, 46
            // and 63 respectively.
            return new app.databinding.bindings.LawNormItemBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_law_norm is invalid. Received: " + tag);
        }
        case  68: {
          if ("layout/item_list_law_norm_section_0".equals(tag)) {
            return new app.databinding.bindings.LawNormSectionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_law_norm_section is invalid. Received: " + tag);
        }
        case  69: {
          if ("layout/item_list_law_provider_checkable_0".equals(tag)) {
            return new app.databinding.bindings.SettingsItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_law_provider_checkable is invalid. Received: " + tag);
        }
        case  70: {
          if ("layout/item_list_trending_law_norms_0".equals(tag)) {
            return new ItemListTrendingLawNormsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_trending_law_norms is invalid. Received: " + tag);
        }
        case  71: {
          if ("layout/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        // The last case handles the highest index. A layout given index 73 needs entries in both
        // tables and a new case here, or it falls through to null.
        case  72: {
          if ("layout/activity_law_label_0".equals(tag)) {
            return new ActivityLawLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_law_label is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIdToIndex returned 0, that is, for a layout id not listed here.
    // Every listed index has a case above that either returns or throws.
    return null;
  }

  /**
   * Variant for layouts whose root is split over several views. It answers null or empty arrays
   * with null and, for a listed layout, requires a tag on the first view. No branch constructs a
   * binding: every path that does not throw ends in return null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked before views[0] is read, which would otherwise throw for an empty array or a null
    // array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for unknown layouts, for null or empty arrays, and for every listed layout whose
    // first view has a tag.
    return null;
  }

  /**
   * Maps a tag string back to its layout resource id. It returns 0 for a null tag or for a tag not
   * in LayoutTagIds.tagToLayoutId, the same unknown value that layoutIdToIndex gives. For example,
   * layout-sw600dp/fragment_law_label_list_0 and layout/fragment_law_label_list_0 both return
   * R.layout.fragment_law_label_list, which getDataBinder then maps to index 37.
   */
  @Override
  public int getLayoutId(String tag) {
    // A HashMap lookup with a null key would just find nothing, so this check only short-circuits.
    // It also avoids touching LayoutTagIds, whose table is built on first access.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagIds.tagToLayoutId.get(tag);
    // The map holds Integer objects, so testing for null before unboxing avoids a
    // NullPointerException for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Kept in a nested class so the JVM builds its table only on the first use of tagToLayoutId, not
   * when the outer mapper class is loaded. getLayoutId is the only reader of it here.
   */
  public static class LayoutTagIds {
    /**
     * Keys are root-view tags of the form folder/layout_name_0 and values are R.layout ids.
     * Several keys map to one id when a layout has variants in more than one resource folder.
     */
    public static final HashMap<String, Integer> tagToLayoutId;

    static {
      // The map holds 75 tags: one for each of the 71 layouts, plus two extra for
      // fragment_law_label_list and one extra each for fragment_law_norm_list_item_law_norm and
      // fragment_law_norm_list_two_pane. HashMap rounds the requested capacity of 75 up to 128
      // buckets, and with the default load factor of 0.75 the resize threshold is 96, so filling
      // the map never triggers a rehash.
      tagToLayoutId = new HashMap<String, Integer>(75);
      // Each key is the same string that the matching case in getDataBinder compares against, so a
      // tag this map resolves is also accepted when the binding is built.
      tagToLayoutId.put("layout/activity_main_0", R.layout.activity_main);
      tagToLayoutId.put("layout/fragment_backup_0", R.layout.fragment_backup);
      tagToLayoutId.put("layout/fragment_backup_item_file_0", R.layout.fragment_backup_item_file);
      tagToLayoutId.put("layout/fragment_billing_0", R.layout.fragment_billing);
      tagToLayoutId.put("layout/fragment_billing_item_0", R.layout.fragment_billing_item);
      tagToLayoutId.put("layout/fragment_billing_item_status_0", R.layout.fragment_billing_item_status);
      tagToLayoutId.put("layout/fragment_dashboard_overview_0", R.layout.fragment_dashboard_overview);
      tagToLayoutId.put("layout/fragment_dashboard_overview_item_card_favorites_0", R.layout.fragment_dashboard_overview_item_card_favorites);
      tagToLayoutId.put("layout/fragment_dashboard_overview_item_card_labels_0", R.layout.fragment_dashboard_overview_item_card_labels);
      tagToLayoutId.put("layout/fragment_dashboard_overview_item_label_container_0", R.layout.fragment_dashboard_overview_item_label_container);
      tagToLayoutId.put("layout/fragment_dashboard_overview_item_law_norm_item_0", R.layout.fragment_dashboard_overview_item_law_norm_item);
      tagToLayoutId.put("layout/fragment_dialog_backup_export_configuration_0", R.layout.fragment_dialog_backup_export_configuration);
      tagToLayoutId.put("layout/fragment_dialog_backup_import_configuration_0", R.layout.fragment_dialog_backup_import_configuration);
      tagToLayoutId.put("layout/fragment_dialog_law_assets_list_0", R.layout.fragment_dialog_law_assets_list);
      tagToLayoutId.put("layout/fragment_dialog_law_assets_list_item_0", R.layout.fragment_dialog_law_assets_list_item);
      tagToLayoutId.put("layout/fragment_dialog_law_label_add_0", R.layout.fragment_dialog_law_label_add);
      tagToLayoutId.put("layout/fragment_dialog_law_label_select_0", R.layout.fragment_dialog_law_label_select);
      tagToLayoutId.put("layout/fragment_dialog_law_label_select_item_label_0", R.layout.fragment_dialog_law_label_select_item_label);
      tagToLayoutId.put("layout/fragment_dialog_law_norm_item_list_settings_0", R.layout.fragment_dialog_law_norm_item_list_settings);
      tagToLayoutId.put("layout/fragment_dialog_search_settings_0", R.layout.fragment_dialog_search_settings);
      tagToLayoutId.put("layout/fragment_favorite_list_0", R.layout.fragment_favorite_list);
      tagToLayoutId.put("layout/fragment_history_list_0", R.layout.fragment_history_list);
      tagToLayoutId.put("layout/fragment_history_list_item_0", R.layout.fragment_history_list_item);
      tagToLayoutId.put("layout/fragment_law_0", R.layout.fragment_law);
      tagToLayoutId.put("layout/fragment_law_bottom_sheet_item_assets_0", R.layout.fragment_law_bottom_sheet_item_assets);
      tagToLayoutId.put("layout/fragment_law_bottom_sheet_item_info_0", R.layout.fragment_law_bottom_sheet_item_info);
      tagToLayoutId.put("layout/fragment_law_category_0", R.layout.fragment_law_category);
      tagToLayoutId.put("layout/fragment_law_category_error_0", R.layout.fragment_law_category_error);
      tagToLayoutId.put("layout/fragment_law_category_list_0", R.layout.fragment_law_category_list);
      tagToLayoutId.put("layout/fragment_law_category_list_error_0", R.layout.fragment_law_category_list_error);
      tagToLayoutId.put("layout/fragment_law_category_list_item_category_0", R.layout.fragment_law_category_list_item_category);
      tagToLayoutId.put("layout/fragment_law_category_list_item_law_0", R.layout.fragment_law_category_list_item_law);
      tagToLayoutId.put("layout/fragment_law_label_0", R.layout.fragment_law_label);
      // Three keys share one value: the sw600dp, default and sw720dp variants of
      // fragment_law_label_list all resolve to one id, and case 37 accepts all three.
      tagToLayoutId.put("layout-sw600dp/fragment_law_label_list_0", R.layout.fragment_law_label_list);
      tagToLayoutId.put("layout/fragment_law_label_list_0", R.layout.fragment_law_label_list);
      tagToLayoutId.put("layout-sw720dp/fragment_law_label_list_0", R.layout.fragment_law_label_list);
      tagToLayoutId.put("layout/fragment_law_label_list_item_0", R.layout.fragment_law_label_list_item);
      tagToLayoutId.put("layout/fragment_law_list_0", R.layout.fragment_law_list);
      tagToLayoutId.put("layout/fragment_law_list_item_divider_all_laws_0", R.layout.fragment_law_list_item_divider_all_laws);
      tagToLayoutId.put("layout/fragment_law_list_item_law_0", R.layout.fragment_law_list_item_law);
      tagToLayoutId.put("layout/fragment_law_list_item_trending_laws_0", R.layout.fragment_law_list_item_trending_laws);
      tagToLayoutId.put("layout/fragment_law_list_overview_0", R.layout.fragment_law_list_overview);
      tagToLayoutId.put("layout/fragment_law_norm_0", R.layout.fragment_law_norm);
      tagToLayoutId.put("layout/fragment_law_norm_list_0", R.layout.fragment_law_norm_list);
      // Two keys for fragment_law_norm_list_item_law_norm, matching the two comparisons in case
      // 46.
      tagToLayoutId.put("layout-sw720dp/fragment_law_norm_list_item_law_norm_0", R.layout.fragment_law_norm_list_item_law_norm);
      tagToLayoutId.put("layout/fragment_law_norm_list_item_law_norm_0", R.layout.fragment_law_norm_list_item_law_norm);
      tagToLayoutId.put("layout/fragment_law_norm_list_item_law_norm_section_0", R.layout.fragment_law_norm_list_item_law_norm_section);
      // fragment_law_norm_list_two_pane is listed only under its sw600dp and sw720dp folders, so
      // getLayoutId returns 0 for a plain layout/ tag of that name.
      tagToLayoutId.put("layout-sw600dp/fragment_law_norm_list_two_pane_0", R.layout.fragment_law_norm_list_two_pane);
      tagToLayoutId.put("layout-sw720dp/fragment_law_norm_list_two_pane_0", R.layout.fragment_law_norm_list_two_pane);
      tagToLayoutId.put("layout/fragment_law_norm_pager_0", R.layout.fragment_law_norm_pager);
      tagToLayoutId.put("layout/fragment_law_norm_popup_0", R.layout.fragment_law_norm_popup);
      tagToLayoutId.put("layout/fragment_law_norm_table_0", R.layout.fragment_law_norm_table);
      tagToLayoutId.put("layout/fragment_law_provider_0", R.layout.fragment_law_provider);
      tagToLayoutId.put("layout/fragment_law_provider_error_0", R.layout.fragment_law_provider_error);
      tagToLayoutId.put("layout/fragment_law_provider_grid_list_0", R.layout.fragment_law_provider_grid_list);
      tagToLayoutId.put("layout/fragment_law_provider_grid_list_item_0", R.layout.fragment_law_provider_grid_list_item);
      tagToLayoutId.put("layout/fragment_law_view_0", R.layout.fragment_law_view);
      tagToLayoutId.put("layout/fragment_search_0", R.layout.fragment_search);
      tagToLayoutId.put("layout/item_list_preference_screen_0", R.layout.item_list_preference_screen);
      tagToLayoutId.put("layout/item_general_list_favorite_law_label_0", R.layout.item_general_list_favorite_law_label);
      tagToLayoutId.put("layout/item_general_list_law_norm_item_group_header_0", R.layout.item_general_list_law_norm_item_group_header);
      tagToLayoutId.put("layout/item_general_list_search_result_0", R.layout.item_general_list_search_result);
      tagToLayoutId.put("layout/item_grid_fragment_law_provider_category_0", R.layout.item_grid_fragment_law_provider_category);
      tagToLayoutId.put("layout/item_grid_fragment_law_provider_trending_law_0", R.layout.item_grid_fragment_law_provider_trending_law);
      tagToLayoutId.put("layout/item_grid_trending_law_0", R.layout.item_grid_trending_law);
      tagToLayoutId.put("layout/item_list_fragment_law_law_asset_0", R.layout.item_list_fragment_law_law_asset);
      tagToLayoutId.put("layout/item_list_grid_law_category_0", R.layout.item_list_grid_law_category);
      tagToLayoutId.put("layout/item_list_law_norm_0", R.layout.item_list_law_norm);
      tagToLayoutId.put("layout/item_list_law_norm_section_0", R.layout.item_list_law_norm_section);
      tagToLayoutId.put("layout/item_list_law_provider_checkable_0", R.layout.item_list_law_provider_checkable);
      tagToLayoutId.put("layout/item_list_trending_law_norms_0", R.layout.item_list_trending_law_norms);
      tagToLayoutId.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
      // The last key. In total the map holds 73 keys for 69 distinct layout ids: the 69 single
      // tags plus two extra for fragment_law_label_list and one extra each for the two layouts
      // with folder variants.
      tagToLayoutId.put("layout/activity_law_label_0", R.layout.activity_law_label);
    }
  }
}
