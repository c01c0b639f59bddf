// Stand-in for U-Share's UMImage: an image file to share.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public File asFileImage() {
        return file;
    }
}
