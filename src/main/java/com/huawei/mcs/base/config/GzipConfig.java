package com.huawei.mcs.base.config;

import com.chinamobile.mcloud.base.api.patch.utils.FileUtil;

/**
 * Which files are worth gzip-compressing in transfer: not those already compressed (pictures,
 * video, audio, archives).
 */
public final class GzipConfig {
    private static final String COMPRESSED = "jpg|jpeg|png|gif|webp|heic|mp3|aac|amr|m4a|ogg|flac|mp4|3gp|avi|mkv|mov"
            + "|wmv|rmvb|flv|m4v|zip|rar|7z|gz|tgz|bz2|xz|apk|jar|docx|xlsx|pptx|pdf";

    private GzipConfig() {
    }

    public static boolean isGzipAllowed(String path) {
        return path != null && !FileUtil.getFileTypeString(path).matches(COMPRESSED);
    }
}
