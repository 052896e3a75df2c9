package com.lantafen.newlife.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.HmsStandIn;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivityExtension;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Starts the app's activity and reads, in order, what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityCase {
    protected Activity activity;
    private int seen;

    @Before
    public void launch() {
        HmsStandIn.reset();
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivityExtension.class).setup().get();
    }

    /** The next message, waiting up to ten seconds: {object, method, message}. */
    protected String[] next() throws InterruptedException {
        // Up to 1000 rounds of 10 ms, idling the main looper each round so that posted callbacks
        // deliver their messages.
        for (int i = 0; i < 1000 && UnityPlayer.messages.size() <= seen; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("Unity received nothing", UnityPlayer.messages.size() > seen);
        // Advancing seen means each message is returned only once.
        return UnityPlayer.messages.get(seen++);
    }

    /** The next callback, of this type; "to" names the method it went to. */
    protected JSONObject reply(String type) throws Exception {
        String[] message = next();
        assertEquals("ChannelListener", message[0]);
        // The method the message went to is added under to, so tests can check it along with the
        // body.
        JSONObject json = new JSONObject(message[2]).put("to", message[1]);
        assertEquals(type, json.getString("callbackType"));
        return json;
    }

    protected int code(String type) throws Exception {
        return reply(type).getInt("code");
    }

    protected void nothingMore() {
        // Idles once so that anything already posted is delivered before the count; it does not
        // wait for work still running on other threads.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seen, UnityPlayer.messages.size());
    }

    /** The intent of the screen the activity started next, for this request code. */
    protected Intent started(int requestCode) {
        // Takes the next intent started for a result, so each screen can be taken only once.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** That screen hands back its result, as Android delivers it. */
    protected void answer(Intent screen, Intent data) {
        // Always RESULT_OK; data may be null, as one test passes.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, data);
    }
}
