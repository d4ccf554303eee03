package com.torletec.rdlibrary.request;

import org.simpleframework.xml.Root;

/**
 * Demographic block of the PID options. Its content is not mapped, so it is written empty.
 */
@Root(name = "Demo", strict = false)
public class Demo {
}
