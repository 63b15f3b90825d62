/*
 * Holds one vehicle's identity, specifications, owner, warranty and service fields, mostly as
 * strings that default to empty, and carries them between Android components through a Parcel.
 * writeToParcel writes four longs and 35 strings in a fixed sequence. The Parcel constructor reads
 * the same sequence back with matching types. VehicleCreator, exposed through CREATOR, calls that
 * constructor when a parcel is unmarshalled. Getters and setters only return and assign, except
 * getMileageValue, which parses the mileage text.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Vehicle implements Parcelable {
	/**
	 * vehicleId is the first value written to and read from the parcel.
	 */
	private long vehicleId;
	
	private long modifiedTime;
	
	
	/**
	 * The string fields default to "", so getters on a new Vehicle return empty text rather than
	 * null until a setter stores null.
	 */
	private String vin = "";				// vehicle identification number (i.e. VIN)
	private String make = "";			// vehicle make
	/**
	 * year is an int and defaults to 0.
	 */
	private int year;					// vehicle year
	private String model = "";			// vehicle model
	private String trim = "";			// vehicle trim
	private String color = "";			// vehicle color
	/**
	 * image has no initializer, so it is null until setImage is called.
	 */
	private byte[] image;				// vehicle image
	private String driveType = "";		// vehicle drive type - FWD, AWD, 4WD, RWD
	private String bodyStyle = "";		// vehicle body style
	private String registrationState = "";	// vehicle registered state
	private String colorCode = "";		// vehicle color code
	private String bodyCode = "";		// vehicle body style code
	private String trimCode = "";		// vehicle trim code
	private String engineCode = "";		// vehicle engine code
	private String transmissionCode = "";	// vehicle transmission code
	private String drivetrainCode = "";	// vehicle drive type code
	

	
	
	private String ownerName = "";		// vehicle owner's name
	private String ownerPhone = "";		// vehicle owner's phone number
	private String dealerCode = "";		// dealer code
	private String notes = "";			// vehicle notes, for custom information
	private String odometer = "";		// vehicle odometer
	private String mileage = "";			// vehicle mileage
	private long lastServiceTime; 		// vehicle last service date
	
	
	private String nextServiceDue = "";	// vehicle next service due
	
	
	private String purchaseLocation = "";	// vehicle purchase location
	
	private String warrantyStart = "";	// vehicle warranty start date
	private String warrantyExpiry = "";	// vehicle warranty expiry
	private String warrantyMiles = "";	// vehicle warranty miles
	private String serviceIntervalMiles = "";// vehicle service interval in miles
	private long createdTime;
	
	private String engine = "";
	private String transmission = "";	// vehicle transmission - automatic, manual, CVT, AM3
	private String fuelType = "";		// vehicle fuel type - gas, electric
	
	private String nickname = "";		// vehicle nickname
	

	private String interiorColor = "";	// vehicle interior color
	
	/**
	 * plateNumber and licensePlate are separate fields, each with its own accessors and its own
	 * slot in the parcel. Setting one does not change the other.
	 */
	private String plateNumber = "";		// vehicle license plate number
	private String licensePlate = "";
	private String ownerEmail = "";
	
	
	/**
	 * Leaves every field at its declared default.
	 */
	public Vehicle() {
		
	}
	
	
	/**
	 * A Parcel carries no field names, so this read sequence must match writeToParcel exactly. For
	 * example, adding a writeString before odometer without a matching read here would put that
	 * string into odometer, odometer's value into model, and so on down the list.
	 */
	public Vehicle(Parcel p) {
		vehicleId = p.readLong();
		modifiedTime = p.readLong();
		
		vin = p.readString();
		make = p.readString();
		
		odometer = p.readString();
		
		model = p.readString();
		trim = p.readString();
		color = p.readString();
		
		engine = p.readString();
		transmission = p.readString();
		fuelType = p.readString();
		driveType = p.readString();
		bodyStyle = p.readString();
		nickname = p.readString();
		interiorColor = p.readString();
		registrationState = p.readString();
		plateNumber = p.readString();
		ownerName = p.readString();
		ownerPhone = p.readString();
		dealerCode = p.readString();
		licensePlate = p.readString();
		ownerEmail = p.readString();
		// purchaseDate is declared below this constructor, but Java runs all field initializers
		// before the constructor body, so its "" default is set first and then overwritten by this
		// read.
		purchaseDate = p.readString();
		purchaseLocation = p.readString();
		warrantyExpiry = p.readString();
		warrantyMiles = p.readString();
		serviceIntervalMiles = p.readString();
		notes = p.readString();
		mileage = p.readString();
		nextServiceDue = p.readString();
		warrantyStart = p.readString();
		colorCode = p.readString();
		bodyCode = p.readString();
		// These two values are read as longs in the middle of the strings, paired with the
		// writeLong calls at the same position in writeToParcel.
		lastServiceTime = p.readLong();
		createdTime = p.readLong();
		trimCode = p.readString();
		engineCode = p.readString();
		transmissionCode = p.readString();
		drivetrainCode = p.readString();
	}

	
	private String purchaseDate = "";	// vehicle purchase date
	
	
	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
		}

    
	
	@Override
	public void writeToParcel(Parcel dest, int f) {
    	// The flags argument is not used. A null string written here comes back as null when read,
    	// rather than as the "" default.
    	dest.writeLong(vehicleId);
    	dest.writeLong(modifiedTime);
    	
    	dest.writeString(vin);
    	dest.writeString(make);
    	
    	dest.writeString(odometer);
    	
    	dest.writeString(model);
    	dest.writeString(trim);
    	dest.writeString(color);
    	
    	dest.writeString(engine);
    	dest.writeString(transmission);
    	dest.writeString(fuelType);
    	dest.writeString(driveType);
    	dest.writeString(bodyStyle);
    	dest.writeString(nickname);
    	dest.writeString(interiorColor);
    	dest.writeString(registrationState);
    	dest.writeString(plateNumber);
    	dest.writeString(ownerName);
    	dest.writeString(ownerPhone);
    	dest.writeString(dealerCode);
    	dest.writeString(licensePlate);
    	dest.writeString(ownerEmail);
    	dest.writeString(purchaseDate);
    	dest.writeString(purchaseLocation);
    	dest.writeString(warrantyExpiry);
    	dest.writeString(warrantyMiles);
    	dest.writeString(serviceIntervalMiles);
    	dest.writeString(notes);
    	dest.writeString(mileage);
    	dest.writeString(nextServiceDue);
    	dest.writeString(warrantyStart);
    	dest.writeString(colorCode);
    	dest.writeString(bodyCode);
    	
    	// Written as longs at this point in the sequence to match the two readLong calls in the
    	// Parcel constructor.
    	dest.writeLong(lastServiceTime);
    	dest.writeLong(createdTime);
    	dest.writeString(trimCode);
    	dest.writeString(engineCode);
    	dest.writeString(transmissionCode);
    	dest.writeString(drivetrainCode);
		}
    

	
	/**
	 * Android locates a public static field named CREATOR to rebuild a Parcelable. Here it is a
	 * VehicleCreator, which calls the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new VehicleCreator();
	
    
    
	public final long getVehicleId() {
		return vehicleId;
	}

	public final void setVehicleId(long parent_group) {
		this.vehicleId = parent_group;
	}
	
	
	
	public final long getModifiedTime() {
		return modifiedTime;
	}

	public final void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	
	
	
	public final String getVin() {
		return vin;
	}

	public final void setVin(String vin) {
		this.vin = vin;
	}

	
	
	public final String getMake() {
		return make;
	}

	public final void setMake(String make) {
		this.make = make;
	}
	
	

	public final String getOdometer() {
		return odometer;
	}
	
	
	
	public final void setOdometer(String odometer) {
		this.odometer = odometer;
	}



	public final String getModel() {
		return model;
	}

	public final void setModel(String model) {
		this.model = model;
	}

	public final String getTrim() {
		return trim;
	}

	public final void setTrim(String trim) {
		this.trim = trim;
	}

	public final String getColor() {
		return color;
	}

	public final void setColor(String color) {
		this.color = color;
	}
	
	
	
	/**
	 * Returns the same array that was passed to setImage, so changes made through either reference
	 * appear in both.
	 */
	public final byte[] getImage() {
		return image;
	}

	public final void setImage(byte[] image) {
		this.image = image;
	}
	
	
	
	
	public final String getEngine() {
		return engine;
	}

	public final void setEngine(String engine) {
		this.engine = engine;
	}

	public final String getTransmission() {
		return transmission;
	}

	public final void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public final String getFuelType() {
		return fuelType;
	}

	public final void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public final String getDriveType() {
		return driveType;
	}

	public final void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	
	
	public final String getBodyStyle() {
		return bodyStyle;
	}
	
	
	public final void setBodyStyle(String bodyStyle) {
		this.bodyStyle = bodyStyle;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getInteriorColor() {
		return interiorColor;
	}

	public final void setInteriorColor(String interiorColor) {
		this.interiorColor = interiorColor;
	}

	public final String getRegistrationState() {
		return registrationState;
	}


	
	public final void setRegistrationState(String registrationState) {
		this.registrationState = registrationState;
	}
	
	
	
	public final String getPlateNumber() {
		return plateNumber;
	}
	
	
	public final void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}


	
	public final String getOwnerName() {
		return ownerName;
	}

	public final void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	
	
	public final int getYear() {
		return year;
	}


	public final void setYear(int year) {
		this.year = year;
	}

	
	
	public final String getOwnerPhone() {
		return ownerPhone;
	}


	public final void setOwnerPhone(String ownerPhone) {
		this.ownerPhone = ownerPhone;
	}

	
	
	public final String getDealerCode() {
		return dealerCode;
	}

	
	public final void setDealerCode(String dealerCode) {
		this.dealerCode = dealerCode;
	}


	public final String getLicensePlate() {
		return licensePlate;
	}


	public final void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}


	public final String getOwnerEmail() {
		return ownerEmail;
	}


	public final void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}


	public final String getPurchaseDate() {
		return purchaseDate;
	}


	public final void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}


	public final String getPurchaseLocation() {
		return purchaseLocation;
	}


	public final void setPurchaseLocation(String purchaseLocation) {
		this.purchaseLocation = purchaseLocation;
	}


	public final String getWarrantyStart() {
		return warrantyStart;
	}


	public final void setWarrantyStart(String warrantyStart) {
		this.warrantyStart = warrantyStart;
	}


	public final String getColorCode() {
		return colorCode;
	}


	public final void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}


	public final String getBodyCode() {
		return bodyCode;
	}
	
	
	
	
	public final void setBodyCode(String bodyCode) {
		this.bodyCode = bodyCode;
	}



	public final String getWarrantyExpiry() {
		return warrantyExpiry;
	}



	public final void setWarrantyExpiry(String warrantyExpiry) {
		this.warrantyExpiry = warrantyExpiry;
	}



	public final String getWarrantyMiles() {
		return warrantyMiles;
	}



	public final void setWarrantyMiles(String warrantyMiles) {
		this.warrantyMiles = warrantyMiles;
	}



	public final String getServiceIntervalMiles() {
		return serviceIntervalMiles;
	}



	public final void setServiceIntervalMiles(String serviceIntervalMiles) {
		this.serviceIntervalMiles = serviceIntervalMiles;
	}



	public final String getMileage() {
		return mileage;
	}
	
	
	/**
	 * Integer.parseInt needs plain digits: "45000" gives 45000, while the default "" or text like
	 * "45,000" throws NumberFormatException.
	 */
	public final int getMileageValue() {
		return Integer.parseInt(mileage);
	}



	public final void setMileage(String mileage) {
		this.mileage = mileage;
	}



	public final String getNextServiceDue() {
		return nextServiceDue;
	}



	public final void setNextServiceDue(String nextServiceDue) {
		this.nextServiceDue = nextServiceDue;
	}



	public final long getLastServiceTime() {
		return lastServiceTime;
	}



	public final void setLastServiceTime(long lastServiceTime) {
		this.lastServiceTime = lastServiceTime;
	}


	public final String getTransmissionCode() {
		return transmissionCode;
	}


	public final void setTransmissionCode(String transmissionCode) {
		this.transmissionCode = transmissionCode;
	}


	public final String getDrivetrainCode() {
		return drivetrainCode;
	}


	public final String getTrimCode() {
		return trimCode;
	}


	public final void setTrimCode(String trimCode) {
		this.trimCode = trimCode;
	}


	public final void setEngineCode(String engineCode) {
		this.engineCode = engineCode;
	}
	
	

	public final String getEngineCode() {
		return engineCode;
	}


	public final void setDrivetrainCode(String drivetrainCode) {
		this.drivetrainCode = drivetrainCode;
	}

	
	
	@Override
	public String toString() {
		// Joins lastServiceTime, nickname and licensePlate with single spaces. For example, 0,
		// "Blue" and "" give "0 Blue ".
		return ""+lastServiceTime+" "+nickname+" "+licensePlate;
	}
	

	
}
