/*
 * Fills the title, date and comment of a law's info block directly from its setters, so each value
 * shows as soon as it is set and the order of the calls does not matter.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;
import identifiers.LawDetails;

/**
 * Binding of layout fragment_law_bottom_sheet_item_info: the law's title, date and comment.
 */
public class LawBottomSheetInfoBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView dateView;
    public final TextView commentView;

    public LawBottomSheetInfoBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleView = root.findViewById(R.id.fragment_law_bottom_sheet_item_info_title);
        dateView = root.findViewById(R.id.fragment_law_bottom_sheet_item_info_date);
        commentView = root.findViewById(R.id.fragment_law_bottom_sheet_item_info_comment);
    }

    public void setLawDetails(LawDetails lawDetails) {
        // Only the title is taken from the details object; a null details object clears it.
        titleView.setText(lawDetails != null ? lawDetails.getTitle() : null);
    }

    public void setComment(CharSequence comment) {
        // Only null hides the view; an empty string keeps it visible, so callers must pass null to
        // collapse it. setDate follows the same rule.
        commentView.setText(comment);
        commentView.setVisibility(comment != null ? View.VISIBLE : View.GONE);
    }

    public void setDate(String date) {
        dateView.setText(date);
        dateView.setVisibility(date != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
