// Stand-in for the Facebook SDK's AppEventsLogger: Facebook's app events service can't be had here. It
// keeps each event in order, and writes it to the log when debug and APP_EVENTS logging are on.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    public record Event(String name, Double valueToSum, Bundle parameters) {}

    public static final List<Event> loggedEvents = new CopyOnWriteArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        log(new Event(eventName, null, null));
    }

    public void logEvent(String eventName, double valueToSum) {
        log(new Event(eventName, valueToSum, null));
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(new Event(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(new Event(eventName, valueToSum, parameters));
    }

    private void log(Event event) {
        // Events stay in this list for the process and are never sent or flushed.
        loggedEvents.add(event);
        if (FacebookSdk.isDebugEnabled() && FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("FacebookSDK.AppEvents", event.toString());
        }
    }
}
