/*
 * Keeps two in-memory media lists behind one shared instance: local files found by scanning the
 * app media folder, and device file entries that callers supply. genMediaFileList rebuilds the
 * local list from names matching REGEX, deleting images that fail to decode, and sorts it with
 * CreateTimeComparator. Device entries are then cross-checked against it, and those whose path
 * matches a local file are marked as present on external storage. genMediaFileList must run before
 * any method that walks the local list, because that list stays null until then.
 */
package com.calvavik.cm360s.gallery.util;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calvavik.cm360s.config.Constants;
import com.calvavik.cm360s.gallery.CreateTimeComparator;
import com.calvavik.cm360s.gallery.entity.MediaFile;
import com.utils.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GalleryUtils {

    private static final GalleryUtils INSTANCE = new GalleryUtils();
    private static final String TAG = GalleryUtils.class.getSimpleName();
    /**
     * Null until genMediaFileList runs; each run replaces it with a new list rather than updating
     * the old one.
     */
    private List<MediaFile> mMediaFileList;
    /**
     * Starts empty, but setDeviceStorageMediaFileList stores the caller's list itself, so later
     * clear and add calls change that same list.
     */
    private List<MediaFile> mDeviceStorageMediaFileList = new ArrayList<MediaFile>();
    /**
     * Matches whole names such as IMG_12345678_123456.jpg or VID_12345678_123456.3gp, with a
     * lowercase extension only. These fixed widths let getCreateDate and the time slice in
     * genMediaFileList cut the name by index.
     */
    private final String REGEX = "(IMG|VID)_[0-9]{8}_[0-9]{6}\\.((jpg)|(3gp))";

    private GalleryUtils() {

    }


    /**
     * 文件过滤器
     */
    private FileFilter mFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            // The name is the text after the last slash; String.matches needs the whole name to
            // fit REGEX, so names with extra text are rejected.
            int start = file.getAbsolutePath().lastIndexOf("/");
            String fileName = file.getAbsolutePath().substring(start + 1);
            return fileName.matches(REGEX);
        }
    };

    public static GalleryUtils getInstance() {
        LogUtil.d("galleryutil", INSTANCE.hashCode() + "--------galleryutil");
        return INSTANCE;
    }

    public void genMediaFileList() {
        // Folders are created only when storage is mounted, but the scan below runs either way;
        // listFiles returns null for a missing folder, which leaves an empty list.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File lepaiDir = new File(Constants.LEPAI_DIR);
            if (!lepaiDir.exists()) {
                lepaiDir.mkdir();
            }
            File appDir = new File(Constants.MEDIA_FILE_PATH);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
        }
        File mediaFilePath = new File(Constants.MEDIA_FILE_PATH);
        Log.d(TAG, "mediaFilePath path=" + mediaFilePath.getAbsolutePath());
        mMediaFileList = new ArrayList<>();
        File[] mediumFiles = mediaFilePath.listFiles(mFilter);
        LogUtil.d(TAG, "mediumFiles==null? : " + (mediumFiles == null));
        if (mediumFiles != null && mediumFiles.length > 0) {
            LogUtil.d(TAG, "mediumFiles.length: " + mediumFiles.length);
            for (File mediumFile : mediumFiles) {
                String filePath = mediumFile.getAbsolutePath();
                int fileType;
                boolean isVedio = filePath.endsWith("3gp");
                if (isVedio) {
                    fileType = Constants.FILE_TYPE_VIDEO;
                } else {
                    fileType = Constants.FILE_TYPE_IMAGE;
                }
                if (!isVedio) {
                    // Damaged images are deleted from disk and left out of the list, so a scan can
                    // remove files.
                    if (isImageDamage(filePath)) {
                        LogUtil.d(TAG, "image damaged  " + filePath);
                        removeFile(mediumFile);
                        continue;
                    }
                }
                String fileCreateDate = getCreateDate(mediumFile.getName());
                MediaFile mediaFile = new MediaFile(filePath, fileType, fileCreateDate);
                // The create time is the 8-digit block plus the 6 digits at index 13 to 18, so
                // IMG_12345678_654321.jpg gives 12345678654321.
                String fileCreateTime = fileCreateDate + mediumFile.getName().substring(13, 19);
                mediaFile.setCreateTime(fileCreateTime);
                mediaFile.setExistsOnExternalStorage(true);
                mMediaFileList.add(mediaFile);
            }
        }

        Collections.sort(mMediaFileList, new CreateTimeComparator());
    }

    private String getCreateDate(String fileNanme) {
        if (fileNanme == null) {
            return null;
        }
        // Index 4 to 11 is the 8-digit block after the IMG_ or VID_ prefix; a name not shaped by
        // REGEX can throw here.
        return fileNanme.substring(4, 12);
    }

    public void removeFile(File file) {
        // Only existing regular files are deleted, and the result of delete is ignored.
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public List<MediaFile> getMediaFileList() {
        return mMediaFileList;
    }

    public void setDeviceStorageMediaFileList(List<MediaFile> deviceStorageMediaFileList) {
        mDeviceStorageMediaFileList = deviceStorageMediaFileList;
        checkMediaFileExistLocal();
    }

    public void clearDeviceStorageMediaFileList() {
        mDeviceStorageMediaFileList.clear();
    }

    public void addDeviceStorageMediaFileList(List<MediaFile> deviceStorageMediaFileList) {
        mDeviceStorageMediaFileList.addAll(deviceStorageMediaFileList);
        checkMediaFileExistLocal();
    }

    /**
     * 根据文件路径比较本地文件和设备文件,标记已存在于本地的设备文件
     */
    public void checkMediaFileExistLocal() {
        // This only sets the flag to true and never clears it. A device entry matches only a local
        // entry that is itself flagged and has an equal absolute path.
        for(MediaFile mf : mDeviceStorageMediaFileList) {
            for(MediaFile mfLocal : mMediaFileList) {
                if(mfLocal.isExistsOnExternalStorage()) {
                    if(mfLocal.getAbsolutePath().equals(mf.getAbsolutePath())) {
                        mf.setExistsOnExternalStorage(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 返回从SD卡读返回的文件列表
     */
    public List<MediaFile> getDeviceStorageMediaFileList() {
        return mDeviceStorageMediaFileList;
    }

    /**
     * 将TF卡内的文件插入到本机文件列表的开头
     *
     * @param mediaFileRaw 媒体文件
     */
    public void insertMediaFile(MediaFile mediaFileRaw) {
        // An entry whose file ID equals one already listed is ignored; otherwise it goes to index
        // 0, ahead of the sorted scan results.
        for (MediaFile mf : mMediaFileList) {
            if (mf.getFileID() == mediaFileRaw.getFileID()) {
                return;
            }
        }
        mMediaFileList.add(0, mediaFileRaw);
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public void delMediaFile(String filePath) {
        if (filePath == null) {
            throw new IllegalArgumentException("file path is null");
        }
        // Only the first entry with this exact path is removed, and the file is deleted only when
        // such an entry exists, so a path absent from the list leaves the disk untouched.
        for (Iterator<MediaFile> iterator = mMediaFileList.iterator(); iterator.hasNext(); ) {
            MediaFile mf = iterator.next();
            if (filePath.equals(mf.getAbsolutePath())) {
                iterator.remove();
                File file = new File(filePath);
                removeFile(file);
                break;
            }
        }
    }

    public void delDeviceMediaFile(int fileId) {
        for (Iterator<MediaFile> iterator = mDeviceStorageMediaFileList.iterator(); iterator.hasNext(); ) {
            MediaFile mf = iterator.next();
            if (mf.getFileID() == fileId) {
                iterator.remove();
                break;
            }
        }
    }

    public boolean isImageDamage(String imageFilePath) {
        if (TextUtils.isEmpty(imageFilePath)) {
            return false;
        }
        BitmapFactory.Options options = null;
        if(options == null){
            options = new BitmapFactory.Options();
        }
        // With inJustDecodeBounds only the header is read, so no pixel memory is allocated. A file
        // BitmapFactory cannot decode leaves outWidth and outHeight at -1, which counts as
        // damaged.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFilePath, options);
        return options.mCancel || options.outWidth == -1
                || options.outHeight == -1;
    }

    public void setMediaFileExistLocal(int fileId , boolean isExistLocal) {
        // Only the first device entry with this ID is updated.
        for (MediaFile mf : mDeviceStorageMediaFileList) {
            if (mf.getFileID() == fileId) {
                mf.setExistsOnExternalStorage(isExistLocal);
                break;
            }
        }
    }
}
