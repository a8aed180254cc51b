/*
 * Creates the meallist table, mapping each mealcode to a mealname under an integer _ID key.
 * upgrade ignores the version numbers and reruns creation, which does nothing if the table already
 * exists.
 */
package app.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

//this table holds the meals details
public class MealListTable implements BaseColumns
{
    public static void createTable(SQLiteDatabase database) 
	{
        database.execSQL("CREATE TABLE IF NOT EXISTS meallist ("
                + _ID + " INTEGER PRIMARY KEY,"
                + "mealcode TEXT, "
                + "mealname TEXT)"
        );
    }

    public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
        createTable(database);
    }
}
