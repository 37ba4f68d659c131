/*
 * One static flag shared across the process.
 */
package com.solreria.driver;

/**
 * Stand-in for the TV's stereo-3D display driver (a device part), which the stereo-3D launcher
 * com.solreria.stereo3d asks whether it is there. A TV has the driver or lacks it: here it is
 * there until setPresent(false) takes it away, as on a TV without it.
 */
public class StereoDriver {

	private static boolean present = true;

	public static boolean isPresent() {
		return present;
	}

	public static void setPresent(boolean argPresent) {
		present = argPresent;
	}
}
