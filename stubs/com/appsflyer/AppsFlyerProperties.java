// Stand-in for the AppsFlyer SDK's properties: the values the SDK keeps for this app, by key.
package com.appsflyer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppsFlyerProperties {
    private static final AppsFlyerProperties instance = new AppsFlyerProperties();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }
}
