/*
 * Looks up the norm pager, the bottom sheet with its toolbar, and the list of all entries with its
 * fast scroller. There are no variables, so executeBindings never writes to the views and callers
 * drive them directly.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lb.lollipop_contacts_recyclerview_fast_scroller.FastScroller;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_norm_pager: the pager of norms and the bottom sheet listing all
 * entries of the law below its toolbar.
 */
public class LawNormPagerBinding extends ViewDataBinding {
    public final ViewPager pager;
    public final View bottomSheet;
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    public final FastScroller fastScroller;

    public LawNormPagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.pager = root.findViewById(R.id.fragment_law_norm_pager_pager);
        this.bottomSheet = root.findViewById(R.id.fragment_law_norm_pager_bottom_sheet);
        this.toolbar = root.findViewById(R.id.fragment_law_norm_pager_toolbar);
        this.recyclerView = root.findViewById(R.id.fragment_law_norm_pager_recycler_view);
        this.fastScroller = root.findViewById(R.id.fragment_law_norm_pager_fast_scroller);
    }

    public static LawNormPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added by hand, so the returned root is always the
        // layout's own view and never the parent. parent must be non-null when attachToParent is
        // true, and it still supplies the layout params.
        final View root = inflater.inflate(R.layout.fragment_law_norm_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LawNormPagerBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @Override
    protected void executeBindings() {
        // no expressions
    }
}
