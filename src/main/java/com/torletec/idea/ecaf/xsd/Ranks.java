/*
 * Wraps a list of Rank entries, changed in place through getRank since there is no setter.
 */
package com.torletec.idea.ecaf.xsd;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Ranks")
public class Ranks {
	@ElementList(name="Rank",required = false)
	protected List<Rank> rank;
	public List<Rank> getRank() {
		// Creates an empty list on the first call, so the result is never null even when no Rank
		// element was read.
		if (rank == null) {
			rank = new ArrayList<Rank>();
		}
		return this.rank;
	}

}
