/*
 * Fills a section header with its designation and title, and dims it when the section has no
 * content of its own. The setters write all of this straight to the views.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout item_list_law_norm_section: a section header in the list of a law's entries, dimmed when it has no content of its own.
 */
public class LawNormSectionBinding extends ViewDataBinding {
    public final TextView designationView;
    public final TextView titleView;

    public LawNormSectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.designationView = root.findViewById(R.id.law_norm_section_designation);
        this.titleView = root.findViewById(R.id.law_norm_section_title);
    }

    public void setDesignation(CharSequence designation) {
        designationView.setText(designation);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setHasContent(boolean hasContent) {
        // Alpha on the root dims every child together. Passing true restores full opacity, so a
        // reused header is never left dimmed.
        getRoot().setAlpha(hasContent ? 1f : 0.6f);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
