/*
 * Writes an OkHttp response body to a file and returns the path written. With an empty path it
 * builds one in the download folder from the current time in milliseconds and an extension chosen
 * by the body's content type. Any file already at the path is removed, then the body is copied in
 * 4 KB chunks and both streams are closed in finally. The copy blocks, and PatDownLoadManager runs
 * it on an RxJava io thread.
 */
package cn.talbefen.arscanbase.http.download;

import android.content.Context;
import android.text.TextUtils;

import com.brinevik.core.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * @Description 文件下载类
 */
public class BaseDownLoadManager {


    /**
     * The constants below are compared with String.equals against the body's full content-type
     * text, so a type that carries parameters, such as a charset, matches none of them.
     */
    private static String MP4_CONTENTTYPE = "video/mp4";

    private static String MP3_CONTENTTYPE = "media/mp3";

    private static String LRC_CONTENT_TYPE = "application/octet-stream";

    private static String AUDIO_CONTENT_TYPE = "audio/mpeg";

    private static String PNG_CONTENTTYPE = "image/png";

    private static String APK_CONTENTTYPE = "application/vnd.android.package-archive";

    private static String JPG_CONTENTTYPE = "image/jpg";

    private static String JPEG_CONTENTTYPE = "image/jpeg";

    protected static String ZIP_CONTENTTYPE = "zip";

    /**
     * The body must be non-null. A read or write failure throws IOException, and whatever streams
     * were opened are still closed.
     */
    public String writeResponseBodyToDisk(Context context, ResponseBody body, String fileName) throws IOException {

        if (TextUtils.isEmpty(fileName)) {

            // 没有Content-Type时按默认后缀处理
            String contentType = String.valueOf(body.contentType());

            // This is the fallback. String.valueOf turns a missing content type into the text
            // "null", which matches no constant and keeps ".zip".
            String dot = ".zip";

            if (contentType.equals(APK_CONTENTTYPE)) {

                dot = ".apk";

            } else if (contentType.equals(PNG_CONTENTTYPE)) {

                dot = ".png";

            } else if (contentType.equals(JPG_CONTENTTYPE)
                    || contentType.equals(JPEG_CONTENTTYPE)) {

                dot = ".jpg";

            } else if (contentType.equals(MP4_CONTENTTYPE)) {

                dot = ".mp4";

            } else if (contentType.equals(MP3_CONTENTTYPE)
                    || contentType.equals(AUDIO_CONTENT_TYPE)) {

                dot = ".mp3";

            } else if (contentType.equals(LRC_CONTENT_TYPE)) {

                dot = ".lrc";

            }

            // For example, an APK body gives "<download dir>/<millis>.apk".
            String filename = System.currentTimeMillis() + dot;

            fileName = FileUtils.getDownloadDir(context) + "/" + filename;
        }
        FileUtils.prepareFilePath(fileName);

        InputStream is = null;
        OutputStream os = null;

        try {
            File tempfile = new File(fileName);
            // The path is overwritten, never appended to.
            if (tempfile.exists()) {
                tempfile.delete();
            }

            // A read may fill fewer bytes than the buffer holds, so each write uses the returned
            // count rather than the buffer length.
            byte[] fileReader = new byte[4 * 1024];
            is = body.byteStream();
            os = new FileOutputStream(tempfile);

            while (true) {
                int read = is.read(fileReader);
                // read returns -1 only at end of stream.
                if (read == -1) {
                    break;
                }
                os.write(fileReader, 0, read);
            }

            os.flush();

            return fileName;
        } finally {

            // The input is closed first, even when the write failed part way.
            if (is != null) {
                is.close();
            }

            if (os != null) {
                os.close();
            }
        }
    }
}
