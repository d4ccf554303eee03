/*
 * Keeps app-wide settings in public static fields that any class reads and may overwrite: where
 * the service lives, which certificates to use, an environment code and a few values one screen
 * leaves for another. The two System.getProperty lookups run once, when the class is first
 * initialized, so a property set after any AppConfig field has been touched changes nothing.
 */
package ecs.com.ideacaf.utils;

import ecs.com.ideacaf.R;

/**
 * No field is final or synchronized, so a value written from one screen is the value every later
 * reader sees, and nothing here ever resets it.
 */
public class AppConfig {
    /** Server URL Address; the ideacaf.serviceUrl setting points it elsewhere (test runs)
     */
    public static String serviceUrl= System.getProperty("ideacaf.serviceUrl", "https://203.0.113.10/ExampleMobileServiceV3/ExampleService");

    /** UIDAI auth raw resource
     */
    public static int uidaiAuthCertResId = R.raw.uidai_auth_prod;

    /** Environment code
     */
    public static String environmentCode= "P";

    /**
     * Starts false in every new process, since nothing here stores it between runs.
     */
    public static boolean debugMode = false;
    /**
     * Starts at -1, which no zero-based list position can equal, so it differs from every real
     * index until one is stored.
     */
    public static int selectedIndex = -1;
    /** Number of trailing SIM digits asked for with a choice number; ShowSubAgentListActivity sets it
     */
    public static int choiceNumberSimLength;
    /** Certificate whose public key wraps the AES key of AgentMobileNumberRequest; the
     * ideacaf.signingCertificate setting points it elsewhere (test runs)
     */
    public static String signingCertificate= System.getProperty("ideacaf.signingCertificate", "MIIDmDCCAoCgAwIBAgIIb1OIAp0QmH4wDQYJKoZIhvcNAQELBQAwPDEcMBoGA1UEAwwTSWRlYSBNb2JpbGUgR2F0ZXdheTEcMBoGA1UECgwTSWRlYSBNb2JpbGUgR2F0ZXdheTAeFw0xNzA0MTQwMDAwMDBaFw0yNzA0MTQwMDAwMDBaMDwxHDAaBgNVBAMME0lkZWEgTW9iaWxlIEdhdGV3YXkxHDAaBgNVBAoME0lkZWEgTW9iaWxlIEdhdGV3YXkwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCiQ4ngvvkYteLHbvth/o/puP5DeCzdW4jetRRkIuKIYMptVPKdAAjWE0vyQxaqE/kuwT09py7pilHPwigAuJRd0BogW9RTM6lG5E9h4fUBSZqD9K3TRW8sgZOfZrsHtrIa5yAQOThBaxIqgwkmwV4ymOiWp/vhBfqFzw3xfGq0+G6GUsiU76aK35ZqIFcbz7LwMEZlcOdYAlshSsk7STIm6SvLMQQGQ+3xk7XKYuAqsuLcfhFA9hNRdKvUVVKLrxiiPKADBkTW9AjaFEqJhULV1H/R73rtt/4bXFhYQWA00659C9eiPLpMtUwAiorkNi3GO9YfXg0b7hXZpwwMRMu7AgMBAAGjgZ0wgZowawYDVR0jBGQwYoAU9iHBIye+xaSymMJ+TPvRkohwcsKhQKQ+MDwxHDAaBgNVBAMME0lkZWEgTW9iaWxlIEdhdGV3YXkxHDAaBgNVBAoME0lkZWEgTW9iaWxlIEdhdGV3YXmCCG9TiAKdEJh+MB0GA1UdDgQWBBT2IcEjJ77FpLKYwn5M+9GSiHBywjAMBgNVHRMBAf8EAjAAMA0GCSqGSIb3DQEBCwUAA4IBAQBKs9m/Fy8bsqS3zKaVTWjdLeFQcvjtrK+ly+eJwnHudM/8KGjLvgQJEq4bfHLokKwi7QjLMkzYRilH8/ksBsbjSY8t3QHBoJFOcMlKCcaiFyzSLggeczPY8Vy2n0S/PRqyxFSI99gckR+JPgBitARgrFvzfEu/+/lyXyoFQURRP/L0BEiTL8LnrrHxJrGY2uIXQa8KHHFRfM7y8khH8j0mGOgQZx6OWWDfaorJGcbiJEw7qkj14dVGx5e0sqOUd06DDfxFf4tlfomqvbx8WwXbjg3ktiMo98dRhnEQS8NahcvhdcfYw7aI7sl75KcGN7MbCnJyEwjmdMlcVEIxA8Hm");
}
