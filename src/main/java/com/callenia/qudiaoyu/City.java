/*
 * Plain entity with id as primary key plus a city name and its code. The full constructor and the
 * setters let the DAO build or refill it from a cursor row, and callers fill or change it before
 * saving.
 */
package com.callenia.qudiaoyu;

/**
 * Entity mapped to table CITY. The chosen city (name and code), one row under key 0.
 */
public class City {

    private Long id;
    private String city;
    private String code;

    public City() {
    }

    public City(Long id) {
        this.id = id;
    }

    public City(Long id, String city, String code) {
        this.id = id;
        this.city = city;
        this.code = code;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
