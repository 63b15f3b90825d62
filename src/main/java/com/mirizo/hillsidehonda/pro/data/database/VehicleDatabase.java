/*
 * Maps Vehicle objects to rows of one SQLite table through a single column list: values() turns a
 * vehicle into columns 1 to 29 and query() turns each row back, both by position, so COLUMNS, the
 * fields array and the cursor reads must stay in the same order. Updates and deletes find the row
 * by the vehicle's lastServiceTime, which query() fills from _id, so vehicles read from this table
 * or returned by insertVehicle carry the key they need. All access goes through the one writable
 * handle that open() stores.
 */
package com.mirizo.hillsidehonda.pro.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The garage's vehicles. A row's _id is the vehicle's lastServiceTime, by which every update finds
 * it. The columns hold the Vehicle fields the screens use for them (name = nickname, vin = engine,
 * year = driveType, make = fuelType, model = dealerCode, trim = warrantyMiles, style =
 * warrantyExpiry, acode = ownerEmail, ...). open() must run before any other method.
 */
public final class VehicleDatabase extends SQLiteOpenHelper {

    /**
     * Index 0 is the generated key; indexes 1 to 29 match the fields array in values() shifted by
     * one and the cursor indexes in query(). A new column has to be added here, in values() and in
     * query(), and a version bump drops the existing rows.
     */
    private static final String[] COLUMNS = {"_id", "name", "vin", "year", "make", "model", "trim", "style",
            "acode", "entry_type", "license", "oil_type", "tire_size", "radio_code", "key_code", "date_purchased",
            "price_paid", "initial_mileage", "insurance_company", "policy_number", "warranty_company",
            "warranty_policy_number", "warranty_phone_number", "notes", "is_default", "photo", "mileage",
            "status", "drop_off_id", "appointment_time"};

    /**
     * Null until open() runs, so any query or write before that throws NullPointerException.
     */
    private SQLiteDatabase database;

    public VehicleDatabase(Context context) {
        super(context, "vehicles.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE vehicles( _id INTEGER PRIMARY KEY AUTOINCREMENT");
        // Only drop_off_id gets INTEGER; every other column is TEXT, so numbers such as mileage
        // are stored as text.
        for (int i = 1; i < COLUMNS.length; i++)
            sql.append(", ").append(COLUMNS[i]).append(COLUMNS[i].equals("drop_off_id") ? " INTEGER" : " TEXT");
        db.execSQL(sql.append(");").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump deletes every stored vehicle, since the table is dropped and recreated
        // empty.
        db.execSQL("DROP TABLE IF EXISTS vehicles");
        onCreate(db);
    }

    public void open() {
        database = getWritableDatabase();
    }

    public List<Vehicle> getAllVehicles() {
        return query(null, null);
    }

    public List<Vehicle> getVehicles() {
        return getAllVehicles();
    }

    /** The vehicle with this name (nickname), or null. */
    public Vehicle getVehicle(String name) {
        // If several rows share a name, the one with the lowest _id is returned, because query()
        // orders by _id.
        List<Vehicle> found = query("name = ?", name);
        return found.isEmpty() ? null : found.get(0);
    }

    public Vehicle getVehicleByName(String name) {
        return getVehicle(name);
    }

    public Vehicle getVehicleById(String id) {
        List<Vehicle> found = query("_id = ?", id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Stores a new row and returns it as stored, with its id. */
    public Vehicle insertVehicle(Vehicle vehicle) {
        // insert() assigns _id itself since values() never writes it; on failure it returns -1, no
        // row has that id, and this returns null.
        return getVehicleById(String.valueOf(database.insert("vehicles", null, values(vehicle))));
    }

    public void updateVehicle(Vehicle vehicle) {
        // Rewrites all 29 data columns from the vehicle's fields, nulls included, but never the
        // key; a vehicle whose lastServiceTime matches no _id updates nothing.
        database.update("vehicles", values(vehicle), "_id = ?", new String[]{String.valueOf(vehicle.getLastServiceTime())});
    }

    public void deleteVehicle(Vehicle vehicle) {
        database.delete("vehicles", "_id = ?", new String[]{String.valueOf(vehicle.getLastServiceTime())});
    }

    public void updateVehicleName(Vehicle v, String value) { update(v, "name", value); }
    /**
     * The vin column is read back into engine; the vehicle's own vin is kept in radio_code, cursor
     * index 13.
     */
    public void updateVin(Vehicle v, String value) { update(v, "vin", value); }
    public void updateYear(Vehicle v, String value) { update(v, "year", value); }
    /**
     * Pairs such as updateYear and updateDriveType write the same column under the two names the
     * class comment lists.
     */
    public void updateDriveType(Vehicle v, String value) { update(v, "year", value); }
    public void updateMake(Vehicle v, String value) { update(v, "make", value); }
    public void updateFuelType(Vehicle v, String value) { update(v, "make", value); }
    public void updateModel(Vehicle v, String value) { update(v, "model", value); }
    public void updateDealerCode(Vehicle v, String value) { update(v, "model", value); }
    public void updateTrim(Vehicle v, String value) { update(v, "trim", value); }
    public void updateWarrantyMiles(Vehicle v, String value) { update(v, "trim", value); }
    public void updateStyle(Vehicle v, String value) { update(v, "style", value); }
    public void updateWarrantyExpiry(Vehicle v, String value) { update(v, "style", value); }
    /**
     * This form takes its value from ownerEmail, the field query() fills from acode.
     */
    public void updateACode(Vehicle v) { update(v, "acode", v.getOwnerEmail()); }
    public void updateACode(Vehicle v, String value) { update(v, "acode", value); }
    public void updateEntryType(Vehicle v, String value) { update(v, "entry_type", value); }
    public void updateLicense(Vehicle v, String value) { update(v, "license", value); }
    public void updateOilType(Vehicle v, String value) { update(v, "oil_type", value); }
    public void updateTireSize(Vehicle v, String value) { update(v, "tire_size", value); }
    public void updateRadioCode(Vehicle v, String value) { update(v, "radio_code", value); }
    public void updateKeyCode(Vehicle v, String value) { update(v, "key_code", value); }
    public void updateDatePurchased(Vehicle v, String value) { update(v, "date_purchased", value); }
    public void updatePricePaid(Vehicle v, String value) { update(v, "price_paid", value); }
    public void updateInitialMileage(Vehicle v, String value) { update(v, "initial_mileage", value); }
    public void updateInsuranceCompany(Vehicle v, String value) { update(v, "insurance_company", value); }
    public void updatePolicyNumber(Vehicle v, String value) { update(v, "policy_number", value); }
    public void updateWarrantyCompany(Vehicle v, String value) { update(v, "warranty_company", value); }
    public void updateWarrantyPolicyNumber(Vehicle v, String value) { update(v, "warranty_policy_number", value); }
    public void updateWarrantyPhoneNumber(Vehicle v, String value) { update(v, "warranty_phone_number", value); }
    public void updateNotes(Vehicle v, String value) { update(v, "notes", value); }
    public void updateDefault(Vehicle v, String value) { update(v, "is_default", value); }
    public void updatePhotoPath(Vehicle v, String value) { update(v, "photo", value); }
    public void updatePhotoLocation(Vehicle v, String value) { update(v, "photo", value); }
    public void updateMileage(Vehicle v, String value) { update(v, "mileage", value); }
    public void updateStatus(Vehicle v, String value) { update(v, "status", value); }
    /**
     * drop_off_id has INTEGER affinity, so SQLite stores a numeric string such as "15" as the
     * number 15.
     */
    public void updateDropOffId(Vehicle v, String value) { update(v, "drop_off_id", value); }
    public void updateAppointmentTime(Vehicle v, String value) { update(v, "appointment_time", value); }

    /**
     * Changes one column of the row whose _id equals the vehicle's lastServiceTime and leaves the
     * others; the Vehicle object is not touched, so its field still holds the old value.
     */
    private void update(Vehicle vehicle, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        database.update("vehicles", values, "_id = ?", new String[]{String.valueOf(vehicle.getLastServiceTime())});
    }

    private List<Vehicle> query(String where, String arg) {
        List<Vehicle> vehicles = new ArrayList<Vehicle>();
        // A null where with a null arg selects every row, as getAllVehicles asks; rows come back
        // ordered by _id either way.
        Cursor cursor = database.query("vehicles", COLUMNS, where, arg == null ? null : new String[]{arg}, null, null, "_id");
        while (cursor.moveToNext()) {
            Vehicle v = new Vehicle();
            // Cursor index i reads COLUMNS[i], so _id becomes lastServiceTime and the rest follow
            // the mapping in the class comment.
            v.setLastServiceTime(cursor.getLong(0));
            v.setNickname(cursor.getString(1));
            v.setEngine(cursor.getString(2));
            v.setDriveType(cursor.getString(3));
            v.setFuelType(cursor.getString(4));
            v.setDealerCode(cursor.getString(5));
            v.setWarrantyMiles(cursor.getString(6));
            v.setWarrantyExpiry(cursor.getString(7));
            v.setOwnerEmail(cursor.getString(8));
            v.setDrivetrainCode(cursor.getString(9));
            v.setOwnerPhone(cursor.getString(10));
            v.setColor(cursor.getString(11));
            v.setInteriorColor(cursor.getString(12));
            v.setVin(cursor.getString(13));
            v.setOdometer(cursor.getString(14));
            v.setOwnerName(cursor.getString(15));
            v.setRegistrationState(cursor.getString(16));
            v.setModel(cursor.getString(17));
            v.setPlateNumber(cursor.getString(18));
            v.setMake(cursor.getString(19));
            v.setWarrantyStart(cursor.getString(20));
            v.setColorCode(cursor.getString(21));
            v.setBodyCode(cursor.getString(22));
            v.setLicensePlate(cursor.getString(23));
            v.setTransmission(cursor.getString(24));
            v.setTransmissionCode(cursor.getString(25));
            v.setMileage(cursor.getString(26));
            v.setTrimCode(cursor.getString(27));
            // Index 28 is drop_off_id, read as a long into modifiedTime.
            v.setModifiedTime(cursor.getLong(28));
            v.setNextServiceDue(cursor.getString(29));
            vehicles.add(v);
        }
        cursor.close();
        return vehicles;
    }

    private static ContentValues values(Vehicle v) {
        // Twenty-nine values in column order from name to appointment_time; modifiedTime goes in
        // as its decimal string.
        String[] fields = {v.getNickname(), v.getEngine(), v.getDriveType(), v.getFuelType(), v.getDealerCode(),
                v.getWarrantyMiles(), v.getWarrantyExpiry(), v.getOwnerEmail(), v.getDrivetrainCode(), v.getOwnerPhone(),
                v.getColor(), v.getInteriorColor(), v.getVin(), v.getOdometer(), v.getOwnerName(), v.getRegistrationState(),
                v.getModel(), v.getPlateNumber(), v.getMake(), v.getWarrantyStart(), v.getColorCode(), v.getBodyCode(),
                v.getLicensePlate(), v.getTransmission(), v.getTransmissionCode(), v.getMileage(), v.getTrimCode(),
                String.valueOf(v.getModifiedTime()), v.getNextServiceDue()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.length; i++)
            values.put(COLUMNS[i + 1], fields[i]);
        return values;
    }
}
