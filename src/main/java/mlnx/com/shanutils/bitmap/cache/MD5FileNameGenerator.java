/*
 * Turns an image url into a disk-cache file name: the MD5 of its UTF-8 bytes in hex, or the url's
 * hashCode in decimal if MD5 is unavailable.
 */
package mlnx.com.shanutils.bitmap.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用 url 的 MD5 (32 位小写十六进制) 作磁盘缓存的文件名, 符合 DiskLruCache 对 key 的要求
 */
public class MD5FileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String imageUrl) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(imageUrl.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte non-negative, so %02x writes exactly two
                // digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(imageUrl.hashCode());
        }
    }
}
