/*
 * Creates, upgrades and resets the app's SQLite database of two tables: a status table of table
 * ids with name and loaded flag, and a codes table. SQLiteOpenHelper calls onCreate on first open
 * and onUpgrade when the version rises. Both build tables through createTables, and upgrade and
 * reset drop the old tables first. The other methods share one lazily opened writable database in
 * sd, so writes made through this helper between startTransaction and endTransaction fall in one
 * transaction.
 */
package com.nornerex.v2conf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * A class to help with SQLite database operations - creating tables, dropping them and other details<br><br>
 * com.nornerex.v2conf.database<br>
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "v2_database.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which discards all stored rows.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Opened on first use by the instance methods and then reused, so they share one connection.
     */
    private SQLiteDatabase sd;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Tables are dropped before they are created because CREATE TABLE has no IF NOT EXISTS and
     * fails on a table that still exists.
     */
    public void resetDBTables() {
        if(sd==null) {
            sd = getWritableDatabase();
        }
        dropTables(sd);
        createTables(sd);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("LOG_TAG", "Upgrading database from version " + oldVersion + " to " + newVersion + "," + "which will destroy all old data");
        dropTables(db);
        createTables(db);
    }

    /**
     * Column names shared by createTables and the queries, so the SQL and the lookups use the same
     * names.
     */
    public class V2VocabsTable {
        public static final String TABLE_NAME 	= "v2TableStatus";
        public static final String ID     		= "_tableNumber";
        public static final String NAME 		= "name";
        public static final String LOADED 		= "loaded";
    }

    public class V2VocabsCodesTable {
        public static final String TABLE_NAME 	= "v2TableCodes";
        public static final String ID     		= "_tableNumber";
        public static final String CONCEPT 		= "concept";
        public static final String DISPLAYNAME 	= "displayName";
    }

    /**
     * The parameter hides the field; when it is null a writable database is opened for this call
     * only and is not kept in sd.
     */
    public void dropTables(SQLiteDatabase sd) {
        if (sd == null) {
            sd = getWritableDatabase();
        }
        sd.execSQL("DROP TABLE IF EXISTS "+V2VocabsTable.TABLE_NAME);
        sd.execSQL("DROP TABLE IF EXISTS "+V2VocabsCodesTable.TABLE_NAME);
    }

    public void createTables(SQLiteDatabase sd) {
        if (sd == null) {
            sd = getWritableDatabase();
        }
        sd.execSQL("CREATE TABLE "+V2VocabsTable.TABLE_NAME+" ("
                +V2VocabsTable.ID   	+" VARCHAR(10) PRIMARY KEY ,"
                +V2VocabsTable.NAME 	+" VARCHAR(255), "
                +V2VocabsTable.LOADED +" VARCHAR(1) );");

        sd.execSQL("CREATE TABLE "+V2VocabsCodesTable.TABLE_NAME+" ("
                +V2VocabsCodesTable.ID     	 +" VARCHAR(10) PRIMARY KEY ,"
                +V2VocabsCodesTable.CONCEPT 	 +" VARCHAR(255), "
                +V2VocabsCodesTable.DISPLAYNAME +" VARCHAR(255) );");
    }

    public void startTransaction() {
        if(sd==null) {
            sd = getWritableDatabase();
        }
        sd.beginTransaction();
    }

    /**
     * Always marks the transaction successful before ending it, so every write since
     * startTransaction is committed; it must follow a matching startTransaction.
     */
    public void endTransaction() {
        if(sd==null) {
            sd = getWritableDatabase();
        }
        sd.setTransactionSuccessful();
        sd.endTransaction();
    }

    public String getTableName(String tableName) {
        String result = "";
        if(sd==null) {
            sd = getWritableDatabase();
        }
        String query = "_tableNumber= ?";
        // Drops the first five characters of the argument and trims the rest, so the argument must
        // have at least five characters or substring throws.
        String[] args = { tableName.substring(5).trim() };
        String[] cols = {V2VocabsTable.NAME,V2VocabsTable.LOADED};
        Cursor c = sd.query(V2VocabsTable.TABLE_NAME  ,cols,query,args,null,null,null);
        // With no matching row the result stays the empty string; otherwise the first column, the
        // name, is returned.
        if(c.getCount()>0){
            c.moveToFirst();
            result = c.getString(0);
        }
        c.close();
        return result;
    }

    public String qgetTableName(String tableName) {
        if(sd==null) {
            sd = getWritableDatabase();
        }
        String s = tableName.substring(5).trim();
        String query = "_tableNumber= ?";
        Log.i("DB_","Test for : ["+s +"]");
        Log.i("DB1","Query    : "+query);
        String[] cols = { V2VocabsTable.LOADED };
        Cursor c = sd.query(V2VocabsTable.TABLE_NAME  ,cols,query,new String[]{ s },null,null,null);
        Log.i("DB1","Result : "+c.getCount());
        c.close();
        return "ll";
    }

    public void addTableStatus(String tableId,String name){
        if(sd==null) {
            sd = getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put(V2VocabsTable.ID, tableId);
        cv.put(V2VocabsTable.NAME,name);
        // New rows start with the loaded flag "NO"; a duplicate tableId breaks the primary key,
        // which insert reports by returning -1 rather than throwing.
        cv.put(V2VocabsTable.LOADED, "NO");
        sd.insert(V2VocabsTable.TABLE_NAME, null, cv);
    }
}
