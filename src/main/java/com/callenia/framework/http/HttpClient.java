/*
 * Performs GET and POST requests over HttpURLConnection through one shared instance, returning an
 * HttpResponse that holds the status, headers and body or saved file, or else the caught
 * exception. Every public request method funnels into doRequest, which appends query parameters,
 * builds headers, attaches cookies read from the WebView CookieManager, writes a form or multipart
 * body for POST, then reads the response and stores any Set-Cookie values back into the
 * CookieManager. Request options live in one RequestOptions object shared by all requests. An
 * optional HttpConnStateListener hears of successful text responses and finished downloads.
 */
package com.callenia.framework.http;

import android.webkit.CookieManager;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.ApiGlobal;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * HttpClient使用HttpURLConnection进行Http请求封装，针对post请求支持了multipart格式的请求。
 * <br><br>
 * <b>注意：</b>代码中的getParams是在URL中带有的参数，而postParams是放置在请求正文中的参数。
 */
public class HttpClient {

  public static enum Method {
    GET, POST
  }
  
  private static HttpClient instance;
  /**
   * Milliseconds, so 20000 is 20 seconds; the connect timeout below is 30 seconds.
   */
  private final int DEFAULT_READ_TIMEOUT = 20 * 1000;
  private final int DEFAULT_CONNECT_TIMEOUT = 30 * 1000;
  private final int DEFAULT_MAX_RETRIES = 5;
  private final String DEFAULT_ENCODING = "UTF-8";
  private final String COOKIES_KEY = "Set-Cookie";
  private final RequestOptions requestOptions = new RequestOptions();
  
  private HttpConnStateListener mHttpConnStateListener;
  
  /**
   * Creates the instance on first call, then on every call resets read timeout, connect timeout,
   * retries and encoding to their defaults, so values set through the setters last only until the
   * next getInstance call.
   */
  public static HttpClient getInstance() {
    if (instance == null) {
      instance = new HttpClient();
    }
    instance.requestOptions.readTimeout = instance.DEFAULT_READ_TIMEOUT;
    instance.requestOptions.connectTimeout = instance.DEFAULT_CONNECT_TIMEOUT;
    instance.requestOptions.maxRetries = instance.DEFAULT_MAX_RETRIES;
    instance.requestOptions.encoding = instance.DEFAULT_ENCODING;
    return instance;
  }

  private HttpClient() {

  }

  public HttpResponse get(String url) {
    return doRequest(Method.GET, url, null, null, null, false, null);
  }

  public HttpResponse get(String url, HttpHeaders headers) {
    return doRequest(Method.GET, url, headers, null, null, false, null);
  }

  public HttpResponse get(String url, HttpParams params) {
    return doRequest(Method.GET, url, null, params, null, false, null);
  }

  public HttpResponse get(String url, HttpHeaders headers, HttpParams params) {
    return doRequest(Method.GET, url, headers, params, null, false, null);
  }
   
  public HttpResponse post(String url, HttpHeaders headers) {
    return doRequest(Method.POST, url, headers, null, null, false, null);
  }

  public HttpResponse post(String url, HttpParams getParams, HttpParams postParams) {
    return doRequest(Method.POST, url, null, getParams, postParams, false, null);
  }

  public HttpResponse post(String url, HttpHeaders headers, HttpParams getParams,
      HttpParams postParams) {
    return doRequest(Method.POST, url, headers, getParams, postParams, false, null);
  }
  
  /**
   * Sends a GET whose body is streamed into saveFilename by readFile instead of being read into
   * responseBody.
   */
  public HttpResponse downloadFile(String url, HttpParams getParams, HttpParams postParams, String saveFilename) {
    return doRequest(Method.GET, url, null, getParams, postParams, true, saveFilename);
  }
  
  /**
   * Makes the same call as the three-argument post; whether the body goes out as multipart is
   * decided in doRequest from postParams.
   */
  public HttpResponse uploadFile(String url, HttpParams getParams, HttpParams postParams) {
	    return doRequest(Method.POST, url, null, getParams, postParams, false, null);
	  }

  /**
   * Null headers or params are replaced by empty objects so later steps need no null checks;
   * failures inside the try are stored in response.exception rather than thrown, and the
   * connection is disconnected in finally.
   */
  private HttpResponse doRequest(Method method, String url, HttpHeaders headers,
      HttpParams getParams, HttpParams postParams, 
	  boolean isDownload, String saveFilename) {
    if (headers == null) {
      headers = new HttpHeaders();
    }
    if (getParams == null) {
      getParams = new HttpParams();
    }
    if (postParams == null) {
      postParams = new HttpParams();
    }
    HttpURLConnection conn = null;
    HttpResponse response = new HttpResponse(method, url);
    try {
      // Append URL params from getParams.
      if (!getParams.urlParams.isEmpty()) {
        StringBuilder urlSB = new StringBuilder(url);
        if (url.contains("?")) {
          urlSB.append('&').append(getParams.getEscapeParamString());
        } else {
          urlSB.append('?').append(getParams.getEscapeParamString());
        }
        url = urlSB.toString();
      }
      // Set charset and content type headers for POST.
      if (method == Method.POST) {
        headers.addHeader("Accept-Charset", requestOptions.encoding);
        // Multipart bodies take their Content-Type from postParams so it matches the body
        // getMultipart writes below; plain bodies are declared as URL-encoded form data with the
        // configured charset, charset=UTF-8 by default.
        if (postParams.hasMultipartParams()) {
          headers.addHeader("Content-Type", postParams.getContentType());
        } else {
          headers.addHeader("Content-Type",
              "application/x-www-form-urlencoded" + ";charset=" + requestOptions.encoding);
        }
      }
      conn = (HttpURLConnection) new URL(url).openConnection();
      DEBUG.i("======HTTP URL=====" + url);
      // Set cookie to headers of connection.
      String cookieStr = getCookies();
      DEBUG.i("===get cookie===");
      if(cookieStr != null){
    	  conn.addRequestProperty("Cookie", cookieStr);
      }

      // Set request method to connection.
      if (method == Method.GET) {
        conn.setRequestMethod("GET");
      } else if (method == Method.POST) {
        // setDoOutput(true) must come before getOutputStream is called for the body, since
        // HttpURLConnection refuses to open an output stream otherwise.
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
      }
      conn.setAllowUserInteraction(false);
      conn.setReadTimeout(requestOptions.readTimeout);
      conn.setConnectTimeout(requestOptions.connectTimeout);
      // Setting Accept-Encoding explicitly stops Android's HttpURLConnection from decompressing
      // transparently, which is why getGZIP unwraps the body itself.
      conn.addRequestProperty("Accept-Encoding", "gzip, deflate");
      // Each header name can carry several values, and each value is added as its own request
      // property, so the POST headers set above go out alongside the caller's.
      Iterator<Map.Entry<String, List<String>>> iterator = headers.getHeaders().entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, List<String>> entry = iterator.next();
        for (String headValue : entry.getValue()) {
          conn.addRequestProperty(entry.getKey(), headValue);
        }
      }
      
      // Captured before the body is written or connect is called, because URLConnection throws
      // IllegalStateException when request properties are read after connecting.
      response.requestProperties = conn.getRequestProperties();
      // Set params to connection.
      if (method == Method.POST) {
        DEBUG.i("======HTTP POST=====" + postParams.toString());
        DEBUG.i("---post---" + postParams.toString());
        // getOutputStream connects implicitly, which is why only the GET branch calls connect.
        if (postParams.hasMultipartParams()) {
          DataOutputStream dos = postParams.getMultipart(conn.getOutputStream()).getContent();
          dos.flush();
          dos.close();
        } else {
          // getBytes() encodes the form string with the platform default charset, independent of
          // requestOptions.encoding.
          InputStream is = new ByteArrayInputStream(postParams.getParamString().getBytes());
          OutputStream os = conn.getOutputStream();
          writeStream(os, is);
        }      
      } else {
        conn.connect();
      }
      // Get response data.
      response.contentEncoding = conn.getContentEncoding();
      response.contentLength = conn.getContentLength();
      response.contentType = conn.getContentType();
      response.date = conn.getDate();
      response.expiration = conn.getExpiration();
      response.headerFields = conn.getHeaderFields();
      response.ifModifiedSince = conn.getIfModifiedSince();
      response.lastModified = conn.getLastModified();
      response.responseCode = conn.getResponseCode();
      response.responseMessage = conn.getResponseMessage();
      // Codes below 400 (HTTP_BAD_REQUEST), such as 200 or 304, count as success; a 404 or 500
      // takes the else branch.
      if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
    	// A download reports through onDownloadFinish inside readFile, so onRequestSuccess fires
    	// only for text responses.
    	if(isDownload){
    		response.responseFile = readFile(saveFilename, getGZIP(conn));
    	}else{
    		response.responseBody = readStream(getGZIP(conn));
    		if(mHttpConnStateListener != null){
    			mHttpConnStateListener.onRequestSuccess();
    		}
    	}
        // Set-Cookie values are stored only on this success path, after the body has been fully
        // read.
        setCookies(response.headerFields);
      } else {
        response.responseBody = readStream(conn.getErrorStream());
        // An exception is set even though nothing was thrown, so callers can test
        // response.exception alone to detect failure, with responseMessage such as "Not Found" as
        // its text.
        response.exception = new Exception(response.responseMessage);
      }
    } catch (Exception e) {
      response.exception = e;
      DEBUG.i("======HTTP Exception=====" + e.getMessage());
    } finally {
      if (conn != null) {
        // Runs whether or not reading threw, releasing the connection in every case.
        conn.disconnect();
      }
    }
    DEBUG.i("======HTTP RESULT=====" + response.responseBody);
    return response;
  }

  /**
   * Copies in 1 KB chunks into filename, creating or truncating it; both streams are closed in
   * finally, and the listener hears of the file only after a complete copy.
   */
  private File readFile(String filename, InputStream is) throws IOException {
      File file = new File(filename);
      FileOutputStream os = new FileOutputStream(file);
 
      int byteread = 0; 
      byte buffer[] = new byte[1024];
      try {
          while ((byteread = is.read(buffer)) != -1) { 
              os.write(buffer, 0, byteread); 
          }
      } catch (IOException e) {
          // A copy that fails partway leaves no partial file behind.
          file.delete();
          throw e;
      } finally {
          is.close();
          os.close();
      }
      if(mHttpConnStateListener != null){
	      mHttpConnStateListener.onDownloadFinish(file);
      }
      return file;
  }
  
  /**
   * Convert stream to string.
   */
  private String readStream(InputStream is) throws IOException {
    // Buffers the whole body in memory, then decodes it with the platform default charset through
    // toString(); the input stream is closed here.
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int length = 0;
    while ((length = is.read(buffer)) != -1) {
      byteArrayOutputStream.write(buffer, 0, length);
    }
    byteArrayOutputStream.close();
    is.close();
    return byteArrayOutputStream.toString();
  }

  /**
   * Get GZIPInputStream if the content is GZIP encoded.
   */
  private InputStream getGZIP(HttpURLConnection conn) throws IOException {
    InputStream input = conn.getInputStream();
    // Compares the header exactly, so any other value, including "deflate", leaves the stream as
    // read.
    if ("gzip".equals(conn.getContentEncoding())) {
      input = new GZIPInputStream(new BufferedInputStream(input));
    }
    return input;
  }

  /**
   * Write InputSream data to OutputStream.
   */
  private void writeStream(OutputStream os, InputStream is) throws IOException {
    // Copies in 8 KB chunks and flushes, then closes the output and both input streams; a failing
    // close is ignored and does not stop the later closes.
    BufferedInputStream bis = new BufferedInputStream(is);
    byte[] buffer = new byte[8192];
    while (true) {
      int read = bis.read(buffer);
      if (read == -1) {
        break;
      }
      os.write(buffer, 0, read);
    }
    os.flush();
    try {
      os.close();
    } catch (IOException e) {
    }
    try {
      bis.close();
    } catch (IOException e) {
    }
    try {
      is.close();
    } catch (IOException e) {
    }
  }

  public int getReadTimeout() {
    return requestOptions.readTimeout;
  }

  public void setReadTimeout(int readTimeout) {
    requestOptions.readTimeout = readTimeout;
  }

  public int getConnectTimeout() {
    return requestOptions.connectTimeout;
  }

  /**
   * Milliseconds as given to setConnectTimeout, where 0 means waiting without limit.
   */
  public void setConnectTimeout(int connectTimeout) {
    requestOptions.connectTimeout = connectTimeout;
  }

  public int getMaxRetries() {
    return requestOptions.maxRetries;
  }

  public void setMaxRetries(int maxRetries) {
    this.requestOptions.maxRetries = maxRetries;
  }

  /**
   * Replaces any earlier listener; null turns the callbacks off, since doRequest and readFile
   * check for null before calling.
   */
  public void setHttpConnStateListener(HttpConnStateListener listener){
	  this.mHttpConnStateListener = listener;
  }
  /**
   * doRequest reaches the cookie store only through these two protected methods, so a subclass can
   * override them to use another store.
   */
  protected String getCookies() {
    return getCookie();
  }

  /**
   * Looks up the exact key "Set-Cookie" and hands each value to CookieManager separately; a null
   * map or an absent header changes nothing.
   */
  protected void setCookies(Map<String, List<String>> headerFields) {
	    if (headerFields != null) {
	      List<String> cookies = headerFields.get(COOKIES_KEY);
	      if (cookies != null) {
	        for (String cookie : cookies) {
	          DEBUG.i("set-cookie");
	          setCookie(cookie);
	        }
	      }
	    }
	  }
  private String getCookie(){
	    CookieManager cookieManager = CookieManager.getInstance();
	    // Expired cookies are purged first, so the returned string holds only live ones.
	    cookieManager.removeExpiredCookie();
	    String cookie = cookieManager.getCookie(ApiGlobal.COOKIE_URL);
	    // With nothing stored the result is an empty string rather than null, so getCookie never
	    // returns null.
	    if (cookie == null) {
	      cookie = "";
	    }
	    return cookie;
  }
  private void setCookie(String cookie) {
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setCookie(ApiGlobal.COOKIE_URL, cookie);
  }
  /**
   * Inner rather than static so its initializers can read the outer instance's default constants;
   * getInstance writes the same values again on every call.
   */
  private class RequestOptions {
    public int readTimeout = DEFAULT_READ_TIMEOUT;
    public int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    public int maxRetries = DEFAULT_MAX_RETRIES;
    public String encoding = DEFAULT_ENCODING;
  }

}
