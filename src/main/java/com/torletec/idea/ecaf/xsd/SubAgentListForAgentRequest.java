/*
 * Builds the request for listing the sub-agents of one agent; activationType and agentuid are both
 * required Strings, so Simple refuses to write the request until both are set.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SubAgentListForAgentRequest")
public class SubAgentListForAgentRequest {
	@Element(name = "activationType", required = true)
	private String activationType;
	@Element(name = "agentuid", required = true)
	private String agentuid;

	public String getActivationType() {
		return this.activationType;
	}

	public String getAgentuid() {
		return this.agentuid;
	}

	public void setActivationType(String activationType) {
		this.activationType = activationType;
	}

	public void setAgentuid(String agentuid) {
		this.agentuid = agentuid;
	}
}
