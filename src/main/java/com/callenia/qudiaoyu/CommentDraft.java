/*
 * Holds one COMMENT_DRAFT row for CommentDraftDao, which copies the three fields to and from the
 * table; the full constructor takes them in column order: id, tid, content.
 */
package com.callenia.qudiaoyu;

/**
 * Entity mapped to table COMMENT_DRAFT. Draft of a comment on thread tid.
 */
public class CommentDraft {

    /**
     * Null until an insert, when CommentDraftDao sets it to the row id SQLite assigned.
     */
    private Long id;
    private String tid;
    private String content;

    public CommentDraft() {
    }

    public CommentDraft(Long id) {
        this.id = id;
    }

    public CommentDraft(Long id, String tid, String content) {
        this.id = id;
        this.tid = tid;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
