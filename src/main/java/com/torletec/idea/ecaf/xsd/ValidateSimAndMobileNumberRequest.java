package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ValidateSimAndMobileNumberRequest")
public class ValidateSimAndMobileNumberRequest {

	/**
	 * Unlike isMnp this is text, so whatever string is set is sent unchanged. It is required and
	 * must not be null when written.
	 */
	@Element(name = "isDynamic", required = true)
	private String isDynamic;
	
	/**
	 * Primitive, so it is always written. The XML name comes from the annotation, not from isMnp()
	 * or setMnp.
	 */
	@Element(name = "isMnp", required = true)
	private boolean isMnp;

	/**
	 * The only optional element here. When it is null it is left out of the request.
	 */
	@Element(name = "mobileNumber", required = false)
	private String mobileNumber;

	@Element(name = "simNumber", required = true)
	private String simNumber;

	/**
	 * @return the isDynamic
	 */
	public String getIsDynamic() {
		return isDynamic;
	}

	/**
	 * @return the mobileNumber
	 */
	public String getMobileNumber() {
		return mobileNumber;
	}

	/**
	 * @return the simNumber
	 */
	public String getSimNumber() {
		return simNumber;
	}

	/**
	 * @return the isMnp
	 */
	public boolean isMnp() {
		return isMnp;
	}

	/**
	 * @param isDynamic
	 *            the isDynamic to set
	 */
	public void setIsDynamic(String isDynamic) {
		this.isDynamic = isDynamic;
	}

	/**
	 * @param isMnp
	 *            the isMnp to set
	 */
	public void setMnp(boolean isMnp) {
		this.isMnp = isMnp;
	}

	/**
	 * @param mobileNumber
	 *            the mobileNumber to set
	 */
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	/**
	 * @param simNumber
	 *            the simNumber to set
	 */
	public void setSimNumber(String simNumber) {
		this.simNumber = simNumber;
	}

}
