package com.module.fzztlibrary.encode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 编解码类
 */
public class StringCodec {

    /**
     * Null data throws NullPointerException. The result is Base64 text of the gzip bytes of the
     * UTF-8 form of data.
     */
    public static String encode(String data) throws Exception {
        byte[] compress = gzipCompress(data.getBytes(Charset.forName("UTF-8")));
        return new String(Base64.getEncoder().encode(compress));
    }

    /**
     * Reverses encode: Base64 decode, then gunzip, then UTF-8 text. Input that is not valid for
     * any step throws.
     */
    public static String decode(String data) throws Exception {
        byte[] decode = Base64.getDecoder().decode(data.getBytes(Charset.forName("UTF-8")));
        byte[] decompress = gzipDecompress(decode);
        return new String(decompress, Charset.forName("UTF-8"));
    }

    public static byte[] gzipCompress(byte[] data) throws Exception {
        GZIPOutputStream gzip = null;
        // 4096 is only the starting capacity, and the buffer grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
        try {
            gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            gzip.flush();
        } finally {
            if (gzip != null) {
                gzip.close();
            }
            bos.close();
        }
        // Read only after close, because closing the gzip stream writes its trailer. Calling
        // toByteArray right after flush would return an unfinished stream.
        return bos.toByteArray();
    }

    public static byte[] gzipDecompress(byte[] data) throws Exception{
        byte[] output = null;

        GZIPInputStream gunzip = null;
        ByteArrayInputStream bis = null;
        try {
            bis = new ByteArrayInputStream(data);

            gunzip = new GZIPInputStream(bis);
            // A missing gzip header fails in the constructor and corrupt data fails while reading.
            // Either way the finally closes whatever was opened.
            output = IoUtils.readFully(gunzip);
        } finally {
            if (gunzip != null) {
                gunzip.close();
            }
            if (bis != null){
                bis.close();
            }
        }

        return output;
    }
}
