/*
 * Integer codes for how a stereo frame is composed; the splash screen reads one from its intent,
 * with DEFAULT (zero) as the fallback, to choose its hint text.
 */
package com.solreria.stereo3d;

public class DisplayMode {

	/**合成方式分为4种:
	 * Red-green
	 * Interleave
	 * Side by Side
	 * Top and Bottom
	 */
	/*
	 * Red-green
	 */
	public static final int RED_GREEN = 4;
	/*
	 * Interleave 
	 */
	public static final int INTERLEAVE = 1;
	/*
	 * Side by Side
	 */
	public static final int LEFT_RIGHT = 2;
	/*
	 * Top and Bottom
	 */
	public static final int UP_DOWN = 3;
	/*
	 * 默认处理
	 */
	public static final int DEFAULT = 0;
	
	/*
	 * VR 左右格式
	 */
	public static final int LEFT_RIGHT_VR = 8;
}
