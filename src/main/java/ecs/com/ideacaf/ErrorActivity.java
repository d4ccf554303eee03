/*
 * Shows an error message passed in the intent and, when a failed-activity class name is given,
 * offers a button row whose doNext restarts that activity. onCreate reads the optional extras into
 * fields, and doNext forwards them: the session object, a reverification flag for customer
 * records, the retry count, the Aadhaar number, and the ACTIVITY, PINCODE and UDC values.
 */
package ecs.com.ideacaf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.UserSession;

import io.fabric.sdk.android.Fabric;

public class ErrorActivity extends Activity {
    private String errorMessage;
    private String failedActivity;
    private String activityClassName;
    private String pincode;
    private String udc;
    /**
     * -1 means no retry count was passed; doNext forwards the count only when it differs from -1.
     */
    private int retryCountRemaining = -1;
    private String aadhaarNumber;
    private UserSession sessionObject = null;

    private TextView errorMessageView;

    public void doNext(View view) {
        // Without a failed-activity name this does nothing; onCreate also keeps the buttons hidden
        // in that case.
        if (failedActivity != null) {

            System.out.println("******************ACTIVITY CLASS: " + failedActivity);
            Class activity;
            try {
                // The class is loaded by its fully qualified name; an unknown name shows a toast
                // and closes this screen.
                activity = Class.forName(failedActivity);
            } catch(ClassNotFoundException e){
                Toast.makeText(ErrorActivity.this, "Activity Class not found!.", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            Intent intent = new Intent(this, activity);
            // The relaunched activity starts in a cleared task, so this error screen and the
            // activities behind it are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (sessionObject != null) {
                intent.putExtra("SESSION_OBJECT", sessionObject);
            }
            // Customer records also pass their isReverificationFlow value under
            // IS_CUSTOMER_REVERIFICATION.
            if (sessionObject instanceof CustomerRecord) {
                intent.putExtra("IS_CUSTOMER_REVERIFICATION", ((CustomerRecord) sessionObject).isReverificationFlow());
            }
            if (retryCountRemaining != -1) {
                intent.putExtra("RETRY_COUNT_REMAINING", retryCountRemaining);
            }
            if (!KycUtils.isNullOrEmpty(aadhaarNumber)) {
                intent.putExtra("AADHAAR_NUMBER", aadhaarNumber);
            }

            // These three are put even when they were absent from the incoming intent, in which
            // case the extras hold null.
            intent.putExtra("ACTIVITY", activityClassName);
            intent.putExtra("PINCODE", pincode);
            intent.putExtra("UDC", udc);

            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_error);

        Bundle extras = getIntent().getExtras();
        // Strings are read with getSerializable; a missing key yields null.
        activityClassName = (String) extras.getSerializable("ACTIVITY");
        errorMessage = (String) extras.getSerializable("ERROR_MSG");
        pincode = (String) extras.getSerializable("PINCODE");
        udc = (String) extras.getSerializable("UDC");
        if (extras.containsKey("FAILED_ACTIVITY")) {
            failedActivity = (String) extras.getSerializable("FAILED_ACTIVITY");
        }
        if (extras.containsKey("RETRY_COUNT_REMAINING")) {
            // The retry count arrives boxed as an Integer; the containsKey checks keep the field
            // defaults when an extra is missing.
            retryCountRemaining = (Integer) extras.getSerializable("RETRY_COUNT_REMAINING");
        }
        if (extras.containsKey("SESSION_OBJECT")) {
            sessionObject = (UserSession) extras.getSerializable("SESSION_OBJECT");
        }
        if (extras.containsKey("AADHAAR_NUMBER")) {
            aadhaarNumber = (String) extras.getSerializable("AADHAAR_NUMBER");
        }

        errorMessageView = findViewById(R.id.error_activity_error_message);
        errorMessageView.setText(errorMessage);

        // Buttons are shown only for a non-empty failed-activity name; otherwise the screen shows
        // just the message.
        if (!KycUtils.isNullOrEmpty(failedActivity)){
            LinearLayout btnLayout = findViewById(R.id.buttons);
            btnLayout.setVisibility(View.VISIBLE);
        }
    }
}
