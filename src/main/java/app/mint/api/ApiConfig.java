/*
 * Holds the base address that MintApi appends each endpoint path to.
 */
package app.mint.api;

public class ApiConfig {
    public static String baseUrl = "https://backend.example/service";
}
