package com.renmevex.inputmethod.util;

public class OperateCode {
	/**
	 * Update descriptor XML fetched by ApkUpdateBusiness.getUpdateXML.
	 */
	public static final String APK_UPDATE_MYSELF_URL = "http://updates.example/inputmethod/inputmethod.xml";
}
