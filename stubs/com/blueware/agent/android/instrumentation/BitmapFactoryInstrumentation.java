package com.blueware.agent.android.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for an APM agent's BitmapFactory wrapper (the agent can't be had): each call does only
 * the plain call it wraps.
 */
public class BitmapFactoryInstrumentation {
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapFactory.decodeByteArray(data, offset, length);
    }
}
