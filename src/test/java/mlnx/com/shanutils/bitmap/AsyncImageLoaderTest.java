/*
 * Loads images through the loader from getinstance from three kinds of source: an HTTP URL, a
 * local file path, and a path ending in "#alioss". A FileServer serves a temp directory for these.
 * The OSS system properties point at that same server, and files under root/bucket are found by
 * "#alioss" paths, so "photos/c.png#alioss" loads root/bucket/photos/c.png. load() polls until the
 * listener fires or the view gets a drawable, which lets results be read as if loading were
 * synchronous. Each test ends with clearCache, dropping what the shared loader cached.
 */
package mlnx.com.shanutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import mlnx.com.shanutils.aliyun.oss.AliOssApp;
import mlnx.com.shanutils.bitmap.core.AsyncImageLoader;
import stubs.server.FileServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AliOssApp.class)
public class AsyncImageLoaderTest {
    private FileServer server;
    private File root;
    /**
     * Every bitmap the load listener receives, in order; a null entry marks a failed load.
     */
    private final List<Bitmap> ends = new ArrayList<>();
    /**
     * A 1x1 bitmap, so asserts can tell the fail image from a decoded one both by identity and by
     * size.
     */
    private final Bitmap fail = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() throws Exception {
        root = Files.createTempDirectory("files").toFile();
        server = new FileServer(root).start(0);
        // These properties point the OSS client at the local server, and tearDown clears them
        // again after each test.
        System.setProperty("aliyun.oss.endpoint", "http://127.0.0.1:" + server.getPort());
        System.setProperty("aliyun.oss.bucket", "bucket");
        System.setProperty("aliyun.oss.accessKeyId", "id");
        System.setProperty("aliyun.oss.accessKeySecret", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
        for (String key : new String[]{"endpoint", "bucket", "accessKeyId", "accessKeySecret"}) {
            System.clearProperty("aliyun.oss." + key);
        }
    }

    private File png(String path) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        // Writes a valid 4x3 PNG. Its pixels do not matter, since decoding yields a fixed size, as
        // loaded() notes.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Loads url into a new ImageView and waits for the LoaderLister; returns the view's bitmap. */
    private Bitmap load(String url) throws Exception {
        // Both target sizes are 0, and the listener appends each result to ends.
        ImageLoadOption option = new ImageLoadOption(RuntimeEnvironment.getApplication(), 0, 0, ends::add);
        option.setFailLoadImage(fail);
        return load(url, option);
    }

    private Bitmap load(String url, ImageLoadOption option) throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The loop ends when ends grows past this count, when a drawable appears, or after 500
        // rounds of 10 ms, about 5 s. Each round idles the main looper so results posted there are
        // delivered.
        int before = ends.size();
        AsyncImageLoader.getinstance(RuntimeEnvironment.getApplication()).loadBitmaps(null, view, url, option);
        for (int i = 0; i < 500 && ends.size() == before && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns null when nothing was set, which loaded() turns into a failed assert.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A loaded bitmap: shown, not the fail image (Robolectric's legacy graphics decode any image as 100x100). */
    private static Bitmap loaded(Bitmap bitmap) {
        assertNotNull(bitmap);
        assertEquals(100, bitmap.getWidth());
        return bitmap;
    }

    @Test
    public void loadBitmaps() throws Exception {
        AsyncImageLoader loader = AsyncImageLoader.getinstance(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1:" + server.getPort() + "/img/a.png";
        File served = png("img/a.png");
        Bitmap http = loaded(load(url));
        // The listener received the very bitmap the view shows.
        assertSame(http, ends.get(0));

        // memory cache: set at once, no task, no listener call
        assertSame(http, load(url));
        assertEquals(1, ends.size());

        // disk cache: the server no longer has the file, so a new request would fail
        served.delete();
        loader.clearMemoryCache();
        // assertNotSame shows the bitmap was decoded afresh rather than taken from memory.
        assertNotSame(http, loaded(load(url)));

        loaded(load(png("local/b.png").getPath()));
        png("bucket/photos/c.png");
        loaded(load("photos/c.png#alioss"));

        // failures: the fail image is shown and the listener hears null
        assertSame(fail, load(url.replace("a.png", "missing.png")));
        assertNull(ends.get(ends.size() - 1));
        assertSame(fail, load("photos/missing.png#alioss"));
        assertSame(fail, load(new File(root, "nothing.png").getPath()));
        // Seven listener calls: the first HTTP load, the disk-cache reload, the local file, the
        // OSS object and the three failures. The memory-cache hit adds none.
        assertEquals(7, ends.size());
        loader.clearCache();
    }

    /** How many of this process's open files lie in dir. */
    private static int open(File dir) throws Exception {
        int n = 0;
        // On Linux each open descriptor appears here as a symlink to its file. Only those
        // resolving under dir are counted, and descriptors closed between listing and reading
        // throw and are skipped.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                n += Files.readSymbolicLink(fd.toPath()).startsWith(dir.getCanonicalPath()) ? 1 : 0;
            } catch (IOException gone) {
            }
        }
        return n;
    }

    @Test
    public void closesItsFilesAndTakesAnyOption() throws Exception {
        AsyncImageLoader loader = AsyncImageLoader.getinstance(RuntimeEnvironment.getApplication());
        File cache = loader.diskCache.getDirectory();
        // Taken before the download, so files the cache already has open are not charged to this
        // load.
        int cacheFiles = open(cache);
        png("img/d.png");
        String url = "http://127.0.0.1:" + server.getPort() + "/img/d.png";
        loaded(load(url));                 // downloaded into the disk cache: its file is closed
        assertEquals(cacheFiles, open(cache));

        // one option for an OSS object and then a local file; no option at all
        ImageLoadOption option = new ImageLoadOption(RuntimeEnvironment.getApplication(), 0, 0, ends::add);
        png("bucket/photos/e.png");
        // The same option object serves an OSS object and then a local file.
        loaded(load("photos/e.png#alioss", option));
        loaded(load(png("local/e.png").getPath(), option));
        // A null option must still load and show the image.
        loaded(load(png("local/f.png").getPath(), null));

        // the disk cache's calls after close() do nothing until clearDiskCache opens it again
        loader.close();
        loader.flushDiskCache();
        loader.close();
        loader.clearDiskCache();
        png("img/g.png");
        // After clearDiskCache the loader works again, and a fresh download succeeds.
        loaded(load(url.replace("d.png", "g.png")));
        loader.clearCache();
    }
}
