package com.qq.wx.voice.recognizer;

/**
 * Stand-in for the WeChat voice SDK's listener (see VoiceRecognizer).
 */
public interface VoiceRecognizerListener {
    void onGetVoiceRecordState(VoiceRecordState state);

    void onVolumeChanged(int volume);

    void onGetResult(VoiceRecognizerResult result);

    void onGetError(int errorCode);
}
