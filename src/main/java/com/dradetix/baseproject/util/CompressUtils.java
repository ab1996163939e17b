/*
 * Inflates an in-memory byte array in gzip or zlib format and decodes it as text in the given
 * charset; both public methods share readToString and turn any IOException, such as malformed data
 * or an unknown charset name, into a printed stack trace and a null result.
 */
package com.dradetix.baseproject.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * 解压 gzip / zlib 数据为文本，失败时返回 null
 */
public class CompressUtils {

    public static String gunzipToString(byte[] data, String charset) {
        try {
            return readToString(new GZIPInputStream(new ByteArrayInputStream(data)), charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decompressToString(byte[] data, String charset) {
        try {
            return readToString(new InflaterInputStream(new ByteArrayInputStream(data)), charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readToString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Copies in 4 KB chunks until end of stream, holding the whole result in memory.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(charset);
    }
}
