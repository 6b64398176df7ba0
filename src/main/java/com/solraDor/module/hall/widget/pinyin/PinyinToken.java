/*
 * One unit of tokenize output: the original character, its type tag, and the pinyin, which is null
 * for OTHER tokens.
 */
package com.solraDor.module.hall.widget.pinyin;

/**
 * 转换的一段：一个汉字的拼音或一个其他字符
 */
public class PinyinToken {
	public static final int PINYIN = 2;
	public static final int OTHER = 3;

	public int type;
	/** 原文 */
	public String source;
	/** type 为 PINYIN 时的拼音 */
	public String pinyin;

	public PinyinToken(int type, String source, String pinyin) {
		this.type = type;
		this.source = source;
		this.pinyin = pinyin;
	}
}
