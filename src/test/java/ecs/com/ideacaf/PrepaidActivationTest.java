/*
 * Drives prepaid activation through the app's screens and checks what the server stored. The full
 * path runs from the number-and-SIM screen through the agent's and the customer's e-KYC, the CAF
 * details and the customer's authentication to the CAF post. The other tests cover the other ways
 * of choosing a number: a reserved choice number, dynamic allocation, and a port with a UPC. They
 * stop at the agent's consent screen and check the CustomerRecord passed there. scan feeds
 * SimpleScannerActivity a decoded barcode. The waits poll because screens move on only after
 * server calls return.
 */
package ecs.com.ideacaf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.torletec.idea.ecaf.xsd.MsisdnDetails;
import com.torletec.idea.ecaf.xsd.SubAgentCAFDataPostRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ecs.com.ideacaf.choice.ChoiceNoSelectedActivity;
import ecs.com.ideacaf.choice.ChoiceNumberActivity;
import ecs.com.ideacaf.utils.CustomerRecord;
import stub.server.ActivationHandlers;

/**
 * Prepaid activation against the stock of stubs/server/data (number_stock.csv,
 * sim_stock.csv, choice_categories.csv, upc_codes.csv): each test uses numbers and SIMs of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepaidActivationTest extends AppTestSupport {

    /**
     * The barcode scanner under Robolectric: opens the scanner the screen asked for, hands its
     * result handler what the camera would have decoded and returns its answer to the screen.
     */
    static void scan(Activity screen, String barcode) {
        // The request intent is kept before follow, so the result can be returned against the very
        // intent the screen started.
        Intent request = shadowOf(screen).peekNextStartedActivity();
        SimpleScannerActivity scanner = follow(screen, SimpleScannerActivity.class);
        // handleResult is the scanner's callback for a decoded frame; calling it directly skips
        // the camera.
        scanner.handleResult(new Result(barcode, null, null, BarcodeFormat.CODE_128));
        // The scanner must have finished after one result, so its result code and intent read
        // below are final.
        assertTrue(scanner.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String errorShown() throws Exception {
        return ((TextView) waitForMaterialDialog().getContentView()).getText().toString();
    }

    private static void waitForNextScreen(Activity activity) throws Exception {
        // The wait peeks rather than gets, so a later follow still finds the started screen.
        waitFor("the next screen of " + activity.getLocalClassName(), () -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void scannedNumberIsActivatedFromTheLoginToSuccessUnderTheLoginsCafNumber() throws Exception {
        // The camera permission is granted up front so the scan request goes on to the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CustomerActivationMobileSimNumberActivity numbers = AgentFlows.startActivation(AgentFlows.SUB_AGENT);
        // The CAF number comes with the activation's CAF_DATA and must come back unchanged, both
        // in the success message and as the key of the stored CAF.
        String cafNumber = ((CustomerRecord) numbers.getIntent().getSerializableExtra("CAF_DATA")).getCafNumber();
        click(numbers, R.id.rbMobileTypeNormal);
        click(numbers, R.id.rbFixed);
        numbers.doScanMobileNumber(null);
        // The barcode packs the MDN, SIM and IMSI after their labels; the screen keeps the full
        // SIM, as the CAF screen later shows, but displays only its last four digits, 0011.
        scan(numbers, "MDN No:9880100001Sim No:89910920000001000011IMSI No:404860000000011");
        assertEquals("0011", text(numbers, R.id.etSimNumber));
        click(numbers, R.id.btnNext);
        waitForNextScreen(numbers);

        // This first e-KYC is the sub-agent's own, so the next screen shows the agent's name.
        ProcessingActivity agentKyc = KycFlows.consentAndCapture(follow(numbers, ResidentConsentActivity.class));
        CustomerActivationSubAgentDetailsActivity agent = follow(agentKyc, CustomerActivationSubAgentDetailsActivity.class);
        assertEquals("Ravi Kumar", text(agent, R.id.tvAgentName));
        agent.doNext(null);
        CustomerActivationEmptyCafActivity emptyCaf = follow(agent, CustomerActivationEmptyCafActivity.class);
        emptyCaf.doNext(null);
        CustomerAadhaarNumberActivity aadhaar = follow(emptyCaf, CustomerAadhaarNumberActivity.class);
        AgentFlows.type(aadhaar, R.id.etAadhaarNumber, KycFlows.ASHA_VERMA);
        aadhaar.doNext(null);
        waitForNextScreen(aadhaar);

        ProcessingActivity customerKyc = KycFlows.consentAndCapture(follow(aadhaar, ResidentConsentActivity.class));
        CustomerActivationPostpaidCustomerDetailsActivity details = follow(customerKyc, CustomerActivationPostpaidCustomerDetailsActivity.class);
        assertEquals("Asha", text(details, R.id.tvCustomerFirstName));
        assertEquals("9880100001", text(details, R.id.tvMSISDN));
        AgentFlows.type(details, R.id.etLocalCareOf, "Ramesh Verma");
        AgentFlows.type(details, R.id.etLocalHouseNumber, "12");
        AgentFlows.type(details, R.id.etLocalStreetAddress, "MG Road");
        AgentFlows.type(details, R.id.etLocalLocality, "Indiranagar");
        AgentFlows.type(details, R.id.etLocalCity, "Bengaluru");
        AgentFlows.type(details, R.id.etLocalPincode, "560038");
        Spinner state = details.findViewById(R.id.spLocalState);
        // The state is selected by its label, not by an index, so a reordered state list still
        // picks Karnataka.
        state.setSelection(((ArrayAdapter<CharSequence>) state.getAdapter()).getPosition("Karnataka"));
        click(details, R.id.rbIndian);
        click(details, R.id.buttonOk);

        CustomerActivationCafDetailsActivity caf = follow(details, CustomerActivationCafDetailsActivity.class);
        assertEquals("89910920000001000011", text(caf, R.id.tvSIM));
        TextView terms = caf.findViewById(R.id.tvCustomerTAndC);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        HtmlViewActivity termsScreen = follow(caf, HtmlViewActivity.class);
        click(termsScreen, R.id.btnCloseHtmlView);
        assertTrue(termsScreen.isFinishing());
        Button confirm = caf.findViewById(R.id.buttonOk);
        // Confirm stays disabled until the terms box is ticked.
        assertFalse(confirm.isEnabled());
        ((CheckBox) caf.findViewById(R.id.chkCustomerTAndC)).setChecked(true);
        confirm.performClick();

        // This third capture is the customer's authentication rather than a KYC;
        // FingerCaptureActivity tells the two apart by the extras the CAF screen set.
        ProcessingActivity customerAuth = KycFlows.captureAndProcess(follow(caf, FingerCaptureActivity.class));
        CAFPostActivity post = follow(customerAuth, CAFPostActivity.class);
        waitForNextScreen(post);
        SuccessActivity success = follow(post, SuccessActivity.class);
        assertEquals("CAF Submitted Successfully. Caf Number: " + cafNumber, text(success, R.id.textView1));

        // storedCaf reads what the server kept under the CAF number, so the checks below are on
        // the posted request, not on screen state.
        SubAgentCAFDataPostRequest stored = ActivationHandlers.storedCaf(cafNumber);
        assertEquals("9880100001", stored.getMsisdn());
        assertEquals("89910920000001000011", stored.getSimNumber());
        assertEquals(KycFlows.ASHA_VERMA, stored.getCustomerAadhaarNumber());
        assertEquals("Regular", stored.getProductType());
        // The local address is posted as two lines: care-of and house number in the first, street
        // and locality in the second, each pair joined by a comma and a space.
        assertEquals("Ramesh Verma, 12", stored.getCustomerLocalAddress1());
        assertEquals("MG Road, Indiranagar", stored.getCustomerLocalAddress2());
        CustomerRecord posted = (CustomerRecord) success.getIntent().getSerializableExtra("SESSION_OBJECT");
        // The KYC and auth payloads are posted as the bytes of the session's XML strings;
        // comparing them with the record handed to the success screen shows they passed through
        // unchanged.
        assertArrayEquals(posted.getCustomerKycResponseXml().getBytes(), stored.getCustomerKycData());
        assertArrayEquals(posted.getCustomerAuthData().getBytes(), stored.getCustomerAuthData());
        assertArrayEquals(posted.getAgentKycResponseXml().getBytes(), stored.getAgentKycData());

        success.doClose(null);
        follow(success, MainActivity.class);
    }

    @Test
    public void reservedChoiceNumberGoesOnToTheAgentsEkycAndIsNoLongerOffered() throws Exception {
        CustomerActivationMobileSimNumberActivity numbers = AgentFlows.startActivation(AgentFlows.SUB_AGENT);
        click(numbers, R.id.rbMobileTypeChoiceNumber);
        ChoiceNumberActivity choice = follow(numbers, ChoiceNumberActivity.class);
        Spinner categories = choice.findViewById(R.id.spinnerCategory);
        waitFor("the categories", () -> categories.getAdapter() != null);
        click(choice, R.id.rbCategoryBased);
        // The assert checks that index 2 really is GOLD, so a reordered category list fails here
        // rather than giving a wrong search.
        categories.setSelection(2);
        assertEquals("GOLD", categories.getSelectedItem());
        choice.categorySearch(null);
        ListView offered = choice.findViewById(R.id.lvCommonList);
        waitFor("the numbers", () -> offered.getAdapter() != null);
        int row = position(offered, "9880112233");
        // performItemClick needs a row view; getView builds one from the adapter, so no layout
        // pass is needed.
        offered.performItemClick(offered.getAdapter().getView(row, null, offered), row, row);
        click(choice, R.id.btnMakeRequest);
        waitForNextScreen(choice);

        ChoiceNoSelectedActivity selected = follow(choice, ChoiceNoSelectedActivity.class);
        assertEquals("9880112233", text(selected, R.id.etMobileNumber));
        AgentFlows.type(selected, R.id.etSimNumber, "1101");
        selected.goForAgentEkyc(null);
        waitForNextScreen(selected);
        ResidentConsentActivity consent = follow(selected, ResidentConsentActivity.class);
        CustomerRecord record = (CustomerRecord) consent.getIntent().getSerializableExtra("SESSION_OBJECT");
        assertEquals("9880112233", record.getCustomerMobile());
        // Only the last four digits, 1101, were typed, yet the record holds the full 20-digit SIM
        // that ends in them.
        assertEquals("89910920000005001101", record.getFullSimNumber());
        assertEquals("ChoiceNo", record.getProductType());

        // The GOLD search is run again on the still-open choice screen to see what is offered
        // after the reservation.
        choice.categorySearch(null);
        waitFor("the numbers again", () -> offered.getAdapter() != null);
        assertEquals(-1, position(offered, "9880112233"));
        // Another GOLD number still being offered shows the search worked, so the -1 above is not
        // just an empty list.
        assertTrue(position(offered, "9880786786") > 0);
    }

    /**
     * Returns -1 when the number is absent, like indexOf.
     */
    private static int position(ListView list, String msisdn) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (msisdn.equals(((MsisdnDetails) list.getAdapter().getItem(i)).getMsisdn())) {
                return i;
            }
        }
        return -1;
    }

    private static CustomerRecord recordAtTheAgentsConsent(Activity numbers) throws Exception {
        waitForNextScreen(numbers);
        ResidentConsentActivity consent = follow(numbers, ResidentConsentActivity.class);
        // Every flow that uses this helper reaches the sub-agent's consent first, so the Aadhaar
        // number carried here is the sub-agent's, not the customer's.
        assertEquals(AgentFlows.SUB_AGENT_AADHAAR, consent.getIntent().getStringExtra("AADHAAR_NUMBER"));
        return (CustomerRecord) consent.getIntent().getSerializableExtra("SESSION_OBJECT");
    }

    @Test
    public void dynamicSimIsGivenTheNextFreeNumberOfItsCircle() throws Exception {
        CustomerActivationMobileSimNumberActivity numbers = AgentFlows.startActivation(AgentFlows.SUB_AGENT);
        click(numbers, R.id.rbMobileTypeNormal);
        click(numbers, R.id.rbDynamic);
        // On the dynamic path the full SIM is typed, and the mobile number is then allocated for
        // it.
        AgentFlows.type(numbers, R.id.etDynamicSimNo, "89910920000005003303");
        click(numbers, R.id.btnGoForDynamicSimAllocation);
        // The next button is shown only once the server has allocated a number, so its visibility
        // is the signal to go on.
        waitFor("the allocated number", () -> numbers.findViewById(R.id.btnDynamicNext).isShown());
        assertEquals("9880200001", text(numbers, R.id.etDynamicMobileNo));
        click(numbers, R.id.btnDynamicNext);

        CustomerRecord record = recordAtTheAgentsConsent(numbers);
        assertEquals("9880200001", record.getCustomerMobile());
        assertEquals("89910920000005003303", record.getFullSimNumber());
        assertEquals("Regular", record.getProductType());
    }

    @Test
    public void portedNumberTakesItsDonorFromTheUpcAndAWrongUpcShowsTheServersMessage() throws Exception {
        CustomerActivationMobileSimNumberActivity numbers = AgentFlows.startActivation(AgentFlows.SUB_AGENT);
        // a dynamic number picked first and left for a port
        click(numbers, R.id.rbMobileTypeNormal);
        click(numbers, R.id.rbDynamic);
        // Switching to MNP after picking Dynamic checks that the port path ignores the dynamic
        // choice left behind.
        click(numbers, R.id.rbMobileTypeMNP);
        AgentFlows.type(numbers, R.id.etMobileNumber, "9740012345");
        // Typing the UPC alone starts the server check, with no button press; the wrong UPC is
        // refused with the server's own message.
        AgentFlows.type(numbers, R.id.etMNPUPC, "KJ654321");
        assertEquals("UPC KJ654321 is not valid for 9740012345", errorShown());
        // The error dialog is dismissed before the correct UPC is typed.
        waitForMaterialDialog().dismiss();

        AgentFlows.type(numbers, R.id.etMNPUPC, "KB123456");
        // The donor circle and operator are filled in asynchronously, so the operator text is
        // polled.
        waitFor("the donor", () -> text(numbers, R.id.newMNPOperator).length() > 0);
        assertEquals("Karnataka", text(numbers, R.id.newMNPCircle));
        assertEquals("Airtel", text(numbers, R.id.newMNPOperator));
        AgentFlows.type(numbers, R.id.etSimNumber, "89910920000005004404");
        click(numbers, R.id.btnNext);

        CustomerRecord record = recordAtTheAgentsConsent(numbers);
        assertEquals("Mnp", record.getProductType());
        assertEquals("9740012345", record.getCustomerMobile());
        assertEquals("89910920000005004404", record.getFullSimNumber());
        assertEquals("KB123456", record.getUpcCode());
        assertEquals("Karnataka", record.getPreviousCircle());
        assertEquals("Airtel", record.getPreviousServiceProvider());
    }

    @Test
    public void usedSimIsRefusedWithTheServersMessage() throws Exception {
        CustomerActivationMobileSimNumberActivity numbers = AgentFlows.startActivation(AgentFlows.SUB_AGENT);
        click(numbers, R.id.rbMobileTypeNormal);
        click(numbers, R.id.rbFixed);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // a scan cut short after the prefix, then one whose text has no IMSI label
        numbers.doScanMobileNumber(null);
        // The scan cut short after the label fills the mobile field with just the five digits that
        // follow it.
        scan(numbers, "MDN No:98801");
        assertEquals("98801", text(numbers, R.id.etMobileNumber));
        numbers.doScanMobileNumber(null);
        // Without the IMSI label the SIM still parses, as its last four digits show.
        scan(numbers, "MDN No:9880100004Sim No:89910920000001000044");
        assertEquals("0044", text(numbers, R.id.etSimNumber));
        click(numbers, R.id.btnNext);

        assertEquals("SIM 89910920000001000044 is already used", errorShown());
        // After the refusal no next screen has been started.
        assertTrue(shadowOf(numbers).peekNextStartedActivity() == null);
    }
}
