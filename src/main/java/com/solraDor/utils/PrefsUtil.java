/*
 * Reads and writes single int, long, String and boolean values in a named private
 * SharedPreferences file, each call opening the file by dbName and touching one key. Writers
 * return silently and readers return a fallback when the context is null.
 */
package com.solraDor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

	/**
	 * Each put opens a fresh editor and commits it synchronously, so the value is stored when the
	 * method returns; a null context skips the write.
	 */
	public static void putInt(Context ctx, String dbName, String key, int value) {

		if (ctx == null)
			return;

		SharedPreferences preference = ctx.getSharedPreferences(dbName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = preference.edit();
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public static void putLong(Context ctx, String dbName, String key, long value) {

		if (ctx == null)
			return;

		SharedPreferences preference = ctx.getSharedPreferences(dbName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = preference.edit();
		mEditor.putLong(key, value);
		mEditor.commit();
	}

	public static void putString(Context ctx, String dbName, String key, String value) {

		if (ctx == null)
			return;

		SharedPreferences preference = ctx.getSharedPreferences(dbName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = preference.edit();
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public static void putBoolean(Context ctx, String dbName, String key, boolean value) {

		if (ctx == null)
			return;

		SharedPreferences preference = ctx.getSharedPreferences(dbName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = preference.edit();
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	/**
	 * A null context yields -1 regardless of def; otherwise def comes back only when the key is
	 * absent.
	 */
	public static int getInt(Context ctx, String dbName, String key, int def) {
		if (ctx == null)
			return -1;

		SharedPreferences preference = ctx.getSharedPreferences(dbName, Context.MODE_PRIVATE);

		return preference.getInt(key, def);
	}

	/**
	 * Same rule as getInt: a null context gives -1, not def.
	 */
	public static long getLong(Context ctx, String dbName, String key, long def) {
		if (ctx == null)
			return -1;

		SharedPreferences preference = ctx.getSharedPreferences(dbName, Context.MODE_PRIVATE);

		return preference.getLong(key, def);
	}

	/**
	 * A null context gives null even when def is non-null.
	 */
	public static String getString(Context ctx, String dbName, String key, String def) {
		if (ctx == null)
			return null;

		SharedPreferences preference = ctx.getSharedPreferences(dbName, Context.MODE_PRIVATE);

		return preference.getString(key, def);
	}

	public static boolean getBoolean(Context ctx, String dbName, String key, boolean def) {
		// Unlike the numeric getters, a null context falls back to def.
		if (ctx == null)
			return def;

		SharedPreferences preference = ctx.getSharedPreferences(dbName, Context.MODE_PRIVATE);

		return preference.getBoolean(key, def);
	}

}
