/*
 * Part of the stand-in service (see StubServer): the customer eligibility check before a new
 * connection or a re-verification. A customer who already holds the configured maximum of
 * connections (data/customer_connections.csv) is refused.
 */
package stub.server;

import com.torletec.idea.ecaf.xsd.ValidateCustomerRequest;
import com.torletec.idea.ecaf.xsd.ValidateCustomerResponse;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

class CustomerHandlers {
    private final StubServer server;

    CustomerHandlers(StubServer server) {
        this.server = server;
    }

    void register(Map<String, StubServer.Handler> handlers) {
        handlers.put("ValidateCustomerRequest", this::validateCustomer);
    }

    int connections(String aadhaarNumber) throws Exception {
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/customer_connections.csv"))) {
            String[] columns = line.split(",");
            if (!line.startsWith("#") && columns.length == 2 && columns[0].trim().equals(aadhaarNumber)) {
                return Integer.parseInt(columns[1].trim());
            }
        }
        return 0;
    }

    private String validateCustomer(String xml, Map<String, Object> session) throws Exception {
        ValidateCustomerRequest request = Xml.read(ValidateCustomerRequest.class, xml);
        int maximum = Integer.parseInt(server.config.getProperty("maxConnectionsPerAadhaar"));

        ValidateCustomerResponse response = new ValidateCustomerResponse();
        if (connections(request.getAadhaarNumber()) >= maximum) {
            response.setError(true);
            response.setStatusDescription("Customer already holds " + maximum + " connections");
        } else {
            response.setError(false);
            response.setStatusDescription("OK");
        }
        return Xml.write(response);
    }
}
