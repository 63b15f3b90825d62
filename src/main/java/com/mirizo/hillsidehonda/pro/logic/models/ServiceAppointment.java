/*
 * Models one service appointment: identifiers, schedule text, a numeric status, the advisor,
 * drop-off and pickup times, notes, flags, and two lists holding chat messages and service
 * options. Most members only store and return values as given. setStatusFromString maps status
 * text to ServiceStatus codes. getServiceOptionNames collects labels from serviceOptions, and
 * hasUnreadChat scans messages for an unread item. Both lists are raw public fields that callers
 * fill directly, so those two methods depend on the elements being ServiceOption and ChatItem
 * objects.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ServiceAppointment {
	private String appointmentId;
	private String vehicleVin;
	private String serviceDate;
	private String serviceType;
	private String locationName;
	/**
	 * The status stays 0 until setStatus is called or setStatusFromString finds a match.
	 */
	private int status;
	private String advisorName;	// indicates the advisor assigned to this appointment
	private String dropoffTime;
	private String pickupTime;
	private String notes;	// a longer notes textfield for the appointment
	/**
	 * confirmed can be set either way through setConfirmed, but reviewed and submitted can only be
	 * raised to true, by markReviewed and markSubmitted, and nothing here clears them.
	 */
	private boolean confirmed = false;
	private boolean reviewed = false;
	private boolean submitted = false;
	// The request as the garage shows it (set by ServiceDataLoader)
	private String requestType;
	private String date;
	private String time;
	private String dateTime;
	private String serviceTitle;
	/**
	 * The remaining item count is kept as text, not as a number, so callers must parse it
	 * themselves.
	 */
	private String remainingItemCount;
	private boolean active;
	private boolean dropOffPending;

	public final String getRequestType() { return requestType; }
	public final void setRequestType(String requestType) { this.requestType = requestType; }
	public final String getDate() { return date; }
	public final void setDate(String date) { this.date = date; }
	public final String getTime() { return time; }
	public final void setTime(String time) { this.time = time; }
	public final String getDateTime() { return dateTime; }
	public final void setDateTime(String dateTime) { this.dateTime = dateTime; }
	public final String getServiceTitle() { return serviceTitle; }
	public final void setServiceTitle(String serviceTitle) { this.serviceTitle = serviceTitle; }
	public final String getRemainingItemCount() { return remainingItemCount; }
	public final void setRemainingItemCount(String count) { this.remainingItemCount = count; }
	public final boolean isActive() { return active; }
	public final void setActive(boolean active) { this.active = active; }
	public final boolean isDropOffPending() { return dropOffPending; }
	public final void setDropOffPending(boolean pending) { this.dropOffPending = pending; }
	
	
	// a list of the chat messages so far
	public List messages = new ArrayList();
	
	
	// a list of service options
	public List serviceOptions = new ArrayList();;
	
	
	public final String getAppointmentId() {
		return appointmentId;
	}
	
	public final void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}
	
	
	public final String getVehicleVin() {
		return vehicleVin;
	}
	
	
	public final void setVehicleVin(String vin) {
		this.vehicleVin = vin;
	}
	
	
	public final String getServiceDate() {
		return serviceDate;
	}
	
	
	public final void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}
	
	
	public final String getServiceType() {
		return serviceType;
	}
	
	
	public final void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	
	
	public final String getLocationName() {
		return locationName;
	}


	public final void setLocationName(String locationName) {
		this.locationName = locationName;
	}


	public final int getStatus() {
		return status;
	}
	
	
	/**
	 * Matching ignores case, so "In_Progress" sets IN_PROGRESS. Text that matches none of the six
	 * values leaves the current status unchanged. A null argument throws, because equalsIgnoreCase
	 * is called on it.
	 */
	public final void setStatusFromString(String status) {
		if(status.equalsIgnoreCase("pending")) {
			this.status = ServiceStatus.PENDING;
		} else if(status.equalsIgnoreCase("confirming")) {
			this.status = ServiceStatus.CONFIRMING;
		} else if(status.equalsIgnoreCase("dropped_off")) {
			this.status = ServiceStatus.DROPPED_OFF;
		} else if(status.equalsIgnoreCase("in_progress")) {
			this.status = ServiceStatus.IN_PROGRESS;
		} else if(status.equalsIgnoreCase("ready_for_pickup")) {
			this.status = ServiceStatus.READY_FOR_PICKUP;
		} else if(status.equalsIgnoreCase("closed")) {
			this.status = ServiceStatus.CLOSED;
		}
	}
	
	
	/**
	 * Any int is stored without being checked against the ServiceStatus codes.
	 */
	public final void setStatus(int status) {
		this.status = status;
	}


	public final String getAdvisorName() {
		return advisorName;
	}
	
	
	
	public final void setAdvisorName(String advisorName) {
		this.advisorName = advisorName;
	}


	public final String getDropoffTime() {
		return dropoffTime;
	}


	public final void setDropoffTime(String dropoffTime) {
		this.dropoffTime = dropoffTime;
	}


	public final String getPickupTime() {
		return pickupTime;
	}


	public final void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}


	public final String getNotes() {
		return notes;
	}


	public final void setNotes(String notes) {
		this.notes = notes;
	}


	public final void markSubmitted() {
		submitted = true;
	}


	public final boolean isConfirmed() {
		return confirmed;
	}


	public final void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}


	public final boolean isReviewed() {
		return reviewed;
	}


	public final void markReviewed() {
		this.reviewed = true;
	}


	
	
	/**
	 * Builds a new list of labels in the same order as serviceOptions. For example, options
	 * labelled "Oil Change" and "Tire Rotation" give ["Oil Change", "Tire Rotation"]. An empty
	 * list gives an empty result, and a null label is added as null.
	 */
	public final ArrayList getServiceOptionNames() {
		ArrayList names = new ArrayList();
		for(int i=0; i<serviceOptions.size(); i++) {
			names.add(((ServiceOption)serviceOptions.get(i)).getLabel());
		}
		return names;
	}


	
	
	/**
	 * Determines whether this appointment has an unread chat message.
	 * @return a boolean indicating if there's an unread chat message.
	 */
	public final boolean hasUnreadChat() {
		// A null or empty messages list gives false.
		if(messages != null) {
			Iterator i = messages.iterator();
			ChatItem chat_item;
			while(i.hasNext()) {
				chat_item = ((ChatItem)i.next());
				// The scan stops at the first item whose type is UNREAD, comparing by reference
				// with ==.
				if(chat_item.type == ChatItemType.UNREAD) {
					return true;
				}
			}
		}
		return false;
	}
}
