/*
 * Requests one native ad for the given unit. When the network reports the ad loaded, it replaces
 * the container's contents with the ad view and sets the shared AppData.adShown flag. The context
 * argument is not kept.
 */
package com.dratalor.india.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratalor.india.common.AppData;

import adnetwork.NativeAd;

/**
 * Loads a native ad of the given unit from the ad network and shows it in the container.
 */
public class AdLoader {

    Activity            activity;
    String              nativeAdId;
    RelativeLayout      container;

    public AdLoader(Activity activity, Context context, String nativeAdId, RelativeLayout container) {
        this.activity = activity;
        this.nativeAdId = nativeAdId;
        this.container = container;
    }

    public void loadNativeAd() {
        NativeAd.load(activity, nativeAdId, new NativeAd.Listener() {
            @Override
            public void onAdLoaded(View adView) {
                // The container is cleared first, so a recycled row never holds an older ad next
                // to the new one.
                container.removeAllViews();
                container.addView(adView);
                AppData.adShown = true;
            }
        });
    }
}
