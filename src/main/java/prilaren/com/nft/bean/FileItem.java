/*
 * Represents one media file on the device, with its path, name, a date string, duration, type and
 * mime type. Equality and hashing use only path and name, so items with the same pair collapse in
 * sets and maps whatever their other fields hold. Ordering parses the date strings as numbers,
 * newest first. toString and loadThumbnail serve display.
 */
package prilaren.com.nft.bean;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

import prilaren.com.nft.enums.FileItemType;

public class FileItem implements Serializable,Comparable<FileItem> {
    private String mFilePath;
    private String mFileName;
    private long mDuration;
    private String mDate;
    private FileItemType mType;
    // dateModified
    private long dateModified;
    private String mineType;

    public FileItem() {
    }



    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        FileItem file = (FileItem) o;
        return !(!Objects.equals(this.mFilePath, file.mFilePath)
                || !Objects.equals(this.mFileName, file.mFileName));
    }



    public String getDate() {
        return mDate;
    }

    public long getDateModified() {
        return dateModified;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getMineType() {
        return mineType;
    }

    @JsonIgnore
    public String getParentPath() {
        // Throws if no path was set, since File rejects a null pathname.
        File file = new File(mFilePath);
        return file.getParent();
    }


    public FileItemType getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.mFilePath, this.mFileName);
    }


    public void loadThumbnail(ImageView ivImage, boolean needAnim, boolean needCenterCrop) {
        // Loads the file from its path as a bitmap; center crop and the slide-in-from-top
        // transition are added only when requested.
        RequestBuilder builder = Glide.with(ivImage)
                .asBitmap().load(getFilePath());
        if (needCenterCrop)
            builder = (RequestBuilder) builder.centerCrop();
        if (needAnim)
            builder = builder.transition(GenericTransitionOptions.with(R.anim.slide_in_top));
        builder.into(ivImage);
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

    public void setType(FileItemType type) {
        this.mType = type;
    }

    @NonNull
    @Override
    public String toString() {
        // Any type other than AUDIO or IMAGE, including null, is labeled video.
        if (mType == FileItemType.AUDIO) {
            return "{mediaType: audio, mediaPath: " + mFilePath + "}";
        } else if (mType == FileItemType.IMAGE) {
            return "{mediaType: image, mediaPath: " + mFilePath + "}";
        } else {
            return "{mediaType: video, mediaPath: " + mFilePath + "}";
        }
    }

    /**
     * Each constructor sets a different subset of fields; fields it leaves out keep their defaults
     * of null or 0.
     */
    public FileItem(String filePath, String fileName, String date) {
        this.mFilePath = filePath;
        this.mFileName = fileName;
        this.mDate = date;
    }


    @Override
    public int compareTo(@NonNull FileItem fileItem) {
        // Sorts in descending numeric order of date: with dates "200" and "100", the item dated
        // 200 sorts first. Both dates must parse as longs, or Long.valueOf throws
        // NumberFormatException.
        return (int) (Long.valueOf(fileItem.getDate()) - Long.valueOf(mDate));
    }

    public FileItem(String filePath, String fileName, String date, FileItemType type) {
        this.mFilePath = filePath;
        this.mFileName = fileName;
        this.mDate = date;
        this.mType = type;
    }

    public FileItem(String filePath, String fileName, String date, long dateModified) {
        this.mFilePath = filePath;
        this.mFileName = fileName;
        this.mDate = date;
        this.dateModified = dateModified;
    }

    public FileItem(String filePath, String fileName, long duration, String date) {
        this.mFilePath = filePath;
        this.mFileName = fileName;
        this.mDuration = duration;
        this.mDate = date;
    }

    public FileItem(String filePath, String fileName, String date, long dateModified, String mineType) {
        this.mFilePath = filePath;
        this.mFileName = fileName;
        this.mDate = date;
        this.dateModified = dateModified;
        this.mineType = mineType;
    }

}
