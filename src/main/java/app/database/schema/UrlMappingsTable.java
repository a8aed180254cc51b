/*
 * Creates the urlmappings table, linking each item_name to a url_item under an integer _ID key.
 * item_name has no unique constraint, so duplicate names can be stored. upgrade just reruns
 * creation.
 */
package app.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * urlmappings table will store the urls used in the app.
 */
public class UrlMappingsTable implements BaseColumns 
{
	public static void createTable(SQLiteDatabase database) 
	{
        database.execSQL("CREATE TABLE IF NOT EXISTS urlmappings ("
                + _ID + " INTEGER PRIMARY KEY,"
                + "item_name TEXT, "
                + "url_item TEXT)"
        );
    }

	public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
        createTable(database);            
	}
}
