/*
 * Reacts to the selection of a row in a LawListFragment, given the row's view and its position.
 * Kind 0 toggles the row's selection while an action mode is open, closing the mode once nothing
 * stays selected. With no action mode open, it opens the law for a law entry or search result
 * after logging the choice to analytics. Kind 1 starts an action mode if none is open and marks
 * the row selected. Both return Unit.INSTANCE, and any other kind throws NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionMode;
import android.view.View;

import app.analytics.AnalyticsTracker;
import identifiers.LawNormIdentifier;
import app.di.factory.LawListViewModel.LawListFragmentViewModelListItem;
import download.fts.entities.SearchResultItem;
import de.drasatia.lawdroid.activities.LawActivity;
import de.drasatia.lawdroid.fragments.law.list.LawListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LawListSelectionAction extends Lambda implements Function2 {
    public final int kind;
    public final Object fragment;

    public LawListSelectionAction(int kind, Object fragment) {
        super(2);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object viewObject, final Object positionObject) {
        switch(this.kind) {
            case 0: {
                final View view = (View) viewObject;
                // A position that is not a Number throws ClassCastException.
                final int intValue = ((Number) positionObject).intValue();
                // A null view is rejected with a NullPointerException naming the parameter.
                if(view == null) {
                    throw new NullPointerException("<anonymous parameter 0>");
                }
                Object item2 = null;
                // The row is looked up through the static adapterOf, while later steps use
                // getAdapter. With no adapter, item2 stays null and none of the branches below act
                // on it.
                final LawListFragment.LawListAdapter adapter = LawListFragment.adapterOf((LawListFragment) this.fragment);
                if(adapter != null) {
                    item2 = adapter.getItem(intValue);
                }
                if(((LawListFragment) this.fragment).actionMode != null) {
                    // In selection mode a click toggles the selection of a law entry
                    if(item2 instanceof LawListFragmentViewModelListItem) {
                        final LawListFragmentViewModelListItem lawListItem = (LawListFragmentViewModelListItem) item2;
                        // Divider rows and rows without a law entity are never toggled.
                        if(!lawListItem.isAllLawsDivider() && lawListItem.getLawEntity() != null) {
                            final LawListFragment.LawListAdapter adapter3 = ((LawListFragment) this.fragment).getAdapter();
                            if(adapter3 != null) {
                                adapter3.toggleSelection(intValue);
                            }
                        }
                    }
                    final LawListFragment.LawListAdapter adapter4 = ((LawListFragment) this.fragment).getAdapter();
                    // Action mode closes once no item is selected, whether or not this
                    // click toggled anything.
                    if(adapter4 != null && adapter4.getSelectedItemCount() == 0) {
                        LawListFragment.closeActionMode((LawListFragment) this.fragment);
                    }
                } else {
                    // A law entry opens by a LawNormIdentifier built from its entity, is titled
                    // with the entity's name, and is logged with origin LAW_LIST.
                    if(item2 instanceof LawListFragmentViewModelListItem && ((LawListFragmentViewModelListItem) item2).getLawEntity() != null) {
                        final LawListFragmentViewModelListItem lawListItem = (LawListFragmentViewModelListItem) item2;
                        ((LawListFragment) this.fragment).getTrackingService().logContentSelected(lawListItem.getLawEntity(), AnalyticsTracker.OriginScreen.LAW_LIST);
                        final Intent intent = LawActivity.createIntent(((LawListFragment) this.fragment).getContext(), new LawNormIdentifier(lawListItem.getLawEntity()), lawListItem.getLawEntity().getName());
                        ((LawListFragment) this.fragment).startActivity(intent);
                    } else if(item2 instanceof SearchResultItem) {
                        final AnalyticsTracker trackingService = ((LawListFragment) this.fragment).getTrackingService();
                        final SearchResultItem searchResult = (SearchResultItem) item2;
                        trackingService.logContentSelected(searchResult.getItem(), AnalyticsTracker.OriginScreen.LAW_LIST_SEARCH);
                        final Intent intent2 = LawActivity.createIntent(((LawListFragment) this.fragment).getContext(), searchResult.getItem(), searchResult.getSummary().title);
                        ((LawListFragment) this.fragment).startActivity(intent2);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final View view2 = (View) viewObject;
                final int intValue2 = ((Number) positionObject).intValue();
                if(view2 == null) {
                    throw new NullPointerException("<anonymous parameter 0>");
                }
                // An action mode that is already open is reused, so repeated calls only add
                // selections.
                if(((LawListFragment) this.fragment).actionMode == null) {
                    final Activity activity = ((LawListFragment) this.fragment).getActivity();
                    Object startActionMode;
                    if(activity != null) {
                        // The fragment itself serves as the mode's callback, so it must implement
                        // ActionMode.Callback or the cast throws ClassCastException.
                        startActionMode = activity.startActionMode((ActionMode.Callback) this.fragment);
                    } else {
                        // Without an activity no mode starts and actionMode stays null, yet the
                        // row is still marked selected below.
                        startActionMode = null;
                    }
                    ((LawListFragment) this.fragment).actionMode = (ActionMode) startActionMode;
                }
                final LawListFragment.LawListAdapter adapter5 = ((LawListFragment) this.fragment).getAdapter();
                if(adapter5 != null) {
                    // Selecting with true rather than toggling keeps a selected row selected; for
                    // example, two calls for position 3 leave it selected.
                    adapter5.setItemSelected(intValue2, true);
                }
                return Unit.INSTANCE;
            }
        }
        throw null;
    }

}
