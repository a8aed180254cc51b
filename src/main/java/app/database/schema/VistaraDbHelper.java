/*
 * Keeps a local SQLite cache of reference data (contacts, offices, meals, fare rules, partner
 * airlines, flight routes, airport lists, crisis content, URL mappings) and card records keyed by
 * FFP number, all behind one lazily created helper. Most save methods delete every row of their
 * table and write the new list. Getters read the whole table, or a filtered or DISTINCT slice of
 * it, back into DTOs. Contact and office columns pass through RsaKeyHelper on the way in and out.
 * Table creation and upgrades are handed to per-table classes from onCreate and onUpgrade. Most
 * data methods open a connection, use it and close it before returning.
 */
package app.database.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.dto.AirportandCityCodeDTO;
import com.valvovia.tsal.dto.ContactResponseDTO;
import com.valvovia.tsal.dto.OfficesResponseDTO;
import com.valvovia.tsal.dto.flightAirportPairs2.Book;
import com.valvovia.tsal.dto.flightAirportPairs2.ODpairs;
import com.valvovia.tsal.dto.staticData.CrisisContentMapping;
import com.valvovia.tsal.dto.staticData.FareRule;
import com.valvovia.tsal.dto.staticData.MealList;
import com.valvovia.tsal.dto.staticData.PartnerInfo;
import com.valvovia.tsal.dto.staticData.UrlMapping;
import com.valvovia.tsal.models.CardDetails;
import com.valvovia.tsal.utils.ToastUtils;

import crypto.RsaKeyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper opens the file named in the constructor and calls onCreate or onUpgrade when
 * the stored schema version differs from the one passed to super.
 */
public class VistaraDbHelper extends SQLiteOpenHelper {

    /**
     * Holds the helper built by getInstance and stays null until the first call.
     */
    private static VistaraDbHelper instance = null;
    /**
     * Connection slot reused by most data methods. Each method assigns it from getReadableDatabase
     * or getWritableDatabase and closes it in its finally block. SQLiteOpenHelper hands back one
     * cached database object, so every method here ends up working on the same handle.
     */
    private SQLiteDatabase database;

    /**
     * Static method implementation is being done for creating the singleton instance.
     */
    public static VistaraDbHelper getInstance(Context context) {
        // The helper is created only when none exists yet. Every later call returns that same
        // instance, and the context passed on those later calls is never used.
        if (instance == null) {
            ToastUtils.logDebug("DBTEST", "creating dbhelper object");
            instance = new VistaraDbHelper(context);
        }
        return instance;
    }

    private VistaraDbHelper(Context context) {
        // Sets the database file name and schema version 11. onUpgrade tests oldVersion < 11, so
        // raising this number also means revisiting that bound; otherwise an upgrade from 11 or
        // later does nothing.
        super(context, "vistara", null, 11);
    }

    /**
     * IF EXISTS lets these drops run against a database from any earlier version, even one where
     * some of these tables were never created. The carddetails table is not in this list.
     */
    private void dropTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS contacts");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS offices");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS airports");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS airports2");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS partnerinfo");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS farerules");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS farerulesreturn");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS urlmappings");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS crisisContentMapping");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS meallist");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        /**
         * onCreate method is being used for creating all tables the first time
         */
        ToastUtils.logDebug("DBTEST", "Oncreate");
        // Each *Table class creates its own table. The data methods below query, insert and delete
        // by fixed table names, so every one of these tables has to exist before they run.
        ContactsTable.createTable(sqLiteDatabase);
        OfficesTable.createTable(sqLiteDatabase);
        AirportTable.createTable(sqLiteDatabase);
        FlightRouteTable.createTable(sqLiteDatabase);
        PartnerInfoTable.createTable(sqLiteDatabase);
        FareRulesTable.createTable(sqLiteDatabase);
        UrlMappingsTable.createTable(sqLiteDatabase);
        CardDetailsTable.createTable(sqLiteDatabase);
        MealListTable.createTable(sqLiteDatabase);
        CrisisContentTable.createTable(sqLiteDatabase);
    }

    /**
     * onUpgrade method is called when ever version number is raised
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only an upgrade from a version below 11 does anything. From 10 to 11, for example, the
        // tables are dropped and each table class then runs its upgrade; a later move from 11 to
        // 12 would pass through untouched.
        ToastUtils.logDebug("DBTEST", "onUpgrade" + newVersion);
        if (oldVersion < 11) {
            ToastUtils.logDebug("DBTEST", "database version" + newVersion);
            // Dropping first means the cached rows in these tables are gone after the upgrade and
            // stay empty until the save methods write them again.
            dropTables(sqLiteDatabase);
            ContactsTable.upgrade(sqLiteDatabase, oldVersion, newVersion);
            OfficesTable.upgrade(sqLiteDatabase, oldVersion, newVersion);
            AirportTable.upgrade(sqLiteDatabase, oldVersion, newVersion);
            FlightRouteTable.upgrade(sqLiteDatabase, oldVersion, newVersion);
            PartnerInfoTable.upgrade(sqLiteDatabase, oldVersion, newVersion);
            FareRulesTable.upgrade(sqLiteDatabase, oldVersion, newVersion);
            MealListTable.upgrade(sqLiteDatabase, oldVersion, newVersion);
            UrlMappingsTable.upgrade(sqLiteDatabase, oldVersion, newVersion);
            CrisisContentTable.upgrade(sqLiteDatabase, oldVersion, newVersion);
            CardDetailsTable.upgrade(sqLiteDatabase, oldVersion, newVersion);
        }
    }

    /**
     * This  saveContacts method is used to save the contacts information on the local database
     * As part of this logic the old contact information present in the database deleted and then
     * the new encrypted contact Information is inserted in one transaction.
     */
    public void saveContacts(Context context, List<ContactResponseDTO> arrayList) {
        // A null or empty list returns before the delete, so the stored contacts stay in place.
        // saveFareRules behaves differently: it clears its table even for an empty list.
        if (arrayList == null || arrayList.size() == 0)
            return;
        try {
            // Assigned to the shared field so the finally block can end the transaction and close
            // the same handle.
            database = getWritableDatabase();
            // The delete runs inside the same transaction as the inserts.
            database.beginTransaction();
            database.execSQL("delete from contacts");
            // Compiled once and rebound for each row. clearBindings resets all three parameters so
            // that no row carries over a value from the previous one.
            SQLiteStatement insertStmt = database.compileStatement("INSERT INTO contacts(category, phoneNo, emailID) VALUES(?,?,?);");

            // The delete and inserts are grouped into one transaction so they commit together
            // instead of once per row.
            for (ContactResponseDTO contactResponseDTO : arrayList) {
                insertStmt.clearBindings();
                // Each field is passed separately through encryptWithKeyStore before binding.
                // getContacts therefore has to run decrypt column by column to get the values
                // back.
                insertStmt.bindString(1, RsaKeyHelper.Companion.encryptWithKeyStore(context, contactResponseDTO.getCategory()));
                insertStmt.bindString(2, RsaKeyHelper.Companion.encryptWithKeyStore(context, contactResponseDTO.getPhoneNo()));
                insertStmt.bindString(3, RsaKeyHelper.Companion.encryptWithKeyStore(context, contactResponseDTO.getEmailID()));
                insertStmt.execute();
            }
            // Marks the transaction for commit. This line is reached only if every row was
            // inserted without an exception.
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (database != null) {
                // endTransaction commits only when setTransactionSuccessful has run. After any
                // exception above, the delete and the inserts are rolled back.
                database.endTransaction();
                database.close();
            }
        }

    }

    /**
     * This  saveOffices method is used to save the office information on the local database
     * As part of this logic the old office information present in the database deleted and then
     * the new encrypted office Information is inserted in one transaction.
     */
    public void saveOffices(Context context, List<OfficesResponseDTO> arrayList) {
        // Same early return as saveContacts: a null or empty list leaves the existing office rows
        // untouched.
        if (arrayList == null || arrayList.size() == 0)
            return;
        try {
            database = getWritableDatabase();
            // Follows the same transactional pattern as saveContacts, so a failing row leaves the
            // previous office rows in place once endTransaction runs.
            database.beginTransaction();
            database.execSQL("delete from offices");
            // The eleven placeholders are matched by position to bindString indexes 1 to 11 below.
            // Adding a column means updating the column list and the index sequence together.
            SQLiteStatement insertStmt = database.compileStatement("INSERT INTO offices(officeID, officeName, address1, address2, town, city, state, phoneNo, emailID, emailCategory, pincode) VALUES(?,?,?,?,?,?,?,?,?,?,?);");
            for (OfficesResponseDTO officesResponseDTO : arrayList) {
                insertStmt.clearBindings();
                // Every office field goes through encryptWithKeyStore, and getOffices reverses
                // this with decrypt for each column.
                insertStmt.bindString(1, RsaKeyHelper.Companion.encryptWithKeyStore(context, officesResponseDTO.getOfficeID()));
                insertStmt.bindString(2, RsaKeyHelper.Companion.encryptWithKeyStore(context, officesResponseDTO.getOfficeName()));
                insertStmt.bindString(3, RsaKeyHelper.Companion.encryptWithKeyStore(context, officesResponseDTO.getAddress1()));
                insertStmt.bindString(4, RsaKeyHelper.Companion.encryptWithKeyStore(context, officesResponseDTO.getAddress2()));
                insertStmt.bindString(5, RsaKeyHelper.Companion.encryptWithKeyStore(context, officesResponseDTO.getTown()));
                insertStmt.bindString(6, RsaKeyHelper.Companion.encryptWithKeyStore(context, officesResponseDTO.getCity()));
                insertStmt.bindString(7, RsaKeyHelper.Companion.encryptWithKeyStore(context, officesResponseDTO.getState()));
                insertStmt.bindString(8, RsaKeyHelper.Companion.encryptWithKeyStore(context, officesResponseDTO.getPhoneNo()));
                insertStmt.bindString(9, RsaKeyHelper.Companion.encryptWithKeyStore(context, officesResponseDTO.getEmailID()));
                insertStmt.bindString(10, RsaKeyHelper.Companion.encryptWithKeyStore(context, officesResponseDTO.getEmailCategory()));
                insertStmt.bindString(11, RsaKeyHelper.Companion.encryptWithKeyStore(context, officesResponseDTO.getPincode()));
                insertStmt.execute();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (database != null) {
                database.endTransaction();
                database.close();
            }
        }

    }


    /**
     * This getContacts method is used to retrieve the contact information from local database
     * as part of this logic method all records are fetched and decrypted
     */
    public List<ContactResponseDTO> getContacts(Context context) {
        // Starts empty and is returned even when the query throws, so callers get an empty or
        // partly filled list, never null.
        List<ContactResponseDTO> contactsList = new ArrayList<ContactResponseDTO>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            cursor = database.query("contacts", null, null, null, null, null, null);

            // moveToFirst returns false for an empty table, which skips the do-while. Without this
            // check the loop would read from a cursor that has no current row.
            if (cursor != null && cursor.moveToFirst()) {
                ContactResponseDTO contactResponseDTO = null;
                do {
                    contactResponseDTO = new ContactResponseDTO();
                    // Columns are found by name, so their order in the table does not matter. Each
                    // stored value goes through decrypt before it is set.
                    contactResponseDTO.setCategory(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("category"))));
                    contactResponseDTO.setPhoneNo(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("phoneNo"))));
                    contactResponseDTO.setEmailID(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("emailID"))));
                    contactsList.add(contactResponseDTO);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactsList;
    }


    /**
     * This getOffices method is used to retrieve the office information from local database
     * as part of this logic method all records are fetched and decrypted
     */
    public List<OfficesResponseDTO> getOffices(Context context) {
        // Returned as it stands on any failure, possibly holding only the offices read before the
        // exception.
        List<OfficesResponseDTO> officesList = new ArrayList<OfficesResponseDTO>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            cursor = database.query("offices", null, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                OfficesResponseDTO officesResponseDTO = null;
                do {
                    officesResponseDTO = new OfficesResponseDTO();
                    // Field-by-field inverse of saveOffices: each column is read by name and
                    // decrypted before it is set on the DTO.
                    officesResponseDTO.setOfficeID(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("officeID"))));
                    officesResponseDTO.setOfficeName(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("officeName"))));
                    officesResponseDTO.setAddress1(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("address1"))));
                    officesResponseDTO.setAddress2(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("address2"))));
                    officesResponseDTO.setCity(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("city"))));
                    officesResponseDTO.setState(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("state"))));
                    officesResponseDTO.setTown(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("town"))));
                    officesResponseDTO.setPhoneNo(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("phoneNo"))));
                    officesResponseDTO.setEmailID(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("emailID"))));
                    officesResponseDTO.setEmailCategory(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("emailCategory"))));
                    officesResponseDTO.setPincode(RsaKeyHelper.Companion.decrypt(context, cursor.getString(cursor.getColumnIndex("pincode"))));
                    officesList.add(officesResponseDTO);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return officesList;
    }


    /**
     * This saveMealList method is used to save the meal preferences information on the local database
     * As part of this logic the old meal preferences information present in the database deleted and then
     * the new meal preferences Information is inserted.
     */
    public void saveMealList(MealList mealList) {

        // Only null stops the method. An object whose mealCode list is empty still clears the
        // table and then writes nothing.
        if (mealList == null)
            return;
        try {
            database = this.getWritableDatabase();
            // Runs outside any transaction, so the delete takes effect at once and each insert
            // commits on its own. If a later row throws, the rows already inserted remain.
            database.execSQL("delete from meallist");
            ContentValues cv = null;
            // The code and name lists are parallel: index i of each forms one row, and the loop
            // length comes from the code list. For codes [A, B] and names [X, Y], the rows written
            // are (A, X) and (B, Y).
            for (int i = 0; i < mealList.getMealCode().size(); i++) {
                cv = new ContentValues();
                cv.put("mealcode", mealList.getMealCode().get(i));
                cv.put("mealname", mealList.getMealName().get(i));
                database.insert("meallist", null, cv);
            }
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
        }
    }


    /**
     * This getMealList method is used to fetch the meal preferences information from local database
     * as part of this logic method all records are fetched
     */
    public MealList getMealList() {
        // When meallist is empty the setters never run, so the returned object keeps whatever its
        // constructor sets up.
        MealList mealList = new MealList();
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            cursor = database.query("meallist", null, null, null, null, null, null);
            // Rows are split back into two parallel lists in cursor order, the same layout that
            // saveMealList reads.
            List<String> mealCodes = new ArrayList<String>();
            List<String> mealNames = new ArrayList<String>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    mealCodes.add(cursor.getString(cursor.getColumnIndex("mealcode")));
                    mealNames.add(cursor.getString(cursor.getColumnIndex("mealname")));
                } while (cursor.moveToNext());

                mealList.setMealCode(mealCodes);
                mealList.setMealName(mealNames);
            }
        } catch (Exception e) {
            // The failure is logged, and the empty or partly read MealList is still returned.
            ToastUtils.logWarning("DBHelper", "ParseException Occured-->" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return mealList;
    }


    /**
     * This saveFareRules method is used to save the fare rules information on the local database
     * As part of this logic the old fare rules information present in the database deleted and then
     * the new fare rules Information is inserted.
     */
    public void saveFareRules(List<FareRule> fareRules) {

        // Only null is rejected. An empty list still reaches the delete and leaves farerules
        // empty.
        if (fareRules == null)
            return;
        try {
            database = this.getWritableDatabase();
            database.execSQL("delete from farerules");
            ContentValues cv = null;
            // Writes one row per FareRule, copying every field into a snake_case column.
            // getFareRules reads back the same column names.
            for (int i = 0; i < fareRules.size(); i++) {
                cv = new ContentValues();
                cv.put("fare_family", fareRules.get(i).getFareFamily());
                cv.put("max_stay", fareRules.get(i).getMaxStay());
                cv.put("infant_fares", fareRules.get(i).getInfantFares());
                cv.put("change_fee", fareRules.get(i).getChangeFee());
                cv.put("no_showfee", fareRules.get(i).getNoShowFee());
                cv.put("cancellation_fee", fareRules.get(i).getCancellationFee());
                cv.put("baggage_allowance", fareRules.get(i).getBaggageAllowance());
                cv.put("hand_baggage", fareRules.get(i).getHandBaggage());
                cv.put("tnc1", fareRules.get(i).getTnc1());
                cv.put("tnc2", fareRules.get(i).getTnc2());
                cv.put("fare_family_code", fareRules.get(i).getFareFamilyCode());
                cv.put("meals", fareRules.get(i).getMeals());
                database.insert("farerules", null, cv);
            }
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }

        }
    }


    /**
     * This getFareRules method is used to fetch the fare rules information from local database
     * as part of this logic method all records fetched
     */
    public List<FareRule> getFareRules(boolean isReturnFlightRoute) {
        // Stays empty when the chosen table has no rows or the read throws.
        List<FareRule> fareRuleList = new ArrayList<FareRule>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            // The flag picks the table. True reads farerulesreturn, which saveFareRulesReturn
            // fills; false reads farerules, which saveFareRules fills. Both tables use one column
            // layout, so the same mapping below serves both.
            cursor = database.query(isReturnFlightRoute ? "farerulesreturn" : "farerules", null, null, null, null, null, null);
            FareRule fareRule = null;
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    fareRule = new FareRule();
                    fareRule.setFareFamily(cursor.getString(cursor.getColumnIndex("fare_family")));
                    fareRule.setMaxStay(cursor.getString(cursor.getColumnIndex("max_stay")));
                    fareRule.setInfantFares(cursor.getString(cursor.getColumnIndex("infant_fares")));
                    fareRule.setChangeFee(cursor.getString(cursor.getColumnIndex("change_fee")));
                    fareRule.setNoShowFee(cursor.getString(cursor.getColumnIndex("no_showfee")));
                    fareRule.setCancellationFee(cursor.getString(cursor.getColumnIndex("cancellation_fee")));
                    fareRule.setBaggageAllowance(cursor.getString(cursor.getColumnIndex("baggage_allowance")));
                    fareRule.setHandBaggage(cursor.getString(cursor.getColumnIndex("hand_baggage")));
                    fareRule.setTnc1(cursor.getString(cursor.getColumnIndex("tnc1")));
                    fareRule.setTnc2(cursor.getString(cursor.getColumnIndex("tnc2")));
                    fareRule.setFareFamilyCode(cursor.getString(cursor.getColumnIndex("fare_family_code")));
                    fareRule.setMeals(cursor.getString(cursor.getColumnIndex("meals")));
                    fareRuleList.add(fareRule);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ToastUtils.logWarning("DBHelper", "ParseException Occured-->" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return fareRuleList;
    }


    /**
     * This saveFareRulesReturn method is used to save the fare rules return information on the local database
     * As part of this logic the old fare rules return information present in the database deleted and then
     * the new fare rules return information is inserted.
     */
    public void saveFareRulesReturn(List<FareRule> fareRules) {

        // Writes the same twelve columns as saveFareRules but into farerulesreturn, which
        // getFareRules(true) reads.
        if (fareRules == null)
            return;
        try {
            database = this.getWritableDatabase();
            // Clears only this table, so the rows in farerules stay as they were; the two tables
            // are replaced independently.
            database.execSQL("delete from farerulesreturn");
            ContentValues cv = null;
            for (int i = 0; i < fareRules.size(); i++) {
                cv = new ContentValues();
                cv.put("fare_family", fareRules.get(i).getFareFamily());
                cv.put("max_stay", fareRules.get(i).getMaxStay());
                cv.put("infant_fares", fareRules.get(i).getInfantFares());
                cv.put("change_fee", fareRules.get(i).getChangeFee());
                cv.put("no_showfee", fareRules.get(i).getNoShowFee());
                cv.put("cancellation_fee", fareRules.get(i).getCancellationFee());
                cv.put("baggage_allowance", fareRules.get(i).getBaggageAllowance());
                cv.put("hand_baggage", fareRules.get(i).getHandBaggage());
                cv.put("tnc1", fareRules.get(i).getTnc1());
                cv.put("tnc2", fareRules.get(i).getTnc2());
                cv.put("fare_family_code", fareRules.get(i).getFareFamilyCode());
                cv.put("meals", fareRules.get(i).getMeals());
                database.insert("farerulesreturn", null, cv);
            }
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }

        }
    }


    /**
     * This getPartnerInfo method is used to fetch the partner's information from local database
     * as part of this logic method all records are fetched
     */
    public PartnerInfo getPartnerInfo() {
        // Returned with unset lists when partnerinfo is empty, because the setters run only after
        // at least one row has been read.
        PartnerInfo partnerInfo = new PartnerInfo();
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            cursor = database.query("partnerinfo", null, null, null, null, null, null);
            // Three parallel lists with one entry per row in cursor order, so index i across them
            // describes one partner as savePartnerInfo stored it.
            List<String> airlineCodes = new ArrayList<String>();
            List<String> ffpNames = new ArrayList<String>();
            List<String> airlineNames = new ArrayList<String>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    airlineCodes.add(cursor.getString(cursor.getColumnIndex("airlinecode")));
                    ffpNames.add(cursor.getString(cursor.getColumnIndex("ffpname")));
                    // The column is airlineNames with a capital N, the same name savePartnerInfo
                    // writes.
                    airlineNames.add(cursor.getString(cursor.getColumnIndex("airlineNames")));
                } while (cursor.moveToNext());

                partnerInfo.setAirlineCodes(airlineCodes);
                partnerInfo.setFfpName(ffpNames);
                partnerInfo.setAirlineNames(airlineNames);
            }
        } catch (Exception e) {
            ToastUtils.logWarning("DBHelper", "ParseException Occured-->" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return partnerInfo;
    }


    /**
     * This savePartnerInfo method is used to save the partner's information on the local database
     * As part of this logic the old partner's information present in the database deleted and then
     * the new partner's Information is inserted.
     */
    public void savePartnerInfo(PartnerInfo partnerInfo) {

        // A null object is ignored. Any non-null input replaces the whole table.
        if (partnerInfo == null)
            return;
        try {
            database = this.getWritableDatabase();
            database.execSQL("delete from partnerinfo");
            ContentValues cv = null;
            // Loops over the airline code count and reads the FFP name and airline name lists at
            // the same index. If a companion list is shorter, get throws at that index, the
            // exception is caught, and rows already written stay because no transaction wraps
            // them.
            for (int i = 0; i < partnerInfo.getAirlineCodes().size(); i++) {
                cv = new ContentValues();
                cv.put("airlinecode", partnerInfo.getAirlineCodes().get(i));
                cv.put("ffpname", partnerInfo.getFfpName().get(i));
                cv.put("airlineNames", partnerInfo.getAirlineNames().get(i));
                database.insert("partnerinfo", null, cv);
            }
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * This method is used to get the flightroute details
     */
    public List<ODpairs> getOriginDestinationPairList() {

        // Builds one ODpairs per airports2 row instead of grouping by origin. An origin saved with
        // three destinations comes back as three objects, each with one-element destination lists.
        List<ODpairs> oDpairs = new ArrayList<ODpairs>();
        ArrayList<String> destNames, destCodes, startDates, endDates, countryCodes, countryNames, destAirportNames;
        String originName, originCode, originAirportName;
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            cursor = database.query("airports2", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {


                    ODpairs oDpair = new ODpairs();
                    // Each row is one origin-destination pair, with its own destination lists.
                    destNames = new ArrayList<String>();
                    destCodes = new ArrayList<String>();
                    startDates = new ArrayList<String>();
                    endDates = new ArrayList<String>();
                    countryCodes = new ArrayList<String>();
                    countryNames = new ArrayList<String>();
                    destAirportNames = new ArrayList<String>();
                    // Origin fields are single values on each object. Every destination field is
                    // wrapped in a one-item list, keeping the list shape that saveFlightPairs
                    // expands.
                    originName = cursor.getString(cursor.getColumnIndex("fromairport"));
                    originCode = cursor.getString(cursor.getColumnIndex("fromairportcode"));
                    /*Adding destination details*/
                    destNames.add(cursor.getString(cursor.getColumnIndex("toairport")));
                    destCodes.add(cursor.getString(cursor.getColumnIndex("toairportcode")));
                    startDates.add(cursor.getString(cursor.getColumnIndex("fromdate")));
                    endDates.add(cursor.getString(cursor.getColumnIndex("todate")));

                    countryCodes.add(cursor.getString(cursor.getColumnIndex("countrycode")));
                    countryNames.add(cursor.getString(cursor.getColumnIndex("countryname")));
                    // originairportname and destinationairportname are the columns that
                    // saveFlightPairs adds with ALTER TABLE when they are missing.
                    originAirportName = cursor.getString(cursor.getColumnIndex("originairportname"));
                    destAirportNames.add(cursor.getString(cursor.getColumnIndex("destinationairportname")));
                    /*destination details ends here*/

                    oDpair.setOriginName(originName);
                    oDpair.setOriginCode(originCode);
                    oDpair.setDestNames(destNames);
                    oDpair.setDestCodes(destCodes);
                    oDpair.setStartDates(startDates);
                    oDpair.setEndDates(endDates);
                    oDpair.setCountryCodes(countryCodes);
                    oDpair.setCountryNames(countryNames);
                    // These two are assigned straight to fields, not through setters.
                    oDpair.originAirportName = originAirportName;
                    oDpair.destAirportName = destAirportNames;
                    oDpairs.add(oDpair);


                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Empty when airports2 has no rows or the read throws.
        return oDpairs;
    }

    /**
     * This  saveFlightPairs method is used to save the flight pairs information on the local database
     * As part of this logic the old flight pairs information present in the database deleted and then
     * the new flight pairs Information is inserted. Missing columns are added to the table first.
     */
    public void saveFlightPairs(Book book) {

        // A null Book is ignored. A non-null one always clears airports2 first.
        if (book == null)
            return;
        try {
            database = this.getWritableDatabase();
            // The delete runs before the column checks, and no transaction surrounds this method.
            // An exception in the insert loop therefore leaves only the rows inserted before it.
            database.execSQL("delete from airports2");
            // Adds columns that a table built by an older schema may lack. Each check probes one
            // column and adds a pair: originairportname stands in for destinationairportname, and
            // originLatitude for originLongitude. The insert below names all four columns.
            if (!hasColumn("originairportname")) {
                database.execSQL("alter table airports2  ADD COLUMN  originairportname  varchar(255)");
                database.execSQL("alter table airports2  ADD COLUMN  destinationairportname  varchar(255)");
            }
            if (!hasColumn("originLatitude")) {
                database.execSQL("alter table airports2  ADD COLUMN  originLatitude  varchar(255)");
                database.execSQL("alter table airports2  ADD COLUMN  originLongitude  varchar(255)");
            }
            // The pair list and the shared end date both come from the Book's origin-destination
            // block. lastDate is the fallback for any destination without a usable end date.
            List<ODpairs> staticFlightPairs = book.getOriginDestination().getODpairs();
            String lastDate = book.getOriginDestination().getCommonEndDate();


            // Fourteen positional parameters, filled by bind indexes 1 to 14 in this column order.
            // fromcontrycode and fromcontryname are spelled this way both here and in every query
            // that reads them.
            SQLiteStatement insertStmt = database.compileStatement("INSERT INTO airports2(fromairport, fromairportcode, fromcontrycode, fromcontryname, toairport, toairportcode, countrycode, countryname, fromdate, todate, originairportname, destinationairportname, originLatitude, originLongitude) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

            // Flattens each ODpairs into one row per destination index. An origin with
            // destinations at indexes 0, 1 and 2 produces three rows that share the same origin
            // columns. All per-destination lists are read at destCount, so each must be at least
            // as long as getDestNames.
            for (ODpairs oDpairs : staticFlightPairs) {
                for (int destCount = 0; destCount < oDpairs.getDestNames().size(); destCount++) {
                    insertStmt.clearBindings();
                    insertStmt.bindString(1, oDpairs.getOriginName());
                    insertStmt.bindString(2, oDpairs.getOriginCode());
                    insertStmt.bindString(3, oDpairs.getOriginCountryCode());
                    insertStmt.bindString(4, oDpairs.getOriginCountryName());
                    insertStmt.bindString(5, oDpairs.getDestNames().get(destCount));
                    insertStmt.bindString(6, oDpairs.getDestCodes().get(destCount));

                    insertStmt.bindString(7, oDpairs.getCountryCodes().get(destCount));
                    insertStmt.bindString(8, oDpairs.getCountryNames().get(destCount));

                    // A start date of two characters or fewer is treated as absent and stored as
                    // the literal today. An empty string, length 0, becomes today, while a full
                    // date string is stored unchanged.
                    if (oDpairs.getStartDates().get(destCount).length() > 2) {
                        insertStmt.bindString(9, oDpairs.getStartDates().get(destCount));

                    } else {
                        insertStmt.bindString(9, "today");
                    }

                    // Applies the same length test to the end date, but the fallback is lastDate
                    // from the Book rather than a literal.
                    if (oDpairs.getEndDates().get(destCount).length() > 2) {
                        insertStmt.bindString(10, oDpairs.getEndDates().get(destCount));

                    } else {
                        insertStmt.bindString(10, lastDate);
                    }
                    // The origin airport name and coordinates come from the pair object and repeat
                    // on every destination row of that origin. getAirportList collapses them again
                    // with DISTINCT.
                    insertStmt.bindString(11, oDpairs.originAirportName);
                    insertStmt.bindString(12, oDpairs.destAirportName.get(destCount));
                     insertStmt.bindString(13,oDpairs.getLattitude());
                    insertStmt.bindString(14,oDpairs.getLongitude());
                    insertStmt.execute();
                }
            }
        } catch (Exception e) {
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * This method is used to retrieve the From Airports and To Airports for Auto complete
     *
     * @param isOrigin pass true for getting orgin airports,pass false for getting of destination airports
     */
    public List<Airport> getAirportList(boolean isOrigin) {
        // Empty when the query throws or airports2 has no rows.
        List<Airport> airports = new ArrayList<>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            // DISTINCT applies to the whole selected tuple. An origin code appears once only if
            // its name, country, airport name and coordinates match on every row.
            String fromQuery = "SELECT DISTINCT fromairportcode,fromairport,fromcontrycode,fromcontryname,originairportname,originLatitude,originLongitude FROM airports2";
            // Aliasing toairportcode and toairport to the origin column names lets the shared
            // getColumnIndex calls below read code and name for either query. This query selects
            // no coordinates and no originairportname, which is why those reads are guarded by
            // isOrigin.
            String toQuery = "SELECT DISTINCT toairportcode AS fromairportcode,toairport AS fromairport,countryname,countrycode,destinationairportname FROM airports2";
            cursor = database.rawQuery(isOrigin ? fromQuery : toQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Airport airport = new Airport();
                    airport.setAirportCode(cursor.getString(cursor.getColumnIndex("fromairportcode")));
                    airport.setAirportName(cursor.getString(cursor.getColumnIndex("fromairport")));
                    // For origins the country comes from the from-side columns; otherwise it comes
                    // from countrycode and countryname, the destination-side columns.
                    if (isOrigin) {
                        airport.setCountryCode(cursor.getString(cursor.getColumnIndex("fromcontrycode")));
                        airport.setCountryName(cursor.getString(cursor.getColumnIndex("fromcontryname")));
                    } else {
                        airport.setCountryName(cursor.getString(cursor.getColumnIndex("countryname")));
                        airport.setCountryCode(cursor.getString(cursor.getColumnIndex("countrycode")));
                    }
                    if(isOrigin) {
                        airport.setLattitude(cursor.getString(cursor.getColumnIndex("originLatitude")));
                        airport.setLongitude(cursor.getString(cursor.getColumnIndex("originLongitude")));
                    }
                    // Only one of the two airport-name fields is filled, matching the side
                    // requested.
                    if (isOrigin) {
                        airport.originAirportName = cursor.getString(cursor.getColumnIndex("originairportname"));
                    } else {
                        airport.destAirportName = cursor.getString(cursor.getColumnIndex("destinationairportname"));
                    }
                    airports.add(airport);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return airports;
    }

    /**
     * This getOriginDestinationPair method is used to retrieve the destinations reachable from the
     * origin airport code passed into the method
     */
    public ODpairs getOriginDestinationPair(String originName, String originCode) {

        // Returned with no fields set when no row matches, because every setter runs only after
        // moveToFirst succeeds.
        ODpairs oDpair = new ODpairs();
        ArrayList<String> destNames = new ArrayList<String>();
        ArrayList<String> destCodes = new ArrayList<String>();
        ArrayList<String> startDates = new ArrayList<String>();
        ArrayList<String> endDates = new ArrayList<String>();
        ArrayList<String> countryCodes = new ArrayList<String>();
        ArrayList<String> countryNames = new ArrayList<String>();
        ArrayList<String> destAirportNames = new ArrayList<String>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            // Filters by origin code only. The originName argument is never compared and is copied
            // into the result as given.
            cursor = database.query("airports2", new String[]{"toairport", "toairportcode", "fromdate", "todate", "countrycode",
                    "countryname", "originairportname", "destinationairportname"}, "fromairportcode = ?",
                    new String[]{String.valueOf(originCode)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String originAirportName;
                // Each matching row adds one entry to every list, keeping the lists aligned by
                // index like a pair inside a Book. originAirportName is overwritten on each row,
                // so the last row's value is the one kept.
                do {
                    destNames.add(cursor.getString(cursor.getColumnIndex("toairport")));
                    destCodes.add(cursor.getString(cursor.getColumnIndex("toairportcode")));
                    startDates.add(cursor.getString(cursor.getColumnIndex("fromdate")));
                    endDates.add(cursor.getString(cursor.getColumnIndex("todate")));
                    countryCodes.add(cursor.getString(cursor.getColumnIndex("countrycode")));
                    countryNames.add(cursor.getString(cursor.getColumnIndex("countryname")));
                    originAirportName = cursor.getString(cursor.getColumnIndex("originairportname"));
                    destAirportNames.add(cursor.getString(cursor.getColumnIndex("destinationairportname")));
                }
                while (cursor.moveToNext());
                oDpair.setOriginName(originName);
                oDpair.setOriginCode(originCode);
                oDpair.setDestNames(destNames);
                oDpair.setDestCodes(destCodes);
                oDpair.setStartDates(startDates);
                oDpair.setEndDates(endDates);
                oDpair.setCountryCodes(countryCodes);
                oDpair.setCountryNames(countryNames);
                oDpair.originAirportName = originAirportName;
                oDpair.destAirportName = destAirportNames;
            }
        } catch (Exception e) {
            ToastUtils.logWarning("DBHelper", "ParseException Occured-->" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return oDpair;
    }

    /**
     * This getDestinationAirportCodes method is used to retrieve the destination airport codes
     * for the origin airport code passed into the method
     */
    public List<String> getDestinationAirportCodes(String destinationAirport, String destCode) {

        // Empty when no row matches or the query throws.
        List<String> destDetails = new ArrayList<String>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            // destCode is matched against fromairportcode, and only toairportcode is read of the
            // four selected columns. Repeated routes give repeated codes because this query has no
            // DISTINCT.
            cursor = database.query("airports2", new String[]{"toairport", "toairportcode", "fromdate", "todate"}, "fromairportcode = ?",
                    new String[]{String.valueOf(destCode)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    destDetails.add(cursor.getString(cursor.getColumnIndex("toairportcode")));
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ToastUtils.logWarning("DBHelper", "ParseException Occured-->" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return destDetails;
    }

    /**
     * This saveCrisisContentMappings method is used to save the crisis content information on the local database
     * As part of this logic the old crisis content information present in the database deleted and then
     * the new crisis content Information is inserted.
     */
    public void saveCrisisContentMappings(List<CrisisContentMapping> crisisContentMappingList) {

        // Null is ignored. An empty list still clears crisisContentMapping.
        if (crisisContentMappingList == null)
            return;
        try {
            database = this.getWritableDatabase();
            database.execSQL("delete from crisisContentMapping");
            ContentValues cv = null;
            // Each mapping becomes one row. Duplicates are stored as given and collapse only when
            // getCrisisContentMappings reads them back.
            for (int i = 0; i < crisisContentMappingList.size(); i++) {
                cv = new ContentValues();
                cv.put("item_name", crisisContentMappingList.get(i).getItemName());
                cv.put("item_description", crisisContentMappingList.get(i).getDescription());
                database.insert("crisisContentMapping", null, cv);
            }
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * This getCrisisContentMappings method is used to retrieve the distinct crisis content information
     * from local database
     */
    public List<CrisisContentMapping> getCrisisContentMappings() {
        List<CrisisContentMapping> crisisContentMappings = new ArrayList<CrisisContentMapping>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            // DISTINCT over name and description together drops only exact repeats. Two items with
            // the same name but different descriptions both come back.
            cursor = database.rawQuery("SELECT DISTINCT item_name,item_description FROM crisisContentMapping", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CrisisContentMapping crisisContentMapping = new CrisisContentMapping();
                    crisisContentMapping.setItemName(cursor.getString(cursor.getColumnIndex("item_name")));
                    crisisContentMapping.setDescription(cursor.getString(cursor.getColumnIndex("item_description")));
                    crisisContentMappings.add(crisisContentMapping);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ToastUtils.logWarning("DBHelper", "ParseException Occured-->" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return crisisContentMappings;
    }

    /**
     * This saveUrlMappings method is used to save the url mapping information on the local database
     * As part of this logic the old url mapping information present in the database deleted and then
     * the new url mapping Information is inserted.
     */
    public void saveUrlMappings(List<UrlMapping> urlMappings) {

        // Null is ignored. An empty list still clears urlmappings.
        if (urlMappings == null)
            return;
        try {
            database = this.getWritableDatabase();
            database.execSQL("delete from urlmappings");
            ContentValues cv = null;
            for (int i = 0; i < urlMappings.size(); i++) {
                cv = new ContentValues();
                cv.put("item_name", urlMappings.get(i).getItemName());
                // getURL is stored under url_item, the column that getUrlMappings reads back into
                // setURL.
                cv.put("url_item", urlMappings.get(i).getURL());
                database.insert("urlmappings", null, cv);
            }
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * This getUrlMappings method is used to retrieve the url mapping information from local database
     * as part of this logic method all records are fetched
     */
    public List<UrlMapping> getUrlMappings() {
        // Empty when the table has no rows or the read throws. Rows come back in cursor order with
        // no filtering.
        List<UrlMapping> urlMappings = new ArrayList<UrlMapping>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            cursor = database.query("urlmappings", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UrlMapping urlMapping = new UrlMapping();
                    urlMapping.setItemName(cursor.getString(cursor.getColumnIndex("item_name")));
                    urlMapping.setURL(cursor.getString(cursor.getColumnIndex("url_item")));
                    urlMappings.add(urlMapping);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ToastUtils.logWarning("DBHelper", "ParseException Occured-->" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return urlMappings;
    }

    /**
     * This saveCardDetails method is used to save the credit/debit card preferences information on the local database
     * As part of this logic the old credit/debit card preferences information present in the database deleted and then
     * the new credit/debit card preferences Information is inserted.
     */
    public void saveCardDetails(CardDetails cardDetails) {

        // Null input does nothing.
        if (cardDetails == null)
            return;

        // Keeps at most one row per FFP number by removing an existing row before the insert.
        // hasCardDetails and deleteCardDetails each open and close their own connection before
        // this method opens one again.
        if (hasCardDetails(cardDetails.getFFPNumber())) {
            deleteCardDetails(cardDetails.getFFPNumber());
        }
        try {
            database = this.getWritableDatabase();

            // salt, random and message are stored exactly as CardDetails provides them, with no
            // RsaKeyHelper call, unlike the contact and office columns.
            ContentValues cv = new ContentValues();
            cv.put("ffp", cardDetails.getFFPNumber());
            cv.put("salt", cardDetails.getSalt());
            cv.put("random", cardDetails.getRandomIV());
            cv.put("message", cardDetails.getEncryptedData());
            database.insert("carddetails", null, cv);

        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * This getCardDetails method is used to retrieve the credit/debit card information from local database
     * for the FFP Number passed into the method.
     */
    public CardDetails getCardDetails(String FFP) {

        // Stays null when no row has this FFP number, so callers must handle a null result. If
        // several rows matched, only the first is read.
        CardDetails cardDetail = null;
        // Uses a local connection instead of the shared field and closes it after the cursor.
        SQLiteDatabase db = this.getReadableDatabase();
        String columns[] = {"ffp", "salt", "random", "message"};
        String whereClause = "ffp= ?";
        String[] whereArgs = {FFP};

        // The trailing null is the limit argument of this query overload.
        Cursor cursor = db.query("carddetails", columns, whereClause, whereArgs, null, null, null, null);
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                cardDetail = new CardDetails();
                cardDetail.setFFPNumber(cursor.getString(cursor.getColumnIndex("ffp")));
                cardDetail.setSalt(cursor.getString(cursor.getColumnIndex("salt")));
                cardDetail.setRandomIV(cursor.getString(cursor.getColumnIndex("random")));
                cardDetail.setEncryptedData(cursor.getString(cursor.getColumnIndex("message")));
            }
            cursor.close();
        }
        db.close();

        return cardDetail;
    }

    /**
     * This deleteCardDetails method is used to delete the credit/debit card information from local database
     * for FFP number passed into the method.
     */
    public void deleteCardDetails(String FFP) {
        // Removes every row whose ffp equals the argument. With no match, nothing is deleted.
        SQLiteDatabase db = getWritableDatabase();
        db.delete("carddetails", "ffp = ?", new String[]{FFP});
        db.close();
    }

    /**
     * This hasCardDetails method is used to check if card details already exist in the local database,
     * for FFP number passed into the method.
     */
    public boolean hasCardDetails(String FFP) {

        // True when at least one carddetails row has the given ffp, since moveToFirst succeeds
        // exactly when the result set is not empty.
        boolean hasCardDetail = false;

        SQLiteDatabase db = getWritableDatabase();

        String selectquery = "SELECT * FROM carddetails WHERE ffp =?";
        Cursor cursor = db.rawQuery(selectquery, new String[]{FFP});
        if (cursor.moveToFirst()) {
            hasCardDetail = true;
        }

        // The cursor and the connection are both closed before returning, so saveCardDetails opens
        // the database again afterwards.
        cursor.close();
        db.close();

        return hasCardDetail;
    }

    /**
     * This hasColumn method is used to check if the column already exists in the airports2 table
     */
    public boolean hasColumn(String columnName) {
        boolean hasColumn = false;
        // This connection is left open. saveFlightPairs calls this method while it is still
        // writing through the helper's cached database, and closing here would close that same
        // handle.
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("PRAGMA table_info(airports2)", null);
        cursor.moveToFirst();
        String tablecolumn = null;
        // Scans every row without stopping at a match; the result is the same either way.
        do {
            tablecolumn = cursor.getString(1);
            if (tablecolumn.equals(columnName)) {
                hasColumn = true;
            }
        } while (cursor.moveToNext());
        cursor.close();
        return hasColumn;
    }

    /**
     * This getAirports method is used to retrieve the airport information from local database
     * as part of this logic method all records are fetched
     */
    public List<AirportandCityCodeDTO> getAirports() {
        // Reads the separate airports table, not airports2, mapping airport and city codes and
        // names. No method in this helper writes to that table.
        List<AirportandCityCodeDTO> airports = new ArrayList<AirportandCityCodeDTO>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();

            cursor = database.query("airports", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AirportandCityCodeDTO airport = new AirportandCityCodeDTO();
                    airport.setAirportCode(cursor.getString(cursor.getColumnIndex("airportCode")));
                    airport.setAirportName(cursor.getString(cursor.getColumnIndex("airportName")));
                    airport.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
                    airport.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
                    airports.add(airport);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return airports;
    }

    /**
     * This method is used to retrieve the distinct airport route list information from local database
     */
    public List<Airport> getAllAirports() {
        // Empty when the table has no rows or the read throws.
        List<Airport> airports = new ArrayList<Airport>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();


            // Returns one entry for each distinct origin and destination combination, including
            // both airport names. Country fields come from the origin side only, so the
            // destination country is not returned.
            String query = "SELECT DISTINCT fromairportcode,fromairport,toairportcode,toairport,fromcontrycode,fromcontryname,originairportname,destinationairportname FROM airports2";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String airportCode = cursor.getString(cursor.getColumnIndex("fromairportcode"));
                    String airportName = cursor.getString(cursor.getColumnIndex("fromairport"));
                    String originAirportName = cursor.getString(cursor.getColumnIndex("originairportname"));
                    String destAirportCode = cursor.getString(cursor.getColumnIndex("toairportcode"));
                    String destAirport = cursor.getString(cursor.getColumnIndex("toairport"));
                    String destAirportName = cursor.getString(cursor.getColumnIndex("destinationairportname"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("fromcontrycode"));
                    String countryName = cursor.getString(cursor.getColumnIndex("fromcontryname"));
                    Airport airport = new Airport();
                    airport.setAirportCode(airportCode);
                    airport.setAirportName(airportName);
                    airport.setCountryCode(countryCode);
                    airport.setCountryName(countryName);
                    airport.originAirportName = originAirportName;
                    airport.destAirportName = destAirportName;
                    // The destination code and name go into public fields, so one Airport carries
                    // a whole route.
                    airport.destAirportCode = destAirportCode;
                    airport.destAirport = destAirport;
                    airports.add(airport);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return airports;
    }


    /**
     * Hands the helper's writable database to the caller and does not close it. SQLiteOpenHelper
     * caches one instance, so the data methods above close the same object this returns.
     */
    public SQLiteDatabase getWritableDb() {
        return this.getWritableDatabase();
    }

}
