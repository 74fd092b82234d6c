/*
 * Opens the SQLite database of signed-in users. On first open SQLiteOpenHelper calls onCreate,
 * which makes a userinfo table with four text columns, so even the token lifetime is kept as text.
 */
package com.zenretor.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户信息数据库，表 userinfo 供 UserInfoDao 读写
 */
public class UserInfoDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "zhibo8_userinfo.db";
	private static final int DB_VERSION = 1;

	public UserInfoDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table userinfo (userid text, username text, token text, expiresin text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
