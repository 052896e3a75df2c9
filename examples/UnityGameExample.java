/*
 * Runs the plug-in's jobs end to end in the order a game would: sign-in, real-name and player
 * checks, two purchases, owned-purchase checks, a rewarded ad, and then the Simba login, order and
 * archive calls. Most jobs go through call, which counts UnityPlayer.messages before the job runs
 * and returns the first message added after it. Screens that HMS Core would open are answered
 * through screen, which takes the intent the activity last started for a result and feeds a result
 * back to it. Jobs that send Unity nothing are called directly, because call would fail waiting
 * for an answer.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.HmsScreens;
import com.lantafen.newlife.helper.HmsApi;
import com.lantafen.newlife.helper.SimbaApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import simba.SimbaServer;

/**
 * Plays the Unity game's part: starts the app from its launcher intent under Robolectric, points
 * the plug-in at the Simba stand-in on loopback, and calls each job in a game's order, waiting for
 * its answer. UnityPlayer prints every message Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    private Activity activity;

    @Test
    public void playTheGame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so this starts
        // whichever activity the app declares rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        SimbaServer simba = SimbaServer.start();
        // The URL is known only once the server has started, so the property is set after start
        // and before the first SimbaApi call.
        System.setProperty("simba.server", simba.url());

        call("HmsApi.init", HmsApi::init);
        for (int status : new int[]{2012, 0}) {
            System.out.println("== HmsApi.signIn: silent sign-in fails, the sign-in screen opens");
            // Not wrapped in call: until the screen answers, signIn sends Unity nothing, so call
            // would wait ten seconds and then throw.
            HmsApi.signIn();
            screen("sign-in screen: the player leaves it with status " + status, HmsScreens.signIn(status));
        }
        call("HmsApi.getUserPlayState", HmsApi::getUserPlayState);
        // The player id in the reply's data is later passed to SimbaApi.login.
        String player = call("HmsApi.getGamePlayer", HmsApi::getGamePlayer).getString("data");
        call("HmsApi.checkPayment", HmsApi::checkPayment);
        for (String product : new String[]{"gem_60", "vip_month"}) {
            // Products whose id starts with vip get price type 1, the others 0; for example gem_60
            // gives 0 and vip_month gives 1.
            call("HmsApi.startPay " + product, () -> HmsApi.startPay(product, product.startsWith("vip") ? 1 : 0));
            screen("cashier", null);
        }
        call("HmsApi.obtainProduct", HmsApi::obtainProduct);
        call("HmsApi.checkNonConsumableProduct", HmsApi::checkNonConsumableProduct);
        // No purchase was recorded under this token, so this exercises the reply for a token that
        // is not owned; call waits for whichever answer comes.
        call("HmsApi.notifyHuaWeiDelivery", () -> HmsApi.notifyHuaWeiDelivery("token-from-last-session"));
        // These four calls send Unity no message, so they are not wrapped in call.
        HmsApi.initAds();
        HmsApi.createRewardAd("testx9dtjwj8hp");
        call("HmsApi.loadRewardAd", HmsApi::loadRewardAd);
        call("HmsApi.playRewardAd", HmsApi::playRewardAd);
        HmsApi.hideFloatWindow();
        HmsApi.showFloatWindow();

        // The refresh token from this login is what the next line sends back to the server.
        String refreshToken = call("SimbaApi.login", () -> SimbaApi.login(player))
                .getJSONObject("data").getString("refreshToken");
        call("SimbaApi.refreshToken", () -> SimbaApi.refreshToken(refreshToken));
        call("SimbaApi.verifyPurchaseToken", () -> SimbaApi.verifyPurchaseToken("gem_60", "token-from-last-session", "1.0.3"));
        call("SimbaApi.getUndeliveredOrders", SimbaApi::getUndeliveredOrders);
        call("SimbaApi.getFinishedOrders", SimbaApi::getFinishedOrders);
        call("SimbaApi.notifyDelivery", () -> SimbaApi.notifyDelivery("order-from-last-session"));
        // Runs before any upload, so it shows the reply when the server holds no archive.
        call("SimbaApi.downloadArchive (nothing uploaded yet)", SimbaApi::downloadArchive);
        call("SimbaApi.uploadArchive", () -> SimbaApi.uploadArchive("{\"level\":3,\"gold\":120}"));
        call("SimbaApi.downloadArchive", SimbaApi::downloadArchive);
        simba.stop();
    }

    /** Makes the call and waits up to ten seconds for Unity's answer, which it returns. */
    private JSONObject call(String name, Runnable job) throws Exception {
        System.out.println("== " + name);
        int before = UnityPlayer.messages.size();
        job.run();
        // Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each round so that
        // callbacks posted to it are delivered.
        for (int i = 0; i < 1000 && UnityPlayer.messages.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (UnityPlayer.messages.size() == before) {
            throw new AssertionError(name + ": Unity received no answer");
        }
        // Only the first new message is read; a job that sends more, as refreshToken also sends
        // OnRefreshTokenSuccess, leaves the extra messages unread.
        return new JSONObject(UnityPlayer.messages.get(before)[2]);
    }

    /** The screen the plug-in opened hands back its result (the cashier's own when null). */
    private void screen(String name, Intent result) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // HmsScreens.cashier reads productId and priceType from the intent that opened the cashier
        // to build its result.
        Intent data = result != null ? result : HmsScreens.cashier(started.intent);
        // The result is delivered inside call, so this waits for the answer that the plug-in sends
        // when it handles the result.
        call(name, () -> shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data));
    }
}
