/*
 * Creates the crisisContentMapping table, pairing each item_name with an item_description under an
 * integer _ID key. upgrade ignores the versions and reruns creation, so existing rows and columns
 * stay.
 */
package app.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class CrisisContentTable implements BaseColumns 
{
	public static void createTable(SQLiteDatabase database) 
	{
        database.execSQL("CREATE TABLE IF NOT EXISTS crisisContentMapping ("
                + _ID + " INTEGER PRIMARY KEY,"
                + "item_name TEXT, "
                + "item_description TEXT)"
        );
    }

	public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
        createTable(database);            
	}
}
