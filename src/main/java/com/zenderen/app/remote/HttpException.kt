package com.zenderen.app.remote

import java.io.IOException

/** An HTTP error response, carrying its status code. */
class HttpException(val code: Int, message: String) : IOException("HTTP $code: $message")
