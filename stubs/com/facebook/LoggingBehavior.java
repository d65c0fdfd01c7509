// Stand-in for the Facebook SDK's LoggingBehavior: only the behaviour this plug-in turns on.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
