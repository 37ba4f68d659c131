package com.renmevex.sdk.manipulation;

import android.content.Context;

import java.util.Map;

// placeholder until issue 4 lands: the calls that the service's start makes do nothing
public class ManipulationManager {

	public ManipulationManager(Context argContext, IManipulationCallbackListener argListener, PortInfo argPortInfo) {
	}

	public ManipulationManager(Context argContext, int argWidth, int argHeight, float argDensity, PortInfo argPortInfo,
			IManipulationCallbackListener argListener) {
	}

	public void setRotationTag(boolean argRotation) {
	}

	public void setDriverType(int argDriverType) {
	}

	public void run() {
	}

	public void setTouchIconVisibility(boolean argVisibility) {
	}

	public void setKeyMap(Map<Integer, Integer> argKeyMap) {
	}
}
