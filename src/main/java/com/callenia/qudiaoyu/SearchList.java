/*
 * Holds one SEARCH_LIST row, pairing a search word with its timestamp. SearchListDao copies both
 * fields to and from the table.
 */
package com.callenia.qudiaoyu;

/**
 * Entity mapped to table SEARCH_LIST. A search word and when it was searched (ms).
 */
public class SearchList {

    /**
     * Null until inserted, then set by SearchListDao to the row id.
     */
    private Long id;
    private String word;
    /**
     * Boxed Long so an absent time is stored as NULL rather than 0.
     */
    private Long timestamp;

    public SearchList() {
    }

    public SearchList(Long id) {
        this.id = id;
    }

    public SearchList(Long id, String word, Long timestamp) {
        this.id = id;
        this.word = word;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
