/*
 * Splits a string into one token per character and tags each Han character with upper-case ASCII
 * pinyin from one shared ICU transliterator. getInstance and tokenize are both synchronized, so
 * all callers use that transliterator one call at a time.
 */
package com.solraDor.module.hall.widget.pinyin;

import com.ibm.icu.lang.UScript;
import com.ibm.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 汉字转拼音，转换本身交给 ICU4J 的音译（Han-Latin）
 */
public class PinyinEngine {
	private static PinyinEngine instance;
	private Transliterator transliterator;

	private PinyinEngine() {
		// The chain turns Han into Latin, strips the accents, then upper-cases, so 北 comes back as
		// BEI.
		transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
	}

	public static synchronized PinyinEngine getInstance() {
		if (instance == null) {
			instance = new PinyinEngine();
		}
		return instance;
	}

	/**
	 * One token a character: a Han character with its pinyin, anything else as it is. A null or
	 * empty input gives an empty list.
	 */
	public synchronized ArrayList<PinyinToken> tokenize(String input) {
		ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
		if (input == null) {
			return tokens;
		}
		for (int i = 0; i < input.length(); i++) {
			String c = String.valueOf(input.charAt(i));
			if (UScript.getScript(input.charAt(i)) == UScript.HAN) {
				// trim drops any spacing the transliteration adds around the syllable.
				tokens.add(new PinyinToken(PinyinToken.PINYIN, c, transliterator.transliterate(c).trim()));
			} else {
				tokens.add(new PinyinToken(PinyinToken.OTHER, c, null));
			}
		}
		return tokens;
	}
}
