// Stand-in for the ad network's banner loader: it shows no ad and leaves the layout empty.
package com.mivorio.dev224097.app281539;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdBannerLoader {
    private AdBannerLoader() {
    }

    static void load(Activity activity, LinearLayout adLayout) {
        load(activity, adLayout, AdConfig.Placement.CONTENT);
    }

    static void load(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
    }
}
