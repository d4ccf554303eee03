/*
 * Serializable holder for one operator name, read from an optional element, so the name may be
 * null.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class OperatorListMaster implements Serializable {

	private static final long serialVersionUID = 1L;
	@Element(required = false)
	private String operatorName;

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
}
