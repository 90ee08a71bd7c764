/*
 * Builds an AMobSmartBannerContainer from an attribute set inside a Robolectric activity, attaches
 * an AMobBannerAdHelper to it through its Builder and checks the AdView that results. With ads
 * enabled a request is loading, a size is set and the view is visible. With ads disabled nothing
 * loads, no size is set and the view is gone.
 */
package de.jalravan.android.core.fb.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;

import de.drasatia.lawdroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMobBannerAdHelperTest {

    private AdView buildBanner(boolean adsDisabled) {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Width match_parent, height wrap_content, and the ad unit id taken from a string
        // resource.
        final AMobSmartBannerContainer container = new AMobSmartBannerContainer(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(R.attr.adUnitId, "@string/ad_id_banner")
                .build());
        final AMobBannerAdHelper.Builder builder = new AMobBannerAdHelper.Builder(container);
        builder.adsDisabled = adsDisabled;
        // Fixed to true in both cases, so only adsDisabled differs between the two banners.
        builder.personalizedAdsDisabled = true;
        // The window manager and the lifecycle come from the same activity and are set before
        // buildAndInitalize starts or skips the request.
        builder.withWindowManager(activity.getWindowManager());
        builder.withLifecycle(activity);
        builder.buildAndInitalize();
        // The container holds the AdView that the assertions inspect.
        return container.getAdView();
    }

    @Test
    public void aBannerIsRequestedUnlessAdsAreDisabled() {
        final AdView shown = buildBanner(false);
        assertTrue(shown.isLoading());
        assertNotNull(shown.getAdSize());
        assertEquals(View.VISIBLE, shown.getVisibility());

        final AdView disabled = buildBanner(true);
        assertFalse(disabled.isLoading());
        assertNull(disabled.getAdSize());
        assertEquals(View.GONE, disabled.getVisibility());
    }
}
