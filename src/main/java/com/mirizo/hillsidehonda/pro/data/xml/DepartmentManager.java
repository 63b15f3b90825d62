/*
 * Keeps track of which department of the selected dealer the user has chosen. Department lists
 * come from AppsXmlReader.loadDepartments, keyed by a dealer index. The chosen position is stored
 * as an int under "chosenDepartment" in the private "UserData" preferences, so every instance and
 * the static helpers read the same choice. Instance getters index the list loaded in the
 * constructor. Static helpers load the list again on each call and match departments by their type
 * field, ignoring case.
 */
package com.mirizo.hillsidehonda.pro.data.xml;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;

import java.util.List;

public final class DepartmentManager {

	Context context;
	/**
	 * Loaded once in the constructor for the dealer selected at that time; the instance
	 * getDepartments() loads a fresh list instead of returning this one.
	 */
	private List departments;

	public DepartmentManager(Context context) {
		this.context = context;
		this.departments = AppsXmlReader.loadDepartments(context,
				DealerData.getSelectedDealerIndex(context));
	}

	public final void setSelectedDepartment(int index) {
		saveSelectedDepartment(this.context, index);
	}

	public static void saveSelectedDepartment(Context context, int index) {
		SharedPreferences.Editor localEditor = context
				.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
		localEditor.putInt("chosenDepartment", index);
		// commit writes synchronously, so a readSelectedIndex right after it sees the new index.
		localEditor.commit();
	}

	/**
	 * Returns the item's id field, whereas getDepartmentCode returns name and getDepartmentUrl
	 * returns hours.
	 */
	public final String getDepartmentName() {
		return ((CatalogItem) this.departments
				.get(readSelectedIndex(this.context))).id;
	}

	public final int getSelectedIndex() {
		return readSelectedIndex(this.context);
	}

	/**
	 * Defaults to 0 when nothing is saved. The value is not checked against the list size, so a
	 * saved index at or beyond the current list's size makes the getters' get throw
	 * IndexOutOfBoundsException.
	 */
	public static int readSelectedIndex(Context context) {
		return context.getSharedPreferences("UserData", Context.MODE_PRIVATE)
				.getInt("chosenDepartment", 0);
	}

	public final String getDepartmentCode() {
		return ((CatalogItem) this.departments
				.get(readSelectedIndex(this.context))).name;
	}

	public final String getDepartmentUrl() {
		return ((CatalogItem) this.departments
				.get(readSelectedIndex(this.context))).hours;
	}

	public final CatalogItem getSelectedDepartment() {
		return (CatalogItem) this.departments
				.get(readSelectedIndex(this.context));
	}

	public static CatalogItem readSelectedDepartment(Context context) {
		return (CatalogItem) getDepartments(context).get(
				readSelectedIndex(context));
	}

	/**
	 * The first department whose type matches wins; returns "" when none matches, unlike
	 * getServiceValue, which returns null.
	 */
	public static String findValueByName(Context context, String name,
			int storeIndex) {
		List deps = AppsXmlReader.loadDepartments(context, storeIndex);

		for (Object localObject : deps) {
			CatalogItem department = (CatalogItem) localObject;
			if (department.type.equalsIgnoreCase(name)) {
				return department.name;
			}
		}
		return "";
	}

	public static CatalogItem findDepartmentByName(Context context, String name,
			int storeIndex) {
		List deps = AppsXmlReader.loadDepartments(context, storeIndex);

		for (Object localObject : deps) {
			CatalogItem department = (CatalogItem) localObject;

			if (department.type.equalsIgnoreCase(name)) {
				return department;
			}
		}
		return null;
	}

	/**
	 * Looks up the department typed "service" (ignoring case) for the currently selected dealer.
	 */
	public static String getServiceValue(Context context) {
		List deps = getDepartments(context);

		for (int i = 0; i < deps.size(); i++) {
			if (((CatalogItem) deps.get(i)).type.equalsIgnoreCase("service")) {
				return ((CatalogItem) deps.get(i)).name;
			}
		}
		return null;
	}

	public static boolean hasDepartment(Context context, String name) {
		List deps = getDepartments(context);
		for (int i = 0; i < deps.size(); i++) {
			if (((CatalogItem) deps.get(i)).type.equalsIgnoreCase(name)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same test as hasDepartment, but against an explicitly given dealer index instead of the
	 * selected one.
	 */
	public static boolean containsDepartment(Context context, String name,
			int storeIndex) {
		List deps = AppsXmlReader.loadDepartments(context, storeIndex);

		for (int i = 0; i < deps.size(); i++) {
			if (((CatalogItem) deps.get(i)).type.equalsIgnoreCase(name)) {
				return true;
			}
		}

		return false;
	}

	public final List getDepartments() {
		return AppsXmlReader.loadDepartments(this.context,
				DealerData.getSelectedDealerIndex(this.context));
	}

	public static List getDepartments(Context context) {
		return AppsXmlReader.loadDepartments(context,
				DealerData.getSelectedDealerIndex(context));
	}
}
