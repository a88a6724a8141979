/*
 * Process-wide wrapper around the private "config" SharedPreferences, created on the first
 * getInstance call and reused afterwards. Reads go straight to the preferences, while writes go
 * through one shared Editor and are committed together by putValues.
 */
package com.prinetra.kindergarten.parents.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * 
 * 存储键值保存类
 * 
 */
public class MyShared {
	private static MyShared shared;
	private SharedPreferences sp;
	private SharedPreferences.Editor et;

	private MyShared() {

	}

	private MyShared(Context context) {
		// Uses the application context, so the instance keeps no reference to the calling
		// component.
		sp = context.getApplicationContext().getSharedPreferences("config",
				Context.MODE_PRIVATE);
		et = sp.edit();
	}

	/**
	 * Lazy singleton: calls after the first one ignore their context argument.
	 */
	public static MyShared getInstance(Context context) {
		if (shared == null) {
			shared = new MyShared(context);
		}
		return shared;
	}

	/**
	 * 获取字符串数组的值
	 * 
	 * @param values
	 * @return
	 */
	public String[] getValues(String... values) {
		String[] strs = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			// Missing keys come back as empty strings, and the results keep the same order as the
			// keys.
			strs[i] = sp.getString(values[i], "");
		}
		return strs;
	}

	/**
	 * 获取整型的值
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public int getInt(String key, int defValue) {
		int value = sp.getInt(key, defValue);
		return value;

	}

	/**
	 * 获取布尔型的值
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public Boolean getBoolean(String key, Boolean defValue) {
		boolean value = sp.getBoolean(key, defValue);
		return value;

	}
	
	/**
	 * 获取字符串的值
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public String getString(String key, String defValue) {
		String value = sp.getString(key, defValue);
		return value;

	}

	/**
	 * 保存对象
	 * 
	 * @param map
	 */
	@SuppressLint("NewApi")
	public void putValues(Map<String, Object> map) {

		// Each value is stored according to its runtime type. A null value removes the key, and
		// types not listed here, such as Double, are skipped without error.
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object obj = entry.getValue();

			if (obj instanceof Boolean) {
				et.putBoolean(entry.getKey(), (Boolean) obj);
			} else if (obj instanceof Float) {
				et.putFloat(entry.getKey(), (Float) obj);
			} else if (obj instanceof Integer) {
				et.putInt(entry.getKey(), (Integer) obj);
			} else if (obj instanceof Long) {
				et.putLong(entry.getKey(), (Long) obj);
			} else if (obj instanceof String) {
				et.putString(entry.getKey(), (String) obj);
			} else if(obj == null){
				et.putString(entry.getKey(), null);
			} else if (obj instanceof Set) {
				et.putStringSet(entry.getKey(), (Set<String>) obj);
			}
		}
		// commit() writes synchronously and applies every entry of the map in one step.
		et.commit();
	}
}
