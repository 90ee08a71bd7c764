package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionMode;
import android.view.View;

import app.analytics.AnalyticsTracker;
import identifiers.LawNormIdentifier;
import app.legal.viewer.core.data.search.results.SearchResultItem;
import app.legal.viewer.core.data.search.results.SearchResultModel;
import app.legal.viewer.ui.law.list.items.LawListItem;
import de.drasatia.lawdroid.activities.LawActivity;
import de.drasatia.lawdroid.fragments.law.list.LawListFragment;

import s.e.b.c.x.r_2;

/**
 * kind 0 toggles selection when action mode is active, otherwise it opens the entry. kind 1 enters
 * action mode and selects the position. Other kinds throw NullPointerException.
 */
public final class LawListSelectionAction extends l.v.c.k implements l.v.b.p<View, Integer, l.o> {
    public final int kind;
    public final Object fragment;

    public LawListSelectionAction(int kind, Object fragment) {
        super(2);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object a(final Object viewObject, final Object positionObject) {
        switch(this.kind) {
            case 0: {
                final View view = (View) viewObject;
                final int intValue = ((Number) positionObject).intValue();
                // A null view is rejected: l.v.c.j.a gets the parameter name, then
                // NullPointerException follows.
                if(view == null) {
                    l.v.c.j.a("<anonymous parameter 0>");
                    throw null;
                }
                Object item2 = null;
                final g.b.a.a.h.f adapter = LawListFragment.adapterOf((LawListFragment) this.fragment);
                // Without an adapter item2 stays null, so neither selection nor navigation
                // happens.
                if(adapter != null) {
                    item2 = adapter.e(intValue);
                }
                if(((LawListFragment) this.fragment).actionMode != null) {
                    // In selection mode a click toggles the selection of a law entry
                    if(item2 instanceof LawListItem) {
                        final LawListItem lawListItem = (LawListItem) item2;
                        // Headers and entries without a lawEntity are never toggled.
                        if(!lawListItem.isHeader() && lawListItem.lawEntity != null) {
                            final g.b.a.a.h.f adapter3 = ((LawListFragment) this.fragment).getAdapter();
                            if(adapter3 != null) {
                                adapter3.f(intValue);
                            }
                        }
                    }
                    final g.b.a.a.h.f adapter4 = ((LawListFragment) this.fragment).getAdapter();
                    // Action mode closes once the adapter's c() returns 0, whether or not this
                    // click toggled anything.
                    if(adapter4 != null && adapter4.c() == 0) {
                        LawListFragment.closeActionMode((LawListFragment) this.fragment);
                    }
                } else {
                    // A law entry is logged and opened with its identifier and title. A search
                    // result opens its item with the law's title; anything else does nothing.
                    if(item2 instanceof LawListItem && ((LawListItem) item2).lawEntity != null) {
                        final LawListItem lawListItem = (LawListItem) item2;
                        ((LawListFragment) this.fragment).getTrackingService().logContentSelected(lawListItem.lawEntity, AnalyticsTracker.OriginScreen.LAW_LIST);
                        final Intent intent = LawActivity.createIntent(((LawListFragment) this.fragment).getContext(), r_2.a(new LawNormIdentifier(lawListItem.lawEntity)), lawListItem.lawEntity.getTitle());
                        ((LawListFragment) this.fragment).startActivity(intent);
                    } else if(item2 instanceof SearchResultItem) {
                        final AnalyticsTracker trackingService = ((LawListFragment) this.fragment).getTrackingService();
                        final SearchResultModel searchResult = (SearchResultItem) item2;
                        trackingService.logContentSelected(searchResult.getItem(), AnalyticsTracker.OriginScreen.LAW_LIST_SEARCH);
                        final Intent intent2 = LawActivity.createIntent(((LawListFragment) this.fragment).getContext(), searchResult.getItem(), searchResult.getLawMeta().title);
                        ((LawListFragment) this.fragment).startActivity(intent2);
                    }
                }
                return l.o.a;
            }
            case 1: {
                final View view2 = (View) viewObject;
                final int intValue2 = ((Number) positionObject).intValue();
                if(view2 == null) {
                    l.v.c.j.a("<anonymous parameter 0>");
                    throw null;
                }
                // Action mode starts only once. Without an attached activity it stays null, yet
                // the position is still marked through a(intValue2, true).
                if(((LawListFragment) this.fragment).actionMode == null) {
                    final Activity activity = ((LawListFragment) this.fragment).getActivity();
                    Object startActionMode;
                    if(activity != null) {
                        // The fragment must implement ActionMode.Callback, otherwise this cast
                        // throws ClassCastException.
                        startActionMode = activity.startActionMode((ActionMode.Callback) this.fragment);
                    } else {
                        startActionMode = null;
                    }
                    ((LawListFragment) this.fragment).actionMode = (ActionMode) startActionMode;
                }
                final g.b.a.a.h.f adapter5 = ((LawListFragment) this.fragment).getAdapter();
                if(adapter5 != null) {
                    adapter5.a(intValue2, true);
                }
                return l.o.a;
            }
        }
        throw null;
    }

}
