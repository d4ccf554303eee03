/*
 * Runs one Aadhaar authentication or eKYC round trip and routes the user onward. onCreate copies
 * the launching intent's extras into fields, builds an AuthKycRequestData from them, serializes it
 * with SecureSerializer and sends it through ServiceClient on a background thread. The reply is
 * first checked for an error prefix or an empty body, then unwrapped by the ACTION extra: KYC
 * replies are Base64 decoded twice into Resp and KycRes, AUTH replies once into AuthRes. Success
 * starts the activity whose class name arrived in ACTIVITY and passes the decoded XML; most
 * failures go through showError to ErrorActivity.
 */
package ecs.com.ideacaf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import com.torletec.idea.ecaf.xsd.AuthKycRequestData;
import com.torletec.idea.ecaf.xsd.ECSAuthResponse;
import com.torletec.idea.ecaf.xsd.ECSKycResponse;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.SecureSerializer;
import ecs.com.ideacaf.utils.UserSession;

import in.gov.uidai.authentication.uid_auth_response._1.AuthRes;
import in.gov.uidai.authentication.uid_auth_response._1.AuthResult;
import in.gov.uidai.kyc.common.types._1.YesNoType;
import in.gov.uidai.kyc.uid_kyc_response._1.KycRes;
import in.gov.uidai.kyc.uid_kyc_response._1.Resp;

/**
 * Fields are filled once in onCreate and are then only read, both from the worker thread and from
 * the runnables posted to the UI thread.
 */
public class ProcessingActivity extends Activity {

    /**
     * Fully qualified class name of the screen opened on success, resolved with Class.forName and
     * also handed to ErrorActivity.
     */
    private String activityClass = null;
    /**
     * Set only when the FAILED_ACTIVITY extra exists, and forwarded to ErrorActivity only when
     * non-empty.
     */
    private String failedActivity = null;
    /**
     * Chooses how the reply is parsed: "KYC", "AUTH", or any other value, which ends in the
     * empty-response error.
     */
    private String action = null;
    private String aadhaarNumber = null;
    /**
     * Exactly one of pidData and otp is read in onCreate, chosen by whether AUTH_TYPE equals
     * "OTP".
     */
    private String pidData = null;
    private String otp = null;
    /**
     * authType and authTypeExtra are both loaded from AUTH_TYPE; authType drives the OTP or PID
     * choice, authTypeExtra is forwarded to the success screen.
     */
    private String authType = null;
    private String residentConsent = null;
    /**
     * Read only when the extra is present, then copied into the session object in onCreate.
     */
    private String deviceModel = null;

    private String deviceSerialNumber = null;

    private String authTypeExtra = null;

    private String deviceTypeUsed = null;
    /**
     * Optional; when present it is added to both the error and the success intents.
     */
    private UserSession sessionObject = null;

    /**
     * udc and pincode go only to ErrorActivity; the success intents do not carry them.
     */
    private String udc = null;

    private String pincode = null;

    /**
     * Stays -1 when no RETRY_COUNT_REMAINING extra arrives, and -1 stops showError from forwarding
     * a count.
     */
    private int retryCount = -1;

    /**
     * Posts its work through runOnUiThread, so both the worker thread and the UI runnables can
     * call it; on the UI thread the runnable runs at once. The error screen gets the message plus
     * the Aadhaar number, pincode, UDC and target class.
     */
    private void showError(final String errMsg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ProcessingActivity.this,ErrorActivity.class);
                intent.putExtra("ERROR_MSG",errMsg);
                intent.putExtra("AADHAAR_NUMBER", aadhaarNumber);
                intent.putExtra("PINCODE",pincode);
                intent.putExtra("UDC", udc);
                intent.putExtra("ACTIVITY", activityClass);
                if(sessionObject!=null){
                    intent.putExtra("SESSION_OBJECT", sessionObject);
                }
                // A null or empty failedActivity is left out rather than sent as an empty extra.
                if(!KycUtils.isNullOrEmpty(failedActivity)){
                    intent.putExtra("FAILED_ACTIVITY", failedActivity);
                }

                // The error screen receives one fewer try than was received, so 3 becomes 2.
                if(retryCount!=-1){
                    intent.putExtra("RETRY_COUNT_REMAINING", (retryCount-1));
                }
                // Finishing after startActivity removes this screen from the back stack, so back
                // from the error screen does not return here.
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Back presses do nothing, so this screen closes only through one of the finish() calls in
     * this class.
     */
    @Override
    public void onBackPressed(){

    }





    /**
     * Returns the text between a leading <Error> tag and the first </Error>. The start position is
     * fixed at the tag's length rather than searched, so the input must begin with <Error>, which
     * the caller checks with startsWith. For "<Error>Bad PID</Error>", startIndex is 7 and
     * endIndex is 14, giving "Bad PID"; with no closing tag the result is an empty string.
     */
    public String extractError(String serverResponse) {

        String startTag = "<Error>";
        String endTag = "</Error>";

        int startIndex = startTag.length();

        int endIndex = serverResponse.indexOf(endTag);

        String error = "";
        if (endIndex != -1) {
            error = serverResponse.substring(startIndex, endIndex);
        }
        return error;
    }



    /**
     * Reads every input before background work starts. getExtras() must not return null, and
     * AUTH_TYPE must be present because authType is compared without a null check; other
     * unconditional keys simply yield null when absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Crashlytics is started first and tagged with this screen's class name, so reports from
        // the steps below carry it.
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View",this.getLocalClassName());
        // requestWindowFeature has to come before setContentView, which is called later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle extras = getIntent().getExtras();
        activityClass = (String) extras.getSerializable("ACTIVITY");
        if(extras.containsKey("FAILED_ACTIVITY")) {
            failedActivity = (String) extras.getSerializable("FAILED_ACTIVITY");
        }
        action = (String) extras.getSerializable("ACTION");
        aadhaarNumber = (String)extras.getSerializable("AADHAAR_NUMBER");
        residentConsent = (String)extras.getSerializable("RESIDENT_CONSENT");
        udc =  (String)extras.getSerializable("UDC");
        pincode = (String)extras.getSerializable("PINCODE");
        authTypeExtra = (String)extras.getSerializable("AUTH_TYPE");

        if(extras.containsKey("SESSION_OBJECT")) {
            sessionObject = (UserSession) extras.getSerializable("SESSION_OBJECT");
        }


        if(extras.containsKey("RETRY_COUNT_REMAINING")){

            retryCount = (Integer)extras.getSerializable("RETRY_COUNT_REMAINING");
        }

        if(extras.containsKey("DEVICE_MODEL")){
            deviceModel =(String) extras.getSerializable("DEVICE_MODEL");

        }

        if(extras.containsKey("DEVICE_SERIAL_NUMBER")){
            deviceSerialNumber =(String) extras.getSerializable("DEVICE_SERIAL_NUMBER");

        }


        // The device model and serial number are stored through the session's setSessionId and
        // setAuthToken, so they travel onward inside SESSION_OBJECT; either may be null when its
        // extra was absent.
        if(sessionObject != null) {

            sessionObject.setSessionId(deviceModel);
            sessionObject.setAuthToken(deviceSerialNumber);
        }
        authType = (String)extras.getSerializable("AUTH_TYPE");
        deviceTypeUsed =  (String)extras.getSerializable("DEVICE_TYPE_USED");
        // compareTo returns 0 only for an exact match: "OTP" reads the OTP extra, and any other
        // value reads PID_DATA instead.
        if (authType.compareTo("OTP")==0){
            otp = (String)extras.getSerializable("OTP");
        } else {
            pidData = (String)extras.getSerializable("PID_DATA");
        }
        setContentView(R.layout.processing_activity);
        // The request runs on a separate thread and reaches the UI only through runOnUiThread. The
        // catch at the end covers this thread only; exceptions raised later inside the posted
        // runnables happen on the UI thread, outside it.
        new Thread(){

            @Override
            public void run(){
                try{
                    /**
                     * Code For sending Request
                     */
                    AuthKycRequestData kycReqData = new AuthKycRequestData();

                    kycReqData.setAadhaarNumber(aadhaarNumber);
                    kycReqData.setAction(action);
                    kycReqData.setDeviceType(deviceTypeUsed);
                    // NO_WRAP keeps the Base64 PID block on one line, with no line breaks inserted
                    // into the XML value.
                    kycReqData.setPidData((new String(Base64.encode(pidData.getBytes(),Base64.NO_WRAP))));

                    String serializedData = (SecureSerializer.toXml(kycReqData));
                    // Goes to the endpoint configured in AppConfig through the shared
                    // ServiceClient instance; the worker thread waits here until the reply string
                    // is returned.
                    final String serverResponse =  ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, serializedData);
                    // The error prefix is tested first; an empty reply does not start with <Error>
                    // and falls to the next check, while a null reply throws here and ends in the
                    // catch below.
                    if(serverResponse.startsWith("<Error>")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String errMsg = extractError(serverResponse);
                                showError(errMsg);
                            }
                        });
                    } else if(serverResponse.isEmpty()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError("Server error occurred (null response). Please contact support.");
                            }
                        });
                    }
                    else {

                        // Both KYC and AUTH replies arrive as an ECS wrapper whose isErr flag is
                        // checked before its Base64 payload is touched.
                        if(action.equals("KYC")) {
                            final ECSKycResponse kycXmlObj = SecureSerializer.fromXml(ECSKycResponse.class, serverResponse);
                            // Wrapper-level failures are shown as errCode-errMsg, so code E1 with
                            // message Timeout becomes "E1-Timeout".
                            if(kycXmlObj.isErr()){
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        String errCode = kycXmlObj.getErrCode();
                                        String errMsg = kycXmlObj.getErrMsg();
                                        String msg = errCode+"-"+errMsg;
                                        showError(msg);
                                    }
                                });



                            } else {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // First decoding layer: getResp holds a Base64 encoded
                                        // Resp document.
                                        byte[]  kycXmlData = Base64.decode(kycXmlObj.getResp(), Base64.NO_WRAP);
                                        String originalKycXmlData =  new String(kycXmlData);
                                        Resp r = null;
                                        try {
                                            r = SecureSerializer.fromXml(Resp.class, originalKycXmlData);
                                        } catch (Exception ex) {
                                            showError("KYC Parsing Resp XML");
                                            finish();
                                            return;
                                        }
                                        // Status -1 with no KycRes is the only empty case handled
                                        // here; every other combination goes on to decode KycRes.
                                        if (r.getStatus().equalsIgnoreCase("-1") && r.getKycRes() == null)
                                        {
                                            showError("KYC response xml returned a status of -1, no content found.");

                                        } else {
                                            // Second layer: the KycRes inside Resp is itself
                                            // Base64 encoded XML.
                                            kycXmlData = Base64.decode(r.getKycRes(), Base64.NO_WRAP);
                                            String kycResXmlData =  new String(kycXmlData);
                                            KycRes res = null;
                                            try{
                                                res = SecureSerializer.fromXml(KycRes.class,kycResXmlData);
                                            } catch(Exception ex){

                                                showError("KYC Parsing XML");
                                                return;
                                            }

                                            // Only Y counts as success; any other value, including
                                            // null, takes the failure branch showing res.getErr().
                                            if(res.getRet() == YesNoType.Y) {
                                                Class targetClass = null;
                                                System.out.println("******************ACTIVITY CLASS: "+activityClass);
                                                try {
                                                    // An unknown class name shows a toast and closes
                                                    // this screen without opening ErrorActivity.
                                                    targetClass = Class.forName(activityClass);
                                                } catch (ClassNotFoundException ex) {

                                                    Toast.makeText(ProcessingActivity.this, "Activity Class not found!.", Toast.LENGTH_LONG).show();
                                                    finish();
                                                    return;
                                                }
                                                Intent intent = new Intent(ProcessingActivity.this, targetClass);
                                                intent.putExtra("AUTH_TYPE", authTypeExtra);
                                                intent.putExtra("ACTIVITY", activityClass);
                                                intent.putExtra("ACTION", action);
                                                intent.putExtra("AADHAAR_NUMBER", aadhaarNumber);
                                                intent.putExtra("RESIDENT_CONSENT", residentConsent);
                                                // KYC_XML carries the decoded outer Resp XML, not
                                                // the inner KycRes text parsed above.
                                                intent.putExtra("KYC_XML", originalKycXmlData);
                                                if(sessionObject!=null){
                                                    intent.putExtra("SESSION_OBJECT", sessionObject);
                                                }
                                                System.out.println("************************Success");
                                                startActivity(intent);
                                                finish();
                                            } else {

                                                String errMsg = "Failed! Error Code :"+res.getErr();
                                                showError(errMsg);
                                            }

                                        }
                                    }
                                });

                            }

                        } else if(action.equals("AUTH")){
                            // AUTH replies have a single Base64 layer, decoded into AuthRes below.
                            final ECSAuthResponse authXmlObj = SecureSerializer.fromXml(ECSAuthResponse.class,serverResponse);
                            if(authXmlObj.isErr()){
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        String errCode = authXmlObj.getErrCode();
                                        String errMsg = authXmlObj.getErrMsg();
                                        String msg = errCode+"-"+errMsg;

                                        showError(msg);
                                        finish();
                                    }
                                });



                            } else {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] authXmlData = Base64.decode(authXmlObj.getAuthRes(), Base64.NO_WRAP);
                                        String originalAuthXmlData = new String(authXmlData);
                                        AuthRes aresp;
                                        try{

                                            aresp = SecureSerializer.fromXml(AuthRes.class,originalAuthXmlData);
                                        }catch(Exception  ex){
                                            ex.printStackTrace();
                                            String errMsg = "Error in parsing response. "+ex.getMessage();
                                            showError(errMsg);
                                            finish();
                                            return;
                                        }


                                        // Unlike the KYC branch, only AuthResult.n is failure
                                        // here; any other result, including null, is treated as
                                        // success and forwards.
                                        if(aresp.getRet() == AuthResult.n) {
                                            System.out.println("Failed");
                                            String msg = "Authentication Failed! - Error Code: "+aresp.getErr();
                                            showError(msg);

                                        } else {
                                            Class targetClass = null;
                                            System.out.println("******************ACTIVITY CLASS: "+activityClass);
                                            try {
                                                targetClass = Class.forName(activityClass);
                                            } catch (ClassNotFoundException ex) {

                                                Toast.makeText(ProcessingActivity.this, "Activity Class not found!.", Toast.LENGTH_LONG).show();
                                                finish();
                                                return;
                                            }
                                            Intent intent = new Intent(ProcessingActivity.this, targetClass);
                                            intent.putExtra("AUTH_TYPE", authTypeExtra);
                                            intent.putExtra("ACTIVITY", activityClass);
                                            intent.putExtra("ACTION", action);
                                            intent.putExtra("AADHAAR_NUMBER", aadhaarNumber);
                                            intent.putExtra("RESIDENT_CONSENT", residentConsent);
                                            // AUTH_XML is the same decoded AuthRes text that was
                                            // parsed above.
                                            intent.putExtra("AUTH_XML", originalAuthXmlData);
                                            if(sessionObject!=null){
                                                intent.putExtra("SESSION_OBJECT", sessionObject);
                                            }
                                            System.out.println("************************Success");
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });

                            }
                        }
                        else {
                            // Any ACTION other than KYC or AUTH ends here, after the reply has
                            // already been received.
                            showError("Empty response");
                            finish();
                        }

                    }
                } catch(Exception ex){
                    // Catches failures in building, serializing or sending the request and in
                    // parsing the ECS wrapper; the exception's message is appended after a line
                    // break.
                    System.out.println("Inside Exception");
                    ex.printStackTrace();
                    showError("Error sending Kyc request!\n"+ex.getMessage());
                }


            }
        }.start();
    }

}
