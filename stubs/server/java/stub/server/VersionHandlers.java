/*
 * Part of the stand-in service (see StubServer): the version check. An app whose version code is
 * below the configured minimum must upgrade, one above the latest it knows is refused; the
 * support videos come from data/support_videos.csv.
 */
package stub.server;

import com.torletec.idea.ecaf.xsd.SupportVideos;
import com.torletec.idea.ecaf.xsd.VersionCheckRequest;
import com.torletec.idea.ecaf.xsd.VersionCheckResponse;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class VersionHandlers {
    private final StubServer server;

    VersionHandlers(StubServer server) {
        this.server = server;
    }

    void register(Map<String, StubServer.Handler> handlers) {
        handlers.put("VersionCheckRequest", this::versionCheck);
    }

    private String versionCheck(String xml, Map<String, Object> session) throws Exception {
        VersionCheckRequest request = Xml.read(VersionCheckRequest.class, xml);
        int minimum = Integer.parseInt(server.config.getProperty("minimumVersion"));
        int latest = Integer.parseInt(server.config.getProperty("latestVersion"));
        VersionCheckResponse response = new VersionCheckResponse();
        if (request.getAppVersionNumber() > latest) {
            response.setError(true);
            response.setStatusDescription("Unknown application version " + request.getAppVersionNumber());
            response.setSupportVideos(new SupportVideos[0]);
            return Xml.write(response);
        }

        List<SupportVideos> videos = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/support_videos.csv"))) {
            String[] columns = line.split(",");
            if (line.startsWith("#") || columns.length < 3) {
                continue;
            }
            SupportVideos video = new SupportVideos();
            video.setDeviceMake(columns[0].trim());
            video.setCustomerActivation(columns[1].trim());
            video.setCustomerRV(columns[2].trim());
            videos.add(video);
        }

        response.setError(false);
        response.setShouldUpgrade(request.getAppVersionNumber() < minimum);
        response.setStatusDescription(response.isShouldUpgrade() ? "Please upgrade" : "OK");
        response.setSupportVideos(videos.toArray(new SupportVideos[0]));
        return Xml.write(response);
    }
}
