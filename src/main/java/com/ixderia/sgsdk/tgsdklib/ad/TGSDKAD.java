package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad networks' parameters (SGPROMO) and ad flows, and the place where banners are shown.
 */
public class TGSDKAD {

    public Map<String, String> sgpromo = new HashMap<>();
    public TGSDKADFlow adflow = null;

    /**
     * Returns null for an absent key; checkADSDKParams treats null and "" alike as missing.
     */
    public String getFromSGPROMO(String key) {
        return sgpromo.get(key);
    }

    /** Shows the banner view at the bottom of the activity. */
    public void setBannerView(Activity activity, View view, String scene) {
        // Each call adds another view; this method never removes an earlier banner.
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
