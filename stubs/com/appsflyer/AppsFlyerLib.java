// Stand-in for the AppsFlyer SDK: its attribution service can't be had here. It keeps what it is
// handed (events, additional data, ids) where the example or a test can read it, and knows no campaign.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public record Event(String name, Map<String, Object> values) {}

    public final List<Event> events = new CopyOnWriteArrayList<>();
    public Map<String, Object> additionalData;
    public String appId;
    private AppsFlyerConversionListener conversionListener;
    private boolean started;
    private String serviceError;
    private int serviceErrorCode;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** Tests only: makes the service answer each start with this error; a null description ends it. */
    public void answerStartsWithError(int code, String description) {
        serviceErrorCode = code;
        serviceError = description;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Keeps only the listener; the dev key and context go unused.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (serviceError != null) {
            listener.onError(serviceErrorCode, serviceError);
            return;
        }
        started = true;
        listener.onSuccess();
        SharedPreferences data = data(context);
        Map<String, Object> conversion = new HashMap<>();
        // Every start reports an organic install with no campaign data; is_first_launch is true
        // only before these preferences record a launch.
        conversion.put("af_status", "Organic");
        conversion.put("is_first_launch", !data.getBoolean("launched", false));
        data.edit().putBoolean("launched", true).apply();
        if (conversionListener != null) {
            conversionListener.onConversionDataSuccess(conversion);
        }
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        events.add(new Event(name, values));
    }

    public void logEvent(Context context, String name, Map<String, Object> values, AppsFlyerRequestListener listener) {
        logEvent(context, name, values);
        if (started) {
            listener.onSuccess();
        } else {
            listener.onError(-1, "AppsFlyer is not started");
        }
    }

    public void setAdditionalData(Map<String, Object> data) {
        additionalData = data;
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences data = data(context);
        if (!data.contains("uid")) {
            data.edit().putString("uid", System.currentTimeMillis() + "-" + UUID.randomUUID()).apply();
        }
        return data.getString("uid", null);
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set("AppUserId", id);
    }

    public void setCustomerIdAndLogSession(String id, Context context) {
        setCustomerUserId(id);
        Map<String, Object> values = new HashMap<>();
        values.put("customer_user_id", id);
        logEvent(context, "af_session", values);
    }

    private static SharedPreferences data(Context context) {
        return context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
    }
}
