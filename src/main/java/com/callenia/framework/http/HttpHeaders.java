/*
 * Keeps header values per name in insertion order: addHeader appends to the name's list, creating
 * it on first use, and getHeaders returns the live map itself.
 */
package com.callenia.framework.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request headers; one name may carry several values.
 */
public class HttpHeaders {

  private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

  /**
   * Names are matched exactly, so names that differ only in case get separate lists.
   */
  public void addHeader(String name, String value) {
    List<String> values = headers.get(name);
    if (values == null) {
      values = new ArrayList<String>();
      headers.put(name, values);
    }
    values.add(value);
  }

  public Map<String, List<String>> getHeaders() {
    return headers;
  }
}
