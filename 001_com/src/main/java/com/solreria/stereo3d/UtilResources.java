package com.solreria.stereo3d;

import java.io.File;

public class UtilResources {

	public static final String GMAX_BACKUP = "";

	public static void backupGmaxE(File argFile, String argPath) {
		throw new UnsupportedOperationException("stereo 3D");
	}
}
