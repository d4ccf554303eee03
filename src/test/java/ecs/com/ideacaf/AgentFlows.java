/*
 * Static helpers that drive the app's own screens under Robolectric through an agent's
 * registration, a sub-agent's login and the first customer screen. Most steps follow the same
 * pattern: call a screen's handler, wait with AppTestSupport.waitFor until that screen is
 * finishing, then build the activity its intent names. State is shared in two places. The
 * CAF_CONFIG_MASTER preferences are written by storeRegistration and read by the app. The server
 * outbox is read by lastOtp, so an OTP must be requested before lastOtp is called. deviceKeys
 * reads agents.csv directly, so tests can compare what the app passes on against the data file.
 */
package ecs.com.ideacaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ecs.com.ideacaf.list.ImageListItem;
import ecs.com.ideacaf.network.ServiceClient;

/**
 * The agent's one-time registration and a sub-agent's login through the app's own screens, for
 * tests of the flows that start there. The agents and sub-agents are those of
 * stubs/server/data/agents.csv; the stand-in service must be running (AppTestSupport starts it).
 */
public final class AgentFlows {
    /** Agent AGT1001 (circle KA, udc DEMO0KA000101, pincode 560001), one-time registration allowed. */
    public static final String AGENT_MOBILE = "9845000001", AGENT_UID = "AGT1001";
    /** AGT1001's sub-agents: Ravi Kumar and Meena Rao. */
    public static final String SUB_AGENT = "ravi1001", SUB_AGENT_AADHAAR = "203744113794";
    public static final String OTHER_SUB_AGENT = "meena1001", OTHER_SUB_AGENT_AADHAAR = "207444127589";

    private AgentFlows() {
    }

    public static SharedPreferences prefs() {
        // Tests and the app share this preferences file, so values written here are the ones the
        // app's screens read, and vice versa.
        return RuntimeEnvironment.getApplication().getSharedPreferences("CAF_CONFIG_MASTER", Context.MODE_PRIVATE);
    }

    /**
     * Does what SplashScreenActivity does before the menu (ServiceClient.init with the app's
     * server certificate, which also starts a new service session) and opens the main menu.
     */
    public static MainActivity openMainMenu() {
        // The init must run before MainActivity is built, because the menu's flows call the
        // service. Each call starts a new service session.
        ServiceClient.init(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.ideaself_20190621));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Stores an agent's registration as the one-time registration does. */
    public static void storeRegistration(String agentUid) {
        // The key is named after a mobile number, but the value stored is the agent's uid. commit
        // writes synchronously, so the next activity that is built already sees it.
        prefs().edit().putString("RegisteredAgentMobileNumber", agentUid).commit();
    }

    /** The last OTP the service "sent" to the number. */
    public static String lastOtp(String mobileNumber) {
        // The loop walks the outbox from its newest entry back, so after several requests the most
        // recent OTP wins. Each entry holds the recipient in index 0 and the text in index 1.
        for (int i = AppTestSupport.server.outbox.size() - 1; i >= 0; i--) {
            String[] sms = AppTestSupport.server.outbox.get(i);
            // The word boundaries accept a six-digit group only when it stands alone. The digits
            // inside a longer run, such as a ten-digit mobile number, never match.
            Matcher otp = Pattern.compile("\\b\\d{6}\\b").matcher(sms[1]);
            if (sms[0].equals(mobileNumber) && otp.find()) {
                return otp.group();
            }
        }
        throw new AssertionError("no OTP was sent to " + mobileNumber);
    }

    /** Types text into an EditText of the activity. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * From the main menu (no registration stored) through the one-time registration of the
     * agent's number to the sub-agent list, for activation or re-verification.
     */
    public static ShowSubAgentListActivity register(MainActivity main, String mobileNumber, boolean reverification) throws Exception {
        // The OTP is read from the outbox only after requestRegistrationOtp has made the service
        // send it. Reading it earlier would return a stale OTP or throw.
        SubAgentOneTimeRegistrationValidateOtpActivity otpScreen = requestRegistrationOtp(main, mobileNumber, reverification);
        type(otpScreen, R.id.etOTP, lastOtp(mobileNumber));
        otpScreen.doNext(null);
        // doNext validates the OTP in the background, so the screen finishes only after the
        // service accepts it. follow then builds the list screen from the intent it started.
        AppTestSupport.waitFor("the OTP to be accepted", otpScreen::isFinishing);
        return AppTestSupport.follow(otpScreen, ShowSubAgentListActivity.class);
    }

    /** From the main menu to the OTP screen of the one-time registration. */
    public static SubAgentOneTimeRegistrationValidateOtpActivity requestRegistrationOtp(MainActivity main, String mobileNumber,
                                                                                         boolean reverification) throws Exception {
        // The reverification flag only chooses which menu handler starts the flow. Both open the
        // same registration request screen.
        if (reverification) {
            main.doCustomerReverification(null);
        } else {
            main.doShowAgentList(null);
        }
        SubAgentOneTimeRegistrationRequestActivity request = AppTestSupport.follow(main, SubAgentOneTimeRegistrationRequestActivity.class);
        type(request, R.id.etMobileNumber, mobileNumber);
        request.doNext(null);
        // The request screen finishes once the service has sent the OTP, so the outbox holds it by
        // the time the OTP screen is returned.
        AppTestSupport.waitFor("the OTP to be sent", request::isFinishing);
        return AppTestSupport.follow(request, SubAgentOneTimeRegistrationValidateOtpActivity.class);
    }

    /** The sub-agent list that the main menu opens once a registration is stored. */
    public static ShowSubAgentListActivity openSubAgentList(MainActivity main, boolean reverification) {
        if (reverification) {
            main.doCustomerReverification(null);
        } else {
            main.doShowAgentList(null);
        }
        return AppTestSupport.follow(main, ShowSubAgentListActivity.class);
    }

    /** The row view of a list whose adapter holds ImageListItems, chosen by the item's description (the username). */
    public static View row(Activity activity, String username) throws Exception {
        ListView list = activity.findViewById(R.id.listAgents);
        AppTestSupport.waitFor("the list of sub-agents", () -> list.getAdapter() != null);
        // An unattached ListView creates no child views until it is measured and laid out. These
        // fixed 480 by 1600 bounds make the adapter's rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            if (username.equals(((ImageListItem) list.getAdapter().getItem(position)).getDescription())) {
                // getChildAt counts only laid-out children from the first visible position. A row
                // outside the 1600-pixel height would give null.
                return list.getChildAt(position - list.getFirstVisiblePosition());
            }
        }
        // fail throws, so the return after it only satisfies the method's return type.
        fail("no row for " + username);
        return null;
    }

    /**
     * Selects the sub-agent's row (OnSelectAgent, bound in the row layout) and waits for the login.
     * Returns the intent of the screen the app opens next: CustomerActivationMobileSimNumberActivity
     * or CustomerReverificationOTPActivity with CAF_DATA (the CustomerRecord), or, after a failed
     * agent e-KYC with retries left, ResidentConsentActivity.
     */
    public static Intent selectSubAgent(ShowSubAgentListActivity list, String username) throws Exception {
        // The row view is passed, as the layout's click binding would pass it. The handler logs
        // the sub-agent in and then finishes the list.
        list.OnSelectAgent(row(list, username));
        AppTestSupport.waitFor("the sub-agent login", list::isFinishing);
        // This consumes the recorded intent, so a later follow on the list will not see it again.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Starts the screen the intent names. */
    public static <T extends Activity> T start(Intent intent, Class<T> expected) {
        // The class is checked first, so a flow that went to another screen fails here with both
        // names instead of building the wrong activity.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** With AGT1001's registration stored: main menu, sub-agent list, login, SIM and number entry. */
    public static CustomerActivationMobileSimNumberActivity startActivation(String username) throws Exception {
        storeRegistration(AGENT_UID);
        ShowSubAgentListActivity list = openSubAgentList(openMainMenu(), false);
        return start(selectSubAgent(list, username), CustomerActivationMobileSimNumberActivity.class);
    }

    /** With AGT1001's registration stored: main menu (re-verification), sub-agent list, login, OTP screen. */
    public static CustomerReverificationOTPActivity startReverification(String username) throws Exception {
        storeRegistration(AGENT_UID);
        ShowSubAgentListActivity list = openSubAgentList(openMainMenu(), true);
        return start(selectSubAgent(list, username), CustomerReverificationOTPActivity.class);
    }

    /**
     * The four device keys of an agent (by uid) or sub-agent (by username) in the data file, as the
     * app hands them on: key 0, Startek, Secugen, Morpho.
     */
    public static String[] deviceKeys(String uidOrUsername) throws Exception {
        // The path is relative to the working directory of the test run. The first matching row
        // wins.
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/agents.csv"))) {
            String[] c = line.split(",");
            // The prefix check runs before the column lookup, so the && short-circuit keeps c[2]
            // from being read on lines of other kinds. Agent rows have the uid in column 2 and
            // keys in columns 7 to 10.
            if (line.startsWith("agent,") && c[2].equals(uidOrUsername)) {
                return new String[] {c[7], c[8], c[9], c[10]};
            } else if (line.startsWith("subagent,") && c[4].equals(uidOrUsername)) {
                return new String[] {c[6], c[7], c[8], c[9]};
            }
        }
        throw new AssertionError("not in agents.csv: " + uidOrUsername);
    }
}
