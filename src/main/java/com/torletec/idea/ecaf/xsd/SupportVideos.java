package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every element is optional, so an entry with no children gives an object whose three fields are
 * null. VersionCheckResponse reads its supportVideos entries into this type.
 */
@Root(name = "SupportVideos")
public class SupportVideos {

	@Element(name = "customerActivation", required = false)
	private String customerActivation;

	@Element(name = "customerRV", required = false)
	private String customerRV;

	@Element(name = "deviceMake", required = false)
	private String deviceMake;

	/**
	 * @return the customerActivation
	 */
	public String getCustomerActivation() {
		return customerActivation;
	}

	/**
	 * @return the customerRV
	 */
	public String getCustomerRV() {
		return customerRV;
	}

	/**
	 * @return the deviceMake
	 */
	public String getDeviceMake() {
		return deviceMake;
	}

	/**
	 * @param customerActivation
	 *            the customerActivation to set
	 */
	public void setCustomerActivation(String customerActivation) {
		this.customerActivation = customerActivation;
	}

	/**
	 * @param customerRV
	 *            the customerRV to set
	 */
	public void setCustomerRV(String customerRV) {
		this.customerRV = customerRV;
	}

	/**
	 * @param deviceMake
	 *            the deviceMake to set
	 */
	public void setDeviceMake(String deviceMake) {
		this.deviceMake = deviceMake;
	}

}
