package wa.android.integration;

import java.util.Date;

/**
 * The server session that requestVO keeps: its cookie and the time of the last request.
 */
public class SessionState {
    private static String sessionId = "";
    private static Date lastActiveTime = new Date(0);

    public static String getSessionId() {
        return sessionId;
    }

    public static Date getLastActiveTime() {
        return lastActiveTime;
    }

    public static void update(String id) {
        if (id != null)
            sessionId = id;
        lastActiveTime = new Date();
    }
}
