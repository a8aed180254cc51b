/*
 * Creates the partnerinfo table, holding airlinecode, ffpname and airlineNames as TEXT under an
 * integer _ID key. upgrade ignores both version numbers and reruns the IF NOT EXISTS creation.
 */
package app.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Frequent flier program partner details.
 */
public class PartnerInfoTable implements BaseColumns
{
    public static void createTable(SQLiteDatabase database) 
	{
        database.execSQL("CREATE TABLE IF NOT EXISTS partnerinfo ("
                + _ID + " INTEGER PRIMARY KEY,"
                + "airlinecode TEXT, "
                + "ffpname TEXT, "
                + "airlineNames TEXT)"
        );
    }

    public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
        createTable(database);
    }
}
