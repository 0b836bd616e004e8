/*
 * Sends requests as encrypted, gzip-compressed POST bodies and decodes replies that are
 * gzip-compressed and encrypted the same way. postAsync hands the text to a background PostTask,
 * which calls postWithRetry and then readGzipString; postWithAppInfo first adds app and device
 * fields to the JSON. createHttpClient returns null when no network is available, and that null
 * carries through as a null stream and a null string. No state is kept between calls; each request
 * builds its own client.
 */
package com.games.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.games.GameSDKManager;
import com.games.listener.CompleteLister;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    /**
     * 发送post请求
     *
     * @param url
     *            请求地址
     * @param strParam
     *            参数列表
     * @return 返回响应结果
     */
    public static
    InputStream postWithRetry(String url, String strParam) {
        Context ctx = GameSDKManager.getContext();

        if (ctx == null) {
            new IllegalStateException("Context is Null");
        }

        // A null client means no available network: no attempt is made and null is returned at
        // once.
        HttpClient httpClient = createHttpClient(ctx);

        if (httpClient == null) {
            return null;
        }

        InputStream inputStream = null;
        HttpPost httpost = new HttpPost(url);

        httpost.setHeader("content-type", "text/html");

        // The body is built once, before the loop: encrypt the text, turn it into bytes with the
        // platform default charset, then gzip. A ByteArrayEntity can be sent more than once, so
        // the same request is reused on every retry. A null strParam sends a POST with no body.
        if (strParam != null) {
            String en = CryptoUtils.encrypt(strParam);
            ByteArrayEntity bae = new ByteArrayEntity(HttpUtils.gzipBytes(en
                    .getBytes()));
            httpost.setEntity(bae);
        }

        // Up to three attempts, with a one-second sleep after every failed one, the last included.
        // Three failures therefore add 3 s on top of the per-attempt timeouts set in
        // createHttpClient.
        int max_try = 3;
        int i = 0;

        while (i < max_try) {
            try {
                HttpResponse response = httpClient.execute(httpost);
                int statusCode = -1;

                statusCode = response.getStatusLine().getStatusCode();

                // Only 200 counts as success. The content stream is returned unread and still
                // open, so the caller must read and close it, as readGzipString does.
                if (statusCode == 200) {
                    inputStream = response.getEntity().getContent();
                    return inputStream;
                } else {
                    // On any other status the error body is read to the end and logged, then the
                    // loop tries again.
                    readResponseText(response.getEntity().getContent(), "utf-8");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ++i;

            try {
                // An interrupt is printed and ignored, so the remaining attempts still run.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Reverses the request encoding: gunzip the whole reply into memory, decode the bytes with the
     * platform default charset, then pass the text to CryptoUtils.decrypt. Returns null for a null
     * stream or on an IOException, such as a reply that is not gzip data.
     */
    public static String readGzipString(InputStream inputStream) {
        if (inputStream == null)
            return null;

        try {
            GZIPInputStream gzin = new GZIPInputStream(new BufferedInputStream(
                    inputStream));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int l;
            byte[] buffer = new byte[1024];

            for (; (l = gzin.read(buffer)) > 0; out.write(buffer, 0, l))
                ;
            gzin.close();
            out.close();

            return CryptoUtils.decrypt(new String(out.toByteArray()));
        } catch (IOException e) {
            Logger.log("解压错误");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no network is available. It returns a client routed through a fixed proxy
     * on port 80 when the active network matches one of the three names in isWapProxy. Otherwise
     * it returns a default client. Both clients get a 4 s connect timeout and a 20 s socket read
     * timeout; the proxied one also gets a 100 KB socket buffer and follows redirects.
     */
    public static HttpClient createHttpClient(Context ctx) {
        HttpClient result = null;

        if (!isNetworkAvailable(ctx)) {
            return null;
        } else if (isWapProxy(ctx)) {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 4000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 102400);
            HttpClientParams.setRedirecting(httpParams, true);
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            httpParams.setParameter("http.route.default-proxy", proxy);
            result = new DefaultHttpClient(httpParams);
        } else {
            result = new DefaultHttpClient();
            HttpParams httpParams = result.getParams();
            httpParams.setParameter("http.connection.timeout", 4000);
            httpParams.setParameter("http.socket.timeout", 20000);
        }

        return result;
    }

    /**
     * Copies the input in 1 KB blocks. finish writes the gzip trailer, and close also closes out,
     * which has no effect on the ByteArrayOutputStream that gzipBytes reads afterwards.
     */
    private static void gzipTo(InputStream in, OutputStream out)
            throws IOException {
        GZIPOutputStream gout = new GZIPOutputStream(out);
        byte[] buffer = new byte[1024];
        while (true) {
            int iread = in.read(buffer, 0, buffer.length);
            if (iread == -1)
                break;
            gout.write(buffer, 0, iread);
        }
        gout.finish();
        gout.close();
    }

    /**
     * 读取网络输出并打印。
     * @param inputStream 网站返回流
     * @param encode   页面编码
     */
    public static void readResponseText(InputStream inputStream, String encode) {
        // Copies the whole stream into memory first, then reads it line by line in the given
        // encoding and logs it. A null or empty encoding means UTF-8, and each line ending becomes
        // a single newline.
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int readCount = 0;
            while ((readCount = inputStream.read(buffer)) > -1) {
                os.write(buffer, 0, readCount);
            }

            os.flush();
            inputStream = new ByteArrayInputStream(os.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (encode == null || encode.equals(""))
                encode = "utf-8";

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encode));
            StringBuffer buffer = new StringBuffer();
            String str = "";
            while ((str = reader.readLine()) != null) {
                buffer.append(str).append("\n");
            }
            Logger.log(buffer.toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; the request runs in a PostTask and the listener is called later on the main
     * thread. Call this from the main thread, as AsyncTask.execute requires.
     */
    public static void postAsync(String url, String strParam, CompleteLister lister) {
        PostTask req = new PostTask(url, strParam, lister);
        req.execute();
    }

    /**
     * Adds five app and device fields to the caller's own JSON object, overwriting keys with the
     * same names, then posts it asynchronously. A JSONException is printed and the request is
     * still sent with the fields added so far.
     */
    public static void postWithAppInfo(String url, JSONObject json, CompleteLister lister) {
        try {
            json.put("appid", GameSDKManager.getAppid());
            json.put("agent", GameSDKManager.getAgent());
            json.put("gameid", GameSDKManager.getGameid());
            json.put("imeil", GameSDKManager.getImeil());
            json.put("os", GameSDKManager.getOs());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postAsync(url, json.toString(), lister);
    }

    /**
     * Returns null if compression throws. Small inputs grow: gzip adds a 10-byte header and an
     * 8-byte trailer, so a 3-byte input gives more than 18 bytes.
     */
    public static byte[] gzipBytes(byte[] sourceBytes) {
        byte[] result = null;

        try {
            ByteArrayInputStream in = new ByteArrayInputStream(sourceBytes);
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            gzipTo(in, out);

            result = out.toByteArray();

            out.flush();
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * True only when an active network exists, is connected or connecting, and reports itself
     * available. Any exception gives false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        try {
            ConnectivityManager conManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conManager != null) {
                NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    return networkInfo.isAvailable();
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Compares the active network's extra info, ignoring case, with three fixed access-point
     * names; null extra info gives false. In the code shown it is reached only after
     * isNetworkAvailable returned true.
     */
    private static boolean isWapProxy(Context ctx) {
        boolean isWapProxy = false;
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        String proxyHost = networkInfo.getExtraInfo();
        if (proxyHost == null)
            isWapProxy = false;
        else {
            if ("cmwap".equalsIgnoreCase(proxyHost)
                    || "3gwap".equalsIgnoreCase(proxyHost)
                    || "uniwap".equalsIgnoreCase(proxyHost))
                isWapProxy = true;
            else
                isWapProxy = false;
        }

        return isWapProxy;
    }
}
