/*
 * Plain holder for one request's outcome. The method and URL are set at construction, and every
 * other public field is filled in later by the caller. Until then each field keeps its Java
 * default, such as null or 0.
 */
package com.callenia.framework.http;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Result of one HttpClient request. exception is set when the request failed.
 */
public class HttpResponse {

  public HttpClient.Method method;
  public String url;
  public Map<String, List<String>> requestProperties;
  public String contentEncoding;
  public int contentLength;
  public String contentType;
  public long date;
  public long expiration;
  public Map<String, List<String>> headerFields;
  public long ifModifiedSince;
  public long lastModified;
  public int responseCode;
  public String responseMessage;
  public File responseFile;
  public String responseBody;
  public Exception exception;

  public HttpResponse(HttpClient.Method method, String url) {
    this.method = method;
    this.url = url;
  }
}
