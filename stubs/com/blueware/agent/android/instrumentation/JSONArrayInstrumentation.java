package com.blueware.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for an APM agent's JSONArray wrapper (the agent can't be had): each call does only
 * the plain call it wraps.
 */
public class JSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
