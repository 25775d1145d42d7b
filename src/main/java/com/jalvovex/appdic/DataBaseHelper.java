package com.jalvovex.appdic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a dictionary database that ships in the assets folder and is copied into the app's
 * database directory on first use; the asset and the file both use the name LIBESQUE.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    //The Android's default system path of your application database.
    public String FULLPATHDB ="";
    public String DB_NAME = "LIBESQUE";
    private String DB_PATH = "";
    public SQLiteDatabase myDataBase;
    private Context mycontext;
    public DataBaseHelper(Context context) throws IOException {
        super(context, "LIBESQUE", null, 1);//1? its database Version
        this.mycontext=context;
        DB_PATH = this.mycontext.getDatabasePath(DB_NAME).getAbsolutePath();
        FULLPATHDB= DB_PATH;
        // The asset is copied only when no file exists at DB_PATH, so a changed asset never
        // replaces a database already on the device.
        boolean dbexist = checkdatabase();
        if (dbexist) {
            opendatabase();
        } else {
            createdatabase();
            System.out.println("Database doesn't exist MAIN");
        }
        Log.e("Path 1", DB_PATH);
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createdatabase() throws IOException {
        boolean dbexist = checkdatabase();
        if (dbexist) {
        } else {
            // Forces SQLiteOpenHelper to create the databases directory and an empty file, so the
            // FileOutputStream in copydatabase has a folder to write into; the connection is closed
            // so the copy does not overwrite the file under it.
            this.getReadableDatabase().close();
            try {
                copydatabase();
            } catch (IOException e) {
                // Turned into an Error, so a failed copy ends the app instead of leaving an empty
                // database behind.
                throw new Error("Error copying database" + e.toString());
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkdatabase ()
    {
        boolean checkdb = false;
        try
        {
            String myPath = DB_PATH;
            System.out.println("myPATH: "+ myPath);
            File dbfile = new File(myPath);
            // Only the file's presence is checked; a partly copied file from an interrupted copy
            // still counts as existing.
            checkdb = dbfile.exists();
            if(dbfile.exists())
            {
                System.out.println("esta ahii");
            }
            else
            {
                System.out.println("no hay db");
            }
        }
        catch(SQLiteException e)
        {
            System.out.println("Database doesn't exist checkdatase()");
        }
        return checkdb;
    }
    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copydatabase() throws IOException
    {
        InputStream myinput = mycontext.getAssets().open(DB_NAME);
        System.out.println("input_para_copiar: "+ myinput + " ASSETS: " + mycontext.getAssets().toString());
        // Writes to FULLPATHDB and overwrites any file there.
        OutputStream myoutput = new FileOutputStream(FULLPATHDB);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop; a 0 would also end it
        // early.
        while ((length = myinput.read(buffer))>0) {
            myoutput.write(buffer,0,length);
        }
        myoutput.flush();
        myoutput.close();
        myinput.close();
        System.out.println("COPIADO!!.");



    }
    /** Opens the database*/
    public void opendatabase() throws SQLException {
        // Keeps the handle in myDataBase, which rawQuery, add and reset use while it is open.
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** Closes the database */
    @Override
    public synchronized void close()
    {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the copy only when the old version is higher than the new one, a downgrade; with
        // the version fixed at 1 this never fires.
        if(oldVersion > newVersion)
            try {
                copydatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }
    /**
     * Runs any SQL text as given, with no bound arguments, so the caller must escape values; the
     * returned cursor is left to the caller to close.
     */
    public Cursor rawQuery(String sql) {

        if(myDataBase == null || !myDataBase.isOpen())
            myDataBase = SQLiteDatabase.openDatabase(FULLPATHDB, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return myDataBase.rawQuery(sql, null);
    }
    /**
     * Uses the open handle, or opens one, and closes it after the insert into the favorites table.
     */
    public void add(String word01,String word02){

        if(myDataBase == null || !myDataBase.isOpen())
            myDataBase = SQLiteDatabase.openDatabase(FULLPATHDB, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        ContentValues cv = new ContentValues();
        cv.put("word01", word01);
        cv.put("word02", word02);
        myDataBase.insert("favorites", null, cv);
        myDataBase.close();


    }
    /**
     * Deletes every row in favorites and closes the handle, as add does.
     */
    public void reset(){

        if(myDataBase == null || !myDataBase.isOpen())
            myDataBase = SQLiteDatabase.openDatabase(FULLPATHDB, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        myDataBase.execSQL("delete from favorites");
        myDataBase.close();

    }
}
