/*
 * Music track entry. It has a static set of accepted audio extensions plus a per-track id, name,
 * file, thumbnail, start time and duration. Helpers turn the file name into a storage path, a
 * purchase/sound_cc relative path, an asset path or an asset URL for the thumbnail.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashSet;
import java.util.Set;

import prilaren.com.nft.config.StoragePaths;

public class Music {

    /**
     * Lowercase extensions without dots. HashSet lookups are exact, so a caller must normalize
     * case before checking.
     */
    public static Set<String> supportExt;

    static {
        supportExt = new HashSet<>();
        supportExt.add("mp3");
        supportExt.add("m4a");
        supportExt.add("ogg");
        supportExt.add("flac");
        supportExt.add("ape");
        supportExt.add("wma");
        supportExt.add("mid");
        supportExt.add("vqf");
        supportExt.add("aac");
    }
    /**
     * 音乐Id
     */
    public int id;

    public String thumbnail;

    /**
     * 音乐名
     */
    public String musicName;

    /**
     * 音乐文件
     */
    public String fileName;

    /**
     * 是否免费
     */
    public boolean free;

    /**
     * beginTime and totalDuration are private with accessors, and no unit is fixed in this class.
     */
    private long beginTime;

    private long totalDuration;

    public Music() {
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public Music(int id, String thumbnail, String musicName, String fileName, boolean free) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.musicName = musicName;
        this.fileName = fileName;
        this.free = free;
    }

    @JsonIgnore
    public String getMusicPath() {
        if (id == -1) {
            return fileName;
        }
        return StoragePaths.getInstance().getMusicsDir() + fileName;
    }

    @JsonIgnore
    public String getCdnFilePath() {
        return "purchase/sound_cc/" + fileName;
    }

    @JsonIgnore
    public String getImgPath() {
        return "file:///android_asset/music/" + thumbnail;
    }

    @JsonIgnore
    public String getMusicAssetPath() {
        return "music/" + fileName;
    }
}
