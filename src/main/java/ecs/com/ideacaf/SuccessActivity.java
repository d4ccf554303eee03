/*
 * Final screen after a CAF submission: it shows the success message and, when the session's SIM
 * upgrade check is on, either congratulates an existing 4G customer or offers a 4G SIM upgrade on
 * close. onCreate reads the CustomerRecord session and an optional message, CAF number and
 * function code from the intent. doClose and onBackPressed use them to choose the next screen, and
 * hasNonUsimSim is the shared test behind both the message and the upgrade offer. Every exit opens
 * its target in a cleared task.
 */
package ecs.com.ideacaf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.RVResponseList;

import ecs.com.ideacaf.sim_upgrade.SimUpgradeActivity;
import ecs.com.ideacaf.utils.CustomerRecord;

import io.fabric.sdk.android.Fabric;

public class SuccessActivity extends Activity {

    private String message;

    /**
     * Customer session from the SESSION_OBJECT extra; it supplies the SIM list and the
     * upgrade-check switch, and is passed on to the upgrade screen.
     */
    private CustomerRecord session;

    private String cafNumber;
    /**
     * Stays 0 unless the FNC extra is present; only 100 changes what doClose does.
     */
    private int functionCode = 0;

    /**
     * Scans the session's RV response list and stops at the first entry whose USIM value equals
     * "N", ignoring case; an empty list gives false.
     */
    public boolean hasNonUsimSim() {

        boolean hasNonUsimSim = false;
        for(RVResponseList rvResponseList : session.getRvResponseList()) {
            if(rvResponseList.getUSIM().equalsIgnoreCase("N")){
                hasNonUsimSim = true;
                break;
            }
        }

        return hasNonUsimSim;
    }

    /**
     * Picks the exit: function code 100 goes straight to MainActivity, then an enabled upgrade
     * check with a non-USIM SIM asks about the upgrade, and anything else goes to MainActivity.
     */
    public void doClose(View view) {
        /**
         * Function code 100 returns straight to the main screen.
         */
        if (functionCode == 100) {
            Intent intent = new Intent(SuccessActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        else if(session.isSimUpgradeCheckEnabled() && hasNonUsimSim()) {
            // The dialog cannot be dismissed by touching outside it, so the user has to choose yes
            // or no.
            AlertDialog.Builder simUpgradeBuilder = new AlertDialog.Builder(this);
            simUpgradeBuilder.setMessage("Do you want to proceed for 4G SIM Upgrade?");
            simUpgradeBuilder.setPositiveButton("yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // proceed to the SIM upgrade
                            Intent simUpgradeIntent = new Intent(SuccessActivity.this, SimUpgradeActivity.class);
                            simUpgradeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The upgrade screen gets the same session and CAF number this screen
                            // received.
                            simUpgradeIntent.putExtra("SESSION_OBJECT", session);
                            simUpgradeIntent.putExtra("CAF_NUMBER", cafNumber);
                            startActivity(simUpgradeIntent);
                        }
                    });

            simUpgradeBuilder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent intent = new Intent(SuccessActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });

            AlertDialog dialog = simUpgradeBuilder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        else {
            Intent intent = new Intent(SuccessActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity in a cleared task, skipping the function-code and
        // upgrade checks.
        Intent intent = new Intent(SuccessActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        setContentView(R.layout.success_activity);
        // The session is read before the null checks below.
        session = (CustomerRecord)getIntent().getExtras().getSerializable("SESSION_OBJECT");

        Bundle extras = getIntent().getExtras();

        if((extras!=null) && extras.containsKey("EXTRA_MESSAGE")){
            extras = getIntent().getExtras();
            this.message = (String)extras.getSerializable("EXTRA_MESSAGE");
        }

        if((extras!=null) && extras.containsKey("CAF_NUMBER")){
            extras = getIntent().getExtras();
            this.cafNumber = extras.getString("CAF_NUMBER");
        }

        // FNC is read as an int; without it functionCode keeps its default of 0.
        if(extras.containsKey("FNC")){
            this.functionCode = extras.getInt("FNC");
        }

        if(message!=null) {
            final TextView textView = findViewById(R.id.textView1);
            // The fixed success text is shown only when EXTRA_MESSAGE was supplied; otherwise the
            // layout text stays.
            textView.setText("CAF Submitted Successfully. " + message);
        }

        // The congratulation appears only when the check is on and every SIM in the list is USIM,
        // the opposite case of the upgrade offer in doClose.
        if(session.isSimUpgradeCheckEnabled() && !hasNonUsimSim()) {
            TextView tvMessage = findViewById(R.id.textView2);
            tvMessage.setText("Congratulations!! You are already a 4G customer. Enjoy our 4G services.");
            tvMessage.setVisibility(View.VISIBLE);
        }
    }
}
