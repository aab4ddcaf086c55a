/*
 * Exercises BaseActivity.requestVO end to end against a local WaServer that is started for each
 * test and stopped after it. Each test builds a request with one component through request(),
 * posts it with send(), and reads the first action of the first component back with answer().
 * send() drains the main looper until one of the listener's callbacks fires. The tests cover a
 * log-in followed by log-outs on the same session, a refused password, and a failure once nothing
 * is listening.
 */
package wa.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wa.android.config.ServletPaths;
import wa.framework.network.response.ComponentResponse;
import wa.server.WaServer;

@RunWith(RobolectricTestRunner.class)
public class RequestVOTest {
    private WaServer server;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and url() reads that port back through
        // getPort(), so tests never depend on a fixed port.
        server = WaServer.start(0);
        // setup() takes the activity through create, start and resume, so requestVO is called on a
        // fully started activity.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // aDeadServerReachesOnFailure has already stopped the server by the time this runs, so
        // stop() is reached a second time there.
        server.stop();
    }

    /**
     * params are read as name/value pairs, so ("usrcode", "demo", "password", "x") gives two
     * parameters; an odd count makes params[i + 1] throw ArrayIndexOutOfBoundsException on the
     * last name.
     */
    private static WAComponentInstancesVO request(String component, String action, String... params) {
        WAComponentInstanceVO instance = new WAComponentInstanceVO();
        instance.setComponentid(component);
        Action a = instance.appendAction(action);
        for (int i = 0; i < params.length; i += 2)
            a.appendParameter(params[i], params[i + 1]);
        WAComponentInstancesVO vo = new WAComponentInstancesVO();
        // setWaci receives a mutable ArrayList copy, not the fixed-size Arrays.asList view.
        vo.setWaci(new ArrayList<WAComponentInstanceVO>(Arrays.asList(instance)));
        return vo;
    }

    /** Sends the request and waits on the main looper for the answer; null means onFailure. */
    private ComponentResponse send(String url, WAComponentInstancesVO vo) throws InterruptedException {
        // Slot 0 receives the onSuccess response and slot 1 the onFailure response; the array lets
        // the anonymous listener hand values back to this method.
        final ComponentResponse[] result = new ComponentResponse[2];
        activity.requestVO(url, vo, new BaseActivity.OnResponseListener() {
            @Override
            public void onSuccess(ComponentResponse response) {
                result[0] = response;
            }

            @Override
            public void onFailure(ComponentResponse response) {
                result[1] = response;
            }
        });
        // Polls up to 500 times at 20 ms, about ten seconds, and drains the main looper each round
        // so callbacks queued on the main thread get to run.
        for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", result[0] != null || result[1] != null);
        // An onFailure response is dropped; it only ends the wait.
        return result[0];
    }

    private static Action answer(ComponentResponse response) {
        // Reaches into the first component and its first action; a reply without either throws
        // IndexOutOfBoundsException instead of failing an assertion.
        return response.getComponentInstances().getWaci().get(0).getActions().getActions().get(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    @Test
    public void logInKeepsTheSessionForTheNextRequest() throws Exception {
        ComponentResponse login = send(url(ServletPaths.loginPath),
                request("WA00001", "login", "usrcode", "demo", "password", "123456", "groupid", "G001"));
        // Flag 0 in the result tags marks success; the refusals below carry flag 1.
        assertEquals(0, answer(login).getResresulttags().getFlag());
        // The header name is compared ignoring case because HTTP header names are
        // case-insensitive.
        assertTrue(Arrays.stream(login.getHeaders()).anyMatch(h -> "Set-Cookie".equalsIgnoreCase(h.getName())));

        // No cookie is passed explicitly; the log-out rides on the session the log-in opened.
        ComponentResponse logout = send(url(ServletPaths.logoutPath), request("WA00001", "logout"));
        assertEquals(0, answer(logout).getResresulttags().getFlag());
        // the session ended with the log-out, so the same cookie is refused now
        assertEquals(1, answer(send(url(ServletPaths.logoutPath), request("WA00001", "logout"))).getResresulttags().getFlag());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersText() throws Exception {
        Action refused = answer(send(url(ServletPaths.loginPath),
                request("WA00001", "login", "usrcode", "demo", "password", "bad", "groupid", "G001")));
        assertEquals(1, refused.getResresulttags().getFlag());
        // The description is the server's own error text, passed through to the client unchanged.
        assertEquals("用户名或密码错误", refused.getResresulttags().getDesc());
    }

    @Test
    public void aDeadServerReachesOnFailure() throws Exception {
        // The URL is built while the server still holds its port.
        String url = url(ServletPaths.loginPath);
        server.stop();
        // With nothing listening, requestVO has to end in onFailure, so send() returns null.
        assertNull(send(url, request("WA00001", "getAccount")));
    }
}
