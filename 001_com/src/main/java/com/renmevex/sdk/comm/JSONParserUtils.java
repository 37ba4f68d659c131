package com.renmevex.sdk.comm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies between JSON objects and plain beans, field by field, by the fields' names.
 */
public class JSONParserUtils {

	/**
	 * A new bean whose declared fields named by a key of argJSONObject take that key's value (int,
	 * long, float, double, boolean or String); absent keys keep the field's initial value.
	 */
	public static Object jsonToBean(JSONObject argJSONObject, Class<?> argClass) throws JSONException {
		try {
			Object bean = argClass.getDeclaredConstructor().newInstance();
			for (Field field : argClass.getDeclaredFields()) {
				String name = field.getName();
				if (Modifier.isStatic(field.getModifiers()) || !argJSONObject.has(name)) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == int.class || type == Integer.class) {
					field.set(bean, argJSONObject.getInt(name));
				} else if (type == long.class || type == Long.class) {
					field.set(bean, argJSONObject.getLong(name));
				} else if (type == float.class || type == Float.class) {
					field.set(bean, (float) argJSONObject.getDouble(name));
				} else if (type == double.class || type == Double.class) {
					field.set(bean, argJSONObject.getDouble(name));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(bean, argJSONObject.getBoolean(name));
				} else if (type == String.class) {
					field.set(bean, argJSONObject.getString(name));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new JSONException(argClass.getName() + ": " + e);
		}
	}

	/**
	 * Every declared field of the bean, under its own name; null fields are left out.
	 */
	public static JSONObject coverModelToJSONObject(Object argBean) throws JSONException {
		JSONObject result = new JSONObject();
		for (Field field : argBean.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			try {
				result.put(field.getName(), field.get(argBean));
			} catch (IllegalAccessException e) {
				throw new JSONException(field.getName() + ": " + e);
			}
		}
		return result;
	}
}
