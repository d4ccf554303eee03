/*
 * Asks to reserve one prepaid number within a circle; both elements are required, so a document
 * missing either fails to read into this object.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ReservePrepaidMSISDNRequest")
public class ReservePrepaidMSISDNRequest {

	@Element(name = "circle", required = true)
	private String circle;

	@Element(name = "msisdn", required = true)
	private String msisdn;

	public String getCircle() {
		return circle;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
}
