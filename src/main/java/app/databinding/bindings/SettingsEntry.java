/*
 * Shows one settings section with an icon, a title and an optional summary. Title and summary are
 * written through setters; the icon is set from outside through the public field.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout item_list_preference_screen: a settings section in the overview.
 */
public class SettingsEntry extends ViewDataBinding {
    public final ImageView icon;
    public final TextView title;
    public final TextView summary;

    public SettingsEntry(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        icon = root.findViewById(R.id.item_list_preference_screen_icon);
        title = root.findViewById(R.id.item_list_preference_screen_title);
        summary = root.findViewById(R.id.item_list_preference_screen_summary);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Only null hides the summary. An empty string keeps the view VISIBLE, unlike the comment in
     * the search-result row.
     */
    public void setSummary(String summary) {
        this.summary.setText(summary);
        this.summary.setVisibility(summary == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
