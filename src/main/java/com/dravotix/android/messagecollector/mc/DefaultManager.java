/*
 * Buffers collected events as one JSON line each in app-private .txt files and uploads those files
 * as POST bodies. writeMessages appends each message to the file named by txtName. When its
 * in-memory count is zero or reaches NCMediator.MC_MSG_MAX_COUNT, it starts a new file, and if the
 * device is connected it also first starts a background thread that runs sendMessage over the
 * existing files. sendMessage reads each file through readMessage, adds the shared info block,
 * posts the JSON written by setParams, and deletes the file after an HTTP 200. setContext must run
 * before writeMessages, because the stored context is used to open files.
 */
package com.dravotix.android.messagecollector.mc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravotix.android.logging.LogManager;
import com.dravotix.android.messagecollector.NCMediator;
import com.dravotix.android.messagecollector.mc.model.MCInfo;
import com.dravotix.android.messagecollector.mc.model.MCMessage;
import com.dravotix.android.messagecollector.mc.model.UserOperation;
import com.dravotix.android.messagecollector.util.FileUtils;
import com.dravotix.android.messagecollector.util.StreamUtils;
import com.dravotix.android.messagecollector.util.Utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

/**
 * 数据收集默认上传接口
 */
@SuppressLint("DefaultLocale")
public class DefaultManager {
	/**
	 * Static and set only by setContext; writeMessages and the upload thread use it for
	 * connectivity checks and file access.
	 */
	private static Context mContext;
	/**
	 * Counts the messages written to the current file only; its size decides when writeMessages
	 * rotates to a new file, and it is cleared on each rotation.
	 */
	private ArrayList<MCMessage> list = new ArrayList<MCMessage>();
	private static String SERVER_URL = "http://collector.example/m.gif";
	private static CrashHandler crashHandler;
	private static final int BUFFER_SIZE = 1024;
	private static int CONNECTION_TIMEOUT = 30000;
	private static int READ_TIMEOUT = 20000;
	private static DefaultManager defaultManager = null;
	/**
	 * Shared header block that readMessage attaches to every upload; callers fill in its fields.
	 */
	public static MCInfo info = new MCInfo();
	/**
	 * Name of the file that writeMessages currently appends to; it is replaced with the current
	 * milliseconds plus ".txt" on each rotation.
	 */
	public static String txtName;
	/**
	 * Set by sendMessage on the upload thread to the file being sent, then used to build the path
	 * that is deleted after a successful response.
	 */
	public static String delName;
	private FileOutputStream outputStream;
	/**
	 * Directory of the queued files, captured in writeMessages just before an upload thread
	 * starts; sendMessage joins it with delName to delete a sent file.
	 */
	private String savePath;
	
	/**
	 * Reads the response body as a string, unwrapping it with GZIPInputStream when
	 * Content-Encoding contains "gzip" after lowercasing (e.g. "GZIP" matches). It disconnects in
	 * every case and returns null if reading throws.
	 */
	private String fetchHttpRequestData(HttpURLConnection conn) {
		try {
			if(!TextUtils.isEmpty(conn.getContentEncoding())){
				String encode = conn.getContentEncoding().toLowerCase();
				InputStream is = conn.getInputStream();
				if (!TextUtils.isEmpty(encode) && encode.indexOf("gzip") >= 0) {
					//返回数据为GZIP压缩返回，也必须以压缩方式读取
					LogManager.debugTagged("DataCollection","fetchHttpRequestData","即将进行gzip解压缩数据");
					GZIPInputStream gzipInputStream = new GZIPInputStream(is);
					String result = StreamUtils.convertStreamToString(gzipInputStream);
					//释放
					gzipInputStream.close();
					return result;
				}else {
					LogManager.debugTagged("DataCollection","fetchHttpRequestData","服务器不支持gzip，自动请求无压缩类型数据");
					return StreamUtils.convertStreamToString(is);
				}
			}else {
				return StreamUtils.convertStreamToString(conn.getInputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			conn.disconnect();
		}
		return null;
	}
	
	/**
	 * 设置请求参数值
	 * 
	 * @param conn
	 * @param jsonRequest
	 */
	private void setParams(HttpURLConnection conn, String jsonRequest) {
		// Headers, method and timeouts are all set before getOutputStream, because
		// HttpURLConnection cannot be reconfigured once the request body has started.
		conn.setRequestProperty("Accept-Encoding","*");
	    conn.setRequestProperty("Accept-Language", "zh-cn,zh");  
	    conn.setRequestProperty("Accept-Charset", "utf-8");  
	    //表示发送的是json数据格式  
	    conn.setRequestProperty("Content-type", "application/json");  
	    try {
			conn.setRequestMethod("POST");
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		}
		conn.setUseCaches(false);
		conn.setDoOutput(true);
		conn.setConnectTimeout(CONNECTION_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		// Copies the UTF-8 body to the connection in chunks of BUFFER_SIZE bytes; the request is
		// completed when the caller reads getResponseCode.
		byte[] tmp = new byte[BUFFER_SIZE];
		int len = 0;
		ByteArrayInputStream bais;
		try {
			bais = new ByteArrayInputStream(jsonRequest.getBytes("utf-8"));
			OutputStream out = new BufferedOutputStream(conn.getOutputStream());
			while (true) {
				len = bais.read(tmp);
				if (len == -1) {
					break;
				}
				out.write(tmp, 0, len);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazily creates the singleton under the class lock; the CrashHandler created here is not
	 * installed as a handler until setAutoCaughtException(true) is called.
	 */
	public static DefaultManager sharedInstance() {
		synchronized (DefaultManager.class) {
			if (defaultManager == null) {
				defaultManager = new DefaultManager();
				crashHandler = new CrashHandler();
			}
			return defaultManager;
		}
	}
	
	/**
	 * Parses each line of the named file as an MCMessage until readLine returns null or an empty
	 * line, then wraps the list with the shared info. It returns null if the file cannot be opened
	 * or any line fails to parse, because userOperation is assigned only after the loop ends.
	 */
	public UserOperation readMessage(String name,Context context) {
		UserOperation userOperation = null;
		ArrayList<MCMessage> readList = new ArrayList<MCMessage>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(name)));
			while (true) {
				String jsData = reader.readLine();
				MCMessage temp = new Gson().fromJson(jsData, MCMessage.class);
				if ("".equals(jsData)||null==jsData) {
					break;
				}
				readList.add(temp);
			}
			userOperation = new UserOperation();
			userOperation.info = info;
			userOperation.events = readList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userOperation;
	}
	
	/**
	 * Only names ending in ".txt" are sent, in array order. A null result from readMessage ends
	 * the whole pass, and a non-200 response ends it after that file. An IOException leaves
	 * isFinish true, so the loop moves on to the next file.
	 */
	public void sendMessage(String[] fileNames,Context context){
		Boolean isFinish = true;
		for (String name : fileNames) {
			if (name.endsWith(".txt")) {
				delName = name;
				UserOperation op = readMessage(name, context);
				if (op == null) {
					LogManager.debugTagged("DataCollection", "sendMessage", "sendMessage 信息为空");
					return;
				}
				String jsonRequest = new Gson().toJson(op.toMap());
				try {
					URL url = new URL(SERVER_URL);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					setParams(conn, jsonRequest);
					LogManager.debugTagged("DataCollection", "sendMessage", "request:"+jsonRequest);

					// Only a 200 deletes the file; any other status keeps it on disk, so a later
					// upload pass can send it again.
					if (conn.getResponseCode() == 200) {
						String result = fetchHttpRequestData(conn);
						LogManager.debugTagged("DataCollection", "sendMessage","Response:" + result);
						FileUtils.deleteFilesPath(savePath + "/" + delName);
					} else {
						LogManager.debugTagged("DataCollection", "sendMessage","HttpError:"+conn.getResponseCode()+":"+conn.getResponseMessage());
						isFinish = false;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (!isFinish) {
					return;
				}
			}
		}
	}
	
	/**
	 * Installs a new CrashHandler as the default handler when on is true; false leaves any handler
	 * already installed in place.
	 */
	public final void setAutoCaughtException(Boolean on) {
		if (on) {
			crashHandler = new CrashHandler();
			crashHandler.init();
		}
	}

    /**
     * Stores the context statically for later file and network calls; a missing properties file or
     * key keeps the current SERVER_URL.
     */
    public void setContext(Context context){
    	mContext = context;
    	//上传地址: assets/collector.properties 中的 collector.url
    	try {
    		Properties settings = new Properties();
    		settings.load(context.getAssets().open("collector.properties"));
    		SERVER_URL = settings.getProperty("collector.url", SERVER_URL);
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
    
	/**
	 * The rotation check runs before the write. With MC_MSG_MAX_COUNT of 3: the first call (size
	 * 0) triggers an upload pass and a new file, the next two calls append to that file, and the
	 * fourth call (size 3) rotates again, so each file holds 3 messages.
	 */
	public void writeMessages(MCMessage mcMessage){
		try{
			if (list.size() >= NCMediator.MC_MSG_MAX_COUNT || list.size() == 0) {
				if (Utils.isConnection(mContext)){
					String[] files = FileUtils.getFiles(mContext);
					savePath = FileUtils.getFilesPathName(mContext);
					if (files != null ) {
						// The upload runs on its own thread, so the caller returns without waiting
						// on the network.
						new Thread()
					    {
							@Override
							public void run() {
								sendMessage(files,mContext);
							}
				        }.start();
					}
				}
				// Rotation also happens when there is no connection, so files build up until a
				// later rotation finds one.
				list.clear();
				txtName = System.currentTimeMillis() + ".txt";
			}
			LogManager.debugTagged("DataCollection", "writeMessages", "list size:"+list.size());
			// Each message is appended as one JSON line ending in CRLF, the format that
			// readMessage parses back line by line.
			outputStream = mContext.openFileOutput(txtName, Context.MODE_APPEND);
			outputStream.write(new StringBuilder(new Gson().toJson(mcMessage)).append("\r\n").toString().getBytes());
			outputStream.close();
			list.add(mcMessage);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
