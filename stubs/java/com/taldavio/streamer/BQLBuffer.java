// Stand-in for BQLBuffer of the native "streamer" player library (com.taldavio.streamer), which no
// registry serves: a frame buffer, here filled from decoded pictures.
package com.taldavio.streamer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.nio.ByteBuffer;

/**
 * A frame: mData holds the pixels (ARGB_8888 for pictures), mArg3 the width, mArg4 the height.
 */
public class BQLBuffer {
    public ByteBuffer mData;
    public long mArg3;
    public long mArg4;

    BQLBuffer(ByteBuffer data, long width, long height) {
        mData = data;
        mArg3 = width;
        mArg4 = height;
    }

    static BQLBuffer fromBitmap(Bitmap bitmap) {
        Bitmap argb = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer data = ByteBuffer.allocate(argb.getByteCount());
        argb.copyPixelsToBuffer(data);
        data.rewind();
        return new BQLBuffer(data, argb.getWidth(), argb.getHeight());
    }

    public void releaseBuffer() {
        mData = null;
    }

    /**
     * Decodes the picture a file:// uri names into a width x height ARGB_8888 frame, or null when
     * it can't be read. As on a device, /mnt/sdcard (written "file://mnt/sdcard/..." too) is the
     * external storage. Only format 104 (ARGB) is asked for.
     */
    public static BQLBuffer getThumbnail(String uri, int position, int format, int width, int height) {
        String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (path.startsWith("/mnt/sdcard/")) {
            path = Environment.getExternalStorageDirectory().getPath() + path.substring("/mnt/sdcard".length());
        }
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) {
            return null;
        }
        return fromBitmap(Bitmap.createScaledBitmap(picture, width, height, true));
    }
}
