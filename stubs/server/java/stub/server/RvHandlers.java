/*
 * Part of the stand-in service (see StubServer): customer re-verification and the 4G SIM upgrade.
 * Subscribers come from data/rv_subscribers.csv, pincodes from data/pincodes.csv and the states each
 * circle serves from data/circle_states.csv. A status request sends a 4-digit OTP to the number
 * by "SMS" (StubServer.outbox) and the OTP is checked against the number the session asked
 * about last; a posted CAF is kept against each of its numbers, which must have been verified by OTP
 * in the same session; a SIM upgrade puts the new SIM on the number, which is then on a 4G SIM.
 */
package stub.server;

import com.torletec.idea.ecaf.xsd.GetCustomerTypeRequest;
import com.torletec.idea.ecaf.xsd.GetCustomerTypeResponse;
import com.torletec.idea.ecaf.xsd.GetPincodeDataRequest;
import com.torletec.idea.ecaf.xsd.GetPincodeDataResponse;
import com.torletec.idea.ecaf.xsd.PincodeData;
import com.torletec.idea.ecaf.xsd.RVCafPostingResponse;
import com.torletec.idea.ecaf.xsd.RVResponseList;
import com.torletec.idea.ecaf.xsd.RVSimUpgradeResponse;
import com.torletec.idea.ecaf.xsd.RVStatusRequest;
import com.torletec.idea.ecaf.xsd.RVStatusResponse;
import com.torletec.idea.ecaf.xsd.RVValidateOTPRequest;
import com.torletec.idea.ecaf.xsd.RvCafPostingRequest;
import com.torletec.idea.ecaf.xsd.RvSimUpgradeRequest;
import com.torletec.idea.ecaf.xsd.ValidateOTPResponse;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RvHandlers {
    private static final Map<String, String[]> SUBSCRIBERS = new ConcurrentHashMap<>();
    private static final Map<String, String> OTPS = new ConcurrentHashMap<>();
    private static final Map<String, RvCafPostingRequest> CAFS = new ConcurrentHashMap<>();
    private static final Map<String, String> UPGRADES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    // Columns of data/rv_subscribers.csv
    private static final int MSISDN = 0, CIRCLE = 1, USIM = 2, SIM = 3, ACTIVATED = 4, CAF_ID = 5, PRODUCT = 6,
            SUBSCRIBER_TYPE = 7, CORPORATE = 8, CRM_ACCOUNT = 9, IMSI = 10;

    private final StubServer server;

    RvHandlers(StubServer server) throws Exception {
        this.server = server;
        for (String[] columns : StubServer.dataRows("rv_subscribers.csv", 11)) {
            SUBSCRIBERS.putIfAbsent(columns[MSISDN], columns);
        }
    }

    void register(Map<String, StubServer.Handler> handlers) {
        handlers.put("RVStatusRequest", this::status);
        handlers.put("RVValidateOTPRequest", this::validateOtp);
        handlers.put("GetPincodeDataRequest", this::pincodeData);
        handlers.put("GetCustomerTypeRequest", this::customerType);
        handlers.put("RvCafPostingRequest", this::postCaf);
        handlers.put("RvSimUpgradeRequest", this::simUpgrade);
    }

    /** The re-verification CAF stored against the number, or null. */
    public static RvCafPostingRequest storedCaf(String msisdn) {
        return CAFS.get(msisdn);
    }

    /** The last re-verification OTP sent to the number (from StubServer.outbox), or null. */
    public static String lastOtp(StubServer server, String msisdn) {
        String otp = null;
        for (String[] sms : server.outbox) {
            if (sms[0].equals(msisdn) && sms[1].startsWith("Your re-verification OTP is ")) {
                otp = sms[1].substring("Your re-verification OTP is ".length(), "Your re-verification OTP is ".length() + 4);
            }
        }
        return otp;
    }

    /** The SIM the number was upgraded to, or null. */
    public static String upgradedSim(String msisdn) {
        return UPGRADES.get(msisdn);
    }

    /** Looks the number up and sends it an OTP, which the session's next RVValidateOTPRequest must give. */
    private String status(String xml, Map<String, Object> session) throws Exception {
        RVStatusRequest request = Xml.read(RVStatusRequest.class, xml);
        String[] subscriber = SUBSCRIBERS.get(request.getMobileNumber());
        RVStatusResponse response = new RVStatusResponse();
        if (subscriber == null) {
            response.setError(true);
            response.setStatusCode("RV01");
            response.setStatusDescription("Mobile number " + request.getMobileNumber() + " is not a subscriber");
            return Xml.write(response);
        }

        String otp = String.format("%04d", RANDOM.nextInt(10000));
        OTPS.put(subscriber[MSISDN], otp);
        session.put("rvNumber", subscriber[MSISDN]);
        server.sendSms(subscriber[MSISDN], "Your re-verification OTP is " + otp + ". Do not share it with anyone.");

        response.setError(false);
        response.setStatusCode("0");
        response.setStatusDescription("OTP sent");
        response.setMobileNumber(subscriber[MSISDN]);
        response.setCircle(subscriber[CIRCLE]);
        response.setUSIM(subscriber[USIM]);
        response.setSIMNumber(subscriber[SIM]);
        response.setActivationDate(subscriber[ACTIVATED]);
        response.setCAFId(subscriber[CAF_ID]);
        response.setProductType(subscriber[PRODUCT]);
        response.setSubscriberType(subscriber[SUBSCRIBER_TYPE]);
        response.setCorporateFlag(subscriber[CORPORATE]);
        response.setCRMAccountId(subscriber[CRM_ACCOUNT]);
        response.setIMSI(subscriber[IMSI]);
        response.setRVAllowed("Y");
        return Xml.write(response);
    }

    @SuppressWarnings("unchecked")
    private String validateOtp(String xml, Map<String, Object> session) throws Exception {
        RVValidateOTPRequest request = Xml.read(RVValidateOTPRequest.class, xml);
        String msisdn = (String) session.get("rvNumber");
        ValidateOTPResponse response = new ValidateOTPResponse();
        if (msisdn == null || !request.getOTP().equals(OTPS.get(msisdn))) {
            response.setError(true);
            response.setStatusCode("RV11");
            response.setStatusDescription(msisdn == null ? "Please generate an OTP first" : "Invalid OTP");
            return Xml.write(response);
        }

        OTPS.remove(msisdn);
        session.remove("rvNumber");
        ((Set<String>) session.computeIfAbsent("rvVerified", key -> ConcurrentHashMap.newKeySet())).add(msisdn);
        response.setError(false);
        response.setStatusCode("0");
        response.setStatusDescription("OTP verified");
        response.setOtpVerificationTime(new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date()));
        return Xml.write(response);
    }

    private String pincodeData(String xml, Map<String, Object> session) throws Exception {
        GetPincodeDataRequest request = Xml.read(GetPincodeDataRequest.class, xml);
        List<PincodeData> offices = new ArrayList<>();
        for (String[] columns : StubServer.dataRows("pincodes.csv", 5)) {
            if (columns[0].equals(request.getPincode())) {
                PincodeData office = new PincodeData();
                office.setCountry(columns[1]);
                office.setState(columns[2]);
                office.setDistrict(columns[3]);
                office.setCity(columns[4]);
                offices.add(office);
            }
        }

        GetPincodeDataResponse response = new GetPincodeDataResponse();
        response.setError(offices.isEmpty());
        response.setStatusDescription(offices.isEmpty() ? "No data for pincode " + request.getPincode() : "OK");
        response.setPincodeData(offices.toArray(new PincodeData[0]));
        return Xml.write(response);
    }

    /**
     * Local or outstation: the customer is outstation when the circle of the customer's number does
     * not serve the state of the customer's (Aadhaar) pincode. The pincodes offered for the address
     * in the circle are those of the states it serves.
     */
    private String customerType(String xml, Map<String, Object> session) throws Exception {
        GetCustomerTypeRequest request = Xml.read(GetCustomerTypeRequest.class, xml);
        String state = null;
        for (String[] columns : StubServer.dataRows("pincodes.csv", 5)) {
            if (columns[0].equals(request.getCustomerPincode())) {
                state = columns[2];
                break;
            }
        }
        GetCustomerTypeResponse response = new GetCustomerTypeResponse();
        if (state == null) {
            response.setError(true);
            response.setStatusDescription("No data for pincode " + request.getCustomerPincode());
            return Xml.write(response);
        }

        List<String[]> circleStates = StubServer.dataRows("circle_states.csv", 2);
        Set<String> circlesFromPincode = new LinkedHashSet<>();
        for (String[] columns : circleStates) {
            if (columns[1].equalsIgnoreCase(state)) {
                circlesFromPincode.add(columns[0]);
            }
        }
        String circle = request.getCustomerCircle();
        if (circle == null || circle.isEmpty()) {
            circle = circlesFromPincode.isEmpty() ? "" : circlesFromPincode.iterator().next();
        }
        Set<String> servedStates = new LinkedHashSet<>();
        for (String[] columns : circleStates) {
            if (columns[0].equalsIgnoreCase(circle)) {
                servedStates.add(columns[1].toLowerCase());
            }
        }
        Set<String> pincodes = new LinkedHashSet<>();
        for (String[] columns : StubServer.dataRows("pincodes.csv", 5)) {
            if (servedStates.contains(columns[2].toLowerCase())) {
                pincodes.add(columns[0]);
            }
        }

        response.setError(false);
        response.setStatusDescription("OK");
        response.setOutstationCustomer(!servedStates.contains(state.toLowerCase()));
        response.setStateFromPincode(state);
        response.setCirclesFromPincode(circlesFromPincode.toArray(new String[0]));
        response.setPincodes(pincodes.toArray(new String[0]));
        return Xml.write(response);
    }

    /** Stores the CAF against each of its numbers; every number must have passed its OTP in this session. */
    @SuppressWarnings("unchecked")
    private String postCaf(String xml, Map<String, Object> session) throws Exception {
        RvCafPostingRequest request = Xml.read(RvCafPostingRequest.class, xml);
        Set<String> verified = (Set<String>) session.get("rvVerified");
        RVCafPostingResponse response = new RVCafPostingResponse();
        response.setCafNumber(request.getCafNumber());
        List<RVResponseList> numbers = request.getRvResponseList();
        if (numbers == null || numbers.isEmpty()) {
            response.setError(true);
            response.setStatusCode("RV21");
            response.setStatusDescription("No mobile number to re-verify");
            return Xml.write(response);
        }
        for (RVResponseList number : numbers) {
            if (!SUBSCRIBERS.containsKey(number.getMsisdn()) || verified == null || !verified.contains(number.getMsisdn())) {
                response.setError(true);
                response.setStatusCode("RV22");
                response.setStatusDescription("Mobile number " + number.getMsisdn() + " is not verified by OTP");
                return Xml.write(response);
            }
        }
        if (request.getCustomerAuthData() == null || (request.isOutstation() && request.getAgentOutstationAuthData() == null)) {
            response.setError(true);
            response.setStatusCode("RV23");
            response.setStatusDescription("Authentication data missing");
            return Xml.write(response);
        }

        for (RVResponseList number : numbers) {
            CAFS.put(number.getMsisdn(), request);
            SUBSCRIBERS.get(number.getMsisdn())[CAF_ID] = request.getCafNumber();
            verified.remove(number.getMsisdn());
        }
        response.setError(false);
        response.setStatusCode("0");
        response.setStatusDescription("CAF submitted");
        return Xml.write(response);
    }

    /** Puts each new SIM on its number; a number already on a 4G SIM, or a SIM in use, is refused. */
    private String simUpgrade(String xml, Map<String, Object> session) throws Exception {
        RvSimUpgradeRequest request = Xml.read(RvSimUpgradeRequest.class, xml);
        RVSimUpgradeResponse response = new RVSimUpgradeResponse();
        List<RVResponseList> numbers = request.getRvResponseList();
        String refusal = numbers == null || numbers.isEmpty() ? "No mobile number to upgrade" : null;
        for (int i = 0; refusal == null && i < numbers.size(); i++) {
            String msisdn = numbers.get(i).getMsisdn();
            String sim = numbers.get(i).getuSimNumber();
            String[] subscriber = SUBSCRIBERS.get(msisdn);
            if (subscriber == null) {
                refusal = "Mobile number " + msisdn + " is not a subscriber";
            } else if (subscriber[USIM].equalsIgnoreCase("Y")) {
                refusal = "Mobile number " + msisdn + " is already on a 4G SIM";
            } else if (sim == null || !sim.matches("\\d{19,20}")) {
                refusal = "Invalid SIM number for " + msisdn;
            } else {
                for (String[] other : SUBSCRIBERS.values()) {
                    if (other[SIM].equals(sim)) {
                        refusal = "SIM " + sim + " is already in use";
                    }
                }
            }
        }
        if (refusal != null) {
            response.setError(true);
            response.setStatusCode("RV31");
            response.setStatusDescription(refusal);
            return Xml.write(response);
        }

        List<String> upgraded = new ArrayList<>();
        for (RVResponseList number : numbers) {
            String[] subscriber = SUBSCRIBERS.get(number.getMsisdn());
            subscriber[SIM] = number.getuSimNumber();
            subscriber[USIM] = "Y";
            UPGRADES.put(number.getMsisdn(), number.getuSimNumber());
            upgraded.add(number.getMsisdn());
        }
        response.setError(false);
        response.setStatusCode("0");
        response.setStatusDescription("4G SIM upgrade accepted for " + String.join(", ", upgraded));
        return Xml.write(response);
    }
}
