/*
 * Extends BaseModel with one WeatherInfo object held in a lowercase weatherinfo field, not in the
 * Variables field that the sibling models use.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.submodel.WeatherInfo;

public class WeatherModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    private WeatherInfo weatherinfo;

    public WeatherInfo getWeatherinfo() {
        return weatherinfo;
    }

    public void setWeatherinfo(WeatherInfo weatherinfo) {
        this.weatherinfo = weatherinfo;
    }

}
