/*
 * Holds one raw speech-recognition segment, with begin and end strings, a best text, speaker
 * fields and a word list, and turns it into ClipTiming captions in three ways. The backend form
 * makes a single caption from the whole segment. The Sougou and Xunfei forms walk the word list,
 * collecting words into a buffer and emitting a caption whenever a punctuation entry or the last
 * entry is reached, with times offset by startPoint and divided by d. Every time string goes
 * through Long.parseLong, so a null or non-numeric value throws NumberFormatException.
 */
package com.eltator.vanilla.net.model.caption.recognizecaption;

import app.video.replace.ClipTiming;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecognizeCaptionNetRaw {
    private String bg;
    private String ed;
    private String onebest;
    private String si;
    private String speaker;
    private List<WordsResultListEntity> wordsResultList;

    /**
     * A word counts as punctuation only when wp equals "p"; a null wp is treated as an ordinary
     * word rather than failing.
     */
    private boolean isPunctuation(WordsResultListEntity wordsResultListEntity) {
        return "p".equals(wordsResultListEntity.getWp());
    }

    public String getBg() {
        return this.bg;
    }

    public String getEd() {
        return this.ed;
    }

    public String getOnebest() {
        return this.onebest;
    }

    public String getSi() {
        return this.si;
    }

    public String getSpeaker() {
        return this.speaker;
    }

    public List<WordsResultListEntity> getWordsResultList() {
        return this.wordsResultList;
    }

    public void setBg(String str) {
        this.bg = str;
    }

    public void setEd(String str) {
        this.ed = str;
    }

    public void setOnebest(String str) {
        this.onebest = str;
    }

    public void setSi(String str) {
        this.si = str;
    }

    public void setSpeaker(String str) {
        this.speaker = str;
    }

    public void setWordsResultList(List<WordsResultListEntity> list) {
        this.wordsResultList = list;
    }

    /**
     * Non-static inner class, so each entity is tied to an enclosing segment instance.
     */
    public class WordsResultListEntity {
        private String wc;
        private String wordBg;
        private String wordEd;
        private String wordsName;
        private String wp;

        public String getWc() {
            return this.wc;
        }

        public String getWordBg() {
            return this.wordBg;
        }

        public String getWordEd() {
            return this.wordEd;
        }

        public String getWordsName() {
            return this.wordsName;
        }

        public String getWp() {
            return this.wp;
        }

        public void setWc(String str) {
            this.wc = str;
        }

        public void setWordBg(String str) {
            this.wordBg = str;
        }

        public void setWordEd(String str) {
            this.wordEd = str;
        }

        public void setWordsName(String str) {
            this.wordsName = str;
        }

        public void setWp(String str) {
            this.wp = str;
        }
    }

    /**
     * Adds startPoint to bg and ed and keeps onebest as the text; d is ignored, so unlike the
     * other two methods these times are not scaled. Example: bg "1000", ed "2500", startPoint 500
     * gives one caption from 1500 to 3000, in a list that cannot be modified.
     */
    public List<ClipTiming> toRecognizeCaptionRawListByBackend(long startPoint, double d) {
        return Collections.singletonList(new ClipTiming(Long.parseLong(this.bg) + startPoint, Long.parseLong(this.ed) + startPoint, this.onebest));
    }

    /**
     * A new caption starts whenever the buffer is empty, taking its begin from that entry's
     * wordBg, and ends at the wordEd of the entry that flushes it. Example with startPoint 1000
     * and d 10: "a" 0-100, "b" 150-300, then punctuation 300-310, flushes "ab" from
     * round(1000/10)=100 to round(1310/10)=131. An empty list yields an empty result.
     */
    public List<ClipTiming> toRecognizeCaptionRawListBySougou(long startPoint, double d) {
        ArrayList<ClipTiming> arrayList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        long wordBegin = 0;
        int i = 0;
        for (int index = 0; index < wordsResultList.size(); index++) {
            WordsResultListEntity wordsResultListEntity = wordsResultList.get(index);
            if (sb.length() == 0) {
                wordBegin = Long.parseLong(wordsResultListEntity.wordBg);
            }
            long wordEnd = Long.parseLong(wordsResultListEntity.wordEd);
            boolean isPunctuation = isPunctuation(wordsResultListEntity);
            if (!isPunctuation) {
                if (index < wordsResultList.size() - 1) {
                    // A gap such as "a" ending at 100 and "b" starting at 200000 gives 199900,
                    // above 120000, so "a" is appended here and flushed at once below, and "b"
                    // later opens its own caption.
                    WordsResultListEntity nextEntity = wordsResultList.get(index + 1);
                    // a long pause before the next word ends the current caption
                    i = Long.parseLong(nextEntity.wordBg) - wordEnd > 120000L ? 1 : 0;
                    // i is updated only for non-final words; punctuation leaves it unchanged,
                    // which does not matter because the branch below tests punctuation before i.
                    if (i != 0) {
                        sb.append(wordsResultListEntity.wordsName);
                    }
                }
                // The last word is appended here so that the else branch below flushes it together
                // with the words before it.
                if (index == wordsResultList.size() - 1) {
                    sb.append(wordsResultListEntity.wordsName);
                }
            }
            if (!isPunctuation && index != wordsResultList.size() - 1 && i == 0) {
                sb.append(wordsResultListEntity.wordsName);
            } else {
                String text = sb.toString();
                if (!text.isEmpty()) {
                    // With d at zero the quotient is infinite and Math.round clamps it to
                    // Long.MAX_VALUE.
                    long round = Math.round(((startPoint + wordBegin) * 1.0d) / d);
                    long roundEnd = Math.round(((startPoint + wordEnd) * 1.0d) / d);
                    // This only logs an empty or reversed span; the caption is still added with
                    // those times.
                    if (round >= roundEnd) {
                        AppLog.debug("start==end", new StringBuilder().append("startPoint:").append(startPoint).append(" wordBg:").append(wordBegin).append(" wordEd:").append(wordEnd).toString());
                    }
                    arrayList.add(new ClipTiming(round, roundEnd, text));
                    // Emptying the buffer makes the next entry record a fresh begin time; a
                    // punctuation entry arriving with an empty buffer flushes nothing and only
                    // sets a begin time that the next word overwrites.
                    sb = new StringBuilder();
                }
            }
        }
        return arrayList;
    }

    /**
     * Works like the Sougou form without the pause split: words gather until punctuation or the
     * last entry, word times are multiplied by 10000 and the segment bg by 1000 before adding
     * startPoint and dividing by d. Example with startPoint 0, bg "2", d 10: word 1-3 then
     * punctuation 3-4 gives round((10000+2000)/10)=1200 to round((2000+40000)/10)=4200.
     */
    public List<ClipTiming> toRecognizeCaptionRawListByXunfei(long startPoint, double d) {
        ArrayList<ClipTiming> arrayList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        long wordBegin = 0;
        for (int i = 0; i < wordsResultList.size(); i++) {
            WordsResultListEntity wordsResultListEntity = wordsResultList.get(i);
            if (sb.length() == 0) {
                wordBegin = Long.parseLong(wordsResultListEntity.wordBg) * 10000;
            }
            boolean isPunctuation = isPunctuation(wordsResultListEntity);
            if (!isPunctuation && i == wordsResultList.size() - 1) {
                sb.append(wordsResultListEntity.wordsName);
            }
            if (!isPunctuation && i != wordsResultList.size() - 1) {
                sb.append(wordsResultListEntity.wordsName);
            } else {
                String text = sb.toString();
                if (!text.isEmpty()) {
                    // The offset depends only on startPoint and bg, so every caption from this
                    // segment gets the same shift.
                    long offset = startPoint + (Long.parseLong(this.bg) * 1000);
                    // The end comes from the entry that triggers the flush, so a trailing
                    // punctuation entry's wordEd sets the caption's end.
                    long wordEnd = Long.parseLong(wordsResultListEntity.wordEd) * 10000;
                    long round = Math.round(((wordBegin + offset) * 1.0d) / d);
                    long roundEnd = Math.round(((offset + wordEnd) * 1.0d) / d);
                    if (round >= roundEnd) {
                        AppLog.debug("start==end", new StringBuilder().append("startPoint:").append(offset).append(" wordBg:").append(wordBegin).append(" wordEd:").append(wordEnd).toString());
                    }
                    arrayList.add(new ClipTiming(round, roundEnd, text));
                    sb = new StringBuilder();
                }
            }
        }
        return arrayList;
    }
}
