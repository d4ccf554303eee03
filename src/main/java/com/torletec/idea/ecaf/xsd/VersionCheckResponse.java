/*
 * Maps the VersionCheckResponse XML root element through Simple XML: an error flag, a
 * shouldUpgrade flag, optional status text, and an array of SupportVideos entries, each read by
 * that class's own mappings.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "VersionCheckResponse")
public class VersionCheckResponse {

	@Element(name = "error", required = true)
	private boolean error;

	@Element(name = "shouldUpgrade", required = true)
	private boolean shouldUpgrade;

	@Element(name = "statusCode", required = false)
	private String statusCode;

	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	/**
	 * Required array: reading fails when the supportVideos element is absent, and each entry
	 * inside it is read as a SupportVideos.
	 */
	@ElementArray(name = "supportVideos", required = true)
	private SupportVideos[] supportVideos;

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * Returns the stored array itself, so changes to its entries show up in this object.
	 */
	public SupportVideos[] getSupportVideos() {
		return supportVideos;
	}

	public boolean isError() {
		return error;
	}

	public boolean isShouldUpgrade() {
		return shouldUpgrade;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setShouldUpgrade(boolean shouldUpgrade) {
		this.shouldUpgrade = shouldUpgrade;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public void setSupportVideos(SupportVideos[] supportVideos) {
		this.supportVideos = supportVideos;
	}

}
