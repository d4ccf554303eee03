package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Both elements are required, so writing this object with either field null throws rather than
 * sending an incomplete request.
 */
@Root(name = "ValidateCustomerRequest")
public class ValidateCustomerRequest {

	@Element(name = "aadhaarNumber", required = true)
	private String aadhaarNumber;

	@Element(name = "productType", required = true)
	private String productType;

	/**
	 * @return the aadhaarNumber
	 */
	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	/**
	 * @return the productType
	 */
	public String getProductType() {
		return productType;
	}

	/**
	 * @param aadhaarNumber
	 *            the aadhaarNumber to set
	 */
	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}

	/**
	 * @param productType
	 *            the productType to set
	 */
	public void setProductType(String productType) {
		this.productType = productType;
	}

}
