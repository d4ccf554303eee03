/*
 * Wraps the app's version number as the VersionCheckRequest XML root element for Simple XML.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "VersionCheckRequest")
public class VersionCheckRequest {

	/**
	 * Required int: the element must be present when reading, and a new object holds 0 until set.
	 */
	@Element(name = "appVersionNumber", required = true)
	private int appVersionNumber;

	/**
	 * @return the appVersionNumber
	 */
	public int getAppVersionNumber() {
		return appVersionNumber;
	}

	/**
	 * @param appVersionNumber
	 *            the appVersionNumber to set
	 */
	public void setAppVersionNumber(int appVersionNumber) {
		this.appVersionNumber = appVersionNumber;
	}

}
