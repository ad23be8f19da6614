/*
 * Loads images into views through a single shared loader. It checks a bitmap memory cache first
 * and, on a miss, starts a BitmapWorkerTask on a thread pool. The task reads a local file
 * directly, or downloads into a DiskLruCache keyed by fileNameGenerator before decoding. It then
 * puts the result into the memory cache on the UI thread. The loader owns both caches and the list
 * of pending tasks, and tasks read diskCache, fileNameGenerator and workerTasks straight from it.
 * Disk-cache maintenance locks on the loader, and clearDiskCache reopens an empty cache
 * afterwards.
 */
package mlnx.com.shanutils.bitmap.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.bitmap.ImageLoadOption;
import com.jakewharton.disklrucache.DiskLruCache;
import mlnx.com.shanutils.bitmap.cache.FileNameGenerator;
import mlnx.com.shanutils.bitmap.cache.LruMemoryCache;
import mlnx.com.shanutils.bitmap.cache.MD5FileNameGenerator;
import mlnx.com.shanutils.bitmap.cache.MemeryCache;

/**
 * 自动加载及缓存网络图片
 */

public class AsyncImageLoader {
    private Context context;
    private MemeryCache<String, Bitmap> memeryCache;
    private Executor executor;
    private static AsyncImageLoader asyncImageLoader;
    public List<BitmapWorkerTask> workerTasks;
    public DiskLruCache diskCache = null;
    public FileNameGenerator fileNameGenerator;

    private AsyncImageLoader(Context context) {
        this.context = context;
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // One eighth of the heap limit, e.g. a limit of 268435456 bytes gives 33554432.
        final int memeryCacheSize = maxMemory / 8;
        memeryCache = new LruMemoryCache(memeryCacheSize);
        // Since the LinkedBlockingQueue has no bound, work beyond the 3 core threads waits in the
        // queue instead of starting new threads. So the maximum of 50 and the zero keep-alive are
        // never reached.
        executor = new ThreadPoolExecutor(3, 50, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        workerTasks = new ArrayList<>();
        // If opening fails, diskCache stays null and remote loads in BitmapWorkerTask fail.
        initDiskCache();
        fileNameGenerator = new MD5FileNameGenerator();
    }

    /**
     * Synchronized so that concurrent first calls build one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized AsyncImageLoader getinstance(Context context) {
        if (asyncImageLoader == null) asyncImageLoader = new AsyncImageLoader(context);
        return asyncImageLoader;
    }

    private void initDiskCache() {
        try {
            File cacheDir = getDiskCacheDir(context, "bitmap");
            LogUtils.i("cacheDir.exists() = " + cacheDir.exists());
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Using the app version as the cache version makes DiskLruCache discard old entries
            // after an upgrade; each entry holds one value, and the whole cache is capped at
            // 10485760 bytes.
            diskCache = DiskLruCache.open(cacheDir, getAppVersion(context), 1, 10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param view            如果是listview 可传进来这个参数
     * @param imageView       要显示图片的ImageView 如果是listview 可传null
     * @param url             图片url或者图片本地路径
     * @param imageLoadOption 一些配置 可定制化
     */
    public void loadBitmaps(View view, ImageView imageView, String url, ImageLoadOption imageLoadOption) {
        // For a null url, the fail image is shown when it is set and imageView is non-null.
        if (url == null) {
            if (imageLoadOption != null && imageLoadOption.getFailLoadImage() != null && imageView != null) {
                imageView.setImageBitmap(imageLoadOption.getFailLoadImage());
            }
            return;
        }
        // The placeholder is set even on a memory hit, where it is replaced right away.
        if (imageLoadOption != null && imageLoadOption.getLoadIngImage() != null && imageView != null) {
            imageView.setImageBitmap(imageLoadOption.getLoadIngImage());
        }
        Bitmap bitmap = getBitmap(url);
        // A memory hit with a null imageView still falls into the else branch and starts a task,
        // which then finds its target by tag inside view.
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            LogUtils.i(url + " " + url.endsWith("alioss"));
            // With no option given, the option's defaults are used.
            if (imageLoadOption == null) imageLoadOption = new ImageLoadOption(context);
            // Urls ending in alioss are fetched from OSS. Anything else not starting with http is
            // a local path, e.g. /sdcard/a.jpg. The rest are downloaded over HTTP.
            if (url.endsWith("alioss")) {
                imageLoadOption.setAliOssFile(true);
                LogUtils.i("imageLoadOption", "alioss");
            } else {
                imageLoadOption.setAliOssFile(false);
            }
            if (!url.startsWith("http") && !imageLoadOption.isAliOssFile()) {
                imageLoadOption.setIsLocalFile(true);
                LogUtils.i("imageLoadOption", "localfile");
            } else {
                imageLoadOption.setIsLocalFile(false);
                LogUtils.i("imageLoadOption", "not localfile");
            }
            // The flags were just written to a possibly shared option, and the constructor copies
            // them at once; the task is tracked so cancellAllTask can reach it.
            BitmapWorkerTask task = new BitmapWorkerTask(this, view, imageView, imageLoadOption);
            task.executeOnExecutor(executor, url);
            workerTasks.add(task);
        }
    }

    /**
     * @param key
     * @param bitmap 把bitmap加入缓存
     */

    public void addBitmapToMemeryCache(String key, Bitmap bitmap) {
        memeryCache.put(key, bitmap);
    }

    /**
     * Keyed by the raw url, the same key onPostExecute stores under, unlike the generated disk
     * key.
     */
    public Bitmap getBitmap(String key) {
        return memeryCache.get(key);
    }

    /**
     * @param context
     * @param uniqueName 唯一的ID
     * @return
     */


    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // The external cache is used when it is mounted or not removable and is there at the
        // moment; otherwise the internal cache dir is used.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        LogUtils.i(cachePath + File.separator + uniqueName);
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 获得app安装版本
     *
     * @param context
     * @return
     */
    private int getAppVersion(Context context) {
        // Falls back to 1 if the package lookup fails.
        int version = 1;
        try {
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 设置内存缓存大小
     *
     * @param maxSizeBytes 单位byte
     */
    public void setMemoryCacheSize(int maxSizeBytes) {
        if (memeryCache != null) memeryCache.setMaxSize(maxSizeBytes);
    }

    public void clearCache() {
        // clearDiskCache reopens an empty disk cache, so the loader stays usable after a full
        // clear.
        clearMemoryCache();
        clearDiskCache();
    }

    /**
     * 清除ImageLoader内存缓存
     */
    public void clearMemoryCache() {
        if (memeryCache != null) {
            memeryCache.clearMemeryCache();
        }
    }

    public void clearDiskCache() {
        synchronized (this) {
            if (diskCache != null && !diskCache.isClosed()) {
                try {
                    diskCache.delete();
                    diskCache.close();
                } catch (Throwable e) {
                    LogUtils.e(e.getMessage(), e);
                }
                // Set to null so that tasks starting now skip the download branch until
                // initDiskCache below reopens the cache.
                diskCache = null;
            }
        }
        initDiskCache();
    }

    //刷新磁盘缓存
    public void flushDiskCache() {
        synchronized (this) {
            if (diskCache != null) {
                try {
                    // Writes pending journal changes so recent commits are recorded on disk.
                    diskCache.flush();
                } catch (Throwable e) {
                    LogUtils.e(e.getMessage(), e);
                }
            }
        }
    }

    //关闭磁盘缓存
    public void close() {
        synchronized (this) {
            if (diskCache != null) {
                try {
                    if (!diskCache.isClosed()) {
                        diskCache.close();
                    }
                } catch (Throwable e) {
                    LogUtils.e(e.getMessage(), e);
                }
                // After this, remote loads get no bitmap until clearDiskCache opens a new cache.
                diskCache = null;
            }
        }
    }

    public void cancellAllTask() {
        // cancel(false) does not interrupt a running doInBackground; a cancelled task gets
        // onCancelled instead of onPostExecute, so it neither sets an image nor calls the
        // listener.
        for (BitmapWorkerTask task : workerTasks) {
            task.cancel(false);
        }
    }
}
