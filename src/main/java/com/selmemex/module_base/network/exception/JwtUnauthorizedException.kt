package com.selmemex.module_base.network.exception

import java.io.IOException

/**
 * Thrown from an OkHttp interceptor on a 401, so it is an IOException that the call reports.
 */
class JwtUnauthorizedException(message: String?) : IOException(message)
