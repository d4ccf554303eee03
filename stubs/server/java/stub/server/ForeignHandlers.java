/*
 * Part of the stand-in service (see StubServer): foreign-national re-verification. The master lists
 * (nationalities, visa types, CAF-from values, competitor operators, residential pincodes) come from
 * data/foreign_masters.csv; a posted CAF is kept as the app sent it, images included, under its CAF
 * number, which the answer gives back.
 */
package stub.server;

import com.torletec.idea.ecaf.xsd.AllPincodes;
import com.torletec.idea.ecaf.xsd.FNCCafFromMaster;
import com.torletec.idea.ecaf.xsd.FNCNationalityMaster;
import com.torletec.idea.ecaf.xsd.FncRvMasterDataListResponse;
import com.torletec.idea.ecaf.xsd.ForeignNationalRvCafPostingRequest;
import com.torletec.idea.ecaf.xsd.ForeignNationalRvSubAgentCAFDataPostResponse;
import com.torletec.idea.ecaf.xsd.OperatorListMaster;
import com.torletec.idea.ecaf.xsd.RVResponseList;
import com.torletec.idea.ecaf.xsd.VisaTypeMaster;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ForeignHandlers {
    private static final Map<String, ForeignNationalRvCafPostingRequest> CAFS = new ConcurrentHashMap<>();

    private final StubServer server;

    ForeignHandlers(StubServer server) {
        this.server = server;
    }

    void register(Map<String, StubServer.Handler> handlers) {
        handlers.put("FncRvMasterDataListRequest", this::masterData);
        handlers.put("ForeignNationalRvCafPostingRequest", this::postCaf);
    }

    /** The foreign CAF stored under the CAF number, or null. */
    public static ForeignNationalRvCafPostingRequest storedCaf(String cafNumber) {
        return CAFS.get(cafNumber);
    }

    private String masterData(String xml, Map<String, Object> session) throws Exception {
        List<FNCNationalityMaster> nationalities = new ArrayList<>();
        List<VisaTypeMaster> visaTypes = new ArrayList<>();
        List<FNCCafFromMaster> cafFroms = new ArrayList<>();
        List<OperatorListMaster> operators = new ArrayList<>();
        List<AllPincodes> pincodes = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/foreign_masters.csv"))) {
            String[] columns = line.split(",");
            if (line.startsWith("#") || columns.length < 2) {
                continue;
            }
            String value = columns[1].trim();
            switch (columns[0].trim()) {
                case "nationality":
                    FNCNationalityMaster nationality = new FNCNationalityMaster();
                    nationality.setCountry(value);
                    nationality.setNationality(columns[2].trim());
                    nationalities.add(nationality);
                    break;
                case "visaType":
                    VisaTypeMaster visaType = new VisaTypeMaster();
                    visaType.setVisaType(value);
                    visaTypes.add(visaType);
                    break;
                case "cafFrom":
                    FNCCafFromMaster cafFrom = new FNCCafFromMaster();
                    cafFrom.setCafFrom(value);
                    cafFroms.add(cafFrom);
                    break;
                case "operator":
                    OperatorListMaster operator = new OperatorListMaster();
                    operator.setOperatorName(value);
                    operators.add(operator);
                    break;
                case "pincode":
                    AllPincodes pincode = new AllPincodes();
                    pincode.setPincodes(value);
                    pincodes.add(pincode);
                    break;
            }
        }

        FncRvMasterDataListResponse response = new FncRvMasterDataListResponse();
        response.setError(false);
        response.setStatusCode("0");
        response.setStatusDescription("OK");
        response.setFncNationalityMaster(nationalities);
        response.setVisaTypeMaster(visaTypes);
        response.setFncCafFromMaster(cafFroms);
        response.setOperatorListMaster(operators);
        response.setAllPincodes(pincodes);
        return Xml.write(response);
    }

    /**
     * Keeps the CAF under its CAF number (the one the sub-agent's login reserved). Its number must
     * have passed its OTP in this session (RvHandlers), the agent must have authenticated, and the
     * photo, a passport image and a visa image must be there.
     */
    @SuppressWarnings("unchecked")
    private String postCaf(String xml, Map<String, Object> session) throws Exception {
        ForeignNationalRvCafPostingRequest caf = Xml.read(ForeignNationalRvCafPostingRequest.class, xml);
        Set<String> verified = (Set<String>) session.get("rvVerified");
        List<RVResponseList> numbers = caf.getRvResponseList();
        ForeignNationalRvSubAgentCAFDataPostResponse response = new ForeignNationalRvSubAgentCAFDataPostResponse();
        response.setCafNumber(caf.getCafNumber());
        String refusal = null;
        if (numbers == null || numbers.size() != 1) {
            refusal = "One mobile number is re-verified for a foreign national";
        } else if (verified == null || !verified.contains(numbers.get(0).getMsisdn())) {
            refusal = "Mobile number " + numbers.get(0).getMsisdn() + " is not verified by OTP";
        } else if (caf.getAgentAuthData() == null || caf.getAgentAuthData().length == 0) {
            refusal = "Agent authentication data missing";
        } else if (isEmpty(caf.getBase64photo())
                || isEmpty(caf.getBase64Passport1(), caf.getBase64Passport2(), caf.getBase64Passport3(), caf.getBase64Passport4(), caf.getBase64Passport5())
                || isEmpty(caf.getBase64Visa1(), caf.getBase64Visa2(), caf.getBase64Visa3(), caf.getBase64Visa4(), caf.getBase64Visa5())) {
            refusal = "Subscriber photo, passport and visa images are required";
        }
        if (refusal != null) {
            response.setError(true);
            response.setStatusCode("FN01");
            response.setStatusDescription(refusal);
            return Xml.write(response);
        }

        CAFS.put(caf.getCafNumber(), caf);
        verified.remove(numbers.get(0).getMsisdn());
        response.setError(false);
        response.setStatusCode("0");
        response.setStatusDescription("CAF submitted");
        return Xml.write(response);
    }

    /** True when none of the values holds any text. */
    private static boolean isEmpty(String... values) {
        for (String value : values) {
            if (value != null && !value.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
