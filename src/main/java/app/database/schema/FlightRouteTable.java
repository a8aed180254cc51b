/*
 * Creates the airports2 table: one row per origin-destination pair, with codes, names, a date
 * range and origin coordinates, all as TEXT under an integer _ID key. upgrade ignores both
 * versions and only reruns creation.
 */
package app.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Table for FROM and TO originDestination.
 */
public class FlightRouteTable implements BaseColumns
{
    public static void createTable(SQLiteDatabase database) 
	{
        // A column added here reaches only newly created tables, since IF NOT EXISTS skips an
        // existing airports2 and upgrade runs no ALTER statement.
        database.execSQL("CREATE TABLE IF NOT EXISTS airports2 ("
                + _ID + " INTEGER PRIMARY KEY,"
                + "fromairport TEXT, "
                + "fromairportcode TEXT, "
                + "fromcontrycode TEXT, "
                + "fromcontryname TEXT, "
                + "toairport TEXT, "
                + "toairportcode TEXT, "
                + "countrycode TEXT, "
                + "countryname TEXT, "
                + "fromdate TEXT, "
                + "todate TEXT, "
                + "originairportname TEXT,"
                + "destinationairportname TEXT,"
		+ "originLatitude TEXT,"
		+ "originLongitude TEXT)"
        );
    }

    public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
        createTable(database);
    }
}
