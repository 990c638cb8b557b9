/*
 * Groups media files by the folder that holds them. The display name is a localized camera roll
 * label for any path containing DCIM/Camera, and otherwise the last segment of the folder path.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.App;

/**
 * 相册文件
 */
public class FileKind {
    private String kindPath;//目录的路径
    private List<FileItem> fileItems;//改目录的文件
    public long dateModified;

    public FileKind(String kindPath, List<FileItem> fileItems) {
        this.kindPath = kindPath;
        this.fileItems = fileItems;
    }

    public List<FileItem> getFileItems() {
        // A null list comes back as a new empty list, so callers can iterate without checks, but
        // items added to that list are not stored.
        return fileItems == null ? new ArrayList<>() : fileItems;
    }

    @JsonIgnore
    public String getKindName() {
        if (kindPath.contains("DCIM/Camera")) {
            return App.appContext.getString(R.string.camera_roll);
        }
        File kind = new File(kindPath);
        return kind.getName();
    }

    public String getKindPath() {
        return kindPath;
    }

    public int getSize() {
        return fileItems == null ? 0 : fileItems.size();
    }

    public void setFileItems(List<FileItem> fileItems) {
        this.fileItems = fileItems;
    }

    public void setKindPath(String kindPath) {
        this.kindPath = kindPath;
    }
}
