/*
 * Checks that the manifest's launcher intent names UnityPlayerActivityExtension, and that starting
 * that activity with the intent sets UnityPlayer.currentActivity to the very instance Robolectric
 * created, not just an equal object.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsUnityActivity() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UnityPlayerActivityExtension.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(UnityPlayerActivityExtension.class, launch).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);
    }
}
