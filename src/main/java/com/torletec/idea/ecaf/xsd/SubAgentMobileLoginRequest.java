package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * agentUid and username are required. Writing with either left null throws, and reading fails if
 * either is missing.
 */
@Root(name = "SubAgentMobileLoginRequest")
public class SubAgentMobileLoginRequest {

	/**
	 * The XML name comes from the annotated field, so accessor names such as getagentUid do not
	 * affect the mapping.
	 */
	@Element(name = "agentUid", required = true)
	private String agentUid;

	@Element(name = "cafNumber", required = false)
	private String cafNumber;

	@Element(name = "username", required = true)
	private String username;

	/**
	 * @return the cafNumber
	 */
	public String getCafNumber() {
		return cafNumber;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return the agentUid
	 */
	public String getagentUid() {
		return agentUid;
	}

	/**
	 * @param agentUid
	 *            the agentUid to set
	 */
	public void setAgentUid(String agentUid) {
		this.agentUid = agentUid;
	}

	/**
	 * @param cafNumber
	 *            the cafNumber to set
	 */
	public void setCafNumber(String cafNumber) {
		this.cafNumber = cafNumber;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

}
