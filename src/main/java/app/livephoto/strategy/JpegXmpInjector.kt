/*
 * Rewrites a JPEG byte stream so that it carries a single new XMP APP1 segment, and can also cut
 * off any bytes after the last end-of-image marker. injectOrReplaceXmp walks the marker segments
 * after SOI. It copies each one except APP1 segments that start with the XMP signature, writes the
 * wrapped payload just before the start-of-scan segment, then copies the rest unchanged. Every
 * failed check raises IllegalArgumentException.
 */
package app.livephoto.strategy

import java.io.ByteArrayOutputStream
import java.io.IOException

internal object JpegXmpInjector {

    @Throws(IOException::class)
    fun injectOrReplaceXmp(jpegBytes: ByteArray, xmpPayload: ByteArray): ByteArray {
        require(jpegBytes.size >= 2 && jpegBytes[0] == 0xFF.toByte() && jpegBytes[1] == SOI.toByte()) {
            "input image is not a JPEG"
        }

        // Size hint only: input plus payload plus room for the four-byte segment header.
        val output = ByteArrayOutputStream(jpegBytes.size + xmpPayload.size + 32)
        output.write(jpegBytes, 0, 2)
        var index = 2

        // The index always points at the first 0xFF of a marker, so copying from it keeps any 0xFF
        // fill bytes that come before the marker code.
        while (index < jpegBytes.size) {
            requireMarkerStart(jpegBytes, index)
            var markerCodeIndex = index
            while (markerCodeIndex < jpegBytes.size && jpegBytes[markerCodeIndex] == 0xFF.toByte()) {
                markerCodeIndex++
            }
            require(markerCodeIndex < jpegBytes.size) { "truncated JPEG" }

            val marker = jpegBytes[markerCodeIndex].toInt() and 0xFF
            // Nothing from the scan onward is parsed: the marker, the entropy-coded data and any
            // trailing bytes are copied verbatim after the new segment.
            if (marker == SOS) {
                val sosHeaderIndex = markerCodeIndex + 1
                require(sosHeaderIndex + 2 <= jpegBytes.size) { "truncated JPEG segment length" }
                val segmentLength = jpegBytes.readUnsignedShort(sosHeaderIndex)
                // The new XMP segment goes right before the start of scan.
                output.write(wrapXmpSegment(xmpPayload))
                output.write(jpegBytes, index, jpegBytes.size - index)
                return output.toByteArray()
            }

            // SOI and EOI have no length field, so only their marker bytes are copied.
            if (marker == SOI || marker == EOI) {
                output.write(jpegBytes, index, markerCodeIndex + 1 - index)
                index = markerCodeIndex + 1
                continue
            }

            val lengthIndex = markerCodeIndex + 1
            require(lengthIndex + 2 <= jpegBytes.size) { "truncated JPEG segment length" }
            val segmentLength = jpegBytes.readUnsignedShort(lengthIndex)
            // The length counts its own two bytes but not the marker: FF E1 at 2, length 16 at 4
            // gives segmentEnd 20, so bytes 2 to 19 form the segment.
            val segmentEnd = lengthIndex + segmentLength
            require(segmentEnd <= jpegBytes.size) { "truncated JPEG segment" }

            // Existing XMP APP1 segments are dropped; everything else is copied through.
            val copySegment = !(marker == APP1 && jpegBytes.matchesAt(lengthIndex + 2, XMP_SIGNATURE))
            if (copySegment) {
                output.write(jpegBytes, index, segmentEnd - index)
            }
            index = segmentEnd
        }

        // Reached when the markers run out without a start of scan, for example a file that holds
        // only SOI and EOI.
        throw IllegalArgumentException("JPEG scan data not found")
    }

    /**
     * Keeps the bytes up to and including the last FF D9 pair and drops everything after it; input
     * without that pair is rejected.
     */
    fun stripAfterEoi(bytes: ByteArray): ByteArray {
        val eoiIndex = indexOfBytes(bytes, byteArrayOf(MARKER_PREFIX.toByte(), EOI.toByte())).also { checkedEoiIndex ->
            require(checkedEoiIndex >= 0) { "input image is not a valid JPEG" }
        }
        return bytes.copyOfRange(0, eoiIndex + 2)
    }

    private fun requireMarkerStart(bytes: ByteArray, index: Int) {
        require(bytes[index] == 0xFF.toByte()) { "invalid JPEG marker layout" }
    }

    private fun wrapXmpSegment(xmpPayload: ByteArray): ByteArray {
        // The length includes its own two bytes: a 1000-byte payload gives 1002, written as 03 EA,
        // so payloads can be at most 65533 bytes.
        val segmentLength = xmpPayload.size + 2
        require(segmentLength <= UShort.MAX_VALUE.toInt()) { "XMP payload too large for a single JPEG APP1 segment" }

        return byteArrayOf(MARKER_PREFIX.toByte(), APP1.toByte(), (segmentLength shr 8).toByte(), segmentLength.toByte()) + xmpPayload
    }

    /**
     * Big-endian: bytes 0x01 0x2C read as 300.
     */
    private fun ByteArray.readUnsignedShort(index: Int): Int =
        ((this[index].toInt() and 0xFF) shl 8) or (this[index + 1].toInt() and 0xFF)

    private fun ByteArray.matchesAt(index: Int, needle: ByteArray): Boolean {
        // Out-of-range positions count as no match instead of throwing.
        if (index < 0 || index + needle.size > size) {
            return false
        }
        for (needleIndex in needle.indices) {
            if (this[index + needleIndex] != needle[needleIndex]) {
                return false
            }
        }
        return true
    }

    // Searches from the end, returning the last match.
    private fun indexOfBytes(haystack: ByteArray, needle: ByteArray): Int {
        // When the needle is longer than the haystack, the range is empty and -1 is returned.
        for (start in haystack.size - needle.size downTo 0) {
            if (haystack.matchesAt(start, needle)) {
                return start
            }
        }
        return -1
    }

    @JvmField
    val XMP_SIGNATURE = "http://ns.adobe.com/xap/1.0/\u0000".toByteArray(Charsets.UTF_8)
    const val MARKER_PREFIX = 0xFF
    const val SOI = 0xD8
    const val EOI = 0xD9
    const val SOS = 0xDA
    const val APP1 = 0xE1
}
