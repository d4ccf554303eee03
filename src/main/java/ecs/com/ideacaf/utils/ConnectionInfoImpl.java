package ecs.com.ideacaf.utils;

/**
 * Only the user id is fixed at construction. Every other field starts null and changes only
 * through its setter. setM, setF, setS and setMo take the four decoded login tokens in the order
 * ShowSubAgentListActivity hands them to a CustomerRecord (setEmail, setFullName, setGender,
 * setDob), so F, S and MO become the Startek, Secugen and Morpho keys FingerCaptureActivity reads.
 */
public class ConnectionInfoImpl implements UserSession {

    private String userId;

    private String displayName;

    private String userName;

    private String mobileNumber;

    private String emailAddress;

    private String authToken;

    private String sessionId;

    /**
     * There is no setter for the user id, so the value given here lasts for the life of the
     * object.
     */
    public ConnectionInfoImpl(String externalId) {
        this.userId = externalId;
    }

    /* (non-Javadoc)
     * @see ecs.com.ideacaf.utils.UserSession#getUserId()
     */
    @Override
    public String getUserId() {
        return userId;
    }

    public void setM(String displayName) {
        this.displayName = displayName;

    }

    /* (non-Javadoc)
     * @see ecs.com.ideacaf.utils.UserSession#getUserName()
     */
    @Override
    public String getUserName() {

        return userName;
    }

    public void setMo(String userName) {
        this.userName = userName;

    }

    /* (non-Javadoc)
     * @see ecs.com.ideacaf.utils.UserSession#getMobileNumber()
     */
    @Override
    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setF(String mobileNumber) {
        this.mobileNumber = mobileNumber;

    }

    /* (non-Javadoc)
     * @see ecs.com.ideacaf.utils.UserSession#getEmailAddress()
     */
    @Override
    public String getEmailAddress() {

        return emailAddress;
    }

    public void setS(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /* (non-Javadoc)
     * @see ecs.com.ideacaf.utils.UserSession#setAuthToken(java.lang.String)
     */
    @Override
    public void setAuthToken(String authToken) {
        // The token and the session id are only stored. This class returns neither of them.
        this.authToken = authToken;
    }

    /* (non-Javadoc)
     * @see ecs.com.ideacaf.utils.UserSession#setSessionId(java.lang.String)
     */
    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
