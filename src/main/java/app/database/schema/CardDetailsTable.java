/*
 * Creates the carddetails table with an integer _ID key and four TEXT columns. upgrade ignores
 * both versions and just reruns creation, which does nothing once the table exists.
 */
package app.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class CardDetailsTable implements BaseColumns 
{
	public static void createTable(SQLiteDatabase database) 
	{
        database.execSQL("CREATE TABLE IF NOT EXISTS carddetails ("
                + _ID + " INTEGER PRIMARY KEY,"
                + "ffp TEXT, "
                + "salt TEXT, "
                + "random TEXT, "
                + "message TEXT)"
        );
    }

	public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
        createTable(database);            
	}
}
