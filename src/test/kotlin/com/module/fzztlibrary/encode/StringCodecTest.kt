/*
 * Checks that StringCodec.decode reverses encode and that it rejects input not in its format,
 * failing with a different exception type depending on the layer that fails.
 */
package com.module.fzztlibrary.encode

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class StringCodecTest {

    @Test
    fun decodeGivesBackWhatEncodeWrote() {
        // 300 repeats give long text with non-ASCII characters and trailing spaces, so the round
        // trip covers multi-byte input.
        val text = "WiFi检测完成 ".repeat(300)
        val encoded = StringCodec.encode(text)
        assertEquals(text, StringCodec.decode(encoded))
    }

    @Test
    fun inputThatIsNotEncodedThrows() {
        // Text that is not Base64 fails with IllegalArgumentException before any decompression
        // starts.
        assertThrows(IllegalArgumentException::class.java) { StringCodec.decode("not base64 !") }
        // valid Base64, but no gzip stream behind it
        assertThrows(java.io.IOException::class.java) { StringCodec.decode("aGVsbG8=") }
    }
}
