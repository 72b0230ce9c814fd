// Stand-in for the Facebook Audience Network settings (com.facebook.ads.AdSettings): test devices are kept.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<String>();

    public static synchronized void addTestDevice(String hash) { testDevices.add(hash); }
}
