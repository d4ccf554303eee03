/*
 * HTTPS client for XML posts. init builds a TLS socket factory from one server certificate and
 * stores a single shared instance, getInstance hands it out, and post sends a body and returns the
 * reply text. One CookieManager is shared by every post, so cookies set by one response go out
 * with the next request to the same server.
 */
package ecs.com.ideacaf.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Posts request XML to the service over HTTPS and returns the response body. Only the server
 * certificate handed to init is trusted. The server's session cookie is kept and sent back,
 * because several requests (the OTP ones among them) carry nothing that names the user.
 */
public class ServiceClient {
    /**
     * Null until init runs, and replaced if init runs again, which also starts a new, empty cookie
     * store.
     */
    private static ServiceClient instance;

    private final SSLSocketFactory socketFactory;
    /**
     * A default CookieManager accepts cookies only from the server that sent them.
     */
    private final CookieManager cookies = new CookieManager();

    private ServiceClient(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    /**
     * Reads the server certificate (X.509, PEM or DER) and builds the client. Must run before any post.
     */
    public static void init(InputStream certificateStream) {
        try {
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(certificateStream);
            certificateStream.close();

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, which must happen before an entry can
            // be added.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", certificate);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered; the trust managers
            // accept only chains that validate against the stored certificate.
            context.init(null, tmf.getTrustManagers(), null);
            instance = new ServiceClient(context.getSocketFactory());
        } catch (Exception ex) {
            // Any parsing or setup failure surfaces as an unchecked exception, and instance keeps
            // its previous value.
            throw new IllegalStateException("Server certificate could not be loaded", ex);
        }
    }

    public static ServiceClient getInstance() {
        return instance;
    }

    public String post(String url, String xml) throws Exception {
        return sendRequest(url, xml);
    }

    public String sendRequest(String url, String xml) throws Exception {
        // The URI keys the cookie store, both when reading cookies and when saving them.
        URI uri = new URI(url);
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        try {
            connection.setSSLSocketFactory(socketFactory);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect waits up to 30 s and each read up to 60 s before a timeout exception.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // Stored cookies for this URI come back as request headers, and every value is added
            // rather than replacing earlier ones.
            for (Map.Entry<String, List<String>> header : cookies.get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }

            OutputStream out = connection.getOutputStream();
            out.write(xml.getBytes("UTF-8"));
            out.close();

            int status = connection.getResponseCode();
            // Cookies are saved before the status check, so even an error reply can set the
            // session.
            cookies.put(uri, connection.getHeaderFields());
            if (status != HttpsURLConnection.HTTP_OK) {
                // Any status but 200 throws, and the body is then not read.
                throw new java.io.IOException("HTTP " + status);
            }

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The whole reply is buffered in memory and decoded as UTF-8.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
