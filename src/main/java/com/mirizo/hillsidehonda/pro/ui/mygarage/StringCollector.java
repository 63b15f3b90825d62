package com.mirizo.hillsidehonda.pro.ui.mygarage;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic class that contains a named list of strings and provides get/add
 * 
 */
final class StringCollector {
	/**
	 * Never null: created empty in the constructor. Duplicates and nulls are kept as added, in
	 * order.
	 */
	private List items;
	private String name;

	/**
	 * Return the name attribute
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Add an item to the list
	 * 
	 * @param itemName
	 *            - item to add
	 */
	public final void addItem(String itemName) {
		this.items.add(itemName);
	}

	/**
	 * Return a specific item
	 * 
	 * @param index
	 *            - index to retrieve
	 */
	public final String getItem(int index) {
		// An index outside 0 to size minus one throws IndexOutOfBoundsException.
		return (String) this.items.get(index);
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            - name of this collection
	 */
	StringCollector(String name) {
		this.name = name;
		this.items = new ArrayList();
	}
}
