/* Stand-in for the AdColony SDK's ad options: it keeps which dialogs are on. */
package com.adcolony.sdk;

public class AdColonyAdOptions {

    public boolean confirmationDialog;
    public boolean resultsDialog;

    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        confirmationDialog = enable;
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        resultsDialog = enable;
        return this;
    }
}
