/*
 * Keeps small app settings in a local SQLite file, with one row of id 1 in each table: an
 * ad-config string, a feedback date and open count, a privacy-policy shown flag, and a play-record
 * string. Every getInstance call runs checkTableExist, so all tables exist before any access even
 * though onCreate is empty. Save methods read the current row and return early when the ad-config
 * value or the feedback fields are unchanged, or when any privacy row exists. Otherwise they
 * delete and reinsert the row in a transaction. All accessors are synchronized on the instance.
 */
package org.cocos2dx.lib.common.filter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommonDataBase extends SQLiteOpenHelper {
	protected static final String DBNAME_CONFIG = "adconfig.db";
	private static final int VERSION = 1;
	protected static final String TABLENAME_CONFIG = "adconfig";//广告配置信息
	/**
	 * Fixed key of the single row kept in every table.
	 */
	private static final int ID_CONFIG = 1;

	protected static final String TABLENAME_FB = "feedbackconfig";//反馈信息

	protected static final String TABLENAME_PP = "provacypolicyconfig";//隐私协议信息

	protected static final String TABLENAME_PR = "playrecordconfig";//游戏key值记录信息
	
	private static CommonDataBase instance = null;

	private CommonDataBase(Context context){
			super(context,DBNAME_CONFIG, null,VERSION);
}

	public static CommonDataBase getInstance(){
		return getInstance(CommonMgr.getInstance().getActivity());
	}

	public static CommonDataBase getInstance(Activity act){
		if(instance == null){
			instance = new CommonDataBase(act);
		}

		// This runs on every call, not only the first, so tables dropped by onUpgrade are created
		// again.
		instance.checkTableExist();

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
		// Only the ad-config table is dropped, and onCreate adds nothing. getReadableDatabase in
		// checkTableExist triggers this upgrade, and its CREATE statements then bring the table
		// back empty.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ TABLENAME_CONFIG);
		onCreate(sqLiteDatabase);
	}

	private void checkTableExist()
	{
		SQLiteDatabase db = getReadableDatabase();

		db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (id integer primary key,value varchar(1000))", TABLENAME_CONFIG));
		db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (id integer primary key,firstdate varchar(1000), opentimes integer)", TABLENAME_FB));
		db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (id integer primary key,showed integer) ", TABLENAME_PP));
		db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (id integer primary key,records varchar(1000)) ", TABLENAME_PR));
	}

	public synchronized String getLocalAdConfig() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select value from " + TABLENAME_CONFIG + " where id=?", new String[]{"" + ID_CONFIG});
		// Returns "" rather than null when no config row has been saved.
		if (cursor.getCount() == 0) {
			cursor.close();
			return "";
		}
		cursor.moveToFirst();
		String result = cursor.getString(0);
		cursor.close();
		return result;
	}

	public synchronized void saveLocalConfig(String value) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select value from " + TABLENAME_CONFIG +" where id=?", new String[]{"" + ID_CONFIG});
		if(cursor.moveToFirst()) {
			String backupData = cursor.getString(0);
			// An identical string skips the write, so saving the same value again costs one query.
			if(backupData.equals(value)) {
				cursor.close();
				return;
			}
		}
		db.beginTransaction();
		// Delete then insert keeps exactly one row with id 1, and the transaction commits the pair
		// together.
		if (cursor.getCount() != 0) {
			db.execSQL("delete from "+TABLENAME_CONFIG+" where id=?", new Object[]{ID_CONFIG});
		}
		db.execSQL("insert into "+TABLENAME_CONFIG+"(id,value) values(?,?)", new Object[]{ID_CONFIG, value});
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
	}

	public synchronized void saveLocalFeedBack(FeedBack feedBack) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select firstdate, opentimes from " + TABLENAME_FB +" where id=?", new String[]{"" + ID_CONFIG});
		if(cursor.moveToFirst()) {
			String dateBack = cursor.getString(0);
			int openTimes = cursor.getInt(1);
			// Only a match on both date and open count skips the write; a changed count, for
			// example 3 stored and 4 given, replaces the row.
			if(feedBack.getDateTime().matches(dateBack) && feedBack.getOpenTimes() == openTimes) {
				cursor.close();
				return;
			}
		}
		db.beginTransaction();
		if (cursor.getCount() != 0) {
			db.execSQL("delete from "+TABLENAME_FB+" where id=?", new Object[]{ID_CONFIG});
		}
		db.execSQL("insert into "+TABLENAME_FB+"(id,firstdate,opentimes) values(?,?,?)", new Object[]{ID_CONFIG, feedBack.getDateTime(), feedBack.getOpenTimes()});
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
	}

	public synchronized FeedBack getLocalFeedBack(){
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select firstdate, opentimes from " + TABLENAME_FB +" where id=?", new String[]{"" + ID_CONFIG});
		// Returns null when no feedback has been stored yet, so callers must handle a first run.
		if(!cursor.moveToFirst() || cursor.getCount() == 0) {
			cursor.close();
			return null;
		}

		FeedBack feedBack = new FeedBack();
		feedBack.setId(ID_CONFIG);
		feedBack.setDateTime(cursor.getString(0));
		feedBack.setOpenTimes(cursor.getInt(1));
		cursor.close();

		return feedBack;
	}

	public synchronized void saveLocalPrivacyPolicy(PrivacyPolicy policy) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select showed from " + TABLENAME_PP +" where id=?", new String[]{"" + ID_CONFIG});
		// Any existing row ends the method, whatever its showed value, so the first saved value is
		// the one that stays.
		if(cursor.moveToFirst()) {
			cursor.close();
			return;
		}
		db.beginTransaction();
		if (cursor.getCount() != 0) {
			db.execSQL("delete from "+TABLENAME_PP+" where id=?", new Object[]{ID_CONFIG});
		}
		db.execSQL("insert into "+TABLENAME_PP+"(id,showed) values(?,?)", new Object[]{ID_CONFIG, policy.getShowed()});
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
	}

	public synchronized PrivacyPolicy getLocalPrivacyPolicy(){
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select showed from " + TABLENAME_PP +" where id=?", new String[]{"" + ID_CONFIG});
		if(!cursor.moveToFirst() || cursor.getCount() == 0) {
			cursor.close();
			return null;
		}

		PrivacyPolicy policy = new PrivacyPolicy();
		policy.setId(ID_CONFIG);
		policy.setShowed(cursor.getInt(0));
		cursor.close();

		return policy;
	}

	/**
	 * Unlike the other save methods, this one never compares and always replaces the row with the
	 * given string.
	 */
	public synchronized void savePlayRecord(String record) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select records from " + TABLENAME_PR +" where id=?", new String[]{"" + ID_CONFIG});
		db.beginTransaction();
		if (cursor.getCount() != 0) {
			db.execSQL("delete from "+TABLENAME_PR+" where id=?", new Object[]{ID_CONFIG});
		}
		db.execSQL("insert into "+TABLENAME_PR+"(id, records) values(?, ?)", new Object[]{ID_CONFIG, record});
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
	}

	public synchronized String getLocalPlayRecord(){
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select records from " + TABLENAME_PR +" where id=?", new String[]{"" + ID_CONFIG});
		// With no saved row it returns the text "[]" rather than null.
		if(!cursor.moveToFirst() || cursor.getCount() == 0) {
			cursor.close();
			return "[]";
		}

		String records = cursor.getString(0);
		cursor.close();
		return records;
	}
}
