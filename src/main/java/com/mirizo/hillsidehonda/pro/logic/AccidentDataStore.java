package com.mirizo.hillsidehonda.pro.logic;

import android.content.Context;

import com.mirizo.hillsidehonda.pro.data.database.AccidentDatabase;
import com.mirizo.hillsidehonda.pro.logic.models.BaseDeal;
import com.mirizo.hillsidehonda.pro.logic.models.Notice;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceDate;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory2;
import com.mirizo.hillsidehonda.pro.logic.models.TimedItem;

import java.util.List;

/**
 * The accident guide's records in accidentGuideDB. A new record keeps the id -1 until the first
 * thing saved for it creates its accident row; each save returns the id to follow from then on.
 */
public class AccidentDataStore {
	AccidentDatabase	database;
	List<ServiceDate>	accidents;

	public AccidentDataStore(Context context) {
		database = new AccidentDatabase(context);
	}

	public List<ServiceDate> getAccidents() {
		accidents = database.getAccidents();
		return accidents;
	}

	// index is a position in the list getAccidents read last
	public long getAccidentId(int index) {
		return accidents.get(index).getDateId();
	}

	public long getNewAccidentId() {
		return -1;
	}

	public String[] getAccident(long accidentId) {
		return database.getAccident(accidentId);
	}

	private long savedId(long accidentId) {
		return accidentId == -1 ? database.addAccident() : accidentId;
	}

	public long saveNotes(String notes, long accidentId) {
		accidentId = savedId(accidentId);
		database.updateNotes(notes, accidentId);
		return accidentId;
	}

	public long savePoliceReport(BaseDeal report) {
		report.setTimestamp(savedId(report.getTimestamp()));
		database.updatePoliceReport(report);
		return report.getTimestamp();
	}

	public long saveAmbulance(TimedItem ambulance) {
		ambulance.setTimestamp(savedId(ambulance.getTimestamp()));
		database.updateAmbulanceInfo(ambulance);
		return ambulance.getTimestamp();
	}

	public long saveFireDept(Notice fireDept) {
		fireDept.setTimestamp(savedId(fireDept.getTimestamp()));
		database.updateFireDepartment(fireDept);
		return fireDept.getTimestamp();
	}

	// Saves a witness, or an other driver given as OfferDetails
	public long saveWitness(ServiceHistory2 witness) {
		witness.setTimestamp(savedId(witness.getTimestamp()));
		database.addWitness(witness);
		return witness.getTimestamp();
	}

	public void updateWitness(ServiceHistory2 witness) {
		database.updateWitness(witness);
	}

	public List<ServiceHistory2> getWitnesses(long accidentId) {
		return database.getWitnesses(accidentId, false);
	}

	public List<ServiceHistory2> getOtherDrivers(long accidentId) {
		return database.getWitnesses(accidentId, true);
	}

	public void deleteAccident(long accidentId) {
		database.deleteAccident(accidentId);
	}
}
