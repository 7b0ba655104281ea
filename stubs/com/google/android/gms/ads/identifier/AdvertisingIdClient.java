/* Stand-in for Google Play services' advertising id client: present, so the ads library is found. */
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
}
