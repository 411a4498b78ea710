/*
 * Data holder for one COOKIE row: a name and value pair plus the row id. CookieDao copies these
 * fields to and from the table.
 */
package com.callenia.qudiaoyu;

/**
 * Entity mapped to table COOKIE. A stored cookie.
 */
public class Cookie {

    /**
     * Null until an insert, after which CookieDao sets it to the row id.
     */
    private Long id;
    private String name;
    private String value;

    public Cookie() {
    }

    public Cookie(Long id) {
        this.id = id;
    }

    public Cookie(Long id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
