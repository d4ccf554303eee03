package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * to keep tracking of visa type
 */
public class VisaTypeMaster implements Serializable
{
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	@Element(required = false)
	private String visaType;

	/**
	 * @return the visaType
	 */
	public String getVisaType()
	{
		return visaType;
	}

	/**
	 * @param visaType
	 *            the visaType to set
	 */
	public void setVisaType(String visaType)
	{
		this.visaType = visaType;
	}

}
