package com.qq.wx.voice.recognizer;

/**
 * Stand-in for the WeChat voice SDK's record states (see VoiceRecognizer).
 */
public enum VoiceRecordState {
    Start, Complete, Canceling, Canceled
}
