// Stand-in for the Unity engine's UnityPlayer (the host that loads this plug-in): only the members
// the plug-in uses. UnitySendMessage prints each message and keeps it for a reader.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message Unity received, in order: {object, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String message) {
        // Only logs and records the message, while Unity calls the named method on the named
        // GameObject.
        System.out.println("Unity <- " + object + "." + method + ": " + message);
        synchronized (messages) {
            messages.add(new String[]{object, method, message});
        }
    }
}
