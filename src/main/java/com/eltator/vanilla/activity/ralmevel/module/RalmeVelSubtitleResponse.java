/*
 * Serializable recognition result for one utterance: text t, start s, end e, flag m and optional
 * word entries w, each with a start s and text t. The static toUtterances turns a list of these
 * into UtteranceData objects. It rewrites "~" in every text and takes each word's end from the
 * next word's start, or from the utterance end for the last word. An utterance without words gets
 * a single word entry that spans the whole utterance.
 */
package com.eltator.vanilla.activity.ralmevel.module;

import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData;
import com.eltator.vanilla.net.model.ralmevel.UtteranceData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RalmeVelSubtitleResponse implements Serializable {

    private long e;
    private int m;
    private long s;
    private String t;
    private List<Word> w;

    // Replaces every "~" with "#&@".
    private static String toStutter(String string) {
        // replaceAll reads both arguments as regex and replacement patterns, but neither contains
        // a special character, so this behaves as a literal replace. A null text throws
        // NullPointerException.
        return string.replaceAll("~", "#&@");
    }

    public static List<UtteranceData> toUtterances(final List<RalmeVelSubtitleResponse> list) {
        final ArrayList<UtteranceData> utterances = new ArrayList<>();

        // A null list throws NullPointerException. An empty list yields an empty result.
        for (int i = 0; i < list.size(); i++) {
            RalmeVelSubtitleResponse response = list.get(i);
            final List<Word> words = response.w;
            final ArrayList<RecognizeWordData> wordData = new ArrayList<>();
            // Only m equal to 1 sets the flag. Any other value, including the default 0, gives
            // false.
            UtteranceData data = new UtteranceData(toStutter(response.t), wordData, response.s, response.e, response.m == 1);

            if (words != null && words.size() > 0) {
                for (int index = 0; index < words.size(); index++) {
                    Word word = words.get(index);
                    // The start is passed as both start and end because the real end is set on the
                    // next line.
                    RecognizeWordData wordData1 = new RecognizeWordData(toStutter(word.t), word.s, word.s);
                    // For example, words starting at 100, 400 and 700 in an utterance whose end
                    // reads back as 900 get ends of 400, 700 and 900.
                    wordData1.setEnd_time(index < words.size() - 1 ? words.get(index + 1).s : data.getEnd_time());
                    wordData.add(wordData1);
                }
            } else {
                // The fallback entry reuses the utterance's own text and its s and e as the word
                // span.
                wordData.add(new RecognizeWordData(toStutter(response.t), response.s, response.e));
            }

            utterances.add(data);
        }

        return utterances;
    }

    /**
     * Words carry no end time; toUtterances derives it from neighbouring words.
     */
    public static class Word implements Serializable {
        private long s;
        private String t;

        public long getS() {
            return s;
        }

        public String getT() {
            return t;
        }

        public void setS(long s) {
            this.s = s;
        }

        public void setT(String t) {
            this.t = t;
        }

        @Override
        public String toString() {
            return "Words{" +
                    "t='" + t + '\'' +
                    ", s=" + s +
                    '}';
        }
    }

    public long getE() {
        return e;
    }

    public int getM() {
        return m;
    }

    public long getS() {
        return s;
    }

    public String getT() {
        return t;
    }

    public List<Word> getW() {
        return w;
    }

    public void setE(long e) {
        this.e = e;
    }

    public void setM(int m) {
        this.m = m;
    }

    public void setS(long s) {
        this.s = s;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setW(List<Word> w) {
        this.w = w;
    }

    @Override
    public String toString() {
        return "RalmeVelSubtitleResponse{" +
                "t='" + t + '\'' +
                ", s=" + s +
                ", e=" + e +
                ", w=" + w +
                '}';
    }
}
