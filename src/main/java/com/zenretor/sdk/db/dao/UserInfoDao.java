/*
 * Reads and writes locally stored users in the userinfo table, mapping its userid, username, token
 * and expiresin columns to and from Zhibo8UserInfo. Each method opens its own database through the
 * helper and closes it before returning. No connection is held between calls, so the methods can
 * be called in any order.
 */
package com.zenretor.sdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenretor.sdk.db.UserInfoDBHelper;
import com.zenretor.sdk.entries.Zhibo8UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 * 
 */

public class UserInfoDao {

	private UserInfoDBHelper dbHelper;

	public UserInfoDao(Context context) {
		dbHelper = new UserInfoDBHelper(context);
	}

	/**
	 * 查询数据库的所有用户信息
	 * 
	 * @return 用户集合
	 */
	public List<Zhibo8UserInfo> find() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Zhibo8UserInfo> zhibo8UserInfos = new ArrayList<Zhibo8UserInfo>();
		String sql = "select * from userinfo";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		while (cursor.moveToNext()) {
			Zhibo8UserInfo zhibo8UserInfo = new Zhibo8UserInfo();
			// getColumnIndex returns -1 for a column the result lacks, so these names must stay
			// the same as the keys written in add.
			zhibo8UserInfo.setUser_id(cursor.getString(cursor.getColumnIndex("userid")));
			zhibo8UserInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			zhibo8UserInfo.setToken(cursor.getString(cursor.getColumnIndex("token")));
			zhibo8UserInfo.setExpires_in(cursor.getString(cursor.getColumnIndex("expiresin")));
			zhibo8UserInfos.add(zhibo8UserInfo);
		}
		// The cursor is closed after the database here; an empty table skips the loop and returns
		// an empty list, never null.
		if (db != null) {
			db.close();
		}
		if (cursor != null) {
			cursor.close();
		}
		return zhibo8UserInfos;
	}
	
	/**
	 * 通过用户ID查找
	 * 
	 * @param userid
	 *            用户ID
	 * @return true:存在 false:不存在
	 */
	public boolean findByUserId(String userid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		boolean isExistUser = false;
		String sql = "select * from userinfo where userid=?";
		Cursor cursor = db.rawQuery(sql, new String[] {userid});
		// Any number of matching rows, duplicates included, gives true, and no match leaves false.
		while (cursor.moveToNext()) {
			isExistUser = true;
		}
		if (db != null) {
			db.close();
		}
		if (cursor != null) {
			cursor.close();
		}
		return isExistUser;
	}
	
	/**
	 * 添加
	 * 
	 * @param userInfo
	 *            用户对象
	 * @return 当前插入的行ID
	 */
	public long add(Zhibo8UserInfo userInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("userid", userInfo.getUser_id());
		cv.put("username", userInfo.getUsername());
		cv.put("token", userInfo.getToken());
		cv.put("expiresin", userInfo.getExpires_in());
		// insert returns the new row ID, or -1 when the row can't be written. Nothing here checks
		// for an existing userid, so findByUserId is the way to tell whether a user is already
		// stored.
		long row = db.insert("userinfo", null, cv);
		if (db != null) {
			db.close();
		}
		return row;
	}

	/**
	 * 删除
	 * 
	 * @param userInfoId
	 *            用户ID
	 */
	public void delete(String userInfoId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// String.valueOf turns a null id into the text "null", so a null argument deletes only
		// rows whose userid is that text.
		db.delete("userinfo", "userid = ?", new String[] {String.valueOf(userInfoId)});
		if (db != null) {
			db.close();
		}
	}
}
