package com.norvinex.xcgs.http;

/**
 * A hot search word or tag.
 */
public class HotRefer {

    String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
