/*
 * Maps an image url to the key used for its disk cache entry.
 */
package mlnx.com.shanutils.bitmap.cache;

public interface FileNameGenerator {
    String generate(String imageUrl);
}
