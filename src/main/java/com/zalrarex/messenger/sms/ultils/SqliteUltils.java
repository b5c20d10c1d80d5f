/*
 * Keeps a list of recently used emoji in a SQLite table. The database file is copied from the
 * app's assets when an instance is first constructed. Each public method opens the database, does
 * its work and closes it again, so no connection is held between calls. addEmoji removes any
 * earlier row for the same path before inserting, which keeps one row per path, and
 * getTimeRecentEmoji reads the rows back newest id first.
 */
package com.zalrarex.messenger.sms.ultils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.model.ItemEmoji;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SqliteUltils
{
    /**
     * Directory of the app's database files, with a trailing slash; the copy below writes
     * db.sqlite there, which is the same file open() later reaches by name.
     */
    final String PATH = App.self().getDatabasePath(this.DB).getParent() + "/";
    final String DB = "db.sqlite";
    SQLiteDatabase sqLiteDatabase;

    final String TAB_TIME  ="TIME";
    final String time_id = "time_id";
    final String time_path = "time_path";
    final String time_code = "time_code";
    public SqliteUltils()
    {
        copyToFoler();
    }

    private void copyToFoler()
    {
        File file = new File(PATH, DB);
        // The asset is copied only when no file exists yet, so rows already saved are never
        // replaced by the bundled copy.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            //Open your local db as the input stream
            try {
                InputStream myInput = App.self().getAssets().open(DB);
                OutputStream myOutput = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.close();
                myInput.close();
            } catch (Exception e)
            {
                // A failed copy is only logged, and the constructor still returns normally.
                Log.e("CopyFile",e.toString());
            }
        }
    }

    private void open()
    {
        sqLiteDatabase = App.self().openOrCreateDatabase(DB,SQLiteDatabase.OPEN_READWRITE,null);
    }

    private void close()
    {
        sqLiteDatabase.close();
    }

    public ArrayList<ItemEmoji> getTimeRecentEmoji()
    {
        ArrayList<ItemEmoji> arrayList = new ArrayList<>();
        open();
        try {
            // Takes at most 50 rows, highest time_id first; the column order here fixes the cursor
            // indexes read below: 0 is id, 1 is path and 2 is code.
            Cursor cursor = sqLiteDatabase.query(TAB_TIME, new String[]{time_id,time_path,time_code},null,null,null,null,time_id+ " DESC","50");
            if(cursor!=null && cursor.moveToFirst() && cursor.getCount()>0)
            {
                do{
                    // The cursor values are passed in the order id, code, path.
                    ItemEmoji itemEmoji = new ItemEmoji(cursor.getInt(0), cursor.getString(2), cursor.getString(1));
                    arrayList.add(itemEmoji);
                }
                while(cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        }
        catch (Exception e)
        {
            // Any query error yields the rows collected so far, possibly none, and the database is
            // still closed below.
            e.printStackTrace();
        }
        close();
        return arrayList;
    }

    public int  addEmoji(ItemEmoji itemEmoji)
    {
        open();
        try
        {
            // Deleting by path first means that adding an emoji already in the list leaves one row
            // for it instead of a duplicate.
            deleteEmoji(itemEmoji.path);

            ContentValues cv = new ContentValues();
            cv.put(time_code,itemEmoji.code);
            cv.put(time_path,itemEmoji.path);
            sqLiteDatabase.insert(TAB_TIME,null,cv);
        }
        catch (Exception e)
        {
            Log.e("aaaaaaaaaaaaa",e.toString());
        }
        // Read after the insert while the database is still open; returns the largest time_id, or
        // -1 when the table has no rows.
        int i = getLastTimeId();
        close();
        return i;
    }

    private int getLastTimeId()
    {
        Cursor cursor = sqLiteDatabase.query(TAB_TIME, new String[]{time_id},null,null,null,null,time_id+ " desc","1");
        int id = -1;
        if(cursor!=null && cursor.moveToFirst() && cursor.getCount()>0)
        {
            id = cursor.getInt(0);
        }
        if (cursor != null) cursor.close();
        return id;
    }

    /**
     * Uses the connection opened by addEmoji and does not open one itself; errors are only logged.
     */
    public void deleteEmoji(String path)
    {
        try
        {
            String [] args = {path};
            sqLiteDatabase.delete(TAB_TIME,time_path+"=?",args);
        }
        catch (Exception e)
        {
            Log.e("aaaaaaaaaaaaa delete",e.toString());
        }
    }
}
