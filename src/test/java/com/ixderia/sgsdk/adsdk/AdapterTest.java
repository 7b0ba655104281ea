/*
 * Shared fixture for the adapter tests. Before each test it builds a fresh Activity and TGSDKAD,
 * points the TGSDK singleton at them and resets the static consent and age flags to null, so
 * privacy settings don't carry over between tests. JUnit runs this superclass @Before before a
 * subclass's own setUp, which then adds network parameters and wraps a new adapter with listen.
 */
package com.ixderia.sgsdk.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The caller's part for each adapter test: the app, its TGSDKAD and listeners. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTest {

    protected Activity activity;
    protected TGSDKAD tgsdkAD;
    protected final EventLog log = new EventLog();

    @Before
    public void setUpCaller() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        tgsdkAD = new TGSDKAD();
        TGSDK.getInstance().context = activity.getApplicationContext();
        TGSDK.getInstance().tgsdkAD = tgsdkAD;
        TGSDK.getInstance().tgid = "user-1";
        TGSDK.setUserGDPRConsentStatus(null);
        TGSDK.setIsAgeRestrictedUser(null);
    }

    /**
     * Registers the one shared EventLog for all four listener kinds, so a single take() returns
     * every event in call order; returns the adapter so setUp can assign it in one line.
     */
    protected <T extends ITGSDKAD> T listen(T adapter) {
        adapter.setADListener(log);
        adapter.setRewardVideoADListener(log);
        adapter.setADMonitorListener(log);
        adapter.setBannerADListener(log);
        return adapter;
    }

    protected static TGSDKADConfig config(TGAdType type) {
        TGSDKADConfig config = new TGSDKADConfig();
        config.type = type;
        // The scene embeds the type, such as "scene-TGAdType3rdBanner", and banner events echo it
        // back.
        config.scene = "scene-" + type;
        return config;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
