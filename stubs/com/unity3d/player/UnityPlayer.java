// Stand-in for the Unity engine's UnityPlayer: the engine is a host that can't be had here. It prints
// each message the plug-in sends to the game and keeps them in order for whoever plays the game's part.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;

    public record Message(String gameObject, String method, String message) {}

    public static final List<Message> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Prints and records it; no running game receives the message.
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
        messages.add(new Message(gameObject, method, message));
    }
}
