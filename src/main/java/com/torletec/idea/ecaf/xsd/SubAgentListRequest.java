/*
 * Marks an empty SubAgentListRequest root that has no child elements.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Root;

@Root(name = "SubAgentListRequest")
public class SubAgentListRequest {
}
