/*
 * Sends form-encoded HTTP GET and POST requests with HttpURLConnection on new background threads,
 * parses the JSON replies with Gson and reports the outcome on the main thread. The static entry
 * points first need init to have stored a context, and they stop with a toast if it is missing or
 * the network is down. They can show one shared loading dialog, then hand off to the singleton's
 * instance methods. Each request thread opens its connection, following same-host 301/302
 * redirects for POST, and stores it in lisTask under the caller's tag so close can disconnect it.
 * It then reads the body and posts the result to a main-looper Handler, which dismisses the shared
 * dialog before it toasts or calls the listener.
 */
package com.a602.game602sdk.servers;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.a602.game602sdk.interf.OnFastHttpCallBackListener;
import com.a602.game602sdk.interf.OnHttpCallBackListener;
import com.a602.game602sdk.utils.ActivityManagerUtils;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.DialogUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的网络请求封装类
 */
public class OkhttpServer {
    /**
     * Null until init runs; the static request methods, the dialog and the error string lookup all
     * read it.
     */
    private static Context context;
    /**
     * Maps each caller tag to its latest connection. A repeated tag overwrites the earlier entry.
     * The map is wrapped as synchronized because worker threads put into it while close may remove
     * from it on another thread.
     */
    private final Map<Object, HttpURLConnection> lisTask = Collections.synchronizedMap(new HashMap<Object, HttpURLConnection>());
    private static OkhttpServer okhttpUtils = null;
    /**
     * One loading dialog is shared by all requests, so whichever request finishes first dismisses
     * it for all of them.
     */
    private static Dialog dialog;
    /**
     * Bound to the main looper so that dialog, toast and listener work started on worker threads
     * runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Private so that instances come only from getIntence.
     */
    private OkhttpServer() {

    }

    /**
     * 单例
     */
    public static OkhttpServer getIntence() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (okhttpUtils == null) {
            synchronized (OkhttpServer.class) {
                if (okhttpUtils == null) {
                    okhttpUtils = new OkhttpServer();
                }
            }
        }
        return okhttpUtils;
    }

    //将map组织成请求参数
    private String getPrams(Map<String, String> map) throws UnsupportedEncodingException {
        StringBuffer buffer = new StringBuffer();
        String str = "";
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                buffer.append(entry.getKey() + "=");
                String value = entry.getValue();
                buffer.append(URLEncoder.encode(value, "UTF-8") + "&");
            }
            // Cuts off the trailing & left by the loop, so "a=1&b=2&" becomes "a=1&b=2".
            str = buffer.substring(0, buffer.lastIndexOf("&"));
        }
        return str;
    }

    //打开POST连接并写入参数
    private HttpURLConnection openPostConnection(String urlPath, Map<String, String> map) throws IOException {
        Log.e("string", "url: " + urlPath);
        URL url = new URL(urlPath);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(2000);
        connection.setDoInput(true);
        connection.setUseCaches(true);
        connection.setDoOutput(true);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        // writeBytes writes one byte per char, which fits the ASCII text that URL encoding
        // produces for the values.
        out.writeBytes(getPrams(map));
        out.flush();
        out.close();
        return connection;
    }

    //解析重定向地址，只跟随同一主机且不降级到 http 的跳转
    private String getRedirectUrl(HttpURLConnection connection) throws IOException {
        URL current = connection.getURL();
        String location = connection.getHeaderField("Location");
        if (location == null) {
            throw new IOException("Missing redirect location");
        }
        URL target = new URL(current, location);
        boolean downgrade = "https".equalsIgnoreCase(current.getProtocol())
                && !"https".equalsIgnoreCase(target.getProtocol());
        if (downgrade || !current.getHost().equalsIgnoreCase(target.getHost())) {
            throw new IOException("Redirect not followed: " + target);
        }
        return target.toString();
    }

    /**
     * 请求协议get ---回调字符串
     */
    public static void getString(String values, Object tag, final Class cls, Map<String, String> map, final OnHttpCallBackListener callBackListener, boolean dialog_is_show) {
        if (context == null) {
            ToastUtils.showText("请先初始化");
            return;
        }
        // Both guards return before any dialog is shown, so a failed check leaves no dialog open.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils.showText("请先打开手机网络");
            return;
        }
        if (dialog_is_show) {
            // The first request that asks for a dialog creates it. Later ones reuse it and only
            // re-show it if it is hidden.
            if (dialog == null) {
                dialog = DialogUtils.showLoading(context);
            } else {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        // Everything after this point runs on a new thread inside get.
        getIntence().get(values, tag, cls, map, callBackListener);
    }

    /**
     * 用来做闪退上传
     */
    public static void postCrashError(String values, Map<String, String> map) {
        // Skips the context, network and dialog steps, so crash reports can be sent before init.
        getIntence().postCrash(values, map);
    }

    /**
     * 快速登录请求
     */
    public static void postFastLogin(String values, Object tag, final Class cls, Map<String, String> map, final OnFastHttpCallBackListener callBackListener, boolean dialog_is_show) {
        if (context == null) {
            ToastUtils.showText("请先初始化");
            return;
        }
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils.showText("请先打开手机网络");
            return;
        }
        if (dialog_is_show) {
            if (dialog == null) {
                dialog = DialogUtils.showLoading(context);
            } else {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        // Failure is reported through both a toast and the listener's onError.
        getIntence().postFast(values, tag, cls, map, callBackListener);
    }

    /**
     * 请求协议post ---回调字符串
     */
    public static void postString(String values, Object tag, final Class cls, Map<String, String> map, final OnHttpCallBackListener callBackListener, boolean dialog_is_show) {
        if (context == null) {
            ToastUtils.showText("请先初始化");
            return;
        }
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils.showText("请先打开手机网络");
            return;
        }
        if (dialog_is_show) {
            if (dialog == null) {
                dialog = DialogUtils.showLoading(context);
            } else {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        // Unlike getString, the reply goes through the redirect-following and data-flattening
        // logic of post.
        getIntence().post(values, tag, cls, map, callBackListener);
    }


    /**
     * 网络链接异常  切换线程处理
     */
    private void setErrorHandler(String string) {
        // The detail string only goes to the log. The user always sees the fixed string resource
        // "qqcc", looked up through the stored context.
        Log.e("string", "string=" + string);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showText(CommonUtils.getStringId(context, "qqcc"));
            }
        });

    }

    /**
     * 回调结果异常处理
     */
    private void setFailHandler(final Map<Object, Object> map) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Shows the server's "msg" field, and shows no toast when it is empty or absent.
                String msg = (String) map.get("msg");
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showText(msg);
                }
            }
        });
    }

    //设置回调正确结果
    private void setSucsessHandler(final OnHttpCallBackListener callBackListener, final Map<Object, Object> map) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is dismissed before the listener runs, so a listener that starts a
                // new request with a dialog gets a fresh show.
                callBackListener.onSucsess(map);
            }
        });
    }

    /**
     * 关闭请求
     */
    public void close(Object tag) {
        // A non-null tag disconnects only that tag's connection. A null tag disconnects and
        // removes every stored connection.
        if (tag != null) {
            HttpURLConnection connection = lisTask.remove(tag);
            if (connection != null) {
                connection.disconnect();
            }
        } else {
            // Iterating a synchronizedMap view requires holding the map's own lock, or concurrent
            // puts from request threads could break the iteration.
            synchronized (lisTask) {
                Iterator<Map.Entry<Object, HttpURLConnection>> iterator = lisTask.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Object, HttpURLConnection> entry = iterator.next();
                    HttpURLConnection connection = entry.getValue();
                    if (connection != null) {
                        connection.disconnect();
                        iterator.remove();
                    }
                }
            }
        }
        // Always clears the shared dialog, so the next request that asks for one builds a new
        // dialog from the context.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 开启操作
     */
    public void init() {
        // Takes the activity that is current at call time as the context for dialogs, toasts and
        // network checks.
        context = ActivityManagerUtils.getAppManager().currentActivity();
    }

    /**
     * get 请求 -----回调 字符串
     */
    public void get(final String url, final Object tag, final Class cls,
                    final Map<String, String> map, final OnHttpCallBackListener callBackListener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String str = url + "?" + getPrams(map);
                    URL url = new URL(str);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(2000);
                    connection.setConnectTimeout(2000);
                    connection.setDoInput(true);
                    connection.setUseCaches(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Registered before getResponseCode blocks, so close(tag) can disconnect this
                    // request while it waits.
                    lisTask.put(tag, connection);
                    // Only 200 counts as a reply to parse. Every other code reads the error stream
                    // and ends in setErrorHandler.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        byte[] b = new byte[1024 * 1024];
                        int length = 0;
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        try {
                            // Reads chunks until end of stream, appending only the bytes actually
                            // read in each pass.
                            while ((length = is.read(b)) != -1) {
                                sb.write(b, 0, length);
                            }
                        } finally {
                            is.close();
                        }
                        Log.e("string", "string=" + sb);
                        Gson gson = new Gson();
                        try {
                            // Gson turns JSON numbers into Double when the target is Map, so
                            // {"errno":0} yields 0.0. That is why errno is cast to double here.
                            Map<Object, Object> map = gson.fromJson(sb.toString(), Map.class);
                            // A missing errno unboxes null and throws, which the catch below turns
                            // into the generic error toast.
                            double errno = (double) map.get("errno");
                            if (errno == 0) {
                                Log.e("string", "map=" + map);
                                setSucsessHandler(callBackListener, map);
                            } else {
                                setFailHandler(map);
                            }
                        } catch (Exception e) {
                            setErrorHandler(e.toString());
                        }
                    } else {
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        InputStream is = connection.getErrorStream();
                        byte[] b = new byte[1024768];
                        int length = 0;
                        try {
                            while ((length = is.read(b)) != -1) {
                                sb.write(b, 0, length);
                            }
                        } finally {
                            is.close();
                        }
                        // The error body is only logged by setErrorHandler, never shown to the
                        // user.
                        Log.e("string", "jsone=" + sb);
                        //封装异常提示--回调占位字符串 未封装
                        setErrorHandler(sb.toString());
                    }
                } catch (Exception e) {
                    Log.e("string", "e=" + e);
                    setErrorHandler(e.toString());
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * post请求 -----回调 字符串
     */
    public void post(final String url, final Object tag, final Class cls,
                     final Map<String, String> map, final OnHttpCallBackListener callBackListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = openPostConnection(url, map);
                    int responseCode = connection.getResponseCode();
                    Log.e("string", "responseCode: " + responseCode);
                    // Each hop sends the same POST body again to the new URL. The loop runs until
                    // a code other than 301/302 arrives or getRedirectUrl throws.
                    while (responseCode == 302 || responseCode == 301) {
                        String urlPath = getRedirectUrl(connection);
                        connection = openPostConnection(urlPath, map);
                        responseCode = connection.getResponseCode();
                        Log.e("string", "responseCode: " + responseCode);
                    }
                    // Registered only after the final response code is known, so close(tag) cannot
                    // reach this connection while the request and its redirects are pending.
                    lisTask.put(tag, connection);
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        InputStream is = connection.getInputStream();
                        byte[] b = new byte[1024768];
                        int length = 0;
                        try {
                            while ((length = is.read(b)) != -1) {
                                sb.write(b, 0, length);
                            }
                        } finally {
                            is.close();
                        }
                        Log.e("string", "string=" + sb);
                        Gson gson = new Gson();
                        try {
                            Map<Object, Object> map = gson.fromJson(sb.toString(), Map.class);
                            Log.e("string", "stringmap="+map);

                            // Compares errno as text. A JSON number 0 prints as "0.0" and matches
                            // the check below, while a JSON string "0" does not.
                            String errno = map.get("errno").toString();
                            if (TextUtils.equals(errno,"0.0")) {
                                // On success, the keys of the nested "data" object are copied onto
                                // the top-level map, so {"errno":0,"data":{"uid":"7"}} also gains
                                // uid at the top. Keys in data overwrite top-level keys with the
                                // same name.
                                if (map != null && !map.isEmpty()) {

                                    // If "data" is missing, or holds a value that is not an
                                    // object, an exception is thrown and caught by the handler
                                    // below, which shows the error toast.
                                    if( ! TextUtils.isEmpty(map.get("data").toString())) {

                                        LinkedTreeMap data = (LinkedTreeMap) map.get("data");
                                        if (data != null && !data.isEmpty()) {
                                            map.putAll(data);
                                        }
                                    }
                                }
                                Log.e("string", "map=" + map);
                                setSucsessHandler(callBackListener, map);
                            } else if (TextUtils.equals(errno,"2044")){
                                Log.e("string", "map=" + map);
                                setSucsessHandler(callBackListener, map);
                            }else {
                                setFailHandler(map);
                            }
                        } catch (Exception e) {
                            setErrorHandler(e.toString());
                        }
                    } else {
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        InputStream is = connection.getErrorStream();
                        byte[] b = new byte[1024768];
                        int length = 0;
                        try {
                            while ((length = is.read(b)) != -1) {
                                sb.write(b, 0, length);
                            }
                        } finally {
                            is.close();
                        }
                        //封装异常提示--回调占位字符串 未封装
                        setErrorHandler(sb.toString());
                    }
                } catch (Exception e) {
                    Log.e("string", "e: " + e);
                    setErrorHandler(e.toString());
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * 用来做闪退上传
     */
    public void postCrash(final String url, final Map<String, String> map) {
        // Sends the crash data and ignores the reply. The body is never read, the connection is
        // not kept in lisTask, and failures are only logged, with no dialog or toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = openPostConnection(url, map);
                    int responseCode = connection.getResponseCode();
                    Log.e("string", "responseCode: " + responseCode);
                    while (responseCode == 302 || responseCode == 301) {
                        String urlPath = getRedirectUrl(connection);
                        connection = openPostConnection(urlPath, map);
                        responseCode = connection.getResponseCode();
                        Log.e("string", "responseCode: " + responseCode);
                    }
                    // Disconnects once the final code after redirects arrives.
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("string", "e: " + e);
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * post请求 -----回调 字符串
     * 快速登录请求
     */
    public void postFast(final String url, final Object tag, final Class cls,
                         final Map<String, String> map, final OnFastHttpCallBackListener callBackListener) {
        // Follows the same redirect and parsing steps as post, but checks errno numerically and
        // also tells the listener about failures through onError.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = openPostConnection(url, map);
                    int responseCode = connection.getResponseCode();
                    Log.e("string", "responseCode: " + responseCode);
                    while (responseCode == 302 || responseCode == 301) {
                        String urlPath = getRedirectUrl(connection);
                        connection = openPostConnection(urlPath, map);
                        responseCode = connection.getResponseCode();
                        Log.e("string", "responseCode: " + responseCode);
                    }
                    lisTask.put(tag, connection);
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        InputStream is = connection.getInputStream();
                        byte[] b = new byte[1024768];
                        int length = 0;
                        try {
                            while ((length = is.read(b)) != -1) {
                                sb.write(b, 0, length);
                            }
                        } finally {
                            is.close();
                        }
                        Log.e("string", "string=" + sb);
                        Gson gson = new Gson();
                        try {
                            Map<Object, Object> map = gson.fromJson(sb.toString(), Map.class);
                            double errno = (double) map.get("errno");
                            // Unlike post, a string errno fails the cast to double and ends in the
                            // catch, and code 2044 is not treated as success.
                            if (errno == 0) {
                                if (map != null && !map.isEmpty()) {

                                    if( ! TextUtils.isEmpty(map.get("data").toString())) {

                                        LinkedTreeMap data = (LinkedTreeMap) map.get("data");
                                        if (data != null && !data.isEmpty()) {
                                            map.putAll(data);
                                        }
                                    }
                                }
                                Log.e("string", "map=" + map);
                                // Posted inline because this listener type differs from the one
                                // setSucsessHandler takes. The dialog is dismissed before
                                // onSucsess on the main thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        callBackListener.onSucsess(map);
                                    }
                                });

                            } else {
                                setFailHandler(map);
                                // onError runs right away on this worker thread, while the toast
                                // from setFailHandler is queued on the main thread, so onError can
                                // run before the toast appears.
                                callBackListener.onError();
                            }
                        } catch (Exception e) {
                            setErrorHandler(e.toString());
                            callBackListener.onError();
                        }
                    } else {
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        InputStream is = connection.getErrorStream();
                        byte[] b = new byte[1024768];
                        int length = 0;
                        try {
                            while ((length = is.read(b)) != -1) {
                                sb.write(b, 0, length);
                            }
                        } finally {
                            is.close();
                        }
                        //封装异常提示--回调占位字符串 未封装
                        setErrorHandler(sb.toString());
                        // Here too onError is called on the worker thread, not through the
                        // handler.
                        callBackListener.onError();
                    }
                } catch (Exception e) {
                    Log.e("string", "e: " + e);
                    setErrorHandler(e.toString());
                    // Any failure, including a refused redirect or a timeout, reaches both the
                    // generic toast and onError.
                    callBackListener.onError();
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
