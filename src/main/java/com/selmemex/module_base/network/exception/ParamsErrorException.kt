package com.selmemex.module_base.network.exception

import java.io.IOException

/**
 * Thrown from an OkHttp interceptor on a 400, so it is an IOException that the call reports.
 */
class ParamsErrorException(message: String?) : IOException(message)
