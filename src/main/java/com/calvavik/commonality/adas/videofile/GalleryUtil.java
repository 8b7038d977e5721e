/*
 * Keeps one shared in-memory list of media grouped by day, built by scanning the VIDEOS folder.
 * updateGalleryItemList wipes the groups, rebuilds them from disk and sorts them by descending day
 * key. insertMedium and removeMedium then edit that same list in place, without rescanning or
 * re-sorting. getGalleryItemList returns the live list, so every edit here is seen by anyone
 * holding that reference or a group's medium list.
 */
package com.calvavik.commonality.adas.videofile;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class GalleryUtil {
    private static final String TAG = GalleryUtil.class.getSimpleName();

    private File mPhotosFile;
    /**
     * Eager singleton. The constructor only prepares the folder handle and an empty list, so no
     * disk scan happens until updateGalleryItemList runs.
     */
    private static final GalleryUtil INSTANCE = new GalleryUtil();
    private List<GalleryItem> mGalleryItemList;
    private boolean isGalleryInDeleteMode;
    private boolean loadSuccess;

    public boolean isGalleryInDeleteMode() {
        return isGalleryInDeleteMode;
    }

    public void setGalleryInDeleteMode(boolean isGalleryInDeleteMode) {
        this.isGalleryInDeleteMode = isGalleryInDeleteMode;
    }

    private GalleryUtil() {
        mPhotosFile = new File(CommonConstant.PHOTO_PATH);
        mGalleryItemList = new ArrayList<GalleryItem>();
    }

    public static GalleryUtil getInstance() {
        return INSTANCE;
    }

    public List<GalleryItem> getGalleryItemList() {
        return mGalleryItemList;
    }

    public void clear() {
        mGalleryItemList.clear();
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void updateGalleryItemList() {
        long millisBegin = System.currentTimeMillis();
        // Cleared first so that if the scan throws, isLoadSuccess keeps reporting false.
        loadSuccess = false;
        updateGalleryItemList(mPhotosFile);

        loadSuccess = true;
        long millisEnd = System.currentTimeMillis();
        LogUtil.d(TAG, "扫描耗时：" + (millisEnd - millisBegin));
    }

    /**
     * Removes the first medium whose file name matches. Each group the outer loop passes that is
     * left empty is dropped, and the loop stops right after the group where the match was found.
     */
    public void removeMedium(Medium medium) {
        Iterator<GalleryItem> it = mGalleryItemList.iterator();
        boolean flag = false;
        while (it.hasNext()) {
            GalleryItem galleryItem = it.next();
            Iterator<Medium> it1 = galleryItem.getMediumList().iterator();
            while (it1.hasNext()) {
                Medium m = it1.next();
                if (m.equals(medium)) {
                    it1.remove();
                    flag = true;
                    break;
                }
            }
            if (galleryItem.getMediumList().size() == 0) {
                it.remove();
            }
            if (flag) {
                break;
            }
        }
    }

    /**
     * Accepts plain files only, so subfolders of the videos folder are never grouped.
     */
    private FileFilter mFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isFile();
        }
    };

    /**
     * Groups each file by the first eight characters of its name once .jpg is stripped; a shorter
     * name makes substring throw. sYYMMDDlist gets keys in the same order groups are appended, so
     * indexOf on it is also that group's index in mGalleryItemList until the final sort.
     */
    private void updateGalleryItemList(File photosFile) {
        List<String> sYYMMDDlist = new ArrayList<>();
        mGalleryItemList.clear();
        File[] imageFiles = photosFile.listFiles(mFilter);
        if (imageFiles != null && imageFiles.length > 0) {
            for (File file : imageFiles) {

                // Looks for a companion clip by replacing every "jpg" in the absolute path with
                // "avi", e.g. /x/name.jpg becomes /x/name.avi; isAVI records whether that file
                // exists.
                File videoFile = new File(file.getAbsolutePath().replace("jpg", "avi"));
                boolean isAVI = false;
                if(videoFile != null && videoFile.exists()){
                    isAVI = true;
                }

                // Names without .jpg keep their extension, such as .MP4, which the grid adapter
                // checks to show the play icon.
                String fileName = getDateTime(file.getName());
                Medium medium = new Medium(file.getAbsolutePath(),isAVI,fileName);
                // 截取字符串里的年月日
                String sYYMMDD = fileName.substring(0,8);
                // 判断list里面是否有年月日，如果有，返回数据，没有返回-1.
                int index = sYYMMDDlist.indexOf(sYYMMDD);
                if (index == -1) {
                    //如果没有，则添加到list
                    sYYMMDDlist.add(sYYMMDD);
                    List<Medium> mediumList = new ArrayList<Medium>();
                    mediumList.add(medium);
                    GalleryItem galleryItem = new GalleryItem(sYYMMDD, mediumList);
                    mGalleryItemList.add(galleryItem);

                } else {
                    //如果有相同的年月日，则把该数据添加到以前的数据的list里面。
                    mGalleryItemList.get(index).getMediumList().add(medium);
                }
            }
        }
        // Descending string comparison of the day keys puts the greatest key first;
        // Collections.sort is stable, so media order inside each group is unchanged.
        Collections.sort(mGalleryItemList, new Comparator<GalleryItem>() {
            @Override
            public int compare(GalleryItem lhs, GalleryItem rhs) {
                return rhs.getDateStr().compareTo(lhs.getDateStr());
            }
        });
    }

    /**
     * Strips every ".jpg" occurrence from the name; null passes through as null.
     */
    private String getDateTime(String name) {
        if (name == null) return null;
        return name.replace(".jpg","");
    }

    /**
     * Prepends the medium to each group whose key equals the first eight characters of its file
     * name. If no group matches, it creates one at the front that takes the gallery's current
     * delete mode. The list is not re-sorted, so a new day lands first whatever its key.
     */
    public void insertMedium(Medium medium) {
        boolean existMediumInSameDay = false;
        LogUtil.d(TAG ,"mGalleryItemList.size:1:"+mGalleryItemList.size());
        for(GalleryItem galleryItem : mGalleryItemList) {
            if(galleryItem.getDateStr() != null && galleryItem.getDateStr().equals(medium.getFileName().substring(0,8))) {
                galleryItem.getMediumList().add(0, medium);
                existMediumInSameDay = true;
            }
            LogUtil.d(TAG ,"mGalleryItemList.size:2:"+mGalleryItemList.size());
        }
        if(!existMediumInSameDay) {
            List<Medium> mediumList = new ArrayList<>();
            mediumList.add(medium);
            GalleryItem galleryItem = new GalleryItem(medium.getFileName().substring(0,8), mediumList);
            galleryItem.setInDeleteMode(isGalleryInDeleteMode);
            mGalleryItemList.add(0, galleryItem );
            LogUtil.d(TAG,"mGalleryItemList.size:3:"+mGalleryItemList.size());
        }

    }
}
