package com.qq.wx.voice.recognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat voice SDK's result (see VoiceRecognizer): the recognised words in order.
 */
public class VoiceRecognizerResult {
    public List<Word> words = new ArrayList<Word>();

    public static class Word {
        public String text;
    }
}
