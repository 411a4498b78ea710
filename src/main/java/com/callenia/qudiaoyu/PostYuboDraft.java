/*
 * One piece of a POST_YUBO_DRAFT row set, holding its type, a content string and an integer sort
 * value. PostYuboDraftDao copies these fields to and from the table.
 */
package com.callenia.qudiaoyu;

/**
 * Entity mapped to table POST_YUBO_DRAFT. A piece of the report draft: type "text" or "bitmap".
 */
public class PostYuboDraft {

    /**
     * Null until inserted, when PostYuboDraftDao sets it to the assigned row id.
     */
    private Long id;
    private String type;
    private String content;
    /**
     * Boxed Integer so that a missing value can be stored as SQL NULL.
     */
    private Integer sort;

    public PostYuboDraft() {
    }

    public PostYuboDraft(Long id) {
        this.id = id;
    }

    public PostYuboDraft(Long id, String type, String content, Integer sort) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.sort = sort;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
