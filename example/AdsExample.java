/*
 * Drives each of the three adapters through the full ad cycle under Robolectric and asserts
 * nothing; the printed events and log lines are the result. Parameters go into a fresh TGSDKAD,
 * and the TGSDK singleton gets the context, that TGSDKAD, a user id and consent. An adapter whose
 * checkParams fails is skipped. Otherwise one EventLog serves as every listener, and every
 * TGAdType is preloaded and then shown. The main looper is idled after each step so callbacks
 * posted to the UI thread arrive before the next call.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixderia.sgsdk.adsdk.EventLog;
import com.ixderia.sgsdk.adsdk.TGSDKADAdcolony;
import com.ixderia.sgsdk.adsdk.TGSDKADApplovin;
import com.ixderia.sgsdk.adsdk.TGSDKADChartboost;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The caller's part, as an app's ad layer plays it, with Robolectric as Android: sets up TGSDK and
 * a TGSDKAD whose parameters come from sgpromo.properties, then checks, preloads and shows each ad
 * type of each adapter, printing every event. Run: mvn -B test -Dtest=AdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

    @Test
    public void run() throws IOException {
        // Sends android.util.Log output, including TGSDKUtil warnings about missing parameters, to
        // the console.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TGSDKAD tgsdkAD = new TGSDKAD();
        Properties params = new Properties();
        // The relative path resolves against the working directory, so the run must start at the
        // project root; a missing file throws IOException out of the test.
        try (InputStream in = new FileInputStream("example/sgpromo.properties")) {
            params.load(in);
        }
        for (String key : params.stringPropertyNames()) {
            tgsdkAD.sgpromo.put(key, params.getProperty(key));
        }
        // TGSDKADSDKFactory reads the context and the TGSDKAD from this singleton rather than from
        // its arguments, so these assignments must come before any adapter call.
        TGSDK.getInstance().context = activity.getApplicationContext();
        TGSDK.getInstance().tgsdkAD = tgsdkAD;
        TGSDK.getInstance().tgid = "example-user";
        TGSDK.setUserGDPRConsentStatus("yes");

        EventLog listener = new EventLog();
        for (ITGSDKAD adapter : new ITGSDKAD[] {new TGSDKADAdcolony(), new TGSDKADChartboost(), new TGSDKADApplovin()}) {
            // A false result skips the adapter before its listeners are set, so nothing is
            // preloaded or shown for it.
            boolean ready = adapter.checkParams(tgsdkAD);
            System.out.println("== " + adapter.name() + " " + adapter.version() + " checkParams " + ready);
            if (!ready) {
                continue;
            }
            adapter.setADListener(listener);
            adapter.setRewardVideoADListener(listener);
            adapter.setADMonitorListener(listener);
            adapter.setBannerADListener(listener);
            // Types run in declaration order, so the banner is shown last, just before
            // closeBanner.
            for (TGAdType type : TGAdType.values()) {
                TGSDKADConfig config = new TGSDKADConfig();
                config.type = type;
                config.scene = "example";
                config.bannerInterval = 30;
                System.out.println("-- " + adapter.name() + " " + type);
                adapter.preload(activity, tgsdkAD, config, listener);
                // Runs the tasks the preload posted to the main looper, so load callbacks are
                // printed before show is called.
                shadowOf(Looper.getMainLooper()).idle();
                adapter.show(activity, tgsdkAD, config);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Called once per adapter after every type has been tried; the idle after it delivers
            // any banner close callback.
            adapter.closeBanner();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
