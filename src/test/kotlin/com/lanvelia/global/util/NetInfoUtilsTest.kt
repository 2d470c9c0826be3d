package com.lanvelia.global.util

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class NetInfoUtilsTest {

    @After
    fun clearSettings() {
        System.clearProperty("ping.host")
        System.clearProperty("ping.port")
    }

    @Test
    fun pingTimesAConnectToTheConfiguredHostAndFailsWhenNothingListens() {
        val loopback = InetAddress.getLoopbackAddress()
        System.setProperty("ping.host", loopback.hostAddress!!)
        val server = ServerSocket(0, 1, loopback)
        System.setProperty("ping.port", server.localPort.toString())
        server.use { assertTrue(NetInfoUtils.getPing() >= 0) }
        assertEquals(-1L, NetInfoUtils.getPing())
    }
}
