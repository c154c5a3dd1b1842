/*
 * Runs one HTTP POST on a worker thread and reports the outcome to a caller-supplied Handler as
 * Messages with what 100 (success, parsed object) or 101 (failure, text). run() posts the
 * listener's pre-callback, calls sendPost() to get the body or a "CODE-" error string, parses it
 * with fastjson into the requested class, and checks one named field of the result. The failure
 * text is the raw "CODE-" string when present, otherwise a generic connection-error message. The
 * Handler is expected to turn these messages into listener callbacks.
 */
package com.seldavik.trips.net;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.seldavik.cyt.callback.HttpCallback;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.NetUtil;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpPostRunnable<T> implements Runnable {
    private HttpCallback<T> resultListener;

    private String json;
    private String url;
    private String method;
    private HashMap<String, String> params;

    /**
     * Connect and read timeouts in milliseconds (5000 and 12000); they are public, so callers can
     * change them before run() starts.
     */
    public int timeOut = 5000;
    public int readTimeOut = 12000;

    /**
     * Name of a declared field of the parsed object; if that field is null the response counts as
     * a failure even though parsing succeeded.
     */
    private String errorData;
    /**
     * Message "what" codes sent to mHandler: 100 carries the parsed T, 101 carries a String.
     */
    private final int sucess = 100;
    private final int failure = 101;

    private Class<T> cls;

    private final String TAG = HttpPostRunnable.class.getSimpleName();

    /**
     * mHandler must be non-null, since run() posts to it as soon as the listener is present.
     */
    public HttpPostRunnable(HttpCallback<T> resultListener, String url, String method, HashMap<String, String> params, Handler mHandler, String errorData, Class<T> cls) {
        this.resultListener = resultListener;
        this.mHandler = mHandler;
        this.url = url;
        this.method = method;
        this.params = params;
        this.cls = cls;
        this.errorData = errorData;
    }

    private Handler mHandler;

    @Override
    public void run() {
        try {
            // A missing listener ends the run after a log line, without any Handler message.
            if (resultListener == null) {
                LogUtil.i(TAG,"回调类为空，请填回调类HttpCallback");
                return;
            }
            // The pre-callback is posted to the Handler's thread, so it may run after the request
            // has already started here.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    resultListener.onPreCallback();
                }
            });
            // sendPost never returns null: it returns the body, a "CODE-" error string, or a plain
            // URL-error string.
            json = sendPost(url, method, params);
            if (json != null && json.length() > 0) {
                T obj = null;
                if (resultListener != null && json != null && json.length() > 0) {
                    obj = parse(json, cls);
                }
                if (errorData != null && obj != null) {
                    // getDeclaredField only finds fields of the object's own class, not inherited
                    // ones; a missing field throws and lands in the catch below as a failure.
                    Field field = obj.getClass().getDeclaredField(errorData);
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value == null) {
                        mHandler.sendMessage(mHandler.obtainMessage(failure, json));
                        return;
                    }
                }
                // The stop check comes after the errorData check, so a null errorData field is
                // reported as failure even if the listener was stopped.
                if (resultListener.isStoped()) {
                    resultListener.onStopCallback();
                    return;
                }
                if (obj != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(sucess, obj));
                } else {
                    // If parse returned null, text with the "CODE-" prefix from sendPost is passed
                    // on as-is; anything else, such as the URL-error string, becomes the generic
                    // message.
                    if (json.contains("CODE-")) {
                        mHandler.sendMessage(mHandler.obtainMessage(failure, json));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(failure, "连接服务器异常!"));
                    }
                }
            } else if (json == null) {
                mHandler.sendMessage(mHandler.obtainMessage(failure, "连接服务器异常!"));
            } else if (json.contains("CODE-")) {
                mHandler.sendMessage(mHandler.obtainMessage(failure, json));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(failure, "连接服务器异常!"));
            }
        } catch (Exception e) {
            // The failure message is sent before rethrowing, so the Handler still hears about the
            // error even though the thread then dies.
            if (json != null && json.contains("CODE-")) {
                mHandler.sendMessage(mHandler.obtainMessage(failure, json));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(failure, "连接服务器异常!"));
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Appends method to httpUrl as a plain suffix, form-encodes params as the request body, and
     * returns the body joined without line breaks on HTTP 200; each error maps to a "CODE-" string
     * rather than an exception.
     */
    public String sendPost(String httpUrl, String method, HashMap<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        try {
            if (method != null) {
                httpUrl = httpUrl + method;
            }
        } catch (Exception e) {
            LogUtil.i(TAG,"URL协议、格式或者路径错误");
            e.printStackTrace();
            return "URL协议、格式或者路径错误";
        }
        URL url = null;
        try {
            url = new URL(httpUrl);
        } catch (MalformedURLException e) {
            LogUtil.i(TAG,"URL协议、格式或者路径错误");
            e.printStackTrace();
            return "URL协议、格式或者路径错误";
        }
        HttpURLConnection conn;
        StringBuffer urlPara = new StringBuffer();
        // Pairs come out in HashMap iteration order; for example {a=1, b=x y} yields a=1&b=x+y&,
        // since URLEncoder turns a space into "+".
        if (params != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry item = (Map.Entry) it.next();
                try {
                    urlPara.append(URLEncoder.encode((String) item.getKey(), "UTF-8"));
                    urlPara.append("=");
                    urlPara.append(URLEncoder.encode((String) item.getValue(), "UTF-8"));
                    urlPara.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // 去掉末尾多余的 "&"
            if (urlPara.length() > 0) {
                urlPara.setLength(urlPara.length() - 1);
            }
            try {
                // Only the parameter names are logged, not their values.
                LogUtil.i(TAG,params.keySet().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OutputStreamWriter writer = null;
        BufferedReader reader = null;
        try {
            // Any failure while opening, connecting or writing the body returns early with a
            // "CODE-" string, so the response code is read only after the body was sent.
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(readTimeOut);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();
            writer = new OutputStreamWriter(conn.getOutputStream());
            if (urlPara.length() > 0) {
                writer.write(urlPara.toString());
            }
            writer.flush();
            writer.close();
        } catch (UnknownHostException e) {
            // An unknown host is reported as "no network" when the device has no connection, and
            // otherwise as a bad address or timeout.
            if (!NetUtil.isConnected(MyApp.getInstance())) {
                // 网络连接异常
                return "CODE-没有连接网络";
            }
            e.printStackTrace();
            return "CODE-服务地址错误或者网络超时！";

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return "CODE-连接超时！";
        } catch (IOException e) {
            // ConnectException is a subclass of IOException, so it must be tested inside this
            // branch to get its own message.
            if (e instanceof ConnectException) {
                return "CODE-连接服务器出错!";
            }
            e.printStackTrace();
            if (e instanceof EOFException) {
                return "CODE-网络不稳定";
            }
            return "CODE-io流异常!";
        } catch (Exception e) {
            e.printStackTrace();
            return "CODE-网络超时！";
        }
        try {
            // Only 200 reads a body; 400, 404 and 500 have their own messages, and every other
            // code is appended to a generic response-failed string.
            if (conn.getResponseCode() == 200) {
                LogUtil.v(TAG,"服务器成功返回网页");
                InputStream is = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String strRead = null;
                // readLine drops line terminators, so a multi-line response arrives as one
                // concatenated line.
                while ((strRead = reader.readLine()) != null) {
                    buffer.append(strRead);
                }
                LogUtil.v(TAG,"返回数据：" + buffer.toString());
            } else if (conn.getResponseCode() == 400) {
                LogUtil.v(TAG,"服务器不理解请求的语法");
                return "CODE-400错误!";
            } else if (conn.getResponseCode() == 404) {
                LogUtil.v(TAG,"服务器找不到请求的网页");
                return "CODE-404错误!";

            } else if (conn.getResponseCode() == 500) {
                LogUtil.v(TAG,"服务端升级或者服务端程序有问题:500");
                return "CODE-500错误!";
            } else {
                LogUtil.v(TAG,"响应失败" + conn.getResponseCode());
                return "CODE-响应失败" + conn.getResponseCode();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "CODE-响应失败";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                writer.close();
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /**
     * 解析json数据，解析失败时返回null
     */
    private <T> T parse(String json, Class<T> cls) {
        try {
            // Exceptions from fastjson become a null result, which run() treats as a failure.
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
