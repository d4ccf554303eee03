/*
 * Serializable pair of a circleCode and a circleName, both required child elements of a Circle XML
 * root as mapped by Simple XML. Reading fails if either one is missing.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Circle")
public class Circle implements Serializable {
	
	/**
	 * Both values are plain strings, and this class does not check the code against the name.
	 */
	@Element(name = "circleCode", required = true)
	private String circleCode;

	@Element(name = "circleName", required = true)
	private String circleName;

	/**
	 * circleCode property 
	 * @return the circleCode
	 */
	public String getCircleCode() {
		return circleCode;
	}

	/**
	 * circleName property 
	 * @return the circleName
	 */
	public String getCircleName() {
		return circleName;
	}

	/**
	 * circleCode property 
	 * @param circleCode the circleCode to set
	 */
	public void setCircleCode(String circleCode) {
		this.circleCode = circleCode;
	}

	/**
	 * circleName property 
	 * @param circleName the circleName to set
	 */
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

}
