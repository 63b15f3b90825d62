/*
 * Routes the form's save button to one of the form activity's ten save or update methods. The
 * choice depends on the isEdit flag and the witnessType constant set on that activity.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.view.View;

final class FormSaveClickListener implements View.OnClickListener {
	final AccidentGuideFormActivity	activity;

	FormSaveClickListener(AccidentGuideFormActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		// In edit mode the existing entry is updated, otherwise a new one is saved
		if (activity.isEdit) {
			// Each update method is chosen by the same constant as its save counterpart below, so
			// a new entry type needs a branch in both chains.
			if (activity.witnessType == WitnessType.WITNESS) {
				activity.updateWitness();
			}
			else if (activity.witnessType == WitnessType.OTHER_DRIVER) {
				activity.updateOtherDriver();
			}
			else if (activity.witnessType == WitnessType.POLICE_OFFICER) {
				activity.updatePoliceOfficer();
			}
			else if (activity.witnessType == WitnessType.AMBULANCE) {
				activity.updateAmbulance();
			}
			else if (activity.witnessType == WitnessType.FIRE_DEPT) {
				activity.updateFireDept();
			}
		}
		else if (activity.witnessType == WitnessType.WITNESS) {
			activity.saveWitness();
		}
		else if (activity.witnessType == WitnessType.OTHER_DRIVER) {
			activity.saveOtherDriver();
		}
		else if (activity.witnessType == WitnessType.POLICE_OFFICER) {
			activity.savePoliceOfficer();
		}
		else if (activity.witnessType == WitnessType.AMBULANCE) {
			activity.saveAmbulance();
		}
		else if (activity.witnessType == WitnessType.FIRE_DEPT) {
			activity.saveFireDept();
		}
	}
}
