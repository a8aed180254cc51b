/*
 * Defines the airports table through static helpers that take an open SQLiteDatabase: an integer
 * _ID key plus TEXT columns for airport and city codes and names.
 */
package app.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Airport Table will hold the City Name and Airport Name details.
 */
public class AirportTable implements BaseColumns
{
    public static void createTable(SQLiteDatabase database) 
	{
        database.execSQL("CREATE TABLE IF NOT EXISTS airports ("
                + _ID + " INTEGER PRIMARY KEY,"
                + "airportCode TEXT, "
                + "airportName TEXT, "
                + "cityCode TEXT, "
                + "cityName TEXT)"
        );
    }

    /**
     * Both version numbers are ignored, and rerunning createTable adds the table only if it is
     * missing, leaving an existing one unchanged.
     */
    public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
        createTable(database);
    }
}
