/*
 * Reward outcome callbacks; a failure carries the network's reason as text.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGRewardVideoADListener {

    void onADAwardSuccess(String name);

    void onADAwardFailed(String name, String error);
}
