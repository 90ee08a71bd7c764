/*
 * Binds the norm screen to its view model: the toolbar shows only in two pane mode, and the root
 * takes the view model's background colour. The two observables are registered in executeBindings
 * under the two slots reserved in the constructor. Changes to them are therefore reported to this
 * binding without another setViewModel call.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.lawnorm.LawNormViewModel;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_norm: the norm's WebView on the background colour of the
 * settings, and the norm's own toolbar, shown only in the two pane layout.
 */
public class LawNormBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final WebView webView;

    private LawNormViewModel mViewModel;

    public LawNormBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        this.toolbar = root.findViewById(R.id.fragment_law_norm_toolbar);
        this.webView = root.findViewById(R.id.fragment_law_norm_web_view);
    }

    public static LawNormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards keeps the return value
        // the layout's own root; passing true would return the parent instead. The parent still
        // supplies the layout params and must be non-null when attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_law_norm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LawNormBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public LawNormViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(LawNormViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        final LawNormViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // Registering on every run points the two slots at the observables of the current view
        // model after a new one is set.
        updateRegistration(0, viewModel.twoPane);
        updateRegistration(1, viewModel.backgroundColor);
        toolbar.setVisibility(viewModel.twoPane.get() ? View.VISIBLE : View.GONE);
        getRoot().setBackgroundColor(viewModel.backgroundColor.get());
    }
}
