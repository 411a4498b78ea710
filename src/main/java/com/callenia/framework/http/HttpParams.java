/*
 * Holds a request's string params in urlParams and its file params in fileParams, with each file's
 * part name kept under the same key in fileNames. It renders them either as a UTF-8 form-encoded
 * string or as a multipart/form-data body written to a stream. Callers choose between the two with
 * hasMultipartParams. The Content-Type from getContentType matches the body from getMultipart
 * because both read the one boundary field.
 */
package com.callenia.framework.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String params (URL query or form body) and file params (multipart body) of a request.
 */
public class HttpParams {

  private static final String ENCODING = "UTF-8";
  private static final String LINE_END = "\r\n";

  /**
   * Package-private and insertion-ordered: keys are written in the order they were added, both in
   * the encoded string and in the multipart body.
   */
  final Map<String, String> urlParams = new LinkedHashMap<String, String>();
  private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
  private final Map<String, String> fileNames = new LinkedHashMap<String, String>();
  /**
   * Fixed at construction, so every body this instance writes and its content type share one
   * boundary.
   */
  private final String boundary = "----HttpParams" + System.currentTimeMillis();

  public HttpParams() {
  }

  /**
   * Values are turned into strings; null becomes "".
   */
  public HttpParams(Map<String, ?> params) {
    for (Map.Entry<String, ?> entry : params.entrySet()) {
      // An Integer 5 becomes "5" and null becomes "", so the later URL encoding never receives a
      // null value.
      urlParams.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
    }
  }

  /**
   * Adds a multipart file part under the field key. filePath, when given, names the file.
   */
  public void put(String key, File file, String filePath) {
    fileParams.put(key, file);
    // fileNames stays in step with fileParams by key. With filePath "/sdcard/a/b.png" the part's
    // filename is "b.png" whatever the File itself is called. A repeated key replaces both
    // entries.
    fileNames.put(key, (filePath == null ? file : new File(filePath)).getName());
  }

  public boolean hasMultipartParams() {
    return !fileParams.isEmpty();
  }

  public String getContentType() {
    return "multipart/form-data; boundary=" + boundary;
  }

  /**
   * URL-encoded (UTF-8) "k=v&k2=v2".
   */
  public String getEscapeParamString() {
    StringBuilder sb = new StringBuilder();
    try {
      for (Map.Entry<String, String> entry : urlParams.entrySet()) {
        // The separator goes only before the second and later pairs, so {a=1, b="x y"} gives
        // "a=1&b=x+y".
        if (sb.length() > 0) {
          sb.append('&');
        }
        sb.append(URLEncoder.encode(entry.getKey(), ENCODING)).append('=')
            .append(URLEncoder.encode(entry.getValue(), ENCODING));
      }
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
    return sb.toString();
  }

  /**
   * The form-urlencoded POST body.
   */
  public String getParamString() {
    return getEscapeParamString();
  }

  /**
   * Writes the string params and then the file parts to os as a multipart body.
   */
  public Multipart getMultipart(OutputStream os) throws IOException {
    DataOutputStream dos = new DataOutputStream(os);
    // String params go first as plain form-data parts, each made of a boundary line, a disposition
    // header, a blank line, the value and a CRLF.
    for (Map.Entry<String, String> entry : urlParams.entrySet()) {
      writeString(dos, "--" + boundary + LINE_END
          + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
          + entry.getValue() + LINE_END);
    }
    for (Map.Entry<String, File> entry : fileParams.entrySet()) {
      String fileName = fileNames.get(entry.getKey());
      // The type is guessed only from the name's extension; an unknown extension falls back to
      // application/octet-stream.
      String type = URLConnection.guessContentTypeFromName(fileName);
      writeString(dos, "--" + boundary + LINE_END
          + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + fileName + "\"" + LINE_END
          + "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_END + LINE_END);
      // File content is copied in 8 KB chunks straight into the output, so the whole file is never
      // held in memory.
      InputStream is = new FileInputStream(entry.getValue());
      byte[] buffer = new byte[8192];
      int read;
      while ((read = is.read(buffer)) != -1) {
        dos.write(buffer, 0, read);
      }
      is.close();
      writeString(dos, LINE_END);
    }
    // The closing delimiter carries a trailing "--", which marks the end of the multipart body.
    writeString(dos, "--" + boundary + "--" + LINE_END);
    // The wrapper only carries dos; nothing here flushes or closes it, so that is left to whoever
    // owns os.
    return new Multipart(dos);
  }

  private void writeString(DataOutputStream dos, String str) throws IOException {
    dos.write(str.getBytes(ENCODING));
  }

  @Override
  public String toString() {
    return getEscapeParamString();
  }

  /**
   * A written multipart body; getContent is the stream it went to.
   */
  public static class Multipart {
    private final DataOutputStream content;

    Multipart(DataOutputStream content) {
      this.content = content;
    }

    public DataOutputStream getContent() {
      return content;
    }
  }
}
