package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

public class FNCCafFromMaster implements Serializable{

	private static final long serialVersionUID = 1L;
	private String cafFrom;

	public String getCafFrom() {
		return cafFrom;
	}

	public void setCafFrom(String cafFrom) {
		this.cafFrom = cafFrom;
	}
}
