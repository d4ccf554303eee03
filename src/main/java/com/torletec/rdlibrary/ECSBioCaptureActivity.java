/*
 * Runs one biometric capture through an installed RD service app and hands the resulting PID XML
 * back to the caller. onCreate copies request options from the launching intent into fields, then
 * calls startCapture(true). That method resolves the connected device model, picks fingerprint or
 * iris capture and checks that the model's RD service package is installed. It then serialises a
 * PidOptions request and starts the service for a result. For some models it first asks the
 * service for device info; onActivityResult handles that reply by registering, dropping options or
 * calling startCapture(false), and it validates the capture reply before finishing with RESULT_OK
 * or RESULT_ERROR.
 */
package com.torletec.rdlibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.torletec.rdlibrary.request.CustOpts;
import com.torletec.rdlibrary.request.Demo;
import com.torletec.rdlibrary.request.Opts;
import com.torletec.rdlibrary.request.Param;
import com.torletec.rdlibrary.request.PidOptions;
import com.torletec.rdlibrary.response.DeviceInfo;
import com.torletec.rdlibrary.response.PidData;
import com.torletec.rdlibrary.utils.DeviceModel;
import com.torletec.rdlibrary.utils.DeviceType;
import com.torletec.rdlibrary.utils.DeviceUtils;
import com.torletec.rdlibrary.utils.PidUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.Verbosity;

/**
 * The caller gets RESULT_OK with PID_DATA and DEVICE_TYPE_USED extras, or RESULT_ERROR with an
 * ERROR_MESSAGE extra.
 */
public class ECSBioCaptureActivity extends Activity {

    /**
     * Both request codes let onActivityResult tell a capture reply from a device info reply.
     */
    private static int DEVICE_CAPTURE_REQUEST_CODE = 1;
    private static int DEVICE_INFO_REQUEST_CODE = 2;
    /**
     * Used as the result code whenever returnErrorMessage ends the activity.
     */
    private static int RESULT_ERROR = -999;
    /**
     * With "K", startCapture sends a SHA-256 wadh value; any other value sends an empty wadh.
     */
    private String operation = "K";
    /**
     * "B" is replaced by "I" or "F" on the first startCapture call, so later calls keep the
     * resolved type.
     */
    private String deviceType = "B";
    /**
     * bCount and bType go into the finger or the iris count and type, depending on the resolved
     * device type.
     */
    private String bCount = "1";
    private String bType = "0";
    private String format = "0";
    private String pidVer = "2.0";
    private String timeOut = "10000";
    private String posh = "UNKNOWN";
    private String uidaiEnvironment = "P";
    private String otp = null;
    private String demoXml = null;
    private boolean lr = true;
    private boolean de = true;
    private boolean pfr = true;
    private List<Param> custOpts = null;
    private DeviceModel connectedDeviceModel = DeviceModel.Unknown;
    /**
     * Set before the first device info request so that startCapture(true), scheduled again after
     * registration, goes straight to capture instead of repeating the info round.
     */
    private boolean morphoRegistrationAttempted = false;
    /**
     * Both are set in startCapture. deviceUsed appears in error messages, and deviceTypeUsed is
     * returned as DEVICE_TYPE_USED on success.
     */
    private String deviceUsed = "Fingerprint";
    private String deviceTypeUsed = "FMR";

    /**
     * Sends the fingerprint INFO action to the connected model's package; the reply arrives in
     * onActivityResult with DEVICE_INFO_REQUEST_CODE.
     */
    private void getDeviceInfo(){
        String packageName =  DeviceUtils.getPackageName(connectedDeviceModel);
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.INFO");
        intent.setPackage(packageName);
        startActivityForResult(intent, DEVICE_INFO_REQUEST_CODE);
    }



    /**
     * Concatenates ver, the modality letters and four Y/N flags, then hashes the result. For
     * example, ver "2.1", fingerprint only, no OTP and all flags true gives "2.1FYYYY", whose
     * 32-byte digest the caller Base64-encodes into 44 characters. It throws if no modality is
     * chosen or consent is false.
     */
    private byte[] getKycWadh(String ver, boolean fp, boolean iris, boolean otp, boolean residentConsent, boolean lr, boolean de, boolean pfr) throws Exception {
        String Ra = "";
        if(fp)
            Ra = Ra+"F";
        if(iris)
            Ra = Ra + "I";
        if(otp)
            Ra = Ra + "O";
        if(Ra.isEmpty())
            throw new Exception("Invalid value for Ra for generating Wadh");
        if(!residentConsent)
            throw new Exception("Invalid Resident consent");

        String message = ""+ver+Ra+(residentConsent?"Y":"N")+(lr?"Y":"N")+(de?"Y":"N")+(pfr?"Y":"N");
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.reset();
        return md.digest(message.getBytes());
    }


    private String getXMLNoFormatting(Object object) throws Exception {
        StringWriter writer = new StringWriter();
        // An indent of 0 writes the XML on one line, and Verbosity.LOW keeps the output compact.
        Format format = new Format(0, Verbosity.LOW);
        Serializer serializer = new Persister(format);
        try {
            serializer.write(object, writer);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return writer.toString();
    }

    private Object parseXML(Class requiredClass, String xml) throws Exception {
        Serializer serializer = new Persister();
        // Passing false makes the read non-strict, so elements and attributes that the class does
        // not map are ignored instead of failing the parse.
        return serializer.read(requiredClass, new StringReader(xml), false);
    }

    /**
     * Broadcasts the given value as the OTP extra to the DeviceModel.Morpho package. Ten seconds
     * later it calls startCapture(true); because morphoRegistrationAttempted is already true, that
     * call proceeds to capture.
     */
    private void registerIfRequired(String rdpid) {
        Intent intent = new Intent("android.intent.action.SCL_RDSERVICE_OTP_RECIEVER");
        intent.putExtra("OTP", rdpid);
        intent.setPackage(DeviceUtils.getPackageName(DeviceModel.Morpho));
        try {
            sendBroadcast(intent);
            // A Handler made here binds to the calling thread's looper, so the delayed
            // startCapture runs on the UI thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCapture(true);
                }
            }, 10 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            returnErrorMessage("Morpho RD Service is not installed");
        }
    }

    /**
     * The message goes in a Bundle under ERROR_MESSAGE; finish() right after setResult delivers it
     * to the caller.
     */
    private void returnErrorMessage(String s) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("ERROR_MESSAGE", s);
        intent.putExtras(b);
        setResult(RESULT_ERROR, intent);
        finish();
    }


    private void startCapture(boolean registerIfNeeded ) {

        Intent intent = null;
        boolean iris;
        Opts opts = new Opts();
        // The model is read again on every call, so a device swapped between the info round and
        // capture is picked up.
        connectedDeviceModel = DeviceUtils.getConnectedDeviceModel(ECSBioCaptureActivity.this);
        // A device model whose type is IIR resolves "B" to iris; every other model resolves it to
        // fingerprint.
        if(deviceType.equals("B")){
            if(DeviceUtils.getDeviceType(connectedDeviceModel) == DeviceType.IIR)
                deviceType = "I";
            else
                deviceType = "F";
        }


        if(deviceType.equals("F")) {
            opts.setfCount(bCount);
            opts.setfType(bType);
            deviceUsed = "Fingerprint";
            intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            deviceTypeUsed = "FMR";
            iris = false;

        } else if(deviceType.equals("I")) {
            opts.setiCount(bCount);
            opts.setiType(bType);
            deviceUsed = "Iris";
            intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
            deviceTypeUsed = "IIR";
            iris = true;
        } else {
            returnErrorMessage("Invalid Device Type specified. Supported values are I for Iris and F for Fingerprint");
            return;
        }

        // The query uses only the action, before any package is set, so the list holds every
        // installed activity that can handle this capture.
        List<ResolveInfo> availableRDServices = getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY);
        String packageName = DeviceUtils.getPackageName(connectedDeviceModel);
        // "unknown" means there is no package mapping for the model. The install check is skipped,
        // and the intent later goes out without a package, so any matching service can answer.
        if(!packageName.equals("unknown") ) {
            boolean packageFound = false;
            for (ResolveInfo info : availableRDServices) {
                if (info.activityInfo.packageName.equals(packageName)) {
                    packageFound = true;
                    break;
                }
            }
            // Opens the store page for the missing package, using the market scheme first and the
            // web URL if no app handles it, then shows a toast and stops.
            if (!packageFound) { //On play store
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                Toast.makeText(ECSBioCaptureActivity.this, "RD Service for " + connectedDeviceModel + " is not installed. Please install and try again!!!!", Toast.LENGTH_LONG).show();
                return;
            } else {
                // DeviceModel.Morpho gets one device info round per activity before capture; its
                // reply decides whether to register first.
                if(registerIfNeeded && connectedDeviceModel ==  DeviceModel.Morpho && !morphoRegistrationAttempted) {
                    morphoRegistrationAttempted = true;
                    getDeviceInfo();
                    return;
                }
            }
        }

        if (availableRDServices.size() > 0) {
            // DeviceModel.Secugen asks for device info whenever registerIfNeeded is true. The
            // reply path calls startCapture(false), so this does not repeat.
            if(registerIfNeeded && connectedDeviceModel ==  DeviceModel.Secugen) {
                getDeviceInfo();
            } else {

                opts.setFormat(format);
                opts.setPidVer(pidVer);
                opts.setTimeout(timeOut);
                opts.setPosh(posh);
                opts.setEnv(uidaiEnvironment);
                if (otp != null) {
                    opts.setOtp(otp);
                }
                // The wadh uses a fixed version "2.1" with resident consent true. OTP counts as a
                // modality only when an OTP was supplied.
                if (operation.equals("K")) {
                    String wadh = null;
                    try {
                        wadh = Base64.encodeToString(getKycWadh("2.1", !iris, iris, otp != null, true, lr, de, pfr), Base64.NO_WRAP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    opts.setWadh(wadh);
                } else {
                    opts.setWadh("");
                }

                // Starts from a fresh list on every call. The caller's params are copied in, so a
                // "pass" entry removed after a device info reply is missing from the next request.
                CustOpts custOpts = new CustOpts();
                custOpts.setParams(new ArrayList<>());
                if (this.custOpts != null) {
                    for (Param param : this.custOpts) {
                        custOpts.getParams().add(param);
                    }
                }

                // The demographic XML is parsed only to check that it is valid, and a failure ends
                // the activity with an error. The request always gets a new empty Demo below.
                if (demoXml != null && !demoXml.isEmpty()) {
                    try {
                        Demo demo = (Demo) parseXML(Demo.class, demoXml);
                    } catch (Exception e) {
                        //Invalid Demo XMl
                        returnErrorMessage("Invalid Demographic XML specified");
                        return;
                    }
                }

                PidOptions pidOptions = new PidOptions();
                pidOptions.setVer("1.0");
                pidOptions.setOpts(opts);
                pidOptions.setCustOpts(custOpts);
                pidOptions.setDemo(new Demo());

                String pidOptionsContent;
                try {
                    // A serialisation failure ends the activity, using the exception message as
                    // the error.
                    pidOptionsContent = getXMLNoFormatting(pidOptions);
                } catch (Exception e) {
                    returnErrorMessage(e.getMessage());
                    return;
                }
                // The serializer writes empty elements in self-closing form; this rewrites them as
                // explicit open and close tags.
                pidOptionsContent = pidOptionsContent.replace("<CustOpts/>", "<CustOpts></CustOpts>").replace("<Demo/>", "<Demo></Demo>");
                // Keep the OTP out of the log
                Log.d("PIDOptions", (otp != null && !otp.isEmpty()) ? pidOptionsContent.replace(otp, "****") : pidOptionsContent);
                intent.putExtra("PID_OPTIONS", pidOptionsContent);
                // A package is set only for a known model; otherwise the system resolves the
                // capture action.
                if(packageName != null && !packageName.equals("unknown"))
                    intent.setPackage(packageName);
                startActivityForResult(intent, DEVICE_CAPTURE_REQUEST_CODE);
            }
        } else {
            returnErrorMessage(deviceUsed+" Support not available. Please install and configure RD Services for your device from google playstore");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result code from either request ends the activity, and the code appears in
        // the message.
        if (resultCode != RESULT_OK) { //RDService did not return success
            returnErrorMessage("RD Service Error. Code : "+resultCode);
        } else {
            try {
                if (requestCode == DEVICE_CAPTURE_REQUEST_CODE) {
                    String pidData = data.getStringExtra("PID_DATA");
                    // A missing PID_DATA extra is reported as a failed capture rather than parsed.
                    if (pidData == null) {
                        returnErrorMessage("Unable to capture "+deviceUsed+". pidData is Null");
                    } else {
                        // Only the masked form of the PID XML is logged.
                        Log.d("PIDData", PidUtils.maskPIDXml(pidData));
                        PidData pidDataObj = (PidData) parseXML(PidData.class, pidData);
                        if (pidDataObj.getResp() == null) {
                            returnErrorMessage("Capture "+deviceUsed+" failed. Resp is NULL");
                        } else if (!pidDataObj.getResp().getErrCode().equals("0")) {
                            returnErrorMessage("Capture "+deviceUsed+" failed. Reason: " + pidDataObj.getResp().getErrInfo());
                        } else {
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            b.putString("PID_DATA", pidData);
                            b.putString("DEVICE_TYPE_USED", deviceTypeUsed);
                            intent.putExtras(b);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else if (requestCode == DEVICE_INFO_REQUEST_CODE) { //Registration and confidential check
                    if (resultCode == Activity.RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // Missing keys default to empty strings, so the isEmpty checks below
                            // treat absence as "not set".
                            String deviceInfo = bundle.getString("DEVICE_INFO", "");
                            Log.d("DEVINFO",deviceInfo);
                            if (connectedDeviceModel ==  DeviceModel.Morpho) {
                                String rdServiceInfo = bundle.getString("RD_SERVICE_INFO", "");
                                String dnc = bundle.getString("DNC", "");
                                String dnr =  bundle.getString("DNR", "");
                                if (!dnc.isEmpty()) { // Device is confidential/Unauthorised
                                    // The message joins the DNC and DNR values with the device and
                                    // service info.
                                    returnErrorMessage(dnc+dnr+"  "+deviceInfo+rdServiceInfo);
                                } else if(!dnr.isEmpty()) { // Need to register device
                                    Toast.makeText(ECSBioCaptureActivity.this, "Registering device now", Toast.LENGTH_LONG).show();
                                    // A fixed value is passed as the registration OTP.
                                    registerIfRequired("SCL-9999-8888-777");
                                } else { //Device is already registered
                                    startCapture(false);
                                }
                            } else if (connectedDeviceModel ==  DeviceModel.Secugen) {
                                // Looks only at the first "pass" param in the device info. If its
                                // value is not "Y", or if there is none, the first "pass" entry is
                                // removed from the caller's custOpts. For example, custOpts [a,
                                // pass, pass] becomes [a, pass].
                                DeviceInfo deviceInfoObj = (DeviceInfo) parseXML(DeviceInfo.class, deviceInfo);
                                if (deviceInfoObj.getAdditionalInfo() != null && deviceInfoObj.getAdditionalInfo().getParams() != null) {
                                    boolean deviceConfidential = false;
                                    for (Param param : deviceInfoObj.getAdditionalInfo().getParams()) {
                                        if (param.getName().equals("pass")) {
                                            deviceConfidential = param.getValue().equals("Y");
                                            break;
                                        }
                                    }
                                    if (!deviceConfidential) {
                                        int passIndex = -1;
                                        if (custOpts != null) {
                                            for (int i = 0; i < custOpts.size(); i++) {
                                                if (custOpts.get(i).getName().equals("pass")) {
                                                    passIndex = i;
                                                    break;
                                                }
                                            }
                                            if(passIndex != -1) {
                                                custOpts.remove(passIndex);
                                            }
                                        }
                                    }
                                }
                                // Capture continues even when the device info has no
                                // AdditionalInfo params.
                                startCapture(false);
                            }
                        }
                    } else {
                        startCapture(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                returnErrorMessage(e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, an empty Bundle leaves every default in place.
        Bundle b = getIntent().getExtras();
        if(b == null)
            b = new Bundle();
        if(b.containsKey("OPERATION"))
            this.operation = (String) b.getSerializable("OPERATION");

        if(b.containsKey("DEVICETYPE"))
            this.deviceType = (String) b.getSerializable("DEVICETYPE");

        if(b.containsKey("BCOUNT"))
            this.bCount = (String) b.getSerializable("BCOUNT");

        if(b.containsKey("BTYPE"))
            this.bType = (String) b.getSerializable("BTYPE");

        if(b.containsKey("FORMAT"))
            this.format = (String) b.getSerializable("FORMAT");

        if(b.containsKey("PIDVER"))
            this.pidVer = (String) b.getSerializable("PIDVER");

        if(b.containsKey("TIMEOUT"))
            this.timeOut = (String) b.getSerializable("TIMEOUT");

        if(b.containsKey("POSH"))
            this.posh = (String) b.getSerializable("POSH");

        if(b.containsKey("UIDAIENVIRONMENT"))
            this.uidaiEnvironment = (String) b.getSerializable("UIDAIENVIRONMENT");

        if(b.containsKey("OTP"))
            this.otp = (String) b.getSerializable("OTP");

        if(b.containsKey("DEMOXML"))
            this.demoXml = (String) b.getSerializable("DEMOXML");

        if(b.containsKey("LR"))
            this.lr = (Boolean) b.getSerializable("LR");

        if(b.containsKey("DE"))
            this.de = (Boolean) b.getSerializable("DE");

        if(b.containsKey("PFR"))
            this.pfr = (Boolean) b.getSerializable("PFR");

        // The key is spelled "CUSTPOTS", and callers must use that exact spelling.
        if(b.containsKey("CUSTPOTS"))
            this.custOpts = (List<Param>) b.getSerializable("CUSTPOTS");

        // Starts capture immediately, and allows the device info or registration round for models
        // that need it.
        startCapture(true);

    }

}
