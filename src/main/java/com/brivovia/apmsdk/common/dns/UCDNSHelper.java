package com.brivovia.apmsdk.common.dns;

import com.brivovia.apmsdk.common.CommonVars;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Address lookup for log hosts. A host's address is a setting: the "logconfig" preference
 * "dns." + host holds an IP, or a whole URL to post to instead. Without one the host is
 * unresolved and callers use the hostname. An address reported failed is not offered again
 * until the hostname itself fails.
 */
public final class UCDNSHelper {
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    /** Failed addresses (IP or URL host) per hostname. */
    private static final Map<String, Set<String>> failedIps = new HashMap<String, Set<String>>();

    private UCDNSHelper() {
    }

    /** The host part of a URL, or null when the URL cannot be parsed. */
    public static String getHost(String url) {
        try {
            return URI.create(url).getHost();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The address set for the URL's host (an IP or a URL), or null when there is none usable. */
    public static synchronized String lookupIp(String url) {
        String host = getHost(url);
        // Without a context the preferences cannot be read, so no host resolves.
        if (host == null || CommonVars.appContext == null) {
            return null;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        String address = CommonVars.appContext.getSharedPreferences("logconfig", 0).getString("dns." + host, null);
        if (address == null) {
            return null;
        }
        Set<String> failed = failedIps.get(host);
        // A URL address is checked by its host, an IP address as it stands.
        if (failed != null && failed.contains(isIpAddress(address) ? address : getHost(address))) {
            return null;
        }
        return address;
    }

    /** The hostname failed as well: its set address is offered again. */
    public static synchronized void onHostFailed(String host) {
        // Clears every failed mark for the host, IP and URL alike.
        failedIps.remove(host);
    }

    /**
     * Marks an address failed for the hostname; lookupIp then returns null for it until
     * onHostFailed. A repeated report adds nothing.
     */
    public static synchronized void reportFailedIp(String host, String ip) {
        Set<String> failed = failedIps.get(host);
        if (failed == null) {
            failed = new HashSet<String>();
            failedIps.put(host, failed);
        }
        failed.add(ip);
    }

    public static boolean isIpAddress(String address) {
        return address != null && IPV4.matcher(address).matches();
    }

    /** The URL with its host replaced by the IP. */
    public static String replaceHost(String url, String ip) {
        // The host is quoted so its dots match literally, and only its first occurrence in the URL
        // is replaced.
        return url.replaceFirst(Pattern.quote(getHost(url)), ip);
    }
}
