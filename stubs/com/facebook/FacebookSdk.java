// Stand-in for the Facebook SDK's FacebookSdk settings: Facebook's services can't be had here. It keeps
// what it is set where the example or a test can read it.
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);
    private static boolean autoLogAppEventsEnabled = true;
    private static boolean autoInitEnabled = true;
    private static boolean fullyInitialized;
    private static boolean advertiserIDCollectionEnabled = true;

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    public static synchronized boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        // Checks the set alone, where the SDK also requires debug to be on.
        return loggingBehaviors.contains(behavior);
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static boolean getAutoInitEnabled() {
        return autoInitEnabled;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static boolean isFullyInitialized() {
        return fullyInitialized;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
    }

    public static boolean getAdvertiserIDCollectionEnabled() {
        return advertiserIDCollectionEnabled;
    }
}
