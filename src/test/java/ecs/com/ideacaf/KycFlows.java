/*
 * Drives the fingerprint capture chain inside a test. The finger screen's capture request is
 * replayed into a real ECSBioCaptureActivity, whose own request to the RD service is answered by
 * an RdDevice. Each result is then handed back up the chain. captureAndProcess then follows to
 * ProcessingActivity and waits until that screen has started its next one, so callers can follow
 * it straight away. consentAndCapture only adds pressing Next on the consent screen first.
 */
package ecs.com.ideacaf;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torletec.rdlibrary.ECSBioCaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stub.rd.RdDevice;

/**
 * Takes a test through the fingerprint e-KYC / authentication chain as the app joins it: consent,
 * FingerCaptureActivity, ECSBioCaptureActivity asking the RD service (stub.rd.RdDevice), and
 * ProcessingActivity posting AuthKycRequestData to the stand-in service. The helpers return the
 * ProcessingActivity once it has started its next screen (the one named in ACTIVITY, or
 * ErrorActivity): follow it with AppTestSupport.follow(processing, Next.class).
 */
public final class KycFlows {
    /** Residents of stubs/server/data/residents.csv (more there). */
    public static final String ASHA_VERMA = "234567890124";
    public static final String VIKRAM_SHARMA = "345678901238";
    /** Passes AadhaarValidator but is no resident. */
    public static final String UNKNOWN_NUMBER = "876543210988";

    private KycFlows() {
    }

    /** Presses Next on a started consent screen and runs capture and processing with the default reader. */
    public static ProcessingActivity consentAndCapture(ResidentConsentActivity consent) throws Exception {
        consent.doNext(null);
        return captureAndProcess(AppTestSupport.follow(consent, FingerCaptureActivity.class), RdDevice.fingerprintReader());
    }

    /** Runs capture and processing from a started FingerCaptureActivity (KYC or AUTH, as its extras say). */
    public static ProcessingActivity captureAndProcess(FingerCaptureActivity finger) throws Exception {
        return captureAndProcess(finger, RdDevice.fingerprintReader());
    }

    public static ProcessingActivity captureAndProcess(FingerCaptureActivity finger, RdDevice device) throws Exception {
        capture(finger, device);
        ProcessingActivity processing = AppTestSupport.follow(finger, ProcessingActivity.class);
        // The wait uses peek rather than get, so the started intent stays queued for the caller's
        // own follow.
        AppTestSupport.waitFor("processing to start its next screen",
                () -> shadowOf(processing).peekNextStartedActivity() != null);
        return processing;
    }

    /**
     * The capture alone: the library screen asks the device, and its result goes back to the
     * fingerprint screen, which then starts ProcessingActivity or shows the error and finishes.
     */
    public static void capture(FingerCaptureActivity finger, RdDevice device) {
        RdDevice.install(finger);
        ShadowActivity.IntentForResult bioRequest = shadowOf(finger).getNextStartedActivityForResult();
        assertNotNull("the fingerprint screen asked for no capture", bioRequest);
        // Robolectric also records a start-for-result in the plain started list, so this pops it
        // there too; otherwise a later follow(finger, ...) would meet the capture request instead
        // of ProcessingActivity.
        shadowOf(finger).getNextStartedActivity();
        ECSBioCaptureActivity bio = Robolectric.buildActivity(ECSBioCaptureActivity.class, bioRequest.intent).setup().get();
        ShadowActivity.IntentForResult rdRequest = shadowOf(bio).getNextStartedActivityForResult();
        // When the library screen started no RD request, its own result code and intent are
        // relayed unchanged.
        if (rdRequest != null) {
            shadowOf(bio).getNextStartedActivity();
            shadowOf(bio).receiveResult(rdRequest.intent, Activity.RESULT_OK, device.answer(rdRequest.intent));
        }
        // The bio screen's result is relayed whatever it is, so the finger screen can take its
        // error branch as well as its success branch.
        shadowOf(finger).receiveResult(bioRequest.intent, shadowOf(bio).getResultCode(), shadowOf(bio).getResultIntent());
    }
}
