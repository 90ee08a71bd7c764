/*
 * Empty class marked with TargetApi(16); it has no state or behaviour.
 */
package ads.adapter.loading;

import android.annotation.TargetApi;

@TargetApi(16)
public final class ApiLevel16Marker {
}
