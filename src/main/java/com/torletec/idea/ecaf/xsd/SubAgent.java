/*
 * Describes one sub-agent and serves as the entry type of the subAgent list in
 * SubAgentListResponse. All four elements are required, so an entry missing any of them fails to
 * parse. It is Serializable, and its fields are only Strings and a byte array.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SubAgent")
public class SubAgent implements Serializable {
	@Element(name = "aadhaarNumber", required = true)
	private String aadhaarNumber;
	@Element(name = "agentName", required = true)
	private String agentName;
	@Element(name = "photo", required = true)
	private byte[] photo;
	@Element(name = "username", required = true)
	private String username;

	public String getAadhaarNumber() {
		return this.aadhaarNumber;
	}

	public String getAgentName() {
		return this.agentName;
	}

	public byte[] getPhoto() {
		return this.photo;
	}

	public String getUsername() {
		return this.username;
	}

	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
