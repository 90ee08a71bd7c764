// Stand-in for androidx.databinding.DataBinderMapper from the AndroidX data-binding runtime, which no
// repository here serves. Written from its subclass de.drasatia.lawdroid.DataBinderMapperImpl.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Makes the binding for an inflated layout, found by layout id or by the root view's tag. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id for a root view's tag ("layout/name_0"), or 0 when this mapper has no such layout. */
    public abstract int getLayoutId(String tag);

    /** The mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
