/*
 * Part of the stand-in service (see StubServer): reads requests into the app's own request beans
 * and writes responses with the same Simple-XML mapping the app reads them with.
 */
package stub.server;

import java.io.StringWriter;

import org.simpleframework.xml.core.Persister;

final class Xml {
    private static final Persister PERSISTER = new Persister();

    private Xml() {
    }

    static <T> T read(Class<T> type, String xml) throws Exception {
        return PERSISTER.read(type, xml, false);
    }

    static String write(Object response) throws Exception {
        StringWriter out = new StringWriter();
        PERSISTER.write(response, out);
        return out.toString();
    }
}
