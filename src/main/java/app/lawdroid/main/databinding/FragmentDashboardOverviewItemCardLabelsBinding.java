/*
 * Holds the labels card's list, progress and empty views, found once by id, plus two flags that
 * select which one appears. Each setter stores its flag and invalidates the binding, so
 * executeBindings recomputes every visibility from both flags on the next binding pass.
 */
package app.lawdroid.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_dashboard_overview_item_card_labels.xml: the labels card; its list shows once loaded, or a note when empty
 */
public class FragmentDashboardOverviewItemCardLabelsBinding extends ViewDataBinding {
    public final RecyclerView fragmentDashboardOverviewItemLabels;
    public final View fragmentDashboardOverviewItemLabelsProgress;
    public final View fragmentDashboardOverviewItemLabelsEmpty;
    /**
     * True when there is at least one label; it is ignored until mAreLabelsVisible is true.
     */
    private boolean mHasLabels;
    /**
     * False while loading, which keeps only the progress view on screen.
     */
    private boolean mAreLabelsVisible;

    public FragmentDashboardOverviewItemCardLabelsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        fragmentDashboardOverviewItemLabels = root.findViewById(R.id.fragment_dashboard_overview_item_labels);
        fragmentDashboardOverviewItemLabelsProgress = root.findViewById(R.id.fragment_dashboard_overview_item_labels_progress);
        fragmentDashboardOverviewItemLabelsEmpty = root.findViewById(R.id.fragment_dashboard_overview_item_labels_empty);
    }

    public void setHasLabels(boolean hasLabels) {
        mHasLabels = hasLabels;
        invalidateAll();
    }

    public boolean getHasLabels() {
        return mHasLabels;
    }

    public void setAreLabelsVisible(boolean areLabelsVisible) {
        mAreLabelsVisible = areLabelsVisible;
        invalidateAll();
    }

    public boolean getAreLabelsVisible() {
        return mAreLabelsVisible;
    }

    @Override
    protected void executeBindings() {
        // States traced: false/false or true/false for has/visible give progress; true/true gives
        // the list; false/true gives the empty note, so exactly one shows.
        fragmentDashboardOverviewItemLabels.setVisibility(mHasLabels && mAreLabelsVisible ? View.VISIBLE : View.GONE);
        fragmentDashboardOverviewItemLabelsEmpty.setVisibility(!mHasLabels && mAreLabelsVisible ? View.VISIBLE : View.GONE);
        fragmentDashboardOverviewItemLabelsProgress.setVisibility(mAreLabelsVisible ? View.GONE : View.VISIBLE);
    }

    public static FragmentDashboardOverviewItemCardLabelsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates the labels card and returns its binding; with attachToRoot false the caller
        // adds the view.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_overview_item_card_labels, root, attachToRoot);
    }
}
