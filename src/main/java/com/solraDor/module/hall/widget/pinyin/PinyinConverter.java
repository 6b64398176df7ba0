package com.solraDor.module.hall.widget.pinyin;

import java.util.ArrayList;

public class PinyinConverter {

	/**
	 * Joins each token's pinyin (type PINYIN) or source text, then lowercases the result; no tokens
	 * gives an empty string.
	 */
	public static String toPinyin(String input) {
		ArrayList<PinyinToken> tokens = PinyinEngine.getInstance().tokenize(input);

		StringBuilder sb = new StringBuilder();

		if (tokens != null && tokens.size() > 0) {

			for (PinyinToken token : tokens) {
				// type 为 PINYIN 时取转换结果，否则保留原文
				if (PinyinToken.PINYIN == token.type) {
					sb.append(token.pinyin);
				} else {
					sb.append(token.source);
				}
			}

		}

		return sb.toString().toLowerCase();
	}
}
