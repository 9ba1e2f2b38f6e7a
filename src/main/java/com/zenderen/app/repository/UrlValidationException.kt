/*
 * Exception carrying the UrlValidationResult that made a player URL fail.
 */
package com.zenderen.app.repository

import com.zenderen.app.network.UrlValidationResult

class UrlValidationException(val reason: UrlValidationResult) : Exception("URL validation failed: $reason")
