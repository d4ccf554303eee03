/*
 * Stand-in for a fingerprint (or iris) reader with its RD service, for runs and tests on this
 * machine only. It answers the implicit intents the app's RD library sends (CAPTURE with the
 * PID_OPTIONS extra, INFO) as an installed RD service does: a PID_DATA XML built from the options
 * it was sent (Resp errCode 0, DeviceInfo with rdsId and the serial number, Skey, Hmac, Data), or a
 * PID_DATA whose Resp carries an error code when the options are wrong or the device is not ready.
 * There is no sensor and no UIDAI key here, so the PID block is not encrypted: Data is Base64 of the
 * Pid XML, Hmac Base64 of its SHA-256, Skey random bytes (stub.server.KycHandlers checks the pair).
 * Under Robolectric, install() lists the service for the RD actions in the package manager, and a
 * test hands answer(request) back to the asking screen with shadowOf(activity).receiveResult(...).
 */
package stub.rd;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Base64;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowPackageManager;

public class RdDevice {
    public static final String FP_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    public static final String IRIS_CAPTURE = "in.gov.uidai.rdservice.iris.CAPTURE";
    public static final String FP_INFO = "in.gov.uidai.rdservice.fp.INFO";
    public static final ComponentName SERVICE = new ComponentName("stub.rd", "stub.rd.RdServiceActivity");

    /** Resp errCode of a PID_DATA: success, options the service cannot use, device not ready. */
    public static final String OK = "0";
    public static final String INVALID_OPTIONS = "100";
    public static final String NOT_READY = "720";

    private static final List<String> ENVIRONMENTS = Arrays.asList("P", "PP", "S");

    private final String rdsId;
    private final String serialNumber;
    private boolean ready = true;

    public RdDevice(String rdsId, String serialNumber) {
        this.rdsId = rdsId;
        this.serialNumber = serialNumber;
    }

    /** The reader the tests use unless they need another: a fingerprint reader, connected. */
    public static RdDevice fingerprintReader() {
        return new RdDevice("STUB.FP.RD.001", "STUBFP0001");
    }

    public String getRdsId() {
        return rdsId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /** An unplugged reader answers every capture with NOT_READY. */
    public RdDevice setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    /** Makes the package manager list the service for the RD actions, as its intent filters do (once). */
    public static void install(Context context) {
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(new Intent(FP_CAPTURE), PackageManager.MATCH_DEFAULT_ONLY)) {
            if (SERVICE.getClassName().equals(info.activityInfo.name)) {
                return;
            }
        }
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        // Only Robolectric's package manager lists SERVICE; no activity of it runs, as it would
        // for an installed RD service, so no request gets an answer unless the test delivers one.
        packageManager.addActivityIfNotPresent(SERVICE);
        for (String action : new String[]{FP_CAPTURE, IRIS_CAPTURE, FP_INFO}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packageManager.addIntentFilterForActivity(SERVICE, filter);
        }
    }

    /** The result data the service returns, with RESULT_OK, for a CAPTURE or INFO request. */
    public Intent answer(Intent request) {
        Intent result = new Intent();
        if (FP_INFO.equals(request.getAction())) {
            result.putExtra("DEVICE_INFO", deviceInfo());
            result.putExtra("RD_SERVICE_INFO", "<RDService status=\"" + (ready ? "READY" : "NOTREADY")
                    + "\" info=\"Stand-in RD service\"><Interface id=\"CAPTURE\" path=\"" + FP_CAPTURE
                    + "\"/><Interface id=\"DEVICEINFO\" path=\"" + FP_INFO + "\"/></RDService>");
        } else {
            result.putExtra("PID_DATA", capture(request.getStringExtra("PID_OPTIONS"), IRIS_CAPTURE.equals(request.getAction())));
        }
        return result;
    }

    /**
     * Unlike a real RD service, the answer comes at once: the timeout option is only checked for
     * form and never waited on, and no finger or eye is needed.
     */
    private String capture(String pidOptions, boolean iris) {
        Map<String, String> options = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(pidOptions));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        options.put(parser.getName() + "@" + parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    options.put(parser.getName(), "");
                }
            }
        } catch (Exception ex) {
            return error(INVALID_OPTIONS, "PidOptions is not XML");
        }
        String problem = check(options, iris);
        if (problem != null) {
            return error(INVALID_OPTIONS, problem);
        }
        if (!ready) {
            return error(NOT_READY, "Device not ready");
        }

        String count = options.get(iris ? "Opts@iCount" : "Opts@fCount");
        String type = options.get(iris ? "Opts@iType" : "Opts@fType");
        String[] bioTypes = iris ? new String[]{"IIR"} : type.equals("0") ? new String[]{"FMR"}
                : type.equals("1") ? new String[]{"FIR"} : new String[]{"FMR", "FIR"};
        StringBuilder bios = new StringBuilder();
        for (int i = 0; i < Integer.parseInt(count); i++) {
            for (String bioType : bioTypes) {
                // Each Bio holds 64 random bytes, where a real RD service puts the record its
                // sensor captured.
                bios.append("<Bio type=\"").append(bioType).append("\" posh=\"").append(options.get("Opts@posh"))
                        .append("\">").append(base64(random(64))).append("</Bio>");
            }
        }
        String wadh = options.get("Opts@wadh");
        String pid = "<Pid ts=\"" + timestamp() + "\" ver=\"" + options.get("Opts@pidVer") + "\""
                + (wadh == null || wadh.isEmpty() ? "" : " wadh=\"" + wadh + "\"") + "><Bios>" + bios + "</Bios></Pid>";
        byte[] pidBytes = pid.getBytes(StandardCharsets.UTF_8);
        // nmPoints and qScore are fixed here, where a real RD service reports values measured from
        // the capture; the Skey ci is fixed as well.
        return "<?xml version=\"1.0\"?><PidData><Resp errCode=\"" + OK + "\" errInfo=\"Capture Success\" "
                + (iris ? "iCount=\"" + count + "\" iType=\"" + type + "\"" : "fCount=\"" + count + "\" fType=\"" + type + "\"")
                + " nmPoints=\"38\" qScore=\"72\"/>" + deviceInfo()
                + "<Skey ci=\"20291231\">" + base64(random(256)) + "</Skey><Hmac>" + base64(sha256(pidBytes))
                + "</Hmac><Data type=\"X\">" + base64(pidBytes) + "</Data></PidData>";
    }

    /** What makes the options unusable for this device, or null. */
    private static String check(Map<String, String> options, boolean iris) {
        if (!options.containsKey("PidOptions") || !"1.0".equals(options.get("PidOptions@ver"))) {
            return "PidOptions version must be 1.0";
        }
        if (!options.containsKey("Opts")) {
            return "Opts missing";
        }
        String count = options.get(iris ? "Opts@iCount" : "Opts@fCount");
        String type = options.get(iris ? "Opts@iType" : "Opts@fType");
        if (count == null || !count.matches(iris ? "[12]" : "[1-9]|10")) {
            return "Invalid " + (iris ? "iCount" : "fCount");
        }
        if (type == null || !type.matches(iris ? "0" : "[012]")) {
            return "Invalid " + (iris ? "iType" : "fType");
        }
        if (!"0".equals(options.get("Opts@format"))) {
            return "Only format 0 (XML) is supported";
        }
        if (!"2.0".equals(options.get("Opts@pidVer"))) {
            return "Invalid pidVer";
        }
        if (options.get("Opts@timeout") == null || !options.get("Opts@timeout").matches("[1-9][0-9]*")) {
            return "Invalid timeout";
        }
        if (!ENVIRONMENTS.contains(options.get("Opts@env"))) {
            return "Invalid env";
        }
        String wadh = options.get("Opts@wadh");
        if (wadh != null && !wadh.isEmpty()) {
            try {
                if (Base64.decode(wadh, Base64.DEFAULT).length != 32) {
                    return "Invalid wadh";
                }
            } catch (IllegalArgumentException ex) {
                return "Invalid wadh";
            }
        }
        return null;
    }

    private String deviceInfo() {
        // dpId, rdsVer and mi are fixed and mc is random bytes, where a real RD service sends its
        // provider's values and, in mc, its device certificate.
        return "<DeviceInfo dpId=\"STUB.DP\" rdsId=\"" + rdsId + "\" rdsVer=\"1.0.0\" mi=\"STUB-READER\" mc=\""
                + base64(random(48)) + "\" dc=\"" + serialNumber + "-DC\"><additional_info><Param name=\"srno\" value=\""
                + serialNumber + "\"/><Param name=\"ts\" value=\"" + timestamp() + "\"/></additional_info></DeviceInfo>";
    }

    private static String error(String code, String info) {
        return "<?xml version=\"1.0\"?><PidData><Resp errCode=\"" + code + "\" errInfo=\"" + info
                + "\" fCount=\"0\" fType=\"0\" nmPoints=\"0\" qScore=\"0\"/></PidData>";
    }

    private static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
