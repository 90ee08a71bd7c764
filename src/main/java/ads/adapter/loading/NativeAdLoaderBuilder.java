/*
 * Collects listeners and request options for a native ad loader, which build turns into a
 * NativeAdLoader. Setters write either listener slots on the NativeListenersBuilder or fields on
 * the shared RequestOptions. build wraps the listener builder in a NativeListeners, derives type
 * codes and template names from which listeners are set, fills a default ad size and passes
 * everything, with the loader listener, to NativeAdLoader. A repeated setter call overwrites the
 * earlier value.
 */
package ads.adapter.loading;

import android.content.Context;

import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.internal.ads.zzach;
import com.google.android.gms.internal.ads.zzahl;
import com.google.android.gms.internal.ads.zzuk;
import com.google.android.gms.internal.ads.zzzc;

import java.util.ArrayList;

public final class NativeAdLoaderBuilder extends AdLoaderBuilderBase {
    public final Context appContext;
    public final NativeListenersBuilder adOptionsHolder;
    public final RequestOptions requestOptions;
    public AdListenerBridge adListenerHolder;
    public final NativeAdTarget adTarget;

    /**
     * The ad unit id lives in requestOptions, not in a field of its own.
     */
    public NativeAdLoaderBuilder(NativeAdTarget adTarget, Context context, String adUnitId) {
        super();
        requestOptions = new RequestOptions();
        adOptionsHolder = new NativeListenersBuilder();
        this.adTarget = adTarget;
        requestOptions.adUnitId = adUnitId;
        appContext = context;
    }

    /**
     * Each call overwrites adTypes and templateIds on the shared requestOptions, derived from the
     * listeners set at that moment.
     */
    @Override
    public final AdLoaderHandle build() {
        NativeListeners listeners;
        listeners = new NativeListeners(adOptionsHolder, null);
        // Codes of the ad formats that have a listener set.
        ArrayList<String> arrayList;
        arrayList = new ArrayList<>();
        // Codes are added in fixed order. For example, with a click listener and a content
        // listener set, adTypes becomes ["1", "7"]; with no listeners it is empty.
        if (listeners.publisherListener != null) {
            arrayList.add(Integer.toString(6));
        }
        if (listeners.clickedListener != null) {
            arrayList.add(Integer.toString(1));
        }
        if (listeners.loadedListener != null) {
            arrayList.add(Integer.toString(2));
        }
        // Any number of template listeners adds code 3 only once.
        if (listeners.templateListeners.size > 0) {
            arrayList.add(Integer.toString(3));
        }
        if (listeners.contentListener != null) {
            arrayList.add(Integer.toString(7));
        }
        requestOptions.adTypes = arrayList;
        ArrayList<String> unmapped;
        unmapped = new ArrayList<>(listeners.templateListeners.size);
        // Names are taken by index from 0 to size - 1, so templateIds follows the listener map's
        // order.
        for (int i = 0; i < listeners.templateListeners.size; i++) {
            unmapped.add((String) listeners.templateListeners.keyAt(i));
        }
        requestOptions.templateIds = unmapped;
        // A size set by setAdUnitInfo is kept; otherwise zzuk.c() supplies the default.
        if (requestOptions.adSize == null) {
            requestOptions.adSize = zzuk.c();
        }
        NativeAdLoader loader;
        loader = new NativeAdLoader(appContext, adTarget, requestOptions, listeners, adListenerHolder);
        return loader;
    }

    @Override
    public final void setAdClickListener(AdClickedListener ad_ClickListener)  {
        adOptionsHolder.clickedListener = ad_ClickListener;
    }

    @Override
    public final void setAdListener(AdLoadedListener adListener)  {
        adOptionsHolder.loadedListener = adListener;
    }

    @Override
    public final void setAdOptions(zzach adOptions)  {
        requestOptions.adOptions = adOptions;
    }

    @Override
    public final void setAdLoaderListener(AdListenerBridge adListenerHolder)  {
        this.adListenerHolder = adListenerHolder;
    }

    @Override
    public final void setAdUnitInfo(BannerAdListener adLoader, zzuk adSize)  {
        // The banner listener adds no type code in build, but the size passed here becomes the
        // request ad size.
        adOptionsHolder.bannerListener = adLoader;
        requestOptions.adSize = adSize;
    }

    @Override
    public final void setContentListener(ContentListener contentListener)  {
        adOptionsHolder.contentListener = contentListener;
    }

    @Override
    public final void setCustomTemplate(String name, CustomTemplateListener templateListener, CustomTemplateClickListener paidEventListener)  {
        // The click listener is stored under the same name, but only the template listener map
        // decides which names go into templateIds.
        adOptionsHolder.templateListeners.put(name, templateListener);
        adOptionsHolder.templateClickListeners.put(name, paidEventListener);
    }

    @Override
    public final void setNativeOptions(zzahl nativeAdOptions)  {
        requestOptions.nativeOptions = nativeAdOptions;
        // Each call also replaces videoOptions with a new zzzc, overwriting any earlier video
        // options.
        requestOptions.videoOptions = new zzzc(false, true, false);
    }

    @Override
    public final void setPublisherAdViewOptions(PublisherAdViewOptions adOptionsHolder)  {
        requestOptions.publisherAdViewOptions = adOptionsHolder;
        // A null argument clears publisherAdViewOptions but leaves publisherFlag and
        // publisherExtra from an earlier call unchanged.
        if (adOptionsHolder != null) {
            requestOptions.publisherFlag = adOptionsHolder.c;
            requestOptions.publisherExtra = adOptionsHolder.d;
        }
    }

    @Override
    public final void setPublisherListener(PublisherAdListener publisherListener)  {
        adOptionsHolder.publisherListener = publisherListener;
    }

    @Override
    public final void setVideoListener(VideoEventListener videoListener)  {
        requestOptions.videoListener = videoListener;
    }
}
