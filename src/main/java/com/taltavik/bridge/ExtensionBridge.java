/*
 * Forwards a named event to AnalyticsManager.logEvent, wrapping any KeyValueStore parameters in a
 * Dictionary; registerExtension delegates to registerListener, so both log the same way.
 */
package com.taltavik.bridge;

import com.taltavik.core.KeyValueStore;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utils.Dictionary;

public final class ExtensionBridge
{
    public static void registerListener(String eventName, KeyValueStore eventParams)
    {
        Dictionary<String, String> params = null;

        // A null store passes null to logEvent, not an empty Dictionary.
        if (eventParams != null) {
            params = new Dictionary<>();
            // The Dictionary shares the store's table instead of copying its entries.
            params.table = eventParams.table;
        }
        AnalyticsManager.logEvent(eventName, params);
    }

    /** The same event log as registerListener, under the name HelpView calls. */
    public static void registerExtension(String eventName, KeyValueStore eventParams)
    {
        registerListener(eventName, eventParams);
    }
}
