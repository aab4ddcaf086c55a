/*
 * Base screen class with one request path: requestVO runs post on a worker thread, which writes a
 * WAComponentInstancesVO as XStream XML over HttpURLConnection and parses the reply, and the
 * outcome reaches an OnResponseListener on the main thread. The session cookie is shared through
 * SessionState, which post both reads and updates. It also reads and writes the COMMON preferences
 * and shows toasts, message dialogs and keyboard hiding.
 */
package wa.android.common.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import wa.android.common.App;
import wa.android.common.WaApplication;
import wa.android.dialog.DialogHelper;
import wa.android.integration.SessionState;
import wa.framework.network.response.ComponentResponse;

/**
 * Base of the app's screens: server requests, the "COMMON" preferences, toasts and message dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * For each requestVO call exactly one of these runs, on the main thread; onFailure receives a
     * response with no components and no headers.
     */
    public interface OnResponseListener {
        void onSuccess(ComponentResponse response);

        void onFailure(ComponentResponse response);
    }

    /** The wire format of requests and answers: the VOs as XStream XML. */
    public static XStream createXStream() {
        XStream xstream = new XStream();
        // XStream creates only types under nc.vo.wa and its subpackages from XML; any other type
        // in an answer makes fromXML throw, which requestVO turns into onFailure.
        xstream.allowTypesByWildcard(new String[]{"nc.vo.wa.**"});
        return xstream;
    }

    private static final XStream XML = createXStream();

    /** A request component of the given id; the caller appends its actions. */
    protected static WAComponentInstanceVO component(String id) {
        WAComponentInstanceVO component = new WAComponentInstanceVO();
        component.setComponentid(id);
        return component;
    }

    /**
     * POSTs the request to url on a background thread, with the session cookie once there is one,
     * and calls the listener on the main thread: onSuccess with the answer, onFailure when the
     * server can't be reached or answers with an HTTP error.
     */
    public void requestVO(final String url, final WAComponentInstancesVO request, final OnResponseListener listener) {
        // Bound to the main looper so listener code may touch views, while the network work runs
        // on the new thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ComponentResponse response;
                try {
                    response = post(url, request);
                } catch (Exception e) {
                    App.log('e', BaseActivity.class, url + ": " + e);
                    // Any exception, whether a non-200 status, a timeout or a refused XStream
                    // type, is logged and becomes null, which selects onFailure.
                    response = null;
                }
                final ComponentResponse result = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null)
                            listener.onSuccess(result);
                        else
                            listener.onFailure(new ComponentResponse(null, new Header[0]));
                    }
                });
            }
        }).start();
    }

    private static ComponentResponse post(String url, WAComponentInstancesVO request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts are in milliseconds: 15 s to connect and 30 s per read; exceeding either
        // throws, ending in onFailure.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        // getSessionId must not return null; an empty id sends no Cookie header.
        if (SessionState.getSessionId().length() > 0)
            connection.setRequestProperty("Cookie", SessionState.getSessionId());
        try (OutputStream out = connection.getOutputStream()) {
            // UTF-8 bytes match the charset declared in Content-Type; the try closes the stream
            // before the status is read.
            out.write(XML.toXML(request).getBytes("UTF-8"));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new IOException("HTTP " + connection.getResponseCode());
        String cookie = null;
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key; skipping it keeps only
            // real fields in headers.
            if (field.getKey() == null)
                continue;
            for (String value : field.getValue()) {
                headers.add(new BasicHeader(field.getKey(), value));
                if ("Set-Cookie".equalsIgnoreCase(field.getKey()))
                    cookie = value.split(";")[0];
            }
        }
        WAComponentInstancesVO answer = (WAComponentInstancesVO) XML.fromXML(connection.getInputStream());
        // Runs only after the answer has parsed, so a failed parse does not update the stored
        // session; cookie is null when no Set-Cookie came.
        SessionState.update(cookie);
        return new ComponentResponse(answer, headers.toArray(new Header[0]));
    }

    /** A "COMMON" preference, "" when unset. */
    public static String readPreference(String key) {
        // Static and built on the application context, so it works without an activity, and it
        // reads the same COMMON file that writePreference writes.
        return WaApplication.appContext.getSharedPreferences("COMMON", Context.MODE_PRIVATE).getString(key, "");
    }

    public void writePreference(String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        getSharedPreferences("COMMON", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMsgDialog(String msg, boolean finishOnOk) {
        DialogHelper.showAlertWithFinish(msg, this, finishOnOk);
    }

    public void closeKeyBoard() {
        View focus = getCurrentFocus();
        // With nothing focused there is no window token, so the keyboard is left as it is.
        if (focus != null)
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
