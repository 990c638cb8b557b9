package com.weltetec.resutil;

import androidx.annotation.Nullable;

import c.h.q.i.j.e_2;

import com.prilaren.vavcomposition.utils.file.FileUtil;

/**
 * Equality uses id, fileFrom and path together, and hashCode takes the same three, so equal
 * locations always hash alike.
 */
public final class LocalActualResLocation {
    public long id = 0;
    public int fileFrom = 0;

    @Nullable
    public String path = null;

    /**
     * Existence depends on both path and fileFrom; path may still be null here and is passed as
     * is.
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
                e_2.a(path, _obj.path);
    }

    @Override
    public int hashCode() {
        return e_2.f(id, fileFrom, path);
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
