package com.solraDor.module.hall.widget.pinyin;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 汉字转拼音，转换本身交给平台的 ICU 音译（Han-Latin）
 */
public class PinyinEngine {
	private static PinyinEngine instance;
	private Transliterator transliterator;

	private PinyinEngine() {
		transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
	}

	public static synchronized PinyinEngine getInstance() {
		if (instance == null) {
			instance = new PinyinEngine();
		}
		return instance;
	}

	/**
	 * Splits the input into runs of Latin letters, single Han characters with their pinyin, and
	 * runs of anything else. A null or empty input gives an empty list.
	 */
	public synchronized ArrayList<PinyinToken> tokenize(String input) {
		ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
		if (input == null || input.length() == 0) {
			return tokens;
		}
		StringBuilder run = new StringBuilder();
		int runType = PinyinToken.UNKNOWN;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				addRun(tokens, run, runType);
				String pinyin = transliterator.transliterate(String.valueOf(c)).trim();
				tokens.add(new PinyinToken(PinyinToken.PINYIN, String.valueOf(c), pinyin));
				continue;
			}
			int type = (c < 0x80 && Character.isLetter(c)) ? PinyinToken.LATIN : PinyinToken.UNKNOWN;
			if (type != runType) {
				addRun(tokens, run, runType);
				runType = type;
			}
			run.append(c);
		}
		addRun(tokens, run, runType);
		return tokens;
	}

	private void addRun(ArrayList<PinyinToken> tokens, StringBuilder run, int type) {
		if (run.length() > 0) {
			tokens.add(new PinyinToken(type, run.toString(), null));
			run.setLength(0);
		}
	}
}
