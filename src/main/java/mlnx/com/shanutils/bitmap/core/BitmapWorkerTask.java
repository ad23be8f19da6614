/*
 * Background job that turns one url into a bitmap sized to the option's target width and height,
 * then shows it on the UI thread. Local paths are decoded straight from the file. Remote ones are
 * first streamed, from Ali OSS or over HTTP, into the loader's disk cache under the generated key,
 * then decoded from the cached file. onPostExecute finds the target view and shows the bitmap,
 * storing it in the loader's memory cache, or else shows the failure image. It then tells the
 * listener and drops the task from the loader's list.
 */
package mlnx.com.shanutils.bitmap.core;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.aliyun.oss.AliOssApp;
import mlnx.com.shanutils.bitmap.BitmapUtils;
import mlnx.com.shanutils.bitmap.ImageLoadOption;
import com.jakewharton.disklrucache.DiskLruCache;
import mlnx.com.shanutils.http.HttpUtils;

/**
 * 自动加载网络图片task
 */

public class BitmapWorkerTask extends AsyncTask<String, Integer, Bitmap> {
    private View view; //传进来的view 因为如果是listview则能够获取到listview 然后能找到对应的view
    private ImageView tempImageView;
    private AsyncImageLoader imageLoader;
    private String imageUrl;
    private ImageLoadOption imageLoadOption;
    // Read when the task is made: the option may be reused for the next url before this task runs.
    private boolean isLocalFile;
    private boolean aliOssFile;

    /**
     * Needs a non-null option, which loadBitmaps supplies by creating a default one when none is
     * given.
     */
    public BitmapWorkerTask(AsyncImageLoader imageLoader, View view, ImageView tempImageView, ImageLoadOption imageLoadOption) {
        this.imageLoader = imageLoader;
        this.view = view;
        this.tempImageView = tempImageView;
        this.imageLoadOption = imageLoadOption;
        this.isLocalFile = imageLoadOption.isLocalFile();
        this.aliOssFile = imageLoadOption.isAliOssFile();
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first argument is used, and the loader passes exactly one url.
        imageUrl = params[0];
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        FileDescriptor fd = null;
        if (imageUrl != null) {
            if (isLocalFile) { //本地图片缓存
                try {
                    fileInputStream = new FileInputStream(new File(imageUrl));
                    fd = fileInputStream.getFD();
                    bitmap = BitmapUtils.decodeSampledBitmapFromDescriptor(fd, imageLoadOption.getHopeWidth(),
                            imageLoadOption.getHopeHeigh(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (imageLoader.diskCache != null) { // 图片下载
                DiskLruCache.Snapshot snapShot;
                // The disk entry uses the generated name, while the memory cache uses the raw url.
                String key = imageLoader.fileNameGenerator.generate(imageUrl);
                try {
                    snapShot = imageLoader.diskCache.get(key);
                    if (snapShot == null) {
                        // edit returns null while another edit of this key is open, e.g. a second
                        // task for the same url; nothing is written then, and the second get may
                        // still find no entry.
                        DiskLruCache.Editor editor = imageLoader.diskCache.edit(key);
                        if (editor != null) {
                            OutputStream outputStream = editor.newOutputStream(0);
                            // Commit only after a full copy; abort drops the partial file so that
                            // a broken download is never cached.
                            if (downloadUrlToStream(imageUrl, aliOssFile, outputStream)) {
                                editor.commit();
                            } else {
                                editor.abort();
                            }
                        }
                        // Read again to get a readable snapshot; after an abort this is null and
                        // bitmap stays null.
                        snapShot = imageLoader.diskCache.get(key);
                    }
                    if (snapShot != null) {
                        // getFD needs the FileInputStream that backs the cached file.
                        fileInputStream = (FileInputStream) snapShot.getInputStream(0);
                        fd = fileInputStream.getFD();
                        bitmap = BitmapUtils.decodeSampledBitmapFromDescriptor(fd, imageLoadOption.getHopeWidth(),
                                imageLoadOption.getHopeHeigh(), null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The snapshot holds just this one stream, so closing it also closes the snapshot.
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        ImageView imageView;
        // In a list, the view is found by a tag equal to the url, so a recycled row now tagged
        // with another url is not found and is left alone.
        if (view != null)
            imageView = (ImageView) view.findViewWithTag(imageUrl);
        else imageView = tempImageView;
        if (imageView != null) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                // Cached only when a view was found, so a bitmap whose view has gone is not kept
                // in memory.
                imageLoader.addBitmapToMemeryCache(imageUrl, bitmap);
            } else {
                if (imageLoadOption != null && imageLoadOption.getFailLoadImage() != null)
                    imageView.setImageBitmap(imageLoadOption.getFailLoadImage());
            }
        }
        // Runs whether or not a view was found.
        if (imageLoadOption.getLoaderLister() != null)
            imageLoadOption.getLoaderLister().loader(bitmap);
        // Drops the entry added in loadBitmaps so cancellAllTask no longer reaches this task.
        imageLoader.workerTasks.remove(this);
    }

    /**
     * Returns true only when a stream was obtained and copied to its end. A null stream, an OSS
     * client or service error, or any other exception gives false.
     */
    private boolean downloadUrlToStream(String urlString, boolean aliOssFile, OutputStream outputStream) {
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        boolean success = false;
        try {
            // Closed below, before the caller commits or aborts the cache entry.
            out = new BufferedOutputStream(outputStream);
            InputStream inputStream;
            if (aliOssFile) {
                inputStream = AliOssApp.getInstance().getAliOssUtils().get(urlString);
            } else inputStream = HttpUtils.get().url(urlString).buildOkhttp().downLoad();
            if (inputStream != null) {
                in = new BufferedInputStream(inputStream);
                int len;
                // Copies up to 2048 bytes per read, e.g. a 5000-byte image can arrive as 2048,
                // 2048 and 904.
                byte[] buff = new byte[2 * 1024];
                while ((len = in.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                success = true;
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            LogUtils.e("RequestId", e.getRequestId());
            LogUtils.e("ErrorCode", e.getErrorCode());
            LogUtils.e("HostId", e.getHostId());
            LogUtils.e("RawMessage", e.getRawMessage());
        } catch (final Exception e) {
            e.printStackTrace();
            LogUtils.e("图片下载失败");
        } finally {
            try {
                // Closing out flushes its buffer into the editor's stream before the caller
                // commits.
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
