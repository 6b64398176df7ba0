/*
 * Posts one file as a multipart/form-data request with a single part named imgfile and returns the
 * response body. uploadFile writes the part header, the file bytes and the closing boundary, then
 * reads the status. A 200 body comes through readResponse, which unwraps gzip. Any other status
 * becomes an Exception that carries the code and whatever body and error text could be read.
 */
package com.solraDor.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * 以multipart表单方式上传文件
 * */
public class UploadUtil {

		public static String uploadFile(File file, String RequestURL) throws Exception {
	    // A random UUID makes it unlikely that the boundary matches a run of bytes in the file.
	    String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
	    String PREFIX = "--", LINE_END = "\r\n";
	    String CONTENT_TYPE = "multipart/form-data"; // 内容类型

		URL url = new URL(RequestURL);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(100000000);
		conn.setConnectTimeout(100000000);
		conn.setDoInput(true); // 允许输入流
		conn.setDoOutput(true); // 允许输出流
		conn.setUseCaches(false); // 不允许使用缓存
		conn.setRequestMethod("POST"); // 请求方式
		conn.setRequestProperty("Charset", "utf-8");
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

	    OutputStream outputSteam = null;
		DataOutputStream dos = null;

		outputSteam = conn.getOutputStream();
		dos = new DataOutputStream(outputSteam);
		StringBuffer sb = new StringBuffer();
		sb.append(PREFIX);
		sb.append(BOUNDARY);
		sb.append(LINE_END);
		// The part headers end with the empty LINE_END appended below, and the raw file bytes follow
		// directly.
		sb.append("Content-Disposition: form-data; name=\"imgfile\"; filename=\"" + file.getName() + "\"" + LINE_END);
		sb.append("Content-Type: " + "application/octet-stream" + "; charset=utf-8" + LINE_END);
		sb.append(LINE_END);
		// The header text uses the platform default charset, so a non-ASCII file name is sent in
		// that encoding.
		dos.write(sb.toString().getBytes());
		InputStream fileStream = new FileInputStream(file);
		byte[] bytes = new byte[1024];
		int len = 0;
		// Copies the file in chunks of up to 1024 bytes, writing only as many bytes as each read
		// returned.
		while ((len = fileStream.read(bytes)) != -1) {
			dos.write(bytes, 0, len);
		}
		fileStream.close();
		dos.write(LINE_END.getBytes());
		// The closing delimiter is the boundary with -- on both sides, placed after the CRLF that
		// ends the file data.
		byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
		dos.write(end_data);
		dos.flush();

		int code = conn.getResponseCode();
		Log.d("uploadFile", "response code:" + code);
        // Any code other than 200, including other 2xx codes, takes this exception branch.
        if (code != 200) {
        	LogUtil.logWarningMessage("statusCode:"+code);
    		// From 400 on, the answer comes only through the error stream.
    		String readResponse = code < 400 ? readResponse(conn) : null;
    		String readErrorStream = readErrorStream(conn);
    		// The message holds the code, then [1] with the normal body and [2] with the error
    		// body when present, or [0] when neither was read. For example, 500 with error text
    		// busy gives 500[2]busy plus the newline that readStream adds.
    		String string = code+"[0]";
    		if (readResponse != null && readErrorStream != null) {
    			string = code+"[1]"+readResponse+", [2]"+readErrorStream;
    		}else if(readResponse != null){
    			string = code+"[1]"+readResponse;
    		}else if(readErrorStream != null){
    			string = code+"[2]"+readErrorStream;
    		}
        	throw new Exception(string);
        }else {
        	String readResponse = readResponse(conn);
        	String responseText = readResponse.toString();
        	LogUtil.logMessage("200");
        	LogUtil.logMessage(responseText);
        	return responseText;
        }
	}
		
		/**
		 * Reads the whole stream line by line and appends a newline after each line. A read error is
		 * printed and the text read so far is returned. The stream is closed in every case.
		 */
		public static String readStream(InputStream inputStream) throws Exception {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					while ((line = reader.readLine()) != null) {
						sb.append(line+"\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return sb.toString();
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}
		}
		
		private static String readResponse(HttpURLConnection connection) throws Exception {
			InputStream inputStream = connection.getInputStream();
			if (inputStream == null) {
				return null;
			} else {
				final String contentEncoding = connection.getContentEncoding();
				// Only a Content-Encoding that contains gzip is unwrapped; any other encoding is
				// read as sent.
				InputStream input = (contentEncoding != null && contentEncoding.indexOf("gzip") != -1) ? new GZIPInputStream(inputStream) : inputStream;
				return readStream(input);
			}
		}

		private static String readErrorStream(HttpURLConnection connection) throws Exception {
			// getErrorStream is null when the server sent no error body, so null is returned and
			// the [2] part is left out.
			InputStream inputStream = connection.getErrorStream();
			if (inputStream == null) {
				return null;
			} else {
				return readStream(inputStream);
			}
		}

}
