/*
 * Shows a fixed list of five settings categories in a RecyclerView and reports the tapped position
 * to an OnPositionSelectedListener. onCreateView inflates the layout and finds the RecyclerView,
 * and onActivityCreated, which runs later, builds the items, the adapter and the click handling.
 * The selected position survives recreation through the saved instance state, and a
 * "data_selectFirst" argument can preselect the first entry. When selection is enabled, the
 * adapter's selectedItems map marks the highlighted row.
 */
package de.drasatia.lawdroid.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.drasatia.lawdroid.R;

import app.adapter.BaseAdapter;
import app.databinding.bindings.SettingsEntry;
import settings.fragments.OverviewAdapter;

import java.util.ArrayList;
import java.util.List;

public final class OverviewSettingsFragment extends Fragment {

    public BaseAdapter<SettingsEntry, OverviewItem> adapter;
    public RecyclerView recyclerView;

    public OnPositionSelectedListener listener;

    /**
     * A value of -1 means nothing is selected. Only values of 0 or more are saved and restored.
     */
    public int selectedPosition = -1;
    public boolean selectFirst = false;
    /**
     * When this is false, clicks still record the position and notify the listener, but no row is
     * highlighted.
     */
    public boolean selectionEnabled = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(savedInstanceState != null) {
            //restore the selected position if available
            selectedPosition = savedInstanceState.getInt("data_selectedPosition", -1);
        }

        if(getArguments() != null) {
            selectFirst = getArguments().getBoolean("data_selectFirst", false);
        }

        // create the items
        List<OverviewItem> items = new ArrayList<>();
        items.add(new OverviewItem(R.drawable.ic_settings_grey600_24dp, getString(R.string.pref_fragment_general_title)));
        items.add(new OverviewItem(R.drawable.ic_computer_grey600_24dp, getString(R.string.pref_fragment_appearance_title)));
        items.add(new OverviewItem(R.drawable.ic_folder_grey600_24dp, getString(R.string.pref_fragment_data_title)));
        items.add(new OverviewItem(R.drawable.ic_history_grey600_24dp, getString(R.string.pref_fragment_history_title)));
        // The item order defines the positions reported to the listener, from 0 for general
        // through 4 for misc. Only the misc entry carries a summary.
        items.add(new OverviewItem(R.drawable.ic_settings_grey600_24dp, getString(R.string.pref_fragment_misc_title), getString(R.string.pref_fragment_misc_summary)));

        // create adapter
        this.adapter = new OverviewAdapter(this, items, R.layout.item_list_preference_screen);
        adapter.onItemClickListener = (view, position) -> {
            // move the selection to the clicked item
            if(selectionEnabled) {
                // The previous selection is cleared before the new position is marked. Only the
                // clicked row is notified of the change, so the previously highlighted row is not
                // asked to rebind here.
                adapter.clearSelections();
                adapter.selectedItems.put(position, true);
                adapter.notifyItemChanged(position);
            }

            // remember the selected position (important when activity restarts)
            selectedPosition = position;

            // propagate the event
            if(listener != null) {
                listener.onPositionSelected(position);
            }
        };

        // This needs recyclerView, which onCreateView assigned before this method runs.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.scheduleLayoutAnimation();

        // if desired, select the first item on startup
        if (selectFirst) {
            if(selectionEnabled) {
                adapter.clearSelections();
                adapter.selectedItems.put(0, true);
            }

            if (listener != null) {
                listener.onPositionSelected(0);
            }
        }

        // if a valid position was previously selected, set the input the same position again
        if(this.selectedPosition > -1 && selectionEnabled) {
            adapter.clearSelections();
            adapter.selectedItems.put(selectedPosition, true);

            if(listener != null) {
                listener.onPositionSelected(selectedPosition);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_overview, container, false);
        this.recyclerView = view.findViewById(R.id.fragments_settings_overview_recycler_view);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // invoke super implementation
        super.onSaveInstanceState(outState);

        // save the selected position if it is different from the initial value
        if(this.selectedPosition > -1) {
            // The key matches the one read in onActivityCreated. When it is absent, the -1 default
            // applies there.
            outState.putInt("data_selectedPosition", this.selectedPosition);
        }
    }

    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }

    /**
     * This is a plain holder for an icon resource, a title and an optional summary, which stays
     * null when the two-argument constructor is used.
     */
    public static final class OverviewItem {
        @DrawableRes public int iconRes;
        public String summary;
        public String title;

        private OverviewItem(@DrawableRes int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }

        private OverviewItem(@DrawableRes int iconRes, String title, String summary) {
            this.iconRes = iconRes;
            this.title = title;
            this.summary = summary;
        }
    }
}
