package com.qq.wx.voice.recognizer;

import android.content.Context;

/**
 * Stand-in for the WeChat voice recognizer SDK, a device service that can't be had here. Its
 * "speech" is a setting: the string "speech" in the SharedPreferences file "wxvoice" of the
 * context given to init. start() reports the record states Start and Complete, then that text as
 * a one-word result; with no text set it reports error -201 (no sound recorded). All answers come
 * on the caller's thread before start() returns, so nothing is recording afterwards and cancel()
 * has nothing to cancel (-1).
 */
public class VoiceRecognizer {
    private static VoiceRecognizer instance;
    private VoiceRecognizerListener listener;
    private Context context;

    public static VoiceRecognizer shareInstance() {
        if (instance == null) {
            instance = new VoiceRecognizer();
        }
        return instance;
    }

    public void setListener(VoiceRecognizerListener listener) {
        this.listener = listener;
    }

    public int init(Context context, String key) {
        this.context = context.getApplicationContext();
        return 0;
    }

    public void start() {
        String speech = context.getSharedPreferences("wxvoice", Context.MODE_PRIVATE).getString("speech", "");
        listener.onGetVoiceRecordState(VoiceRecordState.Start);
        if (speech.isEmpty()) {
            listener.onGetError(-201);
            return;
        }
        listener.onGetVoiceRecordState(VoiceRecordState.Complete);
        VoiceRecognizerResult.Word word = new VoiceRecognizerResult.Word();
        word.text = speech;
        VoiceRecognizerResult result = new VoiceRecognizerResult();
        result.words.add(word);
        listener.onGetResult(result);
    }

    public int cancel() {
        return -1;
    }

    public void destroy() {
        listener = null;
    }
}
