/*
 * Launches the RD library's biometric capture screen for a fingerprint, then hands the captured
 * PID block to ProcessingActivity. onCreate copies the caller's extras (action, Aadhaar number,
 * consent, UDC, pincode, optional session, failed activity and retry count) into fields and then
 * calls startCapture, which needs the session already loaded because some device keys are read
 * from it. onActivityResult parses the returned PID XML, picks a device serial number, and
 * forwards the PID data together with the stored fields to ProcessingActivity before finishing. A
 * non-OK result or any exception ends this activity with a toast.
 */
package ecs.com.ideacaf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import com.torletec.rdlibrary.ECSBioCaptureActivity;
import com.torletec.rdlibrary.request.Param;
import com.torletec.rdlibrary.response.PidData;
import com.torletec.rdlibrary.utils.DeviceModel;
import com.torletec.rdlibrary.utils.DeviceUtils;

import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.SecureSerializer;
import ecs.com.ideacaf.utils.UserSession;

import java.util.ArrayList;

public class FingerCaptureActivity extends Activity {
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult; an OK
     * result carrying any other code does nothing.
     */
    private static int captureRequestCode = 2;
    private Thread captureThread = null;
    private final Object lock = new Object();

    private String activityName;
    private String failedActivity;
    private String action;
    private String aadhaarNumber;
    private String residentConsent;
    private String udc;
    private String pincode;
    private UserSession session = null;
    /**
     * -1 means the caller sent no RETRY_COUNT_REMAINING extra; in that case no retry count is
     * forwarded to ProcessingActivity.
     */
    private int retryCountRemaining = -1;

    private Context context;
    private TextView statusView;

    private void startCapture() {
        Intent i = new Intent(this, ECSBioCaptureActivity.class);
        // An action of exactly "KYC" sends operation "K"; any other action sends "A".
        i.putExtra("OPERATION", action.equals("KYC")?"K":"A");
        i.putExtra("DEVICETYPE", "B");
        i.putExtra("UIDAIENVIRONMENT", AppConfig.environmentCode);
        i.putExtra("PFR", false);

        // Some device models need a device-specific key passed as a custom option
        ArrayList<Param> customOpts = new ArrayList<Param>();
        // Each branch reads a different session value: Startek gets the mobile number, Secugen the
        // Base64 of the email address's bytes (NO_WRAP keeps it on one line), Morpho the user
        // name. Any other model adds nothing, so the CUSTPOTS extra is left out.
        DeviceModel deviceModel = DeviceUtils.getConnectedDeviceModel(this);
        if(deviceModel == DeviceModel.Startek) {
            Param param = new Param();
            param.setName("ValidationKey");
            param.setValue(session.getMobileNumber());
            customOpts.add(param);
        } else if(deviceModel == DeviceModel.Secugen) {
            Param param = new Param();
            param.setName("pass");
            byte[] secugenKey = Base64.encode(session.getEmailAddress().getBytes(), Base64.NO_WRAP);
            param.setValue(new String(secugenKey));
            customOpts.add(param);
        } else if(deviceModel == DeviceModel.Morpho) {
            Param param = new Param();
            param.setName("Key");
            param.setValue(session.getUserName());
            customOpts.add(param);
        }
        if(!customOpts.isEmpty()) {
            i.putExtra("CUSTPOTS", customOpts);
        }
        startActivityForResult(i, captureRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture ends this activity, showing the library's ERROR_MESSAGE
        // when present and a generic message otherwise; the return skips all parsing.
        if (resultCode != RESULT_OK) {
            if(data!=null && data.hasExtra("ERROR_MESSAGE")) {
                Toast.makeText(this, "Error : " + data.getStringExtra("ERROR_MESSAGE"), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, "Unknown error. Please make sure the RD Service is installed and try again", Toast.LENGTH_LONG).show();
                finish();
            }
            return;
        }
        try {
            if (requestCode == captureRequestCode) {
                // Every "/ >" is rewritten to "/>", the well-formed XML close of an empty element,
                // before parsing; the rewritten string is also what gets forwarded.
                String pidData = data.getStringExtra("PID_DATA").replace("/ >", "/>");
                PidData pidResponse = SecureSerializer.fromXml(PidData.class, pidData);

                String deviceModelUsed = data.getStringExtra("DEVICE_TYPE_USED");

                // Serial number lookup order: a param named srno (any case) in the additional
                // info, then the device info's own srno, then the literal "UNKNOWN", so the
                // forwarded value is never null.
                String deviceSerialNumber = null;
                if(pidResponse.getDeviceInfo().getAdditionalInfo()!=null) {
                    for(int i=0; i<pidResponse.getDeviceInfo().getAdditionalInfo().getParams().size();i++) {
                        Param param = pidResponse.getDeviceInfo().getAdditionalInfo().getParams().get(i);
                        if(param.getName()!=null && param.getName().equalsIgnoreCase("srno")) {
                            deviceSerialNumber = param.getValue();
                            break;
                        }
                    }
                }

                if(deviceSerialNumber == null && pidResponse.getDeviceInfo().getSrno()!=null) {
                    deviceSerialNumber = pidResponse.getDeviceInfo().getSrno();
                }

                if(deviceSerialNumber == null)
                    deviceSerialNumber = "UNKNOWN";

                Intent i = new Intent(this, ProcessingActivity.class);
                i.putExtra("PID_DATA", pidData);
                i.putExtra("DEVICE_TYPE_USED", deviceModelUsed);
                i.putExtra("AUTH_TYPE", "FMR");
                i.putExtra("ACTIVITY", activityName);
                i.putExtra("ACTION", action);
                i.putExtra("AADHAAR_NUMBER", aadhaarNumber);
                i.putExtra("RESIDENT_CONSENT", residentConsent);
                i.putExtra("UDC", udc);
                i.putExtra("PINCODE", pincode);
                // Session, failed activity and retry count are forwarded only when they were
                // received, so ProcessingActivity gets the same optional extras this activity got.
                if(session!=null)
                    i.putExtra("SESSION_OBJECT", session);
                if(!KycUtils.isNullOrEmpty(failedActivity)) {
                    i.putExtra("FAILED_ACTIVITY", failedActivity);
                }
                if(retryCountRemaining!=-1) {
                    i.putExtra("RETRY_COUNT_REMAINING", retryCountRemaining);
                }
                // The RD service id from the device info is sent under DEVICE_MODEL.
                i.putExtra("DEVICE_MODEL", pidResponse.getDeviceInfo().getRdsId());
                i.putExtra("DEVICE_SERIAL_NUMBER", deviceSerialNumber);
                startActivity(i);

                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error: "+e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        Bundle extras = getIntent().getExtras();
        // ACTIVITY, ACTION, AADHAAR_NUMBER, RESIDENT_CONSENT, UDC and PINCODE are read
        // unconditionally; the other three extras are optional and keep their defaults (null,
        // null, -1) when absent.
        activityName = (String)extras.getSerializable("ACTIVITY");
        if(extras.containsKey("FAILED_ACTIVITY")) {
            failedActivity = (String) extras.getSerializable("FAILED_ACTIVITY");
        }
        action = (String)extras.getSerializable("ACTION");
        aadhaarNumber = (String)extras.getSerializable("AADHAAR_NUMBER");
        residentConsent = (String)extras.getSerializable("RESIDENT_CONSENT");
        udc = (String)extras.getSerializable("UDC");
        pincode = (String)extras.getSerializable("PINCODE");
        if(extras.containsKey("SESSION_OBJECT")) {
            session = (UserSession)extras.getSerializable("SESSION_OBJECT");
        }
        if(extras.containsKey("RETRY_COUNT_REMAINING")) {
            retryCountRemaining = (Integer)extras.getSerializable("RETRY_COUNT_REMAINING");
        }

        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_finger_capture);

        statusView = findViewById(R.id.textViewStatus);

        context = this;

        // Capture starts last, after the session field that startCapture reads has been filled.
        startCapture();
    }
}
