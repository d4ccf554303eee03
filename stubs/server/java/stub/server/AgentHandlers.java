/*
 * Part of the stand-in service (see StubServer): agents and their sub-agents, from
 * data/agents.csv. An agent names his mobile number (AES-encrypted, the key wrapped with the
 * certificate of signing.p12), gets an OTP by "SMS" (StubServer.outbox) and confirms it: for the
 * one-time registration of a device (ValidateOTPRequest, answered with the agent uid) or to manage
 * his sub-agents (AgentOTPRequest, then list, username, creation, deletion, password reset). The
 * customer flows list an agent's sub-agents by agent uid and log one in, which allocates a CAF
 * number. Changes live in memory as long as the service runs; the data file is only read.
 */
package stub.server;

import com.torletec.idea.ecaf.xsd.AgentMobileNumberRequest;
import com.torletec.idea.ecaf.xsd.AgentMobileNumberResponse;
import com.torletec.idea.ecaf.xsd.AgentOTPRequest;
import com.torletec.idea.ecaf.xsd.AgentOTPResponse;
import com.torletec.idea.ecaf.xsd.AgentUsernameRequest;
import com.torletec.idea.ecaf.xsd.AgentUsernameResponse;
import com.torletec.idea.ecaf.xsd.Circle;
import com.torletec.idea.ecaf.xsd.CircleOperator;
import com.torletec.idea.ecaf.xsd.SubAgent;
import com.torletec.idea.ecaf.xsd.SubAgentCreationRequest;
import com.torletec.idea.ecaf.xsd.SubAgentCreationResponse;
import com.torletec.idea.ecaf.xsd.SubAgentDeleteRequest;
import com.torletec.idea.ecaf.xsd.SubAgentDeleteResponse;
import com.torletec.idea.ecaf.xsd.SubAgentListForAgentRequest;
import com.torletec.idea.ecaf.xsd.SubAgentListResponse;
import com.torletec.idea.ecaf.xsd.SubAgentLoginResponse;
import com.torletec.idea.ecaf.xsd.SubAgentMobileLoginRequest;
import com.torletec.idea.ecaf.xsd.SubAgentPasswordResetRequest;
import com.torletec.idea.ecaf.xsd.SubAgentPasswordResetResponse;
import com.torletec.idea.ecaf.xsd.ValidateOTPRequest;
import com.torletec.idea.ecaf.xsd.ValidateOTPResponse;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class AgentHandlers {
    /** Session keys: the number an OTP was sent to, the OTP, the AES key of that request. */
    static final String MOBILE = "agent.mobileNumber", OTP = "agent.otp", AES_KEY = "agent.aesKey";
    /** Session keys: the agent uid logged in to manage sub-agents; the sub-agent logged in for a
     * customer flow and the CAF number allocated to that login. */
    static final String MANAGING_AGENT = "agent.managing", SUB_AGENT = "subAgent.username", CAF_NUMBER = "cafNumber";

    /** The XOR key of the app's SecureSerializer decoders, which the login tokens are made for. */
    private static final byte[] TOKEN_KEY = "G5^*&89;t3$56_865|uyrn784&90)^%%nkj675%8{&".getBytes(StandardCharsets.US_ASCII);

    static class Agent {
        String mobileNumber, uid, circle, udc, pincode;
        boolean registrationAllowed;
        String[] deviceKeys;
        final List<Member> subAgents = new ArrayList<>();
    }

    static class Member {
        String aadhaarNumber, name, username, password, mobileNumber, emailId;
        String[] deviceKeys;
        byte[] photo, kycData;
    }

    private final StubServer server;
    private final List<Agent> agents = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<CircleOperator> operators = new ArrayList<>();
    private final PrivateKey signingKey;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong cafNumbers = new AtomicLong(7000000000L);

    AgentHandlers(StubServer server) throws Exception {
        this.server = server;
        char[] password = server.config.getProperty("signingKeystorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(server.config.getProperty("signingKeystore"))) {
            keyStore.load(in, password);
        }
        signingKey = (PrivateKey) keyStore.getKey(keyStore.aliases().nextElement(), password);
        loadAgents();
        loadCircles();
    }

    void register(Map<String, StubServer.Handler> handlers) {
        handlers.put("AgentMobileNumberRequest", this::agentMobileNumber);
        handlers.put("ValidateOTPRequest", this::validateOtp);
        handlers.put("AgentOTPRequest", this::agentOtp);
        handlers.put("SubAgentListForAgentRequest", this::subAgentListForAgent);
        handlers.put("SubAgentMobileLoginRequest", this::subAgentLogin);
        handlers.put("SubAgentListRequest", this::subAgentList);
        handlers.put("AgentUsernameRequest", this::agentUsername);
        handlers.put("SubAgentCreationRequest", this::subAgentCreation);
        handlers.put("SubAgentDeleteRequest", this::subAgentDelete);
        handlers.put("SubAgentPasswordResetRequest", this::subAgentPasswordReset);
    }

    private void loadAgents() throws Exception {
        byte[] photo = Files.readAllBytes(Paths.get("stubs/server/data/subagent_photo.jpg"));
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/agents.csv"))) {
            String[] c = line.split(",");
            if (line.startsWith("agent,")) {
                Agent agent = new Agent();
                agent.mobileNumber = c[1];
                agent.uid = c[2];
                agent.circle = c[3];
                agent.udc = c[4];
                agent.pincode = c[5];
                agent.registrationAllowed = c[6].equals("Y");
                agent.deviceKeys = deviceKeys(c, 7);
                agents.add(agent);
            } else if (line.startsWith("subagent,")) {
                Member member = new Member();
                member.aadhaarNumber = c[2];
                member.name = c[3];
                member.username = c[4];
                member.password = c[5];
                member.deviceKeys = deviceKeys(c, 6);
                member.photo = photo;
                agentByUid(c[1]).subAgents.add(member);
            }
        }
    }

    private void loadCircles() throws Exception {
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/mnp_circles.csv"))) {
            String[] c = line.split(",");
            if (line.startsWith("circle,")) {
                Circle circle = new Circle();
                circle.setCircleCode(c[1]);
                circle.setCircleName(c[2]);
                circles.add(circle);
            } else if (line.startsWith("operator,")) {
                CircleOperator operator = new CircleOperator();
                operator.setCircleCode(c[1]);
                operator.setOperatorName(c[2]);
                operator.setUpcPrefix(c[3]);
                operators.add(operator);
            }
        }
    }

    /** The four device keys from column 'from' on, checked against the lengths the app's decoders take. */
    private static String[] deviceKeys(String[] columns, int from) {
        String[] keys = {columns[from], columns[from + 1], columns[from + 2], columns[from + 3]};
        if (Base64.getDecoder().decode(keys[0]).length != 81 || keys[1].length() != 192
                || keys[2].length() != 16 || !keys[3].matches("[0-9A-F]{48}")) {
            throw new IllegalArgumentException("Device keys of the wrong length in data/agents.csv: " + String.join(",", columns));
        }
        return keys;
    }

    /* ---- one-time registration and agent login ---- */

    private synchronized String agentMobileNumber(String xml, Map<String, Object> session) throws Exception {
        AgentMobileNumberRequest request = Xml.read(AgentMobileNumberRequest.class, xml);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, signingKey);
        byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(request.getEncKey()));
        String mobileNumber = new String(aes(Cipher.DECRYPT_MODE, aesKey,
                Base64.getMimeDecoder().decode(request.getEncMobileNumber())), StandardCharsets.UTF_8);

        AgentMobileNumberResponse response = new AgentMobileNumberResponse();
        Agent agent = agentByMobile(mobileNumber);
        session.remove(MANAGING_AGENT);
        if (agent == null) {
            session.remove(OTP);
            response.setError(true);
            response.setStatusCode("X101");
            response.setStatusDescription("Mobile number " + mobileNumber + " is not registered as an agent");
            return Xml.write(response);
        }

        String otp = String.format("%06d", random.nextInt(1000000));
        session.put(MOBILE, mobileNumber);
        session.put(OTP, otp);
        session.put(AES_KEY, aesKey);
        server.sendSms(mobileNumber, "Your one-time password is " + otp + ". Do not share it with anyone.");

        response.setError(false);
        response.setStatusCode("0");
        response.setStatusDescription("OTP sent to " + mobileNumber);
        response.setCircle(Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, aesKey, agent.circle.getBytes(StandardCharsets.UTF_8))));
        response.setUdc(Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, aesKey, agent.udc.getBytes(StandardCharsets.UTF_8))));
        response.setPincode(Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, aesKey, agent.pincode.getBytes(StandardCharsets.UTF_8))));
        return Xml.write(response);
    }

    /** The agent whose OTP this is, or a refusal; the OTP is spent when it matches. */
    private Agent checkOtp(String otp, Map<String, Object> session) throws StubServer.Refusal {
        if (session.get(OTP) == null) {
            throw new StubServer.Refusal("No OTP was requested. Please enter the mobile number again");
        }
        if (!session.get(OTP).equals(otp)) {
            return null;
        }
        session.remove(OTP);
        return agentByMobile((String) session.get(MOBILE));
    }

    private synchronized String validateOtp(String xml, Map<String, Object> session) throws Exception {
        ValidateOTPRequest request = Xml.read(ValidateOTPRequest.class, xml);
        ValidateOTPResponse response = new ValidateOTPResponse();
        Agent agent = checkOtp(request.getOTP(), session);
        if (agent == null) {
            response.setError(true);
            response.setStatusCode("X333");
            response.setStatusDescription("Invalid OTP");
        } else if (!agent.registrationAllowed) {
            response.setError(true);
            response.setStatusCode("X102");
            response.setStatusDescription("Mobile number " + agent.mobileNumber + " cannot be registered on a device");
        } else {
            response.setError(false);
            response.setStatusCode("0");
            response.setStatusDescription("OTP verified");
            response.setDemoNumberTag(agent.uid);
        }
        return Xml.write(response);
    }

    private synchronized String agentOtp(String xml, Map<String, Object> session) throws Exception {
        AgentOTPRequest request = Xml.read(AgentOTPRequest.class, xml);
        AgentOTPResponse response = new AgentOTPResponse();
        Agent agent = checkOtp(request.getOTP(), session);
        if (agent == null) {
            response.setError(true);
            response.setStatusCode("X333");
            response.setStatusDescription("Invalid OTP");
        } else {
            session.put(MANAGING_AGENT, agent.uid);
            response.setError(false);
            response.setStatusCode("0");
            response.setStatusDescription("OTP verified");
        }
        return Xml.write(response);
    }

    /* ---- the customer flows: sub-agent list by agent uid and sub-agent login ---- */

    private synchronized String subAgentListForAgent(String xml, Map<String, Object> session) throws Exception {
        SubAgentListForAgentRequest request = Xml.read(SubAgentListForAgentRequest.class, xml);
        Agent agent = agentByUid(request.getAgentuid());
        SubAgentListResponse response = new SubAgentListResponse();
        if (agent == null) {
            response.setError(true);
            response.setStatusCode("X103");
            response.setStatusDescription("Unknown agent " + request.getAgentuid() + ". Please register the agent number again");
            return Xml.write(response);
        }
        response.setError(false);
        response.setStatusCode("0");
        response.setSubAgent(subAgents(agent));
        response.setAgentCircle(agent.circle);
        response.setMnpCircles(circles);
        response.setMnpCircleOperators(operators);
        response.setChoiceNumberRequiredSimLength(Integer.parseInt(server.config.getProperty("choiceNumberRequiredSimLength")));
        return Xml.write(response);
    }

    private synchronized String subAgentLogin(String xml, Map<String, Object> session) throws Exception {
        SubAgentMobileLoginRequest request = Xml.read(SubAgentMobileLoginRequest.class, xml);
        Agent agent = agentByUid(request.getagentUid());
        Member member = null;
        for (Member m : agent == null ? new ArrayList<Member>() : agent.subAgents) {
            if (m.username.equals(request.getUsername())) {
                member = m;
            }
        }
        SubAgentLoginResponse response = new SubAgentLoginResponse();
        if (member == null) {
            response.setError(true);
            response.setStatusCode("X104");
            response.setStatusDescription("Sub-agent " + request.getUsername() + " is not registered under this agent");
            return Xml.write(response);
        }
        String cafNumber = request.getCafNumber() != null ? request.getCafNumber() : String.valueOf(cafNumbers.incrementAndGet());
        session.put(SUB_AGENT, member.username);
        session.put(CAF_NUMBER, cafNumber);

        response.setError(false);
        response.setStatusCode("0");
        response.setStatusDescription("Login successful");
        response.setAadhaarNumber(member.aadhaarNumber);
        response.setCircle(agent.circle);
        response.setUdc(agent.udc);
        response.setPincode(agent.pincode);
        response.setCafNumber(cafNumber);
        response.setName(tokens(member.deviceKeys));
        return Xml.write(response);
    }

    /* ---- agent management, after AgentOTPRequest ---- */

    private Agent managingAgent(Map<String, Object> session) throws StubServer.Refusal {
        Agent agent = agentByUid((String) session.get(MANAGING_AGENT));
        if (agent == null) {
            throw new StubServer.Refusal("Session expired. Please log in again");
        }
        return agent;
    }

    private synchronized String subAgentList(String xml, Map<String, Object> session) throws Exception {
        SubAgentListResponse response = new SubAgentListResponse();
        Agent agent = agentByUid((String) session.get(MANAGING_AGENT));
        if (agent == null) {
            response.setError(true);
            response.setStatusCode("X105");
            response.setStatusDescription("Session expired. Please log in again");
            return Xml.write(response);
        }
        response.setError(false);
        response.setStatusCode("0");
        response.setSubAgent(subAgents(agent));
        response.setAgentCircle(agent.circle);
        response.setName(tokens(agent.deviceKeys));
        return Xml.write(response);
    }

    private synchronized String agentUsername(String xml, Map<String, Object> session) throws Exception {
        AgentUsernameRequest request = Xml.read(AgentUsernameRequest.class, xml);
        managingAgent(session);
        AgentUsernameResponse response = new AgentUsernameResponse();
        if (memberByAadhaar(request.getAadhaarNumber()) != null) {
            response.setError(true);
            response.setStatusCode("X106");
            response.setStatusDescription("Aadhaar number is already registered as a sub-agent");
            return Xml.write(response);
        }
        // First name in lower case and the Aadhaar number's last four digits, then a count while taken.
        String base = request.getName().trim().split("\\s+")[0].toLowerCase().replaceAll("[^a-z]", "")
                + request.getAadhaarNumber().substring(request.getAadhaarNumber().length() - 4);
        String username = base;
        for (int n = 2; memberByUsername(username) != null; n++) {
            username = base + n;
        }
        response.setError(false);
        response.setStatusCode("0");
        response.setUsername(username);
        return Xml.write(response);
    }

    private synchronized String subAgentCreation(String xml, Map<String, Object> session) throws Exception {
        SubAgentCreationRequest request = Xml.read(SubAgentCreationRequest.class, xml);
        Agent agent = managingAgent(session);
        int limit = subAgentLimit(agent.circle);
        SubAgentCreationResponse response = new SubAgentCreationResponse();
        response.setError(true);
        if (agent.subAgents.size() >= limit) {
            response.setStatusCode("X107");
            response.setStatusDescription("An agent in circle " + agent.circle + " can have at most " + limit + " sub-agents");
        } else if (memberByAadhaar(request.getAadhaarNumber()) != null) {
            response.setStatusCode("X106");
            response.setStatusDescription("Aadhaar number is already registered as a sub-agent");
        } else if (memberByUsername(request.getUserName()) != null || request.getUserName().isEmpty()) {
            response.setStatusCode("X108");
            response.setStatusDescription("Username " + request.getUserName() + " is not available");
        } else {
            Member member = new Member();
            member.aadhaarNumber = request.getAadhaarNumber();
            member.name = request.getSubAgentName();
            member.username = request.getUserName();
            member.mobileNumber = request.getMobileNumber();
            member.emailId = request.getEmailId();
            member.photo = request.getPhoto();
            member.kycData = request.getKycData();
            member.password = request.getPassword() != null ? request.getPassword() : newPassword();
            member.deviceKeys = newDeviceKeys();
            agent.subAgents.add(member);
            if (member.mobileNumber != null) {
                server.sendSms(member.mobileNumber, "Welcome " + member.name + ". Your username is " + member.username
                        + " and your password is " + member.password);
            }
            response.setError(false);
            response.setStatusCode("0");
            response.setStatusDescription("Sub-agent " + member.username + " created");
        }
        return Xml.write(response);
    }

    private synchronized String subAgentDelete(String xml, Map<String, Object> session) throws Exception {
        SubAgentDeleteRequest request = Xml.read(SubAgentDeleteRequest.class, xml);
        Agent agent = managingAgent(session);
        Member member = memberOf(agent, request.getAadhaarNumber());
        SubAgentDeleteResponse response = new SubAgentDeleteResponse();
        if (member == null) {
            response.setError(true);
            response.setStatusCode("X109");
            response.setStatusDescription("No such sub-agent under this agent");
        } else {
            agent.subAgents.remove(member);
            response.setError(false);
            response.setStatusCode("0");
            response.setStatusDescription("Sub-agent " + member.username + " deleted");
        }
        return Xml.write(response);
    }

    private synchronized String subAgentPasswordReset(String xml, Map<String, Object> session) throws Exception {
        SubAgentPasswordResetRequest request = Xml.read(SubAgentPasswordResetRequest.class, xml);
        Member member = memberOf(managingAgent(session), request.getAadhaarNumber());
        SubAgentPasswordResetResponse response = new SubAgentPasswordResetResponse();
        if (member == null) {
            response.setError(true);
            response.setStatusCode("X109");
            response.setStatusDescription("No such sub-agent under this agent");
        } else {
            member.password = request.getPassword();
            response.setError(false);
            response.setStatusCode("0");
            response.setStatusDescription("Password reset");
        }
        return Xml.write(response);
    }

    /* ---- look-ups for tests and handlers ---- */

    synchronized Agent agentByUid(String uid) {
        for (Agent agent : agents) {
            if (agent.uid.equals(uid)) {
                return agent;
            }
        }
        return null;
    }

    private Agent agentByMobile(String mobileNumber) {
        for (Agent agent : agents) {
            if (agent.mobileNumber.equals(mobileNumber)) {
                return agent;
            }
        }
        return null;
    }

    private static Member memberOf(Agent agent, String aadhaarNumber) {
        for (Member member : agent.subAgents) {
            if (member.aadhaarNumber.equals(aadhaarNumber)) {
                return member;
            }
        }
        return null;
    }

    private Member memberByAadhaar(String aadhaarNumber) {
        for (Agent agent : agents) {
            if (memberOf(agent, aadhaarNumber) != null) {
                return memberOf(agent, aadhaarNumber);
            }
        }
        return null;
    }

    synchronized Member memberByUsername(String username) {
        for (Agent agent : agents) {
            for (Member member : agent.subAgents) {
                if (member.username.equals(username)) {
                    return member;
                }
            }
        }
        return null;
    }

    private int subAgentLimit(String circle) {
        for (String entry : server.config.getProperty("subAgentLimitByCircle").split(",")) {
            if (entry.split(":")[0].equalsIgnoreCase(circle)) {
                return Integer.parseInt(entry.split(":")[1]);
            }
        }
        return Integer.parseInt(server.config.getProperty("subAgentLimit"));
    }

    private static List<SubAgent> subAgents(Agent agent) {
        List<SubAgent> list = new ArrayList<>();
        for (Member member : agent.subAgents) {
            SubAgent subAgent = new SubAgent();
            subAgent.setAadhaarNumber(member.aadhaarNumber);
            subAgent.setAgentName(member.name);
            subAgent.setUsername(member.username);
            subAgent.setPhoto(member.photo);
            list.add(subAgent);
        }
        return list;
    }

    private String newPassword() {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(56)));
        }
        return password.toString();
    }

    private String[] newDeviceKeys() {
        byte[] key0 = new byte[81];
        random.nextBytes(key0);
        StringBuilder startek = new StringBuilder(), secugen = new StringBuilder(), morpho = new StringBuilder();
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 192; i++) {
            startek.append(letters.charAt(random.nextInt(letters.length())));
        }
        for (int i = 0; i < 16; i++) {
            secugen.append(letters.charAt(random.nextInt(letters.length())));
        }
        for (int i = 0; i < 48; i++) {
            morpho.append("0123456789ABCDEF".charAt(random.nextInt(16)));
        }
        return new String[] {Base64.getEncoder().encodeToString(key0), startek.toString(), secugen.toString(), morpho.toString()};
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /* ---- the login "name": four tokens made for the app's SecureSerializer decoders ---- */

    /**
     * The name element for the given device keys: key 0 for decodeBytes (81 bytes, handed on in
     * Base64), the Startek key for decodeBytesWithHeader (192), the Secugen key for
     * decodeBytesShort (16) and the Morpho key for decodeBytesOfLength(24) (handed on as hex).
     */
    static String tokens(String[] deviceKeys) {
        byte[] morpho = new byte[24];
        for (int i = 0; i < 24; i++) {
            morpho[i] = (byte) Integer.parseInt(deviceKeys[3].substring(2 * i, 2 * i + 2), 16);
        }
        return token(Base64.getDecoder().decode(deviceKeys[0]), 81) + ","
                + token(deviceKeys[1].getBytes(StandardCharsets.US_ASCII), 0) + ","
                + token(deviceKeys[2].getBytes(StandardCharsets.US_ASCII), 65 + 16) + ","
                + token(morpho, 24);
    }

    /**
     * Encodes n value bytes as 2n bytes: at i < n the pointer (pointerBase + i), which each decoder
     * turns into the position n + i, where the value's byte i stands; all XORed with the key and
     * put in Base64.
     */
    private static String token(byte[] value, int pointerBase) {
        int n = value.length;
        byte[] plain = new byte[2 * n];
        for (int i = 0; i < n; i++) {
            plain[i] = (byte) (pointerBase + i);
            plain[n + i] = value[i];
        }
        for (int i = 0; i < plain.length; i++) {
            plain[i] ^= TOKEN_KEY[i % TOKEN_KEY.length];
        }
        return Base64.getEncoder().encodeToString(plain);
    }
}
