/*
 * Builds the XMP packet that marks a JPEG as a motion photo carrying an MP4, in four variants that
 * differ only in which namespaces and attributes they declare and in some Container:Item fields.
 * Each builder fills an insertion-ordered map of default namespaces and another of default
 * attributes, merges the caller's extras into both, and writes one rdf:Description. That element
 * holds those maps as attributes plus a Container:Directory listing a JPEG primary item and an MP4
 * item. The text is then passed to wrap for the fixed header and UTF-8 encoding. Every namespace
 * URI and attribute value goes through escapeXml, while keys and numbers are written as given, and
 * the object keeps no state, so calls need no order.
 */
package com.obdatix.biz.jsbridge.livephoto

/**
 * 统一的 motion photo XMP 数据构造器。
 *
 * 约定（Motion Photo / Adobe XMP Packet）：
 *   1. 开头是固定头：`"http://ns.adobe.com/xap/1.0/\u0000"`
 *   2. 后续紧跟 XMP Packet 文本，在 `GCamera` 命名空间写入：
 *      - `MotionPhoto="1"`
 *      - `MotionPhotoVersion="1"`
 *      - `MotionPhotoPresentationTimestampUs="<us>"`
 *   3. Container 描述 `Primary(image/jpeg)` + `MotionPhoto(video/mp4, Length=<len>)`。
 */
object MotionPhotoXmpBuilder {

    /** JPEG 中 XMP APP1 段起始固定头 */
    private const val XMP_HEADER = "http://ns.adobe.com/xap/1.0/\u0000"

    /**
     * The motionLength value is written verbatim as the MP4 item's Item:Length, and
     * presentationTimestampUs goes into GCamera:MotionPhotoPresentationTimestampUs as a decimal
     * string.
     */
    fun buildVivoXmp(
        presentationTimestampUs: Long,
        motionLength: Long,
        mediaKitVersion: String,
        extraNamespaces: Map<String, String> = emptyMap(),
        extraAttributes: Map<String, String> = emptyMap()
    ): ByteArray {
        // LinkedHashMap keeps insertion order, so the xmlns declarations come out in this order.
        // An extra namespace with an existing prefix replaces the URI but keeps the original
        // position; new prefixes are appended after the defaults.
        val namespaces = linkedMapOf<String, String>().apply {
            put("Container", "http://ns.google.com/photos/1.0/container/")
            put("Item", "http://ns.google.com/photos/1.0/container/item/")
            put("GCamera", "http://ns.google.com/photos/1.0/camera/")
            put("VCamera", "http://ns.vivo.com/photos/1.0/camera/")
            putAll(extraNamespaces)
        }

        // Extras overwrite defaults with the same key, for example passing
        // "VCamera:VMediaKitVersion" replaces mediaKitVersion, and the key stays in its default
        // slot.
        val attributes = linkedMapOf(
            "GCamera:MotionPhoto" to "1",
            "GCamera:MotionPhotoVersion" to "1",
            "GCamera:MotionPhotoPresentationTimestampUs" to presentationTimestampUs.toString(),
            "VCamera:VMotionPhotoVersion" to "1",
            "VCamera:VMotionPhotoSource" to "1",
            "VCamera:VMediaKitVersion" to mediaKitVersion,
        ).apply {
            // Entries with an empty key are dropped here, but an empty value is still written as
            // key="". An extra attribute whose prefix is not declared among the namespaces is
            // written anyway.
            putAll(extraAttributes)
        }.entries.filter { it.key.isNotEmpty() }

        // The initial capacity only presizes the buffer; longer output simply grows it.
        val builder = StringBuilder(1400)
        builder.append("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 5.1.0-jc003\">\n")
        builder.append("  <rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n")
        builder.append("    <rdf:Description rdf:about=\"\"\n")
        // A namespace entry is skipped if either its prefix or its URI is empty, unlike
        // attributes, which only need a key.
        namespaces.entries
            .filter { it.key.isNotEmpty() && it.value.isNotEmpty() }
            .forEach { builder.append("        xmlns:").append(it.key).append("=\"").append(escapeXml(it.value)).append("\"\n") }
        // The last attribute ends with `">`, which closes the rdf:Description start tag; every
        // earlier one ends the quoted value and breaks the line. The default entries guarantee the
        // list is never empty, so some attribute always closes the tag.
        attributes.forEachIndexed { index, entry ->
            val endToken = if (index == attributes.lastIndex) "\">" else "\"\n"
            builder.append("      ").append(entry.key).append("=\"").append(escapeXml(entry.value)).append(endToken)
        }
        // The last attribute leaves the line open after `>`, so this newline is needed before the
        // directory block starts.
        builder.append('\n')
        // The directory lists the primary JPEG first and the MP4 second, with Padding fixed at 0
        // for the video.
        builder.append("      <Container:Directory>\n")
        builder.append("        <rdf:Seq>\n")
        builder.append("          <rdf:li rdf:parseType=\"Resource\">\n")
        builder.append("            <Container:Item\n")
        builder.append("              Item:Semantic=\"Primary\"\n")
        builder.append("              Item:Mime=\"image/jpeg\"/>\n")
        builder.append("          </rdf:li>\n")
        builder.append("          <rdf:li rdf:parseType=\"Resource\">\n")
        builder.append("            <Container:Item\n")
        builder.append("              Item:Mime=\"video/mp4\"\n")
        builder.append("              Item:Semantic=\"MotionPhoto\"\n")
        // A Long is appended directly because digits and an optional minus sign need no escaping.
        builder.append("              Item:Length=\"").append(motionLength).append("\"\n")
        builder.append("              Item:Padding=\"0\"/>\n")
        builder.append("          </rdf:li>\n")
        builder.append("        </rdf:Seq>\n")
        builder.append("      </Container:Directory>\n")
        builder.append("    </rdf:Description>\n")
        builder.append("  </rdf:RDF>\n")
        builder.append("</x:xmpmeta>")
        return wrap(builder.toString())
    }

    fun buildXiaomiXmp(
        presentationTimestampUs: Long,
        microVideoOffset: Long,
        extraNamespaces: Map<String, String> = emptyMap(),
        extraAttributes: Map<String, String> = emptyMap()
    ): ByteArray {
        // The prefix order differs from the previous builder, GCamera first, which changes the
        // order of the xmlns lines.
        val namespaces = linkedMapOf<String, String>().apply {
            put("GCamera", "http://ns.google.com/photos/1.0/camera/")
            put("MiCamera", "http://ns.xiaomi.com/photos/1.0/camera/")
            put("Container", "http://ns.google.com/photos/1.0/container/")
            put("Item", "http://ns.google.com/photos/1.0/container/item/")
            putAll(extraNamespaces)
        }

        // This map's values are escaped like any other, so the XMPMeta value is written as
        // `&lt;?xml version=&apos;1.0&apos; ... ?&gt;`.
        val attributes = linkedMapOf(
            "GCamera:MicroVideoVersion" to "1",
            "GCamera:MicroVideo" to "1",
            "GCamera:MicroVideoOffset" to microVideoOffset.toString(),
            "GCamera:MicroVideoPresentationTimestampUs" to presentationTimestampUs.toString(),
            "GCamera:MotionPhoto" to "1",
            "GCamera:MotionPhotoVersion" to "1",
            "GCamera:MotionPhotoPresentationTimestampUs" to presentationTimestampUs.toString(),
            "MiCamera:XMPMeta" to "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>"
        ).apply {
            putAll(extraAttributes)
        }.entries.filter { it.key.isNotEmpty() }

        val builder = StringBuilder(1500)
        builder.append("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 5.1.0-jc003\">\n")
        builder.append("  <rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n")
        builder.append("    <rdf:Description rdf:about=\"\"\n")
        namespaces.entries
            .filter { it.key.isNotEmpty() && it.value.isNotEmpty() }
            .forEach { builder.append("        xmlns:").append(it.key).append("=\"").append(escapeXml(it.value)).append("\"\n") }
        attributes.forEachIndexed { index, entry ->
            val endToken = if (index == attributes.lastIndex) "\">" else "\"\n"
            builder.append("      ").append(entry.key).append("=\"").append(escapeXml(entry.value)).append(endToken)
        }
        builder.append('\n')
        builder.append("      <Container:Directory>\n")
        builder.append("        <rdf:Seq>\n")
        builder.append("          <rdf:li rdf:parseType=\"Resource\">\n")
        builder.append("            <Container:Item\n")
        builder.append("              Item:Semantic=\"Primary\"\n")
        builder.append("              Item:Mime=\"image/jpeg\"/>\n")
        builder.append("          </rdf:li>\n")
        builder.append("          <rdf:li rdf:parseType=\"Resource\">\n")
        builder.append("            <Container:Item\n")
        builder.append("              Item:Mime=\"video/mp4\"\n")
        builder.append("              Item:Semantic=\"MotionPhoto\"\n")
        // The same microVideoOffset value is written both as GCamera:MicroVideoOffset above and as
        // the MP4 item's Item:Length here.
        builder.append("              Item:Length=\"").append(microVideoOffset).append("\"\n")
        builder.append("              Item:Padding=\"0\"/>\n")
        builder.append("          </rdf:li>\n")
        builder.append("        </rdf:Seq>\n")
        builder.append("      </Container:Directory>\n")
        builder.append("    </rdf:Description>\n")
        builder.append("  </rdf:RDF>\n")
        builder.append("</x:xmpmeta>")
        return wrap(builder.toString())
    }

    /**
     * 生成带 OpCamera 命名空间的 motion photo XMP。
     */
    fun buildOppoXmp(
        presentationTimestampUs: Long,
        motionLength: Long,
        videoLength: Long,
        extraNamespaces: Map<String, String> = emptyMap(),
        extraAttributes: Map<String, String> = emptyMap()
    ): ByteArray {
        val namespaces = linkedMapOf<String, String>().apply {
            put("GCamera", "http://ns.google.com/photos/1.0/camera/")
            put("OpCamera", "http://ns.oplus.com/photos/1.0/camera/")
            put("Container", "http://ns.google.com/photos/1.0/container/")
            put("Item", "http://ns.google.com/photos/1.0/container/item/")
            putAll(extraNamespaces)
        }

        // OpCamera:MotionPhotoPrimaryPresentationTimestampUs repeats the same timestamp as the
        // GCamera attribute, while videoLength and motionLength are separate inputs.
        val attributes = linkedMapOf(
            "GCamera:MotionPhoto" to "1",
            "GCamera:MotionPhotoVersion" to "1",
            "GCamera:MotionPhotoPresentationTimestampUs" to presentationTimestampUs.toString(),
            "OpCamera:MotionPhotoPrimaryPresentationTimestampUs" to presentationTimestampUs.toString(),
            "OpCamera:MotionPhotoOwner" to "oplus",
            "OpCamera:OLivePhotoVersion" to "2",
            "OpCamera:VideoLength" to videoLength.toString(),
        ).apply {
            putAll(extraAttributes)
        }.entries.filter { it.key.isNotEmpty() }

        // Template strings build the same line layout as the StringBuilder calls in the other
        // builders.
        val xmp = buildString(1500) {
            append("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 5.1.0-jc003\">\n")
            append("  <rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n")
            append("    <rdf:Description rdf:about=\"\"\n")
            namespaces.entries
                .filter { it.key.isNotEmpty() && it.value.isNotEmpty() }
                .forEach { append("        xmlns:${it.key}=\"${escapeXml(it.value)}\"\n") }
            attributes.forEachIndexed { index, entry ->
                val endToken = if (index == attributes.lastIndex) "\">" else "\"\n"
                append("      ${entry.key}=\"${escapeXml(entry.value)}${endToken}")
            }
            append('\n')
            append("      <Container:Directory>\n")
            append("        <rdf:Seq>\n")
            append("          <rdf:li rdf:parseType=\"Resource\">\n")
            append("            <Container:Item\n")
            // Unlike the other builders, the primary item here also carries Item:Length="0" and
            // Item:Padding="0", and it lists Mime before Semantic.
            append("              Item:Mime=\"image/jpeg\"\n")
            append("              Item:Semantic=\"Primary\"\n")
            append("              Item:Length=\"0\"\n")
            append("              Item:Padding=\"0\"/>\n")
            append("          </rdf:li>\n")
            append("          <rdf:li rdf:parseType=\"Resource\">\n")
            append("            <Container:Item\n")
            append("              Item:Mime=\"video/mp4\"\n")
            append("              Item:Semantic=\"MotionPhoto\"\n")
            append("              Item:Length=\"$motionLength\"\n")
            append("              Item:Padding=\"0\"/>\n")
            append("          </rdf:li>\n")
            append("        </rdf:Seq>\n")
            append("      </Container:Directory>\n")
            append("    </rdf:Description>\n")
            append("  </rdf:RDF>\n")
            append("</x:xmpmeta>")
        }
        return wrap(xmp)
    }

    /**
     * 通用的 Google motion photo XMP（GCamera / Container 命名空间）。
     */
    fun buildGoogleXmp(
        presentationTimestampUs: Long,
        motionLength: Long,
        extraNamespaces: Map<String, String> = emptyMap(),
        extraAttributes: Map<String, String> = emptyMap()
    ): ByteArray {
        // This variant declares only the three GCamera and Container prefixes.
        val namespaces = linkedMapOf<String, String>().apply {
            put("Container", "http://ns.google.com/photos/1.0/container/")
            put("Item", "http://ns.google.com/photos/1.0/container/item/")
            put("GCamera", "http://ns.google.com/photos/1.0/camera/")
            putAll(extraNamespaces)
        }

        val attributes = linkedMapOf(
            "GCamera:MotionPhoto" to "1",
            "GCamera:MotionPhotoVersion" to "1",
            "GCamera:MotionPhotoPresentationTimestampUs" to presentationTimestampUs.toString(),
        ).apply {
            // Unlike the other builders, no filter runs here; buildAttributeBlock drops empty keys
            // instead.
            putAll(extraAttributes)
        }

        // The raw string is interpolated first and trimIndent runs afterwards, stripping the
        // 12-space common indent and the blank first and last lines. Because the joined blocks use
        // a 20-space separator, every continuation line keeps 8 spaces, the same as the line it
        // was inserted on.
        val xmp = buildString(1000) {
            append("""
            <x:xmpmeta xmlns:x="adobe:ns:meta/" x:xmptk="Adobe XMP Core 5.1.0-jc003">
              <rdf:RDF xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#">
                <rdf:Description rdf:about=""
                    ${buildNamespaceBlock(namespaces)}
                    ${buildAttributeBlock(attributes)}>
                  <Container:Directory>
                    <rdf:Seq>
                      <rdf:li rdf:parseType="Resource">
                        <Container:Item
                          Item:Semantic="Primary"
                          Item:Mime="image/jpeg"/>
                      </rdf:li>
                      <rdf:li rdf:parseType="Resource">
                        <Container:Item
                          Item:Mime="video/mp4"
                          Item:Semantic="MotionPhoto"
                          Item:Length="$motionLength"
                          Item:Padding="0"/>
                      </rdf:li>
                    </rdf:Seq>
                  </Container:Directory>
                </rdf:Description>
              </rdf:RDF>
            </x:xmpmeta>
        """.trimIndent())
        }
        return wrap(xmp)
    }

    /**
     * Joins the non-empty namespace entries as xmlns lines separated by a newline and 20 spaces.
     * If no entry survives the filter, an empty string is returned and the template keeps a
     * whitespace-only line.
     */
    private fun buildNamespaceBlock(namespaces: Map<String, String>): String {
        val namespaceLines = namespaces.entries
            .filter { it.key.isNotEmpty() && it.value.isNotEmpty() }
            .joinToString("\n                    ") { "xmlns:${it.key}=\"${escapeXml(it.value)}\"" }
        return namespaceLines
    }

    /**
     * Its values are escaped but its keys are not, and no closing `>` is added, because the
     * template places it right after this block.
     */
    private fun buildAttributeBlock(attributes: Map<String, String>): String {
        return attributes.entries
            .filter { it.key.isNotEmpty() }
            .joinToString("\n                    ") { "${it.key}=\"${escapeXml(it.value)}\"" }
    }

    /**
     * Replaces "&" first so that the entities added by the later steps are not escaped again. For
     * example, "a<b" becomes "a&lt;b", but replacing "&" last would give "a&amp;lt;b". Only values
     * pass through here; keys are written unescaped.
     */
    private fun escapeXml(raw: String): String {
        return raw
            .replace("&", "&amp;")
            .replace("\"", "&quot;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("'", "&apos;")
    }

    /**
     * 把 XMP packet 加上 Adobe 固定头，返回可直接写入 JPEG APP1 段负载的字节。
     */
    fun wrap(xmpBody: String): ByteArray {
        // The header is 28 ASCII characters plus one NUL, so the returned array always begins with
        // 29 fixed bytes before the XMP text. Non-ASCII characters in the body take two to four
        // bytes each.
        return "$XMP_HEADER$xmpBody".toByteArray(Charsets.UTF_8)
    }
}
