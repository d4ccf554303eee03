/*
 * Carries a finger position and a numeric value as optional XML attributes of a Rank element;
 * BigInteger lets val hold an integer of any size, and absent attributes stay null.
 */
package com.torletec.idea.ecaf.xsd;

import java.math.BigInteger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="Rank")
public class Rank {
	@Attribute(name="pos",required = false)
	protected FingerPosition pos;
	@Attribute(name="val",required = false)
	protected BigInteger val;
	
	public FingerPosition getPos() {
		return pos;
	}
	public BigInteger getVal() {
		return val;
	}
	public void setPos(FingerPosition pos) {
		this.pos = pos;
	}
	public void setVal(BigInteger val) {
		this.val = val;
	}
	
	
}
