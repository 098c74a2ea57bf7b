/*
 * Downloads rich-media banner images one at a time into the SDK cache directory, scales them down
 * toward the screen size and saves them under their final file names. download turns each banner
 * into one or two queued items by orientation and calls startDownload, which takes the head of the
 * queue and either skips it or runs a BitmapDownloaderTask on it. The task appends bytes to a temp
 * file, resuming with a Range header, then decodes a downsampled bitmap, re-encodes it over the
 * temp file and renames that to the final name. The task's listener removes the head item and
 * starts the next one, and the shared isDownloading flag keeps a single task running at a time.
 */
package com.pelvevan.sdk.richmedia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.general.AMUtils;
import com.pelvevan.sdk.general.PelveVanSdk;
import com.pelvevan.sdk.jsonrpc.items.AMRichmediaBanner;
import com.pelvevan.sdk.jsonrpc.items.ContentUrlItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RichMediaDownloader {

    private static final String TAG = "AM_RichMediaDownloader";

    ///////////////////////////////////////////////////////////////////////////
    // instance
    ///////////////////////////////////////////////////////////////////////////

    private static RichMediaDownloader instance;

    /**
     * Creates the single instance lazily on the first call, so every caller shares one queue and
     * one isDownloading flag.
     */
    public static RichMediaDownloader getInstance() {
        if (instance == null) {
            instance = new RichMediaDownloader();
        }
        return instance;
    }

    private RichMediaDownloader() {

    }

    ///////////////////////////////////////////////////////////////////////////
    // variables
    ///////////////////////////////////////////////////////////////////////////

    private boolean isDownloading;
    /**
     * The head at index 0 is the item being processed; it is removed only when it is skipped or
     * its task finishes, so it stays the current item while a download runs.
     */
    private List<DownloadItem> queue = new ArrayList<DownloadItem>();

    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////

    public void download(List<AMRichmediaBanner> bannerList) {
        for (AMRichmediaBanner banner : bannerList) {
            if (banner == null || banner.getContentUrl() == null) {
                AMLogger.e(TAG, "banner or getContentUrl is null");
                continue;
            }
            int bannerId = banner.getBannerContentId();
            ContentUrlItem contentUrlItem = banner.getContentUrl();
            String contentUrlItemPortrait = contentUrlItem.getPortrait();
            String contentUrlItemLandscape = contentUrlItem.getLandscape();
            String extension = banner.getExtension();
            final String orientation = banner.getOrientation();
            // "portrait" queues only the portrait URL and "landscape" only the landscape URL,
            // whatever their case. Any other value, such as "both", queues two items for the same
            // banner id, portrait first. The stored orientation is always the lowercase literal,
            // so temp and final file names use lowercase.
            if (orientation.equalsIgnoreCase("portrait")) {
                queue.add(new DownloadItem(bannerId, contentUrlItemPortrait, "portrait", extension));
            } else if (orientation.equalsIgnoreCase("landscape")) {
                queue.add(new DownloadItem(bannerId, contentUrlItemLandscape, "landscape", extension));
            } else {
                queue.add(new DownloadItem(bannerId, contentUrlItemPortrait, "portrait", extension));
                queue.add(new DownloadItem(bannerId, contentUrlItemLandscape, "landscape", extension));
            }


        }
        // If a download is already running, the new items simply wait in the queue and are picked
        // up when the current one finishes.
        startDownload();
    }

    ///////////////////////////////////////////////////////////////////////////
    // private methods
    ///////////////////////////////////////////////////////////////////////////

    private void startDownload() {
        // An empty queue ends the chain of startDownload calls.
        if (queue == null || queue.size() <= 0) {
            AMLogger.d(TAG, "Finish download banners");
            return;
        }

        // The guard that keeps the queue strictly sequential.
        if (isDownloading) {
            AMLogger.d(TAG, "Now is downloading file. Add images to queue");
            return;
        }

        isDownloading = true;
        // The head is read but not removed, so the listener's remove(0) later takes this same item
        // off the queue.
        final DownloadItem downloadItem = queue.get(0);
        int bannerId = downloadItem.getBannerId();
        String url = downloadItem.getContentUrl();
        String orientation = downloadItem.getOrientation();

        // An item with no URL, or whose final file already exists and decodes, is dropped and the
        // next one is tried at once by a direct recursive call.
        if (url == null || isExists(downloadItem)) {
            AMLogger.d(TAG, "finish download for bannerId: " + bannerId + " " + orientation);
            queue.remove(0);
            isDownloading = false;
            startDownload();
            return;
        }
        AMLogger.d(TAG, "start download for bannerId: " + downloadItem);
        BitmapDownloaderTask bitmapDownloaderTask = new BitmapDownloaderTask();
        bitmapDownloaderTask.setBitMapDownloaderListener(new BitMapDownloaderListener() {
            @Override
            public void finish(boolean isSuccess) {
                // Index 0 is still the item this task handled, because while isDownloading is true
                // download only appends to the tail and startDownload returns before reading the
                // head.
                DownloadItem downloadItem = queue.remove(0);
                int idBanner = downloadItem.getBannerId();
                String orientation = downloadItem.getOrientation();
                if (isSuccess) {
                    AMLogger.d(TAG, "finish download for bannerId: " + idBanner + " " + orientation);
                } else {
                    AMLogger.e(TAG, "error download for bannerId: " + idBanner + " " + orientation);
                }
                // The flag must be cleared before the recursive call, otherwise startDownload
                // would stop at the guard and the queue would stall.
                isDownloading = false;
                startDownload();

            }
        });
        // doInBackground runs on a background thread. The listener is called from onPostExecute on
        // the main thread.
        bitmapDownloaderTask.execute(downloadItem);
    }


    /**
     * Copies the response body onto the end of the temp file. If a partial file of, say, 40960
     * bytes exists, the request asks for "bytes=40960-". Returns true after the whole stream is
     * written or on a 416 reply. Returns false on a malformed URL or any I/O error, including
     * error responses, where getInputStream throws.
     */
    private boolean downloadTempFile(String url, int bannerId, String orientation) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) imageUrl.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setRequestMethod("GET");

            String nameTempFile = AMRichmediaBanner.getTempFileName(bannerId, orientation);
            File tempFile = new File(PelveVanSdk.getCacheDirectory(), nameTempFile);
            if (tempFile.exists()) {
                long fileLength = tempFile.length();
                httpURLConnection.setRequestProperty("Range", "bytes=" + fileLength + "-");
            }

            int responseCode = httpURLConnection.getResponseCode();
            // 416: the temp file already holds the whole content
            if (responseCode == 416) {
                AMLogger.i(TAG, "Requested Range Not Satisfiable");
                return true;
            }

            InputStream inputStream = httpURLConnection.getInputStream();
            FileOutputStream fileOutputStream = null;
            try {
                // Append mode lets a resumed download continue the partial file rather than
                // overwrite it.
                fileOutputStream = new FileOutputStream(tempFile, true);

                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }
                fileOutputStream.flush();
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                inputStream.close();
                httpURLConnection.disconnect();
            }
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads only the image bounds, picks a power-of-two sample size against the screen size,
     * checks that the file decodes, then decodes the downsampled bitmap and rewrites the temp file
     * in the banner's format. Returns false if there is no temp file or the check fails.
     */
    private boolean resizeImage(int bannerId, String orientation, String extension) {
        String nameTempFile = AMRichmediaBanner.getTempFileName(bannerId, orientation);
        File tempFile = new File(PelveVanSdk.getCacheDirectory(), nameTempFile);
        if (!tempFile.exists() || !tempFile.isFile()) {
            return false;
        }
        Point size = AMUtils.getInstance().getSize();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);

        options.inSampleSize = calculateInSampleSize(options, size.x, size.y);
        options.inJustDecodeBounds = false;
        // These are the original dimensions from the bounds-only pass, since they are read before
        // the downsampled decode.
        int height = options.outHeight;
        int width = options.outWidth;

        boolean isVerifyImage = verifyImage(tempFile, width, height);
        if (!isVerifyImage) {
            // Deleting a bad temp file means the next attempt downloads from byte zero without a
            // Range header.
            boolean isDeleteFile = tempFile.delete();
            AMLogger.e(TAG, "Don't verify image from path: " + tempFile);
            AMLogger.e(TAG, "Delete file: " + isDeleteFile + " in resizeImage() method");
            return false;
        }

        Bitmap resizeBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);

        // The temp file is deleted and then recreated at the same path by writeFile, so afterwards
        // it holds the re-encoded, downsampled image.
        boolean isDeleteTmpFile = tempFile.delete();
        AMLogger.d(TAG, "delete tmp file: " + nameTempFile + " " + isDeleteTmpFile);

        tempFile = new File(PelveVanSdk.getCacheDirectory(), nameTempFile);
        return writeFile(resizeBitmap, tempFile, extension);
    }

    /**
     * True only when a full decode returns a bitmap with a known config and the caller's bounds
     * are both positive.
     */
    private boolean verifyImage(File file, int width, int height) {
        boolean result = false;

        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            AMLogger.e(TAG, "Bitmap from file is null");
            return false;
        }
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (width > 0 && height > 0 && bitmapConfig != null) {
            result = true;
        }
        return result;
    }

    /**
     * Doubles the sample size while both half-dimensions, divided by it, still exceed the
     * requested size. For example, a 4000x4000 image with a 1080x1920 screen gives halves of 2000:
     * 2000>1920 and 2000>1080 give 2, then 1000>1920 fails, so the result is 2. A 4000x3000 image
     * gives 1, because 1500 is not above 1920.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        AMLogger.d(TAG, "height: " + height + " width: " + width + " isSampleSize: " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Returns the result of renameTo. On false the temp file stays where it is.
     */
    private boolean renameFile(File oldFile, File newFile) {
        boolean isRenameFile = oldFile.renameTo(newFile);
        AMLogger.d(TAG, "renameFile from: " + oldFile + " to newFile: " + newFile + " with " + isRenameFile);
        return isRenameFile;
    }

    /**
     * "png" in any case selects PNG and anything else selects JPEG, at quality 100. Any exception,
     * including a null bitmap or extension, returns false. Errors while closing the stream are
     * ignored.
     */
    private boolean writeFile(Bitmap bmp, File file, String extension) {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            Bitmap.CompressFormat compressFormat;
            if (extension.equalsIgnoreCase("png")) {
                compressFormat = Bitmap.CompressFormat.PNG;
            } else {
                compressFormat = Bitmap.CompressFormat.JPEG;
            }
            return bmp.compress(compressFormat, 100, fout);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {

                }
            }
        }
        return false;
    }

    /**
     * Checks the final file rather than the temp one. A final file that fails to decode is deleted
     * and reported as missing, so it is downloaded again. The full decode here runs on whichever
     * thread calls startDownload.
     */
    private boolean isExists(DownloadItem downloadItem) {
        String nameFile = AMRichmediaBanner.getFileName(downloadItem.getBannerId(),
                downloadItem.getOrientation(), downloadItem.getExtension());
        File file = new File(PelveVanSdk.getCacheDirectory(), nameFile);
        if (!file.exists() || !file.isFile()) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int width = options.outWidth;
        int height = options.outHeight;
        boolean isVerifyImage = verifyImage(file, width, height);
        if (!isVerifyImage) {
            boolean isDeleteFile = file.delete();
            AMLogger.e(TAG, "delete file: " + isDeleteFile + " in isExists() method");
            return false;
        }
        return true;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Inner class
    ///////////////////////////////////////////////////////////////////////////

    private class BitmapDownloaderTask extends AsyncTask<DownloadItem, Void, Boolean> {

        /**
         * Copied from the item at the start of doInBackground.
         */
        String url;
        int bannerId;
        String orientation;
        String extension;

        BitMapDownloaderListener bitMapDownloaderListener;

        public void setBitMapDownloaderListener(BitMapDownloaderListener bitMapDownloaderListener) {
            this.bitMapDownloaderListener = bitMapDownloaderListener;
        }

        /**
         * The result is true only if the download, the resize and the rename all succeed. On any
         * failure the listener still removes the item, so it is not retried during this run.
         */
        protected Boolean doInBackground(DownloadItem... params) {
            boolean isSuccess = false;
            DownloadItem downloadItem = params[0];
            url = downloadItem.getContentUrl();
            bannerId = downloadItem.getBannerId();
            orientation = downloadItem.getOrientation();
            extension = downloadItem.getExtension();

            boolean isSuccessDownload = downloadTempFile(url, bannerId, orientation);
            if (isSuccessDownload) {
                boolean isResizeImage = resizeImage(bannerId, orientation, extension);
                if (isResizeImage) {
                    isSuccess = true;
                }
            }

            if (isSuccess) {
                // The final name comes from id, orientation and extension, and the temp name from
                // id and orientation only. Renaming moves the finished image into the final name.
                String nameFile = AMRichmediaBanner.getFileName(bannerId, orientation, extension);
                String nameTempFile = AMRichmediaBanner.getTempFileName(bannerId, orientation);

                String directory = PelveVanSdk.getCacheDirectory();

                File file = new File(directory, nameFile);
                File tempFile = new File(directory, nameTempFile);
                isSuccess = renameFile(tempFile, file);
            }
            return isSuccess;
        }

        /**
         * Runs on the main thread and hands the result to the listener, if one was set.
         */
        protected void onPostExecute(Boolean isSuccess) {
            if (bitMapDownloaderListener != null) {
                bitMapDownloaderListener.finish(isSuccess);
            }
        }
    }

    /**
     * Called once per task with that task's result.
     */
    interface BitMapDownloaderListener {
        void finish(boolean isSuccess);
    }

    /**
     * Holds one banner image to fetch. Its fields are set only in the constructor.
     */
    private class DownloadItem {

        private int bannerId;
        private String contentUrl;
        private String orientation;
        private String extension;

        DownloadItem(int bannerId, String contentUrl, String orientation, String extension) {
            this.bannerId = bannerId;
            this.contentUrl = contentUrl;
            this.orientation = orientation;
            this.extension = extension;
        }

        public int getBannerId() {
            return bannerId;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getOrientation() {
            return orientation;
        }

        public String getExtension() {
            return extension;
        }

        /**
         * Used in the log message written before each download starts.
         */
        @Override
        public String toString() {
            return "DownloadItem{" +
                    "bannerId='" + bannerId + '\'' +
                    ", contentUrl='" + contentUrl + '\'' +
                    ", orientation='" + orientation + '\'' +
                    ", extension='" + extension + '\'' +
                    '}';
        }
    }
}
