package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * One service option. Label and description both start null until set.
 */
public final class ServiceOption {
	private String description;	// description of option
	private String label;		// option label (name) e.g. Moonroof Repair
	private String status;		// progress of the item on a drop-off: "in_progress", "item_complete"
	
	public final String getLabel() {
		return label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	
	public final String getDescription() {
		return description;
	}
	
	
	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}
}
