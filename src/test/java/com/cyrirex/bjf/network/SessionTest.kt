/*
 * Checks that the server-issued uniqid is the same after the Retrofit map is cleared, which holds
 * only if the session cookie survives the discarded client.
 */
package com.cyrirex.bjf.network

import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.main.MainViewModel
import com.cyrirex.bjf.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {

    /**
     * Each call uses a new MainViewModel and waits for its response flag before reading the stored
     * uniqid.
     */
    private fun uniqid(): String {
        val viewModel = MainViewModel()
        viewModel.getUniqid()
        waitFor { viewModel.unionIdResponse.value == true }
        return MemoryStorage.INSTANCE.uniqid
    }

    @Test
    fun sessionCookieOutlivesTheHttpClient() {
        TestServer.fresh()
        val first = uniqid()
        // a new Retrofit with a new OkHttp client and cookie jar
        HouseApiLoader.clearRetrofitMap()
        assertEquals(first, uniqid())
    }
}
