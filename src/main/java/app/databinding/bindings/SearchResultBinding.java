/*
 * Holds the four text views of one search hit, looked up by id once when the binding is made. The
 * setters write straight into those views and the getters read the text back from them, so the
 * views are the only state. No observable is registered, which leaves executeBindings with nothing
 * to do.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout item_general_list_search_result: one search hit with its title, headline, an
 * optional comment (shown only when set) and the name of its law provider.
 */
public class SearchResultBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView headlineView;
    public final TextView commentView;
    public final TextView providerNameView;

    /**
     * The 0 passed on is the number of observables this binding watches; since it watches none,
     * only the setters change what is shown.
     */
    public SearchResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.titleView = root.findViewById(R.id.search_result_title);
        this.headlineView = root.findViewById(R.id.search_result_headline);
        this.commentView = root.findViewById(R.id.search_result_comment);
        this.providerNameView = root.findViewById(R.id.search_result_provider_name);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getHeadline() {
        return headlineView.getText();
    }

    public void setHeadline(CharSequence headline) {
        headlineView.setText(headline);
    }

    public CharSequence getComment() {
        return commentView.getText();
    }

    /**
     * Hides the whole view when there is no comment, so an empty row takes no space: null or ""
     * gives GONE, while " " has length 1 and stays VISIBLE.
     */
    public void setComment(CharSequence comment) {
        commentView.setText(comment);
        commentView.setVisibility(comment == null || comment.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public CharSequence getProviderName() {
        return providerNameView.getText();
    }

    public void setProviderName(CharSequence providerName) {
        providerNameView.setText(providerName);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
