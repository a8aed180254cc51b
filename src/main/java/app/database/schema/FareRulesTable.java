/*
 * Creates two tables with identical column sets, farerules and farerulesreturn, each keyed by an
 * integer _ID and holding fare-family rules as TEXT. A single createTable call makes both, and
 * upgrade just reruns it.
 */
package app.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class FareRulesTable implements BaseColumns 
{
	public static void createTable(SQLiteDatabase database) 
	{
        // Fees and stay limits are stored as TEXT like every other column here. A column added to
        // this statement must also be added to the farerulesreturn statement below to keep the two
        // layouts the same.
        database.execSQL("CREATE TABLE IF NOT EXISTS farerules ("
                + _ID + " INTEGER PRIMARY KEY,"
                + "fare_family TEXT, "
                + "max_stay TEXT, "
                + "infant_fares TEXT, "
                + "change_fee TEXT, "
                + "no_showfee TEXT, "
                + "cancellation_fee TEXT, "
                + "baggage_allowance TEXT, "
                + "hand_baggage TEXT, "
                + "tnc1 TEXT, "
                + "tnc2 TEXT, "
                + "fare_family_code TEXT, "
                + "meals TEXT)"
        );
       //added for the return flight
         database.execSQL("CREATE TABLE IF NOT EXISTS farerulesreturn ("
                + _ID + " INTEGER PRIMARY KEY,"
                + "fare_family TEXT, "
                + "max_stay TEXT, "
                + "infant_fares TEXT, "
                + "change_fee TEXT, "
                + "no_showfee TEXT, "
                + "cancellation_fee TEXT, "
                + "baggage_allowance TEXT, "
                + "hand_baggage TEXT, "
                + "tnc1 TEXT, "
                + "tnc2 TEXT, "
                + "fare_family_code TEXT, "
                + "meals TEXT)"
        );
	}

	/**
	 * Version numbers are unused. Because both statements use IF NOT EXISTS, an upgrade creates
	 * whichever table is missing and leaves an existing one, columns included, as it is.
	 */
	public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
        createTable(database);            
	}
}
