/*
 * Part of the stand-in service (see StubServer): new prepaid connections. The stock of numbers
 * (data/number_stock.csv) and SIMs (data/sim_stock.csv), the choice-number categories
 * (data/choice_categories.csv) and the porting codes (data/upc_codes.csv) are read once; the
 * state they start in then changes as the service answers: a dynamic SIM is given a free number,
 * a reserved choice number leaves the offer, a posted CAF uses up its SIM and number. A posted
 * CAF is kept as the app sent it, byte[] fields included, under the CAF number the sub-agent's
 * login gave it.
 */
package stub.server;

import com.torletec.idea.ecaf.xsd.ChoiceNoCategoryRequest;
import com.torletec.idea.ecaf.xsd.ChoiceNumberCategoryResponse;
import com.torletec.idea.ecaf.xsd.ChoiceNumberRequest;
import com.torletec.idea.ecaf.xsd.ChoiceNumberResponse;
import com.torletec.idea.ecaf.xsd.MsisdnDetails;
import com.torletec.idea.ecaf.xsd.ReservePrepaidMSISDNRequest;
import com.torletec.idea.ecaf.xsd.ReservePrepaidMSISDNResponse;
import com.torletec.idea.ecaf.xsd.SubAgentCAFDataPostRequest;
import com.torletec.idea.ecaf.xsd.SubAgentCAFDataPostResponse;
import com.torletec.idea.ecaf.xsd.UPCRequest;
import com.torletec.idea.ecaf.xsd.UPCResponse;
import com.torletec.idea.ecaf.xsd.ValidateSimAndMobileNumberRequest;
import com.torletec.idea.ecaf.xsd.ValidateSimAndMobileNumberResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivationHandlers {
    private static final Map<String, SubAgentCAFDataPostRequest> CAFS = new ConcurrentHashMap<>();
    private static final Map<String, String> CAF_XML = new ConcurrentHashMap<>();

    /** One number of the stock; category is empty for an ordinary number. */
    private static class Number {
        String msisdn, circle, category, state;
    }

    /** One SIM of the stock; msisdn is the number it is sold with, empty for a blank SIM. */
    private static class Sim {
        String iccid, circle, msisdn, state;
        /** The number a blank SIM was given by a dynamic allocation. */
        String allocated;
    }

    private final Map<String, Number> numbers = new LinkedHashMap<>();
    private final Map<String, Sim> sims = new LinkedHashMap<>();
    /** The client session that reserved each reserved choice number. */
    private final Map<String, Map<String, Object>> reservedBy = new ConcurrentHashMap<>();

    ActivationHandlers(StubServer server) throws Exception {
        for (String[] row : StubServer.dataRows("number_stock.csv", 4)) {
            Number number = new Number();
            number.msisdn = row[0];
            number.circle = row[1];
            number.category = row[2];
            number.state = row[3];
            numbers.put(number.msisdn, number);
        }
        for (String[] row : StubServer.dataRows("sim_stock.csv", 4)) {
            Sim sim = new Sim();
            sim.iccid = row[0];
            sim.circle = row[1];
            sim.msisdn = row[2];
            sim.state = row[3];
            sims.put(sim.iccid, sim);
        }
    }

    void register(Map<String, StubServer.Handler> handlers) {
        handlers.put("ValidateSimAndMobileNumberRequest", this::validateSimAndNumber);
        handlers.put("UPCRequest", this::upc);
        handlers.put("ChoiceNoCategoryRequest", this::choiceCategories);
        handlers.put("ChoiceNumberRequest", this::choiceNumbers);
        handlers.put("ReservePrepaidMSISDNRequest", this::reserve);
        handlers.put("SubAgentCAFDataPostRequest", this::postCaf);
    }

    /** The CAF stored under the number the service gave it, or null. */
    public static SubAgentCAFDataPostRequest storedCaf(String cafNumber) {
        return CAFS.get(cafNumber);
    }

    /** The CAF request exactly as the app posted it, or null. */
    public static String storedCafXml(String cafNumber) {
        return CAF_XML.get(cafNumber);
    }

    private static String now() {
        return new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
    }

    private Sim blankSimEndingWith(String digits) throws StubServer.Refusal {
        Sim found = null;
        for (Sim sim : sims.values()) {
            if (sim.msisdn.isEmpty() && sim.iccid.endsWith(digits)) {
                if (found != null) {
                    throw new StubServer.Refusal("More than one SIM ends with " + digits + ", enter more digits");
                }
                found = sim;
            }
        }
        return found;
    }

    /**
     * A fixed SIM must be the one sold with the number (the digits are its last ones); a ported
     * or choice number goes on a blank SIM; a dynamic SIM (a blank SIM given in full) is given
     * the next free ordinary number of its circle.
     */
    private synchronized String validateSimAndNumber(String xml, Map<String, Object> session) throws Exception {
        ValidateSimAndMobileNumberRequest request = Xml.read(ValidateSimAndMobileNumberRequest.class, xml);
        String simDigits = request.getSimNumber() == null ? "" : request.getSimNumber().trim();
        String mobile = request.getMobileNumber() == null ? "" : request.getMobileNumber().trim();
        boolean dynamic = "TRUE".equalsIgnoreCase(request.getIsDynamic());
        if (!simDigits.matches("\\d+")) {
            throw new StubServer.Refusal("Invalid SIM number");
        }
        if (!dynamic && !mobile.matches("\\d{10}")) {
            throw new StubServer.Refusal("Invalid mobile number " + mobile);
        }

        Sim sim;
        Number number = numbers.get(mobile);
        if (dynamic || request.isMnp()) {
            if (simDigits.length() < 19) {
                throw new StubServer.Refusal("Enter all 19 or 20 digits of the SIM");
            }
            sim = sims.get(simDigits);
            if (sim != null && !sim.msisdn.isEmpty()) {
                throw new StubServer.Refusal("SIM " + simDigits + " is sold with a number of its own");
            }
            if (request.isMnp() && number != null) {
                throw new StubServer.Refusal("Mobile number " + mobile + " is already on this network");
            }
        } else if (number != null && !number.category.isEmpty()) {
            sim = blankSimEndingWith(simDigits);
            boolean reservedHere = number.state.equals("RESERVED") && reservedBy.get(mobile) == session;
            if (!number.state.equals("AVAILABLE") && !reservedHere) {
                throw new StubServer.Refusal("Mobile number " + mobile + " is not available");
            }
        } else {
            sim = null;
            for (Sim candidate : sims.values()) {
                if (candidate.msisdn.equals(mobile) && candidate.iccid.endsWith(simDigits)) {
                    sim = candidate;
                }
            }
        }

        ValidateSimAndMobileNumberResponse response = new ValidateSimAndMobileNumberResponse();
        response.setError(false);
        if (sim == null) {
            response.setValid(false);
            response.setStatusDescription("SIM and mobile number do not match");
            return Xml.write(response);
        }
        if (!sim.state.equals("NEW")) {
            throw new StubServer.Refusal("SIM " + sim.iccid + " is already used");
        }
        if (number != null && number.state.equals("ACTIVE")) {
            throw new StubServer.Refusal("Mobile number " + mobile + " is already active");
        }
        if (dynamic) {
            if (sim.allocated == null) {
                for (Number candidate : numbers.values()) {
                    if (sim.allocated == null && candidate.category.isEmpty() && candidate.circle.equals(sim.circle)
                            && candidate.state.equals("AVAILABLE") && !isFixedNumber(candidate.msisdn)) {
                        candidate.state = "ALLOCATED";
                        sim.allocated = candidate.msisdn;
                    }
                }
            }
            if (sim.allocated == null) {
                throw new StubServer.Refusal("No free number in circle " + sim.circle);
            }
            mobile = sim.allocated;
        }
        response.setValid(true);
        response.setMsisdn(mobile);
        response.setFullSimNumber(sim.iccid);
        response.setVerificationTime(now());
        response.setStatusDescription("OK");
        return Xml.write(response);
    }

    private boolean isFixedNumber(String msisdn) {
        for (Sim sim : sims.values()) {
            if (sim.msisdn.equals(msisdn)) {
                return true;
            }
        }
        return false;
    }

    /** The donor circle and operator of a number that carries a porting code issued for it. */
    private String upc(String xml, Map<String, Object> session) throws Exception {
        UPCRequest request = Xml.read(UPCRequest.class, xml);
        UPCResponse response = new UPCResponse();
        response.setMsisdn(request.getMsisdn());
        for (String[] row : StubServer.dataRows("upc_codes.csv", 4)) {
            if (row[0].equals(request.getMsisdn()) && row[1].equalsIgnoreCase(request.getUpcPrefix())) {
                response.setError(false);
                response.setCircle(row[2]);
                response.setDonarName(row[3]);
                response.setStatusDescription("OK");
                return Xml.write(response);
            }
        }
        response.setError(true);
        response.setErrorMessage("UPC " + request.getUpcPrefix() + " is not valid for " + request.getMsisdn());
        return Xml.write(response);
    }

    private String choiceCategories(String xml, Map<String, Object> session) throws Exception {
        String circle = Xml.read(ChoiceNoCategoryRequest.class, xml).getCircle();
        List<String> categories = new ArrayList<>();
        for (String[] row : StubServer.dataRows("choice_categories.csv", 3)) {
            if (row[0].equals(circle)) {
                categories.add(row[1]);
            }
        }
        ChoiceNumberCategoryResponse response = new ChoiceNumberCategoryResponse();
        response.setError(categories.isEmpty());
        response.setStatusDescription(categories.isEmpty() ? "No choice numbers in circle " + circle : "OK");
        response.setMsisdnCategory(categories.toArray(new String[0]));
        return Xml.write(response);
    }

    private String price(String circle, String category) throws Exception {
        for (String[] row : StubServer.dataRows("choice_categories.csv", 3)) {
            if (row[0].equals(circle) && row[1].equals(category)) {
                return row[2];
            }
        }
        return "";
    }

    /** Free choice numbers of the circle that contain the pattern, are of the category or cost the price. */
    private synchronized String choiceNumbers(String xml, Map<String, Object> session) throws Exception {
        ChoiceNumberRequest request = Xml.read(ChoiceNumberRequest.class, xml);
        String criteria = request.getSearchCriteria().trim();
        List<MsisdnDetails> offered = new ArrayList<>();
        for (Number number : numbers.values()) {
            if (number.category.isEmpty() || !number.circle.equals(request.getCircle()) || !number.state.equals("AVAILABLE")) {
                continue;
            }
            String price = price(number.circle, number.category);
            boolean matches;
            switch (request.getSearchType()) {
                case "MOBILE":
                    matches = number.msisdn.contains(criteria);
                    break;
                case "CATEGORY":
                    matches = number.category.equals(criteria);
                    break;
                case "PRICE":
                    matches = ("RS " + price).equalsIgnoreCase(criteria);
                    break;
                default:
                    throw new StubServer.Refusal("Unknown search type " + request.getSearchType());
            }
            if (matches) {
                MsisdnDetails details = new MsisdnDetails();
                details.setMsisdn(number.msisdn);
                details.setCategory(number.category);
                details.setPrice(price);
                offered.add(details);
            }
        }
        ChoiceNumberResponse response = new ChoiceNumberResponse();
        response.setError(offered.isEmpty());
        response.setStatusDescription(offered.isEmpty() ? "No numbers found for " + criteria : "OK");
        response.setMsisdnDetails(offered.isEmpty() ? null : offered);
        return Xml.write(response);
    }

    private synchronized String reserve(String xml, Map<String, Object> session) throws Exception {
        ReservePrepaidMSISDNRequest request = Xml.read(ReservePrepaidMSISDNRequest.class, xml);
        Number number = numbers.get(request.getMsisdn());
        if (number == null || number.category.isEmpty() || !number.circle.equals(request.getCircle())) {
            throw new StubServer.Refusal("Mobile number " + request.getMsisdn() + " is not a choice number of circle " + request.getCircle());
        }
        if (!number.state.equals("AVAILABLE")) {
            throw new StubServer.Refusal("Mobile number " + request.getMsisdn() + " is not available");
        }
        number.state = "RESERVED";
        reservedBy.put(number.msisdn, session);
        ReservePrepaidMSISDNResponse response = new ReservePrepaidMSISDNResponse();
        response.setError(false);
        response.setSuccessFlag("Y");
        response.setStatusDescription("Mobile number " + number.msisdn + " reserved");
        return Xml.write(response);
    }

    /**
     * Keeps the CAF under the number the login gave it; its SIM, and its number unless ported in,
     * are then in use.
     */
    private synchronized String postCaf(String xml, Map<String, Object> session) throws Exception {
        SubAgentCAFDataPostRequest request = Xml.read(SubAgentCAFDataPostRequest.class, xml);
        String cafNumber = request.getCafNumber();
        if (cafNumber == null || !cafNumber.equals(session.get(AgentHandlers.CAF_NUMBER))) {
            throw new StubServer.Refusal("CAF number " + cafNumber + " was not given to this login");
        }
        if (CAFS.containsKey(cafNumber)) {
            throw new StubServer.Refusal("CAF " + cafNumber + " is already submitted");
        }
        Sim sim = sims.get(request.getSimNumber());
        if (sim == null || !sim.state.equals("NEW")) {
            throw new StubServer.Refusal("SIM " + request.getSimNumber() + " cannot be activated");
        }
        Number number = numbers.get(request.getMsisdn());
        if (!"Mnp".equals(request.getProductType())) {
            if (number == null || number.state.equals("ACTIVE")) {
                throw new StubServer.Refusal("Mobile number " + request.getMsisdn() + " cannot be activated");
            }
            number.state = "ACTIVE";
        }
        sim.state = "USED";
        CAFS.put(cafNumber, request);
        CAF_XML.put(cafNumber, xml);

        SubAgentCAFDataPostResponse response = new SubAgentCAFDataPostResponse();
        response.setError(false);
        response.setCafNumber(cafNumber);
        response.setStatusCode("0");
        response.setStatusDescription("CAF " + cafNumber + " received");
        return Xml.write(response);
    }
}
