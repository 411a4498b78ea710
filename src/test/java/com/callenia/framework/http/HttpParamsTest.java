package com.callenia.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;

public class HttpParamsTest {

	@Test
	public void formBodyIsUtf8UrlEncodedWithNullAsEmpty() {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("message", "鱼 & 饵=1");
		map.put("device_type", 3);
		map.put("user_id", null);
		HttpParams params = new HttpParams(map);
		assertFalse(params.hasMultipartParams());
		assertEquals("message=%E9%B1%BC+%26+%E9%A5%B5%3D1&device_type=3&user_id=", params.getParamString());
		assertEquals(params.getParamString(), params.toString());
	}

	@Test
	public void multipartBodyHoldsFieldsAndFilePartUnderItsKey() throws Exception {
		File file = File.createTempFile("pic", ".jpg");
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(new byte[] { 1, 2, 3 });
		fos.close();
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("hash", "abc");
		HttpParams params = new HttpParams(map);
		params.put("Filedata", file, null);
		assertTrue(params.hasMultipartParams());
		String boundary = params.getContentType().substring("multipart/form-data; boundary=".length());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		params.getMultipart(out).getContent().flush();
		String body = new String(out.toByteArray(), "ISO-8859-1");
		assertEquals("--" + boundary + "\r\nContent-Disposition: form-data; name=\"hash\"\r\n\r\nabc\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"" + file.getName()
				+ "\"\r\nContent-Type: image/jpeg\r\n\r\n\u0001\u0002\u0003\r\n--" + boundary + "--\r\n", body);
	}
}
