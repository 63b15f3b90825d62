package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.widget.TextView;

/**
 * Holds references to the child views of the witness and other driver rows in list views.
 */
final class WitnessViewHolder {
	TextView	name;
	TextView	address;
	TextView	phone;
	TextView	email;
	TextView	year;
	TextView	make;
	TextView	model;
	TextView	licenseNumber;
	TextView	licensePlate;
	TextView	insuranceCo;
	TextView	policyNumber;
	TextView	insurancePhone;
}
