/*
 * Runs HTTP POST and GET requests on a new background thread per call and reports each outcome to
 * an Android Handler as a Message. The what field carries the caller's request type, arg1 carries
 * HAND_REQUEST_SUCCESS or HAND_REQUEST_FAILURE, and obj carries the response body or an error
 * value. Callers either pass a URL string, or first get a connection from createConnection, add
 * headers to it, and hand it to postData or getData, which set the method and send. Replies are
 * posted with sendMessage, so the handler processes them on its own looper thread, not the
 * caller's.
 */
package com.lantafen.newlife.helper;

import android.os.Handler;
import android.os.Message;

import com.lantafen.newlife.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

    /**
     * These go in Message.arg1, never in what, so one handler can switch on the request type first
     * and then on the outcome.
     */
    public static final int HAND_REQUEST_SUCCESS = 300;
    public static final int HAND_REQUEST_FAILURE = 400;
    /**
     * This is 60 * 1000 = 60000 milliseconds, and the code here passes it only to
     * setConnectTimeout.
     */
    private static final int REQUEST_TIMEOUT = 60 * 1000;// 设置请求超时60秒钟

    /**
     * Returns an unopened connection with output, input and redirects enabled and caching off, but
     * with no method set. A null URL, or an IOException such as a malformed URL, yields null.
     * Callers must set any headers before passing the connection on, because the request is only
     * sent inside postData or getData.
     */
    public static HttpURLConnection createConnection(String urlParam) {
        if (urlParam == null) {
            return null;
        }
        try {
            URL url = new URL(urlParam);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setConnectTimeout(REQUEST_TIMEOUT);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            return conn;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends jsonParam as a UTF-8 JSON body over a connection prepared by createConnection, keeping
     * any headers the caller already set. jsonParam must be non-null, because its length is logged
     * before the thread starts.
     */
    public static void postData(final HttpURLConnection connection, final String jsonParam,
                                final Handler handle, final int type) {
        LogUtil.d("HttpRequest", "postJsonData请求地址：" + connection.getURL());
        LogUtil.d("HttpRequest", "postJsonData请求json length：" + jsonParam.length());
        LogUtil.d("HttpRequest", "postJsonData请求json：" + jsonParam);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The method and content type must be set before getOutputStream, which opens
                    // the connection and sends the headers.
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type",
                            "application/json");

                    OutputStreamWriter opsw = new OutputStreamWriter(
                            connection.getOutputStream(), "UTF-8");
                    opsw.append(jsonParam);

                    opsw.flush();
                    opsw.close();

                    // getResponseCode waits for the reply, and later calls return the same stored
                    // code.
                    LogUtil.d("HttpRequest", String.valueOf(connection.getResponseCode()));
                    // Only exactly 200 counts as success, so a 201 or 204 reply also takes the
                    // failure branch.
                    if (connection.getResponseCode() == 200) {
                        InputStream in = connection.getInputStream();
                        BufferedReader read = new BufferedReader(new InputStreamReader(in,
                                "UTF-8"));
                        String res = "";
                        String line;
                        // readLine strips line breaks, so a body made of the lines "ab" and "cd"
                        // arrives as "abcd".
                        while ((line = read.readLine()) != null) {
                            res += line;
                        }
                        LogUtil.d("HttpRequest", res);
                        read.close();

                        Message msg = new Message();
                        msg.obj = res;
                        msg.arg1 = HAND_REQUEST_SUCCESS;
                        msg.what = type;
                        handle.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        // Here obj is the Integer status code, e.g. 404, whereas getData sends a
                        // String such as "请求错误,404". The handler must therefore check the type of
                        // obj.
                        msg.obj = connection.getResponseCode();
                        msg.arg1 = HAND_REQUEST_FAILURE;
                        msg.what = type;
                        handle.sendMessage(msg);
                    }
                } catch (IOException e) {
                    // Network errors and timeouts end here, with a fixed String message in obj.
                    // Other exceptions are not caught and end the thread without sending any
                    // message.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.obj = "请求异常,请检查网络";
                    msg.arg1 = HAND_REQUEST_FAILURE;
                    msg.what = type;
                    handle.sendMessage(msg);
                    LogUtil.e("POST IOException", e.getLocalizedMessage());
                }
            }
        }.start();
    }

    /**
     * Follows the same flow as postData, but opens its own connection from reqUrl on the worker
     * thread, so no headers can be added. A null reqUrl returns at once, and the handler gets no
     * message.
     */
    public static void postJsonData(final String reqUrl, final String jsonParam,
                                    final Handler handle, final int type) {
        if (reqUrl == null) {
            return;
        }
        LogUtil.d("HttpRequest", "postJsonData请求地址：" + reqUrl);
        LogUtil.d("HttpRequest", "postJsonData请求参数：" + jsonParam);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // A malformed reqUrl throws MalformedURLException, which is an IOException, so
                    // it is reported through the catch below like a network error.
                    URL url = new URL(reqUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(REQUEST_TIMEOUT);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);

                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type",
                            "application/json");

                    OutputStreamWriter opsw = new OutputStreamWriter(
                            conn.getOutputStream(), "UTF-8");
                    opsw.append(jsonParam);

                    opsw.flush();
                    opsw.close();

                    LogUtil.d("HttpRequest", "String.valueOf(connection.getResponseCode()");
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        BufferedReader read = new BufferedReader(new InputStreamReader(in,
                                "UTF-8"));
                        String res = "";
                        String line;
                        while ((line = read.readLine()) != null) {
                            res += line;
                        }
                        LogUtil.d("HttpRequest", res);
                        read.close();

                        Message msg = new Message();
                        msg.obj = res;
                        msg.arg1 = HAND_REQUEST_SUCCESS;
                        msg.what = type;
                        handle.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.obj = conn.getResponseCode();
                        msg.arg1 = HAND_REQUEST_FAILURE;
                        msg.what = type;
                        handle.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.obj = "请求异常,请检查网络";
                    msg.arg1 = HAND_REQUEST_FAILURE;
                    msg.what = type;
                    handle.sendMessage(msg);
                    LogUtil.e("POST IOException", e.getLocalizedMessage());
                }
            }
        }.start();
    }

    // Get请求
    public static void getData(final HttpURLConnection getConnect, final Handler handler,
                               final int type) {
        // Sends a GET over a connection the caller prepared, for example one carrying an
        // Authorization header. The connection must be non-null, because its URL is logged before
        // the thread starts.
        LogUtil.d("HttpRequest", "getData请求地址：" + getConnect.getURL());

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The connect timeout is set again here, since a connection passed in from
                    // outside may not have had it set.
                    getConnect.setConnectTimeout(REQUEST_TIMEOUT);
                    getConnect.setRequestMethod("GET");
                    getConnect.connect();

                    LogUtil.d("HttpRequest", "String.valueOf(connection.getResponseCode())");
                    if (getConnect.getResponseCode() == 200) {
                        InputStream in = getConnect.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in,
                                "utf-8"));
                        String strResponse = "";
                        String readLine;
                        while ((readLine = reader.readLine()) != null) {
                            strResponse += readLine;
                        }
                        reader.close();

                        LogUtil.d("HttpRequest", strResponse);

                        // With a null handler, the body is read and logged and then dropped. The
                        // failure paths below make the same check.
                        if (handler == null) {
                            return;
                        }

                        Message message = new Message();
                        message.obj = strResponse;
                        message.arg1 = HAND_REQUEST_SUCCESS;
                        message.what = type;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        // Unlike postData, a non-200 reply here gives a String with the code
                        // appended, e.g. 503 becomes "请求错误,503".
                        message.obj = "请求错误," + getConnect.getResponseCode();
                        message.arg1 = HAND_REQUEST_FAILURE;
                        message.what = type;
                        if (handler != null) {
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.obj = "请求异常,请检查网络";
                    msg.arg1 = HAND_REQUEST_FAILURE;
                    msg.what = type;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    LogUtil.e("GET IOException", e.getLocalizedMessage());
                }
            }
        }.start();
    }

    /**
     * Opens its own connection from getUrl on the worker thread, so this variant suits requests
     * that need no extra headers.
     */
    public static void getData(final String getUrl, final Handler handler, final int type) {
        LogUtil.d("HttpRequest", "getData请求地址：" + getUrl);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    URL url = new URL(getUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(REQUEST_TIMEOUT);
                    connection.setRequestMethod("GET");
                    connection.connect();

                    LogUtil.d("HttpRequest", "String.valueOf(connection.getResponseCode())");
                    if (connection.getResponseCode() == 200) {
                        InputStream in = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in,
                                "utf-8"));
                        String strResponse = "";
                        String readLine;
                        while ((readLine = reader.readLine()) != null) {
                            strResponse += readLine;
                        }
                        reader.close();

                        // Only a fixed marker is logged here, not the body, unlike the
                        // connection-based getData.
                        LogUtil.d("HttpRequest", "acceptData");
                        if (handler == null) {
                            return;
                        }

                        Message message = new Message();
                        message.obj = strResponse;
                        message.arg1 = HAND_REQUEST_SUCCESS;
                        message.what = type;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.obj = "请求错误," + connection.getResponseCode();
                        message.arg1 = HAND_REQUEST_FAILURE;
                        message.what = type;
                        if (handler != null) {
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.obj = "请求异常,请检查网络";
                    msg.arg1 = HAND_REQUEST_FAILURE;
                    msg.what = type;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    LogUtil.e("GET IOException", e.getLocalizedMessage());
                }
            }
        }.start();
    }
}
