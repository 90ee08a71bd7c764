// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler normally
// generates. The app's layouts use no binding-adapter instances, so it has no members.
package androidx.databinding;

/** Handed to every binding; carries the binding-adapter instances a layout needs (none here). */
public interface DataBindingComponent {
}
