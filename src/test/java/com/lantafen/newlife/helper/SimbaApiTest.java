/*
 * Runs SimbaApi against a SimbaServer that each test starts on loopback and points to through the
 * simba.server property, which is cleared afterwards. Login stores the user id and tokens in the
 * SessionInfo singleton, and the later calls use them, so most tests log in first. Replies are
 * read in order through UnityCase; a refused request, or one whose server is down, is answered
 * with code 400. The last test runs HttpRequest.getData in its own thread group so that anything
 * thrown uncaught on the request threads is caught and collected.
 */
package com.lantafen.newlife.helper;

import static org.junit.Assert.assertEquals;

import com.huawei.hms.HmsStandIn;
import com.huawei.hms.iap.entity.InAppPurchaseData.PurchaseState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import simba.SimbaServer;

public class SimbaApiTest extends UnityCase {
    private SimbaServer server;

    @Before
    public void startServer() throws Exception {
        server = SimbaServer.start();
        System.setProperty("simba.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("simba.server");
    }

    private JSONObject login() throws Exception {
        SimbaApi.login("10086");
        return reply("login").getJSONObject("data");
    }

    @Test
    public void loginStoresSession() throws Exception {
        JSONObject data = login();
        SessionInfo session = SessionInfo.getInstance();
        assertEquals("10086", data.getString("uid"));
        assertEquals("10086", session.simbaUserId);
        // The session stores each token with the Bearer prefix added.
        assertEquals("Bearer " + data.getString("payToken"), session.getPayToken());
        assertEquals("Bearer " + data.getString("starToken"), session.getStarToken());
    }

    @Test
    public void refreshTokenTellsCanvas() throws Exception {
        SimbaApi.refreshToken(login().getString("refreshToken"));
        JSONObject refreshed = reply("refreshToken");
        assertEquals(10010, refreshed.getInt("code"));
        assertEquals("10086", refreshed.getJSONObject("data").getString("uid"));
        // A refresh sends two messages: the reply, then a message to OnRefreshTokenSuccess whose
        // body is the new refresh token.
        String[] canvas = next();
        assertEquals("OnRefreshTokenSuccess", canvas[1]);
        assertEquals(refreshed.getJSONObject("data").getString("refreshToken"), canvas[2]);

        SimbaApi.refreshToken("never-issued");
        // A refused refresh token gives code 400 with empty data, followed by a message to
        // OnRefreshTokenFailed.
        assertEquals("{\"callbackType\":\"refreshToken\",\"code\":400,\"data\":{},\"to\":\"OnSimbaCallback\"}",
                reply("refreshToken").toString());
        assertEquals("OnRefreshTokenFailed", next()[1]);
    }

    @Test
    public void paidPurchaseIsDeliveredOnce() throws Exception {
        login();
        // The token is owned as PURCHASED before it is verified; an unowned token such as unpaid
        // is refused with 400, as the test below shows.
        HmsStandIn.own("gem_60", "token-1", 0, PurchaseState.PURCHASED);
        SimbaApi.verifyPurchaseToken("gem_60", "token-1", "1.0.3");
        // outTradeNo identifies the order through the undelivered list, the delivery notice and
        // the finished list.
        String outTradeNo = reply("verifyPurchaseToken").getJSONObject("data").getString("outTradeNo");
        SimbaApi.getUndeliveredOrders();
        assertEquals(outTradeNo, orders("getUndeliveredOrders").getJSONObject(0).getString("outTradeNo"));
        SimbaApi.notifyDelivery(outTradeNo);
        assertEquals(10010, code("notifyDelivery"));
        SimbaApi.getFinishedOrders();
        assertEquals(outTradeNo, orders("getFinishedOrders").getJSONObject(0).getString("outTradeNo"));
        SimbaApi.getUndeliveredOrders();
        // After the delivery notice the order appears only among the finished ones.
        assertEquals(0, orders("getUndeliveredOrders").length());
    }

    private JSONArray orders(String type) throws Exception {
        return reply(type).getJSONObject("data").getJSONArray("orders");
    }

    @Test
    public void refusedRequestsSendCode400() throws Exception {
        login();
        SimbaApi.verifyPurchaseToken("gem_60", "unpaid", "1.0.3");
        assertEquals(400, code("verifyPurchaseToken"));
        // Replacing the pay token with one the server never issued makes it refuse the order
        // query.
        SessionInfo.getInstance().setPayToken("never-issued");
        SimbaApi.getUndeliveredOrders();
        assertEquals(400, code("getUndeliveredOrders"));
        // With the server down, login fails with the same 400 code as a refused request.
        server.stop();
        SimbaApi.login("10086");
        assertEquals(400, code("login"));
    }

    @Test
    public void uploadedArchiveDownloads() throws Exception {
        login();
        SimbaApi.uploadArchive("{\"level\":7}");
        assertEquals(10010, code("uploadArchive"));
        SimbaApi.downloadArchive();
        assertEquals("{\"level\":7}", reply("downloadArchive").getString("data"));
    }

    /** What a game thread's GET requests to this URL, without a handler, throw uncaught. */
    private List<Throwable> crashesWithoutHandler(String url) throws InterruptedException {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Threads started inside this group join it, so their uncaught exceptions end up in
        // crashes along with the game thread's.
        ThreadGroup requests = new ThreadGroup("requests") {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crashes.add(e);
            }
        };
        Thread game = new Thread(requests, () -> {
            // Both getData overloads are called with a null handler.
            HttpRequest.getData(url, null, 0);
            HttpRequest.getData(HttpRequest.createConnection(url), null, 0);
        });
        game.start();
        game.join();
        Thread[] workers = new Thread[2];
        // enumerate copies at most two of the group's live threads; they are joined so that their
        // crashes are recorded before the list is returned.
        for (int i = requests.enumerate(workers); i > 0; i--) {
            workers[i - 1].join();
        }
        return crashes;
    }

    @Test
    public void failedGetWithoutHandlerThrowsNothing() throws Exception {
        String url = SimbaConfig.getInstance().getUndeliveredOrdersUrl();
        assertEquals(List.of(), crashesWithoutHandler(url));
        server.stop();
        // The same check with the server stopped, so that the requests themselves fail.
        assertEquals(List.of(), crashesWithoutHandler(url));
    }
}
