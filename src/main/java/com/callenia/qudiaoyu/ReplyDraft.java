/*
 * Holds one REPLY_DRAFT row: the pid string and the reply content. ReplyDraftDao reads and writes
 * these fields in column order.
 */
package com.callenia.qudiaoyu;

/**
 * Entity mapped to table REPLY_DRAFT. Draft of a reply to post pid.
 */
public class ReplyDraft {

    /**
     * Stays null until an insert, when ReplyDraftDao copies in the row id SQLite chose.
     */
    private Long id;
    private String pid;
    private String content;

    public ReplyDraft() {
    }

    public ReplyDraft(Long id) {
        this.id = id;
    }

    public ReplyDraft(Long id, String pid, String content) {
        this.id = id;
        this.pid = pid;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
