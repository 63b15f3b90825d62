/*
 * Holds one servicehistory row in five stored fields, which many aliased accessors share, and
 * makes it Parcelable. writeToParcel writes the fields one by one in a fixed order that the Parcel
 * constructor reads back.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the servicehistory table. The screens name the same columns several ways: name is the
 * customer vehicle id (customerId for drop-offs), service the service type, serviceDate the
 * requested date and time, completed the confirmed/response/drop-off flag ("true"/"false").
 */
public class ServiceHistory implements Parcelable {
	/**
	 * This is set by setId and carried through the parcel, but no getter here reads it.
	 */
	private long id;
	private long name;
	private String comments = "";
	private String completed = "";
	private String service = "";
	private String serviceDate = "";
	/**
	 * Stays 0 until setDropOffId is called; getDropOffId and getVehicleDropOffId both return it.
	 */
	private int dropOffId;

	public static final Parcelable.Creator CREATOR = new ServiceHistoryCreator();

	public ServiceHistory() {
	}

	/**
	 * The read order must match writeToParcel: long, long, four strings, int. A mismatch shifts
	 * every later value.
	 */
	public ServiceHistory(Parcel p) {
		id = p.readLong();
		name = p.readLong();
		comments = p.readString();
		completed = p.readString();
		service = p.readString();
		serviceDate = p.readString();
		dropOffId = p.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(name);
		dest.writeString(comments);
		dest.writeString(completed);
		dest.writeString(service);
		dest.writeString(serviceDate);
		dest.writeInt(dropOffId);
	}

	/**
	 * setName, setCustomerVehicleId and setCustomerId all write name, so the last call wins.
	 */
	public final void setId(long id) { this.id = id; }
	public final long getName() { return name; }
	public final void setName(long name) { this.name = name; }
	public final long getCustomerVehicleId() { return name; }
	public final void setCustomerVehicleId(long id) { this.name = id; }
	public final void setCustomerId(long id) { this.name = id; }
	public final String getComments() { return comments; }
	public final void setComments(String comments) { this.comments = comments; }
	public final String getCompleted() { return completed; }
	public final void setCompleted(String completed) { this.completed = completed; }
	/**
	 * The confirmed, response and drop-off flag setters all overwrite completed.
	 */
	public final String getConfirmed() { return completed; }
	public final void setConfirmed(String confirmed) { this.completed = confirmed; }
	public final void setResponseFlag(String flag) { this.completed = flag; }
	public final void setDropOffFlag(String flag) { this.completed = flag; }
	public final String getService() { return service; }
	public final void setService(String service) { this.service = service; }
	/**
	 * getService and getServiceType return the same field; setServices overwrites it too.
	 */
	public final String getServiceType() { return service; }
	public final void setServiceType(String type) { this.service = type; }
	public final void setServices(String services) { this.service = services; }
	public final String getServiceDate() { return serviceDate; }
	public final void setServiceDate(String date) { this.serviceDate = date; }
	/**
	 * setServiceDate, setDateTime, setRequestedDatetime and setDate all store into serviceDate.
	 */
	public final String getDateTime() { return serviceDate; }
	public final void setDateTime(String date) { this.serviceDate = date; }
	public final void setRequestedDatetime(String date) { this.serviceDate = date; }
	public final void setDate(String date) { this.serviceDate = date; }
	public final int getDropOffId() { return dropOffId; }
	public final void setDropOffId(int id) { this.dropOffId = id; }
	public final int getVehicleDropOffId() { return dropOffId; }
}
