/*
 * Plain record of one past service: its name, date text, shop, notes and a numeric timestamp, plus
 * a history id. Each accessor reads or writes its field directly.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

public class ServiceHistory2 {
	private long historyId;
	private String serviceName;
	private String serviceDate;
	private String shopName;
	private String notes;
	private long timestamp;
	
	
	/**
	 * Leaves every string null and both numbers at 0.
	 */
	public ServiceHistory2() {
		
	}
	
	
	/**
	 * historyId is not set here and stays 0 until setHistoryId is called. serviceDate text and
	 * timestamp are stored separately, and nothing keeps them consistent with each other.
	 */
	public ServiceHistory2(String serviceName, String serviceDate, String shopName, String notes, long timestamp) {
		this.serviceName = serviceName;
		this.serviceDate = serviceDate;
		this.shopName = shopName;
		this.notes = notes;
		this.timestamp = timestamp;
	}
	
	
	public final long getHistoryId() {
		return historyId;
	}
	public final void setHistoryId(long historyId) {
		this.historyId = historyId;
	}
	public final String getServiceName() {
		return serviceName;
	}
	public final void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public final String getServiceDate() {
		return serviceDate;
	}
	public final void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}
	public final String getShopName() {
		return shopName;
	}
	public final void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public final String getNotes() {
		return notes;
	}
	public final void setNotes(String notes) {
		this.notes = notes;
	}
	public final long getTimestamp() {
		return timestamp;
	}
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
