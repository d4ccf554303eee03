/*
 * Serializable record that ties a circleCode to an operatorName and an upcPrefix. Simple XML
 * writes and reads them as three required child elements of a CircleOperator root.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CircleOperator")
public class CircleOperator implements Serializable {
	
	/**
	 * This shares its element name with the circleCode in Circle, but nothing here links the two
	 * classes.
	 */
	@Element(name = "circleCode", required = true)
	private String circleCode;

	@Element(name = "operatorName", required = true)
	private String operatorName;

	/**
	 * upcPrefix is stored as a string, so leading zeros survive, and nothing here checks its
	 * length or its digits.
	 */
	@Element(name = "upcPrefix", required = true)
	private String upcPrefix;

	/**
	 * circleCode property 
	 * @return the circleCode
	 */
	public String getCircleCode() {
		return circleCode;
	}

	/**
	 * operatorName property 
	 * @return the operatorName
	 */
	public String getOperatorName() {
		return operatorName;
	}

	/**
	 * upcPrefix property 
	 * @return the upcPrefix
	 */
	public String getUpcPrefix() {
		return upcPrefix;
	}

	/**
	 * circleCode property 
	 * @param circleCode the circleCode to set
	 */
	public void setCircleCode(String circleCode) {
		this.circleCode = circleCode;
	}

	/**
	 * operatorName property 
	 * @param operatorName the operatorName to set
	 */
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	/**
	 * upcPrefix property 
	 * @param upcPrefix the upcPrefix to set
	 */
	public void setUpcPrefix(String upcPrefix) {
		this.upcPrefix = upcPrefix;
	}


}
