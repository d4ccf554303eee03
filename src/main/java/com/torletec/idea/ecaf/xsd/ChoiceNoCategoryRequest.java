/*
 * XML request body with a single required circle element under a ChoiceNoCategoryRequest root;
 * writing it while circle is null makes the Simple serializer fail.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ChoiceNoCategoryRequest")
public class ChoiceNoCategoryRequest {

	@Element(name = "circle", required = true)
	private String circle;

	/**
	 * circle property 
	 * @return the circle
	 */
	public String getCircle() {
		return circle;
	}

	/**
	 * circle property 
	 * @param circle the circle to set
	 */
	public void setCircle(String circle) {
		this.circle = circle;
	}
}
