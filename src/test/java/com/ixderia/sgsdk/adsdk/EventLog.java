/*
 * Implements all five listener interfaces in one object, so an adapter can be given the same
 * instance for every role and all callbacks land in one ordered list. Each callback writes its
 * method name and arguments as one space-separated line, prints it and appends it. Tests drain the
 * list with take and compare it with the lines they expect.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGBannerADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The caller's listeners: each event is printed and kept, as "event args". */
public class EventLog implements ITGADListener, ITGPreloadListener, ITGRewardVideoADListener, ITGADMonitorListener, ITGBannerADListener {

    /**
     * Synchronized because callbacks can arrive off the main thread; the Applovin banner timeout
     * reaches this list while only the refresh thread's looper is idled.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private void add(String event, Object... args) {
        StringBuilder line = new StringBuilder(event);
        for (Object arg : args) {
            // Each argument is appended through String.valueOf, so null prints as "null" and an
            // empty string leaves two spaces, as in "onShowFailed  applovin not ready".
            line.append(' ').append(arg);
        }
        System.out.println(line);
        events.add(line.toString());
    }

    /** The events since the last call. */
    public List<String> take() {
        // The copy and the clear happen under the list's own lock, so an event added between them
        // can't be lost.
        synchronized (events) {
            List<String> taken = new ArrayList<>(events);
            events.clear();
            return taken;
        }
    }

    @Override public void onShowSuccess(String name) { add("onShowSuccess", name); }
    @Override public void onShowFailed(String name, String error) { add("onShowFailed", name, error); }
    @Override public void onADClick(String name) { add("onADClick", name); }
    @Override public void onADComplete(String name) { add("onADComplete", name); }
    @Override public void onADClose(String name) { add("onADClose", name); }
    @Override public void onVideoADLoaded(String name) { add("onVideoADLoaded", name); }
    @Override public void onCPADLoaded(String name) { add("onCPADLoaded", name); }
    @Override public void onADAwardSuccess(String name) { add("onADAwardSuccess", name); }
    @Override public void onADAwardFailed(String name, String error) { add("onADAwardFailed", name, error); }
    @Override public void onADFetchFailed(String name, String error) { add("onADFetchFailed", name, error); }
    /**
     * The flag prints as true or false, giving lines such as "onADAward true adcolony".
     */
    @Override public void onADAward(boolean success, String name) { add("onADAward", success, name); }
    @Override public void onBannerLoaded(String scene, String name) { add("onBannerLoaded", scene, name); }
    @Override public void onBannerFailed(String scene, String name, String error) { add("onBannerFailed", scene, name, error); }
    @Override public void onBannerClick(String scene, String name) { add("onBannerClick", scene, name); }
    @Override public void onBannerClose(String scene, String name) { add("onBannerClose", scene, name); }
}
