// Stand-in for the Facebook SDK's CallbackManager: hands the host activity's results to the callback
// registered for their request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;

public class CallbackManager {
    private final Map<Integer, IntConsumer> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, IntConsumer onResultCode) {
        callbacks.put(requestCode, onResultCode);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IntConsumer callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        // Passes only the result code; the Intent data is dropped.
        callback.accept(resultCode);
        return true;
    }
}
