/*
 * A class with no fields, so Simple XML writes it as an empty FncRvMasterDataListRequest element.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Root;

@Root(name = "FncRvMasterDataListRequest")
public class FncRvMasterDataListRequest {}
