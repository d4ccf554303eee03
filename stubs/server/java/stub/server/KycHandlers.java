/*
 * Part of the stand-in service (see StubServer): Aadhaar e-KYC and authentication
 * (AuthKycRequestData), which the real service does as KUA/AUA against UIDAI. Residents come from
 * data/residents.csv. The PID block from the RD service (stub.rd.RdDevice here, not encrypted) is
 * checked for its form: a capture with errCode 0 whose Hmac is the SHA-256 of its Data and whose
 * biometric type is the request's deviceType. KYC answers ECSKycResponse: Base64 of a Resp, whose
 * kycRes is Base64 of a KycRes holding the resident's data and Rar = Base64 of the AuthRes. AUTH
 * answers ECSAuthResponse with Base64 of an AuthRes. An unknown Aadhaar number gets ret n (N for the
 * KycRes) with UIDAI's error code 998; a bad PID block an ECS error 511.
 */
package stub.server;

import com.torletec.idea.ecaf.xsd.AuthKycRequestData;
import com.torletec.idea.ecaf.xsd.ECSAuthResponse;
import com.torletec.idea.ecaf.xsd.ECSKycResponse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class KycHandlers {
    static final String INVALID_AADHAAR = "998";
    static final String INVALID_PID = "511";
    private static final String DATA = "stubs/server/data/";
    private static final String[] POA = {"co", "house", "street", "lm", "loc", "vtc", "subdist", "dist", "state", "pc", "po"};

    private final StubServer server;

    KycHandlers(StubServer server) {
        this.server = server;
    }

    void register(Map<String, StubServer.Handler> handlers) {
        handlers.put("AuthKycRequestData", this::authKyc);
    }

    /** The resident's columns of data/residents.csv, or null for a number it does not hold. */
    static String[] resident(String aadhaarNumber) throws Exception {
        for (String line : Files.readAllLines(Paths.get(DATA + "residents.csv"))) {
            String[] columns = line.split(",", -1);
            if (!line.startsWith("#") && columns.length == 18 && columns[0].equals(aadhaarNumber)) {
                return columns;
            }
        }
        return null;
    }

    private String authKyc(String xml, Map<String, Object> session) throws Exception {
        AuthKycRequestData request = Xml.read(AuthKycRequestData.class, xml);
        boolean kyc = "KYC".equals(request.getAction());
        if (!kyc && !"AUTH".equals(request.getAction())) {
            throw new StubServer.Refusal("Unknown action " + request.getAction());
        }
        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date());
        String txn = UUID.randomUUID().toString();
        String code = txn.replace("-", "");
        boolean validPid = validPid(request);
        String[] resident = resident(request.getAadhaarNumber());
        String err = resident == null ? INVALID_AADHAAR : null;
        String authRes = "<AuthRes" + attr("ret", err == null ? "y" : "n") + attr("code", code) + attr("txn", txn)
                + attr("ts", ts) + attr("err", err) + "/>";

        if (!kyc) {
            ECSAuthResponse response = new ECSAuthResponse();
            response.setTs(ts);
            response.setTxn(txn);
            if (!validPid) {
                response.setErr(true);
                response.setErrCode(INVALID_PID);
                response.setErrMsg("Invalid PID XML format");
                return Xml.write(response);
            }
            response.setAadhaarResponseCode(code);
            response.setAuthRes(base64(authRes));
            return Xml.write(response);
        }

        ECSKycResponse response = new ECSKycResponse();
        response.setTs(ts);
        response.setTxn(txn);
        if (!validPid) {
            response.setErr(true);
            response.setErrCode(INVALID_PID);
            response.setErrMsg("Invalid PID XML format");
            return Xml.write(response);
        }
        StringBuilder kycRes = new StringBuilder("<KycRes").append(attr("ret", err == null ? "Y" : "N"))
                .append(attr("code", code)).append(attr("txn", txn)).append(attr("ts", ts)).append(attr("err", err))
                .append("><Rar>").append(base64(authRes)).append("</Rar>");
        if (resident != null) {
            kycRes.append("<UidData").append(attr("uid", resident[0])).append("><Poi").append(attr("name", resident[1]))
                    .append(attr("dob", resident[3])).append(attr("gender", resident[2])).append(attr("phone", resident[4]))
                    .append(attr("email", resident[5])).append("/><Poa");
            for (int i = 0; i < POA.length; i++) {
                kycRes.append(attr(POA[i], resident[6 + i]));
            }
            kycRes.append(attr("country", "India")).append("/>");
            if (!resident[17].isEmpty()) {
                kycRes.append("<Pht>").append(Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(DATA + resident[17]))))
                        .append("</Pht>");
            }
            kycRes.append("</UidData>");
        }
        kycRes.append("</KycRes>");
        String resp = "<Resp" + attr("status", err == null ? "0" : "-1") + attr("ko", "KUA") + attr("ret", err == null ? "Y" : "N")
                + attr("code", code) + attr("txn", txn) + attr("ts", ts) + attr("err", err) + "><kycRes>" + base64(kycRes.toString())
                + "</kycRes></Resp>";
        response.setAadhaarResponseCode(code);
        response.setResp(base64(resp));
        return Xml.write(response);
    }

    /** A successful capture whose Hmac matches its Data and whose biometric type was asked for. */
    private static boolean validPid(AuthKycRequestData request) {
        try {
            String pid = new String(Base64.getMimeDecoder().decode(request.getPidData()), StandardCharsets.UTF_8);
            Matcher resp = Pattern.compile("<Resp\\b[^>]*\\berrCode=\"([^\"]*)\"").matcher(pid);
            Matcher hmac = Pattern.compile("<Hmac>([^<]*)</Hmac>").matcher(pid);
            Matcher data = Pattern.compile("<Data\\b[^>]*>([^<]*)</Data>").matcher(pid);
            if (!resp.find() || !resp.group(1).equals("0") || !hmac.find() || !data.find()) {
                return false;
            }
            byte[] block = Base64.getMimeDecoder().decode(data.group(1));
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(block);
            return MessageDigest.isEqual(hash, Base64.getMimeDecoder().decode(hmac.group(1)))
                    && new String(block, StandardCharsets.UTF_8).contains("<Bio type=\"" + request.getDeviceType() + "\"");
        } catch (IllegalArgumentException | java.security.NoSuchAlgorithmException ex) {
            return false;
        }
    }

    private static String attr(String name, String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        return " " + name + "=\"" + value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"";
    }

    private static String base64(String xml) {
        return Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
    }
}
