/*
 * Creates the contacts table with an integer _ID key and category, phone and email TEXT columns.
 * upgrade discards both version numbers and repeats the creation call, a no-op on an existing
 * table.
 */
package app.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ContactsTable implements BaseColumns 
{
	public static void createTable(SQLiteDatabase database) 
	{
        database.execSQL("CREATE TABLE IF NOT EXISTS contacts ("
                + _ID + " INTEGER PRIMARY KEY,"
                + "category TEXT, "
                + "phoneNo TEXT, "
                + "emailID TEXT)"
        );
    }

	public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
        createTable(database);            
	}
}
