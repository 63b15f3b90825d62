/*
 * Plain holder for a service item's title, description, invoice, status and due date, all stored
 * as strings.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

public final class ServiceDetails {
	/**
	 * description and status start as empty strings, so their getters return non-null until a
	 * setter stores null. invoice, title and dueDate start as null.
	 */
	private String description = "";
	private String invoice;
	private String title;
	private String status = "";
	private String dueDate;
	
	public final void setTitle(String s) {
		title = s;
	}
	
	
	public final String getDescription() {
		return description;
	}
	
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	
	public final String getInvoice() {
		return invoice;
	}
	
	
	public final void setInvoice(String invoice) {
		this.invoice = invoice;
	}
	
	
	public final String getDueDate() {
		return dueDate;
	}
	
	
	public final void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}
	
	
	public final String getStatus() {
		return status;
	}
	
	
	public final void setStatus(String status) {
		this.status = status;
	}
}
