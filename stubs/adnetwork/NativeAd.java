// Stand-in for the ad network's SDK, which is not rebuilt here: every native ad unit gets a plain
// placeholder view that shows the word "Ad".
package adnetwork;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NativeAd {

    public interface Listener {
        void onAdLoaded(View adView);
    }

    public static void load(Context context, String adUnitId, Listener listener) {
        TextView adView = new TextView(context);
        adView.setText("Ad");
        adView.setBackgroundColor(0xFFFFF59D);
        adView.setTextColor(0xFF000000);
        listener.onAdLoaded(adView);
    }
}
