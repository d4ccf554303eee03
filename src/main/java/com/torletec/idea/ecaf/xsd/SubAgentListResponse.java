/*
 * Holds the reply to a sub-agent list request: a required error flag, optional status fields, the
 * agent's name and circle, and three optional lists of SubAgent, Circle and CircleOperator
 * entries. Simple fills the fields directly from the XML. Any list whose element is absent stays
 * null, so callers must check each list before iterating it. Check isError() first, since on an
 * error reply the lists and names may be absent.
 */
package com.torletec.idea.ecaf.xsd;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SubAgentListResponse")
public class SubAgentListResponse {
	@Element(name = "agentCircle", required = false)
	private String agentCircle;
	/**
	 * Optional primitive int: when the element is absent it stays 0, so a 0 cannot be told apart
	 * from a missing value.
	 */
	@Element(name = "choiceNumberRequiredSimLength", required = false)
	protected int choiceNumberRequiredSimLength;
	/**
	 * Required; a reply without this element fails to parse.
	 */
	@Element(name = "error", required = true)
	private boolean error;
	/**
	 * None of the three lists has an explicit name, so their wrapping elements are named
	 * mnpCircleOperators, mnpCircles and subAgent after the fields, and renaming a field changes
	 * the expected XML.
	 */
	@ElementList(required = false)
	protected List<CircleOperator> mnpCircleOperators;
	@ElementList(required = false)
	protected List<Circle> mnpCircles;
	@Element(name = "name", required = false)
	private String name;
	@Element(name = "statusCode", required = false)
	private String statusCode;
	@Element(name = "statusDescription", required = false)
	private String statusDescription;
	@ElementList(required = false)
	protected List<SubAgent> subAgent;

	public String getAgentCircle() {
		return this.agentCircle;
	}

	public int getChoiceNumberRequiredSimLength() {
		return this.choiceNumberRequiredSimLength;
	}

	public List<CircleOperator> getMnpCircleOperators() {
		return this.mnpCircleOperators;
	}

	public List<Circle> getMnpCircles() {
		return this.mnpCircles;
	}

	public String getName() {
		return this.name;
	}

	public String getStatusCode() {
		return this.statusCode;
	}

	public String getStatusDescription() {
		return this.statusDescription;
	}

	/**
	 * Returns the live list or null; despite the singular name it holds every sub-agent entry.
	 */
	public List<SubAgent> getSubAgent() {
		return this.subAgent;
	}

	public boolean isError() {
		return this.error;
	}

	public void setAgentCircle(String agentCircle) {
		this.agentCircle = agentCircle;
	}

	public void setChoiceNumberRequiredSimLength(int choiceNumberRequiredSimLength) {
		this.choiceNumberRequiredSimLength = choiceNumberRequiredSimLength;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setMnpCircleOperators(List<CircleOperator> mnpCircleOperators) {
		this.mnpCircleOperators = mnpCircleOperators;
	}

	public void setMnpCircles(List<Circle> mnpCircles) {
		this.mnpCircles = mnpCircles;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public void setSubAgent(List<SubAgent> subAgent) {
		this.subAgent = subAgent;
	}
}
