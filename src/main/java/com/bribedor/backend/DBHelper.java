/*
 * Keeps the app's contacts, chat messages and saved message texts in a local SQLite database named
 * Users.db, and creates five tables on first open. Callers write rows through the insert methods,
 * change UserDetail-style rows by id with updateUserDetail, remove rows by id or user_id, and read
 * rows back as User or ChatMessage lists. UserDetail and UserDetailSms share one schema keyed by
 * an autoincrement id. UserChat, UserMsg and UserchatCompleted group their rows by a user_id
 * column that no constraint ties to either id. Each method opens the database through the helper
 * and closes only the cursors it opens, never the database.
 */
package com.bribedor.backend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calmezo.adapter.ChatMessage;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Column-name constants match the UserDetail schema, and UserDetailSms reuses the same names;
     * the other tables spell out their column names inline.
     */
    public static final String DATABASE_NAME = "Users.db";
    public static final String CONTACTS_TABLE_NAME = "UserDetail";
    public static final String CHAT_TABLE_NAME = "UserChat";
    public static final String MSG_TABLE_NAME = "UserMsg";
    public static final String CONTACTS_COLUMN_ID = "id";
    public static final String CONTACTS_COLUMN_NAME = "name";
    public static final String CONTACTS_COLUMN_TIME = "time";
    public static final String CONTACTS_COLUMN_PHONE= "phone";
    public static final String CONTACTS_COLUMN_FILEPATH = "filepath";
    public static final String CONTACTS_COLUMN_VOICE = "voice";
    public static final String CONTACTS_COLUMN_IMG = "img";
    public static final String CONTACTS_COLUMN_TIMER = "timer";
    public static final String CONTACTS_COLUMN_VIBRATE = "vibstate";
    public static final String CONTACTS_COLUMN_SCREEN = "srcstate";


    public DBHelper(Context context)
    {
        // Schema version 1 is passed here; raising it makes SQLiteOpenHelper call onUpgrade on
        // devices that hold an older file.
        super(context, DATABASE_NAME , null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The "if not exists" clauses let onUpgrade call onCreate again without failing on
        // UserchatCompleted, which onUpgrade does not drop.
        db.execSQL(
                "create table if not exists " + CONTACTS_TABLE_NAME +" (id  INTEGER PRIMARY KEY AUTOINCREMENT ,name TEXT,phone TEXT,filepath text,img BLOB,time integer,voice integer,timer text,vibstate integer,srcstate integer)"
        );
        // UserDetailSms has exactly the UserDetail columns, so insertContact and updateUserDetail
        // can target either table by name.
        db.execSQL(
                "create table if not exists UserDetailSms"  +" (id  INTEGER PRIMARY KEY AUTOINCREMENT ,name TEXT,phone TEXT,filepath text,img BLOB,time integer,voice integer,timer text,vibstate integer,srcstate integer)"
        );
        // msgme and msgimg hold 0 or nonzero flags that getUserChat turns into booleans, and
        // msgdate is kept as text exactly as given.
        db.execSQL(
                "create table if not exists " + CHAT_TABLE_NAME +" (user_id integer,name TEXT,contact text,msgid int,msgme int,msg text,msgdate text,msgimg int)"
        );
        db.execSQL(
                "create table if not exists " + MSG_TABLE_NAME +" (user_id integer,msg text)"
        );
        db.execSQL(
                "create table if not exists UserchatCompleted (user_id integer,name TEXT,phone TEXT,img BLOB)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping these four tables deletes their rows, while UserchatCompleted keeps its schema
        // and rows across an upgrade.
        db.execSQL("DROP TABLE IF EXISTS UserDetail");
        db.execSQL("DROP TABLE IF EXISTS UserDetailSms");
        db.execSQL("DROP TABLE IF EXISTS UserMsg");
        db.execSQL("DROP TABLE IF EXISTS UserChat");
        onCreate(db);
    }

    //InSertChatMsg
    public boolean insertChat (int user_id,String name,String contact,int msgid,int msgme,String msg,String msgdate,int msgimg)
    {
        // The row id, or -1, returned by insert is discarded, so the method returns true whether
        // or not the row was written.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", user_id);
        contentValues.put("name", name);
        contentValues.put("contact", contact);
        contentValues.put("msgid", msgid);
        contentValues.put("msgme", msgme);
        contentValues.put("msg", msg);
        contentValues.put("msgdate", msgdate);
        contentValues.put("msgimg", msgimg);
        db.insert(CHAT_TABLE_NAME, null, contentValues);
        return true;
    }

    //Insert Contacts

    public boolean insertContact  (String table,String name, String phone, String img,String filepath,int voice,int time,long timer,int vibstate,int srcstate)
    {
        // table must name UserDetail or UserDetailSms, the only tables with these columns. img
        // goes as text into the BLOB column and stays text. timer goes as a number into the TEXT
        // column, so SQLite's affinity stores 5000 as "5000", which the readers fetch with
        // getString.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("phone", phone);
        contentValues.put("img", img);
        contentValues.put("filepath", filepath);
        contentValues.put("voice", voice);
        contentValues.put("time", time);
        contentValues.put("timer",timer);
        contentValues.put("vibstate",vibstate);
        contentValues.put("srcstate",srcstate);
        db.insert(table, null, contentValues);
        return true;
    }

    public boolean insertUserChatCompleted(int user_id,String name, String phone,String img)
    {
        // user_id comes from the caller and is not generated, so repeated calls with one user_id
        // add duplicate rows, and deleteUserchatCompleted removes all of them.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", user_id);
        contentValues.put("name", name);
        contentValues.put("phone", phone);
        contentValues.put("img", img);
        db.insert("UserchatCompleted", null, contentValues);
        return true;
    }
    public boolean insertMsg(int id,String msg)
    {
        // Each call adds another row for the id; getMsgchat returns all of them and deleteUserMsg
        // removes all of them.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", id);
        contentValues.put("msg", msg);
        db.insert(MSG_TABLE_NAME, null, contentValues);
        return true;
    }

    //update table using Id
    public boolean updateUserDetail  (String tablename,String [] columnname, String [] values, int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // columnname and values are paired by index and values.length drives the loop, so
        // columnname needs at least as many entries. For example, {"name","timer"} with {"x","30"}
        // sets both columns on the matching row, and every value is stored as a string.
        for(int i=0;i<values.length;i++) {
            contentValues.put(columnname[i], values[i]);
        }
        // This where clause only fits tables with an id column, UserDetail and UserDetailSms. The
        // updated-row count is discarded and true is returned even when no row matched.
        db.update(tablename, contentValues, CONTACTS_COLUMN_ID+ "= ?", new String[] {  Integer.toString(id) } );
        return true;
    }

    //Delete UserDetail  using id
    public Integer deleteUserDetail   (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, which is 0 when no row has that id.
        return db.delete("UserDetail",
                CONTACTS_COLUMN_ID + " = ? ",
                new String[] { Integer.toString(id) });
    }
    public Integer deleteUserDetailSms (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("UserDetailSms",
                CONTACTS_COLUMN_ID + " = ? ",
                new String[] { Integer.toString(id) });
    }
    public Integer deleteUserChat (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by user_id, so every chat message stored for that user is removed at once.
        return db.delete("UserChat",
                "user_id" + " = ? ",
                new String[] { Integer.toString(id) });
    }

    //Delete UserMsg using id
    public Integer deleteUserMsg  (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("UserMsg",
                "user_id" + " = ? ",
                new String[] { Integer.toString(id) });
    }

    //Delete userchat completed
    public Integer deleteUserchatCompleted  (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("UserchatCompleted",
                "user_id" + " = ? ",
                new String[] { Integer.toString(id) });
    }

    //get All Chatmsg by Id
    public ArrayList<ChatMessage> getUserChat(int id)
    {
        ArrayList<ChatMessage> array_list = new ArrayList<ChatMessage>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res1 =  db.rawQuery( "select * from UserChat where user_id="+id , null );
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        res1.moveToFirst();
        while(res1.isAfterLast()==false) {
            ChatMessage message = new ChatMessage();
            boolean isme;
            boolean ismsgimg;
            // Any nonzero msgme counts as true, so 1 and 2 both mark the message as mine; msgimg
            // is read the same way.
            if (res1.getInt(res1.getColumnIndex("msgme")) == 0) {
                isme = false;
            } else {
                isme = true;
            }
            if (res1.getInt(res1.getColumnIndex("msgimg")) == 0) {
                ismsgimg = false;
            } else {
                ismsgimg = true;
            }
            message.setname(res1.getString(res1.getColumnIndex("name")));
            message.setcontact(res1.getString(res1.getColumnIndex("contact")));
            message.setUserId(res1.getInt(res1.getColumnIndex("user_id")));
            message.setId(res1.getInt(res1.getColumnIndex("msgid")));
            message.setMe(isme);
            message.setMessage(res1.getString(res1.getColumnIndex("msg")));
            message.setisImage(ismsgimg);
            message.setDate(res1.getString(res1.getColumnIndex("msgdate")));

            array_list.add(message);
            res1.moveToNext();
        }
        res1.close();
        return array_list;
    }

    
    //get All Msgchat by id
    public ArrayList<String> getMsgchat(int id)
    {
        ArrayList<String> array_list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The query has no ORDER BY, so messages come back in the cursor's order, one string per
        // stored row.
        Cursor res1 =  db.rawQuery( "select * from UserMsg where user_id="+id , null );
        res1.moveToFirst();
        while(res1.isAfterLast()==false) {
            array_list.add(res1.getString(res1.getColumnIndex("msg")));
            res1.moveToNext();
        }
        res1.close();
        return array_list;
    }

    //get All Call Contacts
    public ArrayList<User> getUserDetail()
    {
        ArrayList<User> array_list = new ArrayList<User>();

        SQLiteDatabase db = this.getReadableDatabase();
        // The query has no filter, so every UserDetail row becomes one User with all nine fields
        // set; an empty table gives an empty list.
        Cursor res =  db.rawQuery( "select * from UserDetail", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            User user=new User();
            user.setuserId(res.getInt(res.getColumnIndex(CONTACTS_COLUMN_ID)));
            user.setname(res.getString(res.getColumnIndex(CONTACTS_COLUMN_NAME)));
            user.setcontact(res.getString(res.getColumnIndex(CONTACTS_COLUMN_PHONE)));
            user.setimg(res.getString(res.getColumnIndex(CONTACTS_COLUMN_IMG)));
            user.setfilepath(res.getString(res.getColumnIndex(CONTACTS_COLUMN_FILEPATH)));
            // time is read as a long although insertContact takes it as an int, which fits because
            // SQLite stores it as an integer.
            user.settime(res.getLong(res.getColumnIndex(CONTACTS_COLUMN_TIME)));
            user.settimer(res.getString(res.getColumnIndex(CONTACTS_COLUMN_TIMER)));
            user.setvibrate(res.getInt(res.getColumnIndex(CONTACTS_COLUMN_VIBRATE)));
            user.setscreen(res.getInt(res.getColumnIndex(CONTACTS_COLUMN_SCREEN)));
            array_list.add(user);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    //get ContactDetail by using Id
    public User getUserDetail(int id)
    {
        User user=new User();


        SQLiteDatabase db = this.getReadableDatabase();
        // id is the primary key, so at most one row matches. If none does, the loop never runs and
        // the returned User has no fields set, so callers must not read getuserId or gettime from
        // it.
        Cursor res =  db.rawQuery( "select * from UserDetail where id="+id+"", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            user.setuserId(res.getInt(res.getColumnIndex(CONTACTS_COLUMN_ID)));
            user.setname(res.getString(res.getColumnIndex(CONTACTS_COLUMN_NAME)));
            user.setcontact(res.getString(res.getColumnIndex(CONTACTS_COLUMN_PHONE)));
            user.setimg(res.getString(res.getColumnIndex(CONTACTS_COLUMN_IMG)));
            user.setfilepath(res.getString(res.getColumnIndex(CONTACTS_COLUMN_FILEPATH)));
            user.settime(res.getLong(res.getColumnIndex(CONTACTS_COLUMN_TIME)));
            user.settimer(res.getString(res.getColumnIndex(CONTACTS_COLUMN_TIMER)));
            user.setvibrate(res.getInt(res.getColumnIndex(CONTACTS_COLUMN_VIBRATE)));
            user.setscreen(res.getInt(res.getColumnIndex(CONTACTS_COLUMN_SCREEN)));
            res.moveToNext();
        }
        res.close();
        return user;
    }

    //get All Msg Contacts
    public ArrayList<User> getUserchatCompleted()
    {
        ArrayList<User> array_list = new ArrayList<User>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from UserchatCompleted", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            User user=new User();
            // UserchatCompleted has no id column, so user_id becomes userId. filepath, time and
            // timer stay unset, and both state fields stay 0.
            user.setuserId(res.getInt(res.getColumnIndex("user_id")));
            user.setname(res.getString(res.getColumnIndex(CONTACTS_COLUMN_NAME)));
            user.setcontact(res.getString(res.getColumnIndex(CONTACTS_COLUMN_PHONE)));
            user.setimg(res.getString(res.getColumnIndex(CONTACTS_COLUMN_IMG)));
            array_list.add(user);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public ArrayList<User> getAllMsg()
    {
        ArrayList<User> array_list = new ArrayList<User>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Reads UserDetailSms but does not copy filepath, so getfilepath returns null on each User
        // in the list.
        Cursor res =  db.rawQuery( "select * from UserDetailSms", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            User user=new User();
            user.setuserId(res.getInt(res.getColumnIndex(CONTACTS_COLUMN_ID)));
            user.setname(res.getString(res.getColumnIndex(CONTACTS_COLUMN_NAME)));
            user.setcontact(res.getString(res.getColumnIndex(CONTACTS_COLUMN_PHONE)));
            user.setimg(res.getString(res.getColumnIndex(CONTACTS_COLUMN_IMG)));
            user.settime(res.getLong(res.getColumnIndex(CONTACTS_COLUMN_TIME)));
            user.settimer(res.getString(res.getColumnIndex(CONTACTS_COLUMN_TIMER)));
            user.setvibrate(res.getInt(res.getColumnIndex(CONTACTS_COLUMN_VIBRATE)));
            user.setscreen(res.getInt(res.getColumnIndex(CONTACTS_COLUMN_SCREEN)));
            array_list.add(user);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

}
