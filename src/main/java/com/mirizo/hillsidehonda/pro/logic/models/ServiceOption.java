package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * One service option. Label and description both start null until set.
 */
public final class ServiceOption {
	private String description;	// description of option
	private String label;		// option label (name) e.g. Moonroof Repair
	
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
}
