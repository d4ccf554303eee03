/*
 * Response to an e-KYC request, read with Simple XML. Attributes on the ECSKycResponse root report
 * the error state, timing, transaction and action codes, and an optional Resp element carries a
 * Base64 payload. The root is not marked strict = false, so with Simple's default strict read, an
 * attribute or element not mapped here makes the read fail.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ECSKycResponse")
public class ECSKycResponse{
	
	/**
	 * The only required value: a response without an err attribute cannot be read. Being a
	 * primitive, err is false on an instance built by hand until it is set.
	 */
	@Attribute(name = "err", required = true)
	private boolean err;
	
	/**
	 * Optional attributes stay null when the response leaves them out, so callers must check ts,
	 * txn, errCode, errMsg and info before using them.
	 */
	@Attribute(name = "ts", required = false)
	private String ts;
	
	@Attribute(name = "txn", required = false)
	private String txn;
	
	@Attribute(name = "errCode", required = false)
	private String errCode;
	
	@Attribute(name = "errMsg", required = false)
	private String errMsg;
	
	@Attribute(name = "info", required = false)
	private String info;
	
	/**
	 * Base64 of the Resp XML
	 */
	@Element(name = "Resp", required = false)
	private String resp;
	
	/**
	 * Mapped from the code attribute. The field and its accessors use a different name from the
	 * wire attribute, so renaming the field does not change the XML name.
	 */
	@Attribute(name = "code", required = false)
	private String aadhaarResponseCode;
	
	/**
	 * actionCode and actionMsg are optional like the others and are read as plain strings; nothing
	 * here interprets them.
	 */
	@Attribute(name = "actionCode", required = false)
	private String actionCode;
	
	@Attribute(name = "actionMsg", required = false)
	private String actionMsg;

	/**
	 * err property 
	 * @return the err
	 */
	public boolean isErr() {
		return err;
	}

	/**
	 * ts property 
	 * @return the ts
	 */
	public String getTs() {
		return ts;
	}

	/**
	 * txn property 
	 * @return the txn
	 */
	public String getTxn() {
		return txn;
	}

	/**
	 * errCode property 
	 * @return the errCode
	 */
	public String getErrCode() {
		return errCode;
	}

	/**
	 * errMsg property 
	 * @return the errMsg
	 */
	public String getErrMsg() {
		return errMsg;
	}

	/**
	 * info property 
	 * @return the info
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * resp property 
	 * @return the resp
	 */
	public String getResp() {
		return resp;
	}

	/**
	 * aadhaarResponseCode property 
	 * @return the aadhaarResponseCode
	 */
	public String getAadhaarResponseCode() {
		return aadhaarResponseCode;
	}

	/**
	 * actionCode property 
	 * @return the actionCode
	 */
	public String getActionCode() {
		return actionCode;
	}

	/**
	 * actionMsg property 
	 * @return the actionMsg
	 */
	public String getActionMsg() {
		return actionMsg;
	}

	/**
	 * err property 
	 * @param err the err to set
	 */
	public void setErr(boolean err) {
		this.err = err;
	}

	/**
	 * ts property 
	 * @param ts the ts to set
	 */
	public void setTs(String ts) {
		this.ts = ts;
	}

	/**
	 * txn property 
	 * @param txn the txn to set
	 */
	public void setTxn(String txn) {
		this.txn = txn;
	}

	/**
	 * errCode property 
	 * @param errCode the errCode to set
	 */
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	/**
	 * errMsg property 
	 * @param errMsg the errMsg to set
	 */
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
	 * info property 
	 * @param info the info to set
	 */
	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * resp property 
	 * @param resp the resp to set
	 */
	public void setResp(String resp) {
		this.resp = resp;
	}

	/**
	 * aadhaarResponseCode property 
	 * @param aadhaarResponseCode the aadhaarResponseCode to set
	 */
	public void setAadhaarResponseCode(String aadhaarResponseCode) {
		this.aadhaarResponseCode = aadhaarResponseCode;
	}

	/**
	 * actionCode property 
	 * @param actionCode the actionCode to set
	 */
	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	/**
	 * actionMsg property 
	 * @param actionMsg the actionMsg to set
	 */
	public void setActionMsg(String actionMsg) {
		this.actionMsg = actionMsg;
	}

}
