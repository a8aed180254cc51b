/*
 * Creates the offices table, storing each office's ID, name, postal address, phone, email with its
 * category, and pincode as TEXT under an integer _ID key. upgrade ignores the versions and reruns
 * creation.
 */
package app.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Offices details with address and contact data.
 */
public class OfficesTable implements BaseColumns
{
    public static void createTable(SQLiteDatabase database) 
	{
        // Because pincode and phoneNo have TEXT affinity, a value inserted as a string keeps its
        // leading zeros and symbols.
        database.execSQL("CREATE TABLE IF NOT EXISTS offices ("
                + _ID + " INTEGER PRIMARY KEY,"
                + "officeID TEXT, "
                + "officeName TEXT, "
                + "address1 TEXT, "
                + "address2 TEXT, "
                + "town TEXT, "
                + "city TEXT, "
                + "state TEXT, "
                + "phoneNo TEXT, "                
                + "emailID TEXT,"
                + "emailCategory TEXT,"
                + "pincode TEXT)"
        );
    }

    public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
        createTable(database);
    }
}
