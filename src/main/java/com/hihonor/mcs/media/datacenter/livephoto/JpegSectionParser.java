/*
 * Splits a JPEG byte stream into JpegSection objects by walking its marker segments from the
 * start-of-image marker to the start-of-scan marker. Each segment before SOS is read using its
 * two-byte big-endian length, and SOS plus everything after it becomes one final section. In
 * xmpOnly mode the walk stops at the first APP1 section that XmpParser recognises as XMP and
 * returns only that section; reaching SOS first gives null. A malformed marker, a short read or an
 * IOException also gives null.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 将 Jpeg 的每个段落分离
 */
public class JpegSectionParser {
    public static final String TAG = "MDC_JpegSectionParser";

    /**
     * 解析 Jpeg 数据流
     *
     * <p>Jpeg 数据以二进制流为基础进行解析</p>
     *
     * @param in 输入流
     * @param xmpOnly 是否只取 XMP 字段
     * @return 分离的各段数据结构
     */
    public static List<JpegSection> parse(InputStream in, boolean xmpOnly) {
        try {
            // head
            if (in.read() != 0xFF) {
                return null;
            }
            if (in.read() != 0xD8) {
                return null;
            }

            List<JpegSection> list = new ArrayList<>();

            int c1 = 0;
            int c2 = 0;

            // Counts the bytes consumed so far, starting after the two SOI bytes.
            int offset = 2;

            JpegSection info = null;
            while ((c1 = in.read()) != -1) {
                if (c1 != 0xFF) {
                    return null;
                }
                ++offset;

                // Extra 0xFF fill bytes before a marker code are skipped and counted.
                while ((c2 = in.read()) == 0xFF) {
                    offset += 1;
                    continue;
                }

                // SOS 开始, 后面都是压缩数据
                if (c2 == 0xDA) {
                    if (xmpOnly) {
                        return null;
                    }
                    info = new JpegSection();
                    info.setMarker(c2);
                    // offset - 1 is the position of the last 0xFF before the marker, for example 2
                    // for the first segment when there are no fill bytes.
                    info.setOffset(offset - 1);

                    // Takes everything left in the stream, so bytes after the
                    // image, such as an appended video, land in this section.
                    ByteArrayOutputStream rest = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    // Reads until end of stream so the whole remainder is kept.
                    while ((n = in.read(buf)) != -1) {
                        rest.write(buf, 0, n);
                    }
                    info.setData(rest.toByteArray());
                    int avlLen = info.getData().length;
                    info.setMarkerLength(-1); // SOS 后为图像压缩数据，没有长度说明
                    info.setDataAvlLength(avlLen);

                    list.add(info);
                    break;
                }

                int dataSize = 0;
                int c3 = 0;
                int c4 = 0;

                if ((c3 = in.read()) == -1 || (c4 = in.read()) == -1) {
                    return null;
                }

                // Big-endian length: the bytes 0x00 0x10 give 16, which is two length bytes plus
                // 14 payload bytes.
                dataSize = (c3 << 8) | c4;
                // 段长度至少包含两个长度字节
                if (dataSize < 2) {
                    return null;
                }
                if (c2 == 0xE1) {
                    info = new JpegSection();
                    info.setMarker(c2);
                    info.setMarkerLength(dataSize);
                    info.setOffset(offset - 1);

                    // 段长度包含两个长度字节
                    dataSize -= 2;
                    info.setDataAvlLength(dataSize);
                    info.setData(new byte[dataSize]);

                    // A single read that returns fewer bytes than requested is treated as
                    // truncated input.
                    if (in.read(info.getData(), 0, info.getData().length) != info.getData().length) {
                        return null;
                    }

                    // check source section whether to satisfy requirements
                    if (xmpOnly) {
                        if (XmpParser.isXmpSection(info.getData())) {
                            // Returns at once with only the XMP section, and later segments are
                            // not read.
                            list = new ArrayList<JpegSection>();
                            list.add(info);
                            return list;
                        }
                    } else {
                        list.add(info);
                    }

                    // marker byte and two length bytes
                    offset += 3;

                    // With a length of 16, offset moves from 3 to 3 + 3 + 14 = 20, the index of
                    // the next marker's 0xFF.
                    offset += info.getData().length;
                    continue;
                }

                info = new JpegSection();
                info.setMarker(c2);
                info.setMarkerLength(dataSize);
                info.setOffset(offset - 1);

                dataSize -= 2;
                info.setData(new byte[dataSize]);
                info.setDataAvlLength(dataSize);

                if (in.read(info.getData(), 0, info.getData().length) != info.getData().length) {
                    return null;
                }

                // marker byte and two length bytes
                offset += 3;

                offset += info.getData().length;
                // In xmpOnly mode other segments are read to advance the stream but are not kept.
                if (xmpOnly) {
                    continue;
                }

                list.add(info);
            }
            // Reached when the stream ends without SOS; in xmpOnly mode this is an empty list,
            // since no XMP section was found.
            return list;
        } catch (IOException e) {
            final String errMsg = "parse io fail:" + e.getMessage();
            return null;
        }
    }

    /**
     * 解析流
     *
     * @param inputStream 输入流
     * @param xmpOnly 是否只取 XMP 字段
     * @return 分离的各段数据结构
     */
    public static final List<JpegSection> parseStream(InputStream inputStream, boolean xmpOnly) {
        if (inputStream == null) {
            return null;
        }
        return parse(inputStream, xmpOnly);
    }
}
