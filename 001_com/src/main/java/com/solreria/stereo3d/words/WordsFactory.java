package com.solreria.stereo3d.words;

public class WordsFactory {

	public static MarkedWords getMarkedWords() {
		throw new UnsupportedOperationException("stereo 3D");
	}
}
