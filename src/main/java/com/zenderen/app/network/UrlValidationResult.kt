package com.zenderen.app.network

/**
 * Outcome of validating a single CMS URL: malformed input vs. a host that can't
 * be resolved vs. a reachable host that isn't serving a real page.
 */
sealed class UrlValidationResult {

    /** Reachable; the server returned a 2xx for the URL. */
    object Valid : UrlValidationResult()

    /** Not even a parseable URL (missing scheme, host, bad syntax). */
    object Malformed : UrlValidationResult()

    /** Host could not be resolved to an IP (DNS). */
    object DnsFailure : UrlValidationResult()

    /** Resolved the host but the connection failed. */
    object ConnectionFailure : UrlValidationResult()

    /** Connection stalled / timed out before a response. */
    object Timeout : UrlValidationResult()

    /** Server answered but with a non-success HTTP status. */
    data class HttpError(val code: Int) : UrlValidationResult()

    /** Scheme other than https (e.g. `http://` or `ftp://`). */
    object InvalidScheme : UrlValidationResult()
}
