/*
 * Monitoring callbacks: load failures with their error, and award outcomes as a flag.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADMonitorListener {

    void onADFetchFailed(String name, String error);

    void onADAward(boolean success, String name);
}
