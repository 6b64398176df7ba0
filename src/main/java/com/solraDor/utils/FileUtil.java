/*
 * Reads a file or stream into a String line by line and writes a String to a file, closing each
 * stream in a finally block.
 */
package com.solraDor.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
	
	/** 文件工具类日志标记*/
	private static final String TAG=FileUtil.class.getSimpleName();

	/**
	 * 读取文件内容到字符串
	 * @param file
	 * @return
	 */
	public static String readFile(File file) throws IOException{
		// A null file returns null without touching the disk.
		String text=null;
		if (file != null) {
				InputStream is = null;
				try {
					is = new FileInputStream(file);
					text=readStreamText(is);
				} finally{
					if(is!=null){
						is.close();
					}
				}
		}
		return text;
	}
	
	/**
	 * 读取输入流内容
	 * @param is
	 */
	public static String readStreamText(InputStream is) throws IOException{
		String text=null;
		if (is != null) {
			StringBuffer buffer=new StringBuffer();
			BufferedReader reader = null;
			try{
				reader = new BufferedReader(new InputStreamReader(is));
				String line;
				while((line=reader.readLine())!=null){
					// Every line, including the last, ends with \r\n whatever separator the input
					// used, and an empty stream gives an empty string.
					buffer.append(line).append("\r\n");
				}
			} 
			finally{
				if(reader!=null){
					reader.close();
				}
			}
			text=buffer.toString();
		}
		return text;
	}
	
	/**
	 * 写入文件
	 * @param file
	 * @throws IOException
	 */
	public static void writeFile(File file,String text)throws IOException{
		if (file != null) {
			DataOutputStream dos = null;
			try{
				dos = new DataOutputStream(new FileOutputStream(file));
				// Overwrites the file with the text's bytes in the platform default charset. A
				// null file is ignored.
				dos.write(text.getBytes());
			}finally{
				if(dos!=null){
					dos.close();
				}
			}
		}
	}
	
}
