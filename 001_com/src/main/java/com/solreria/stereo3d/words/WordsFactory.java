package com.solreria.stereo3d.words;

import java.util.Locale;

public class WordsFactory {

	/**
	 * 中文环境用中文提示，其它用英文
	 */
	public static MarkedWords getMarkedWords() {
		if (Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
			return new ZHWords();
		}
		return new ENWords();
	}
}
