/*
 * Serializable view of a signed-in user, with getters for identity and contact details and setters
 * for the session id and auth token.
 */
package ecs.com.ideacaf.utils;

import java.io.Serializable;

public interface UserSession extends Serializable {
    public String getUserName();
    public String getUserId();
    public String getMobileNumber();
    public String getEmailAddress();
    public void setSessionId(String sessionId);
    public void setAuthToken(String authToken);
}
