/*
 * Value object that names a local file by id, a fileFrom code and a path. checkExists asks
 * FileUtil whether that path exists for the given source. equals and hashCode both use all three
 * fields, so equal instances hash alike and behave as set or map keys.
 */
package com.weltetec.resutil;

import androidx.annotation.Nullable;

import app.lib.core.media.util.ObjectsCompat;

import com.prilaren.vavcomposition.utils.file.FileUtil;

public final class LocalActualResLocation {
    public long id = 0;
    public int fileFrom = 0;

    @Nullable
    public String path = null;

    /**
     * Passes path even when it is null, so the result then depends entirely on FileUtil.
     */
    public boolean checkExists() {
        return FileUtil.exists(path, fileFrom);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        LocalActualResLocation _obj = (LocalActualResLocation) obj;
        return id == _obj.id && fileFrom == _obj.fileFrom &&
                ObjectsCompat.equals(path, _obj.path);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(id, fileFrom, path);
    }

    @Override
    public String toString() {
        return "LocalActualResLocation{" +
                "id=" + id +
                ", fileFrom=" + fileFrom +
                ", path='" + path + '\'' +
                '}';
    }
}
