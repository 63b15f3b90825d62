/*
 * Checks step one and moves on to step two. It reloads firstName from UserData, then stops with a
 * toast at the top if there is no profile or no chosen vehicle. If VehicleMigration.isVinMissing
 * reports true, it runs MigrateVehicleTask instead of moving on. Only when every check passes does
 * it start ScheduleServiceGuideStep2 with the nickname, the incoming coupon code and a vehicle
 * analytics path.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.VehicleMigration;

final class VehicleNextClickListener implements View.OnClickListener {
    final ScheduleServiceGuideStep1 step;

    VehicleNextClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    public final void onClick(View paramView) {
        SharedPreferences preference = this.step.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Stored back on the step, so ProfileClickListener sees the same value afterwards.
        this.step.firstName = preference.getString("firstName", "noProfileAvailable");

        if (this.step.firstName.equals("noProfileAvailable")) {
            Toast toast = Toast.makeText(this.step.context, R.string.please_enter_your_profile_information_, Toast.LENGTH_LONG);
            // Places the toast top-centre, 150 pixels below the top edge; the same placement is
            // used for the no-vehicle toast.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.show();
            return;
        }

        if (this.step.chosenVehicle == null) {
            Toast toast = Toast.makeText(this.step.context, R.string.please_choose_a_vehicle_, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.show();
            return;
        }

        if (VehicleMigration.isVinMissing(this.step.chosenVehicle)) {
            MigrateVehicleTask task = new MigrateVehicleTask(this.step);
            task.execute(new Void[0]);
            return;
        }

        Intent localIntent = new Intent(this.step, ScheduleServiceGuideStep2.class);
        localIntent.putExtra("vehicleName", step.chosenVehicle.getNickname());
        localIntent.putExtra("couponCode", step.getIntent().getStringExtra("couponCode"));

        // Values A, B, C with a last service value of 42 give
        // "/year=A/make=B/model=C/customer_vehicle_id=42". Zero or less leaves the last part off.
        // The string travels on as "ganParams" through step two.
        StringBuilder localStringBuilder = new StringBuilder("/year=" + step.chosenVehicle.getDriveType() + "/make=" +
                step.chosenVehicle.getFuelType() + "/model=" + step.chosenVehicle.getDealerCode());

        if (step.chosenVehicle.getLastServiceTime() > 0L) {
            localStringBuilder.append("/customer_vehicle_id=" + step.chosenVehicle.getLastServiceTime());
        }

        localIntent.putExtra("ganParams", localStringBuilder.toString());
        step.startActivity(localIntent);
    }
}
