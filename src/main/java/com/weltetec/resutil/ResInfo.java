/*
 * Describes one downloadable resource: id, filename, download domain, size, referenced resources
 * and extra string pairs. Identity is the id alone. equals and hashCode ignore every other field,
 * so two instances with the same id but different filenames compare equal.
 */
package com.weltetec.resutil;

import androidx.annotation.Nullable;

import app.lib.core.media.util.ObjectsCompat;

import java.util.LinkedHashMap;

public final class ResInfo {
    public long id = 0;
    public boolean virtual = false;

    @Nullable
    public String filename = null;
    @Nullable
    public String downloadDomain = null;
    public long fileSizeInByte = -1;
    /**
     * LinkedHashMap keeps entries in insertion order, so iteration follows the order they were
     * added.
     */
    @Nullable
    public LinkedHashMap<String, Long> refRes = null;
    @Nullable
    public LinkedHashMap<String, String> extra;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        ResInfo _obj = (ResInfo) obj;
        // TestResRvAdapter highlights a row by calling equals against selectedInfo, so another
        // instance with the same id is highlighted too.
        return id == _obj.id;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(id);
    }

    @Override
    public String toString() {
        return "ResInfo{" +
                "id=" + id +
                ", virtual=" + virtual +
                ", filename='" + filename + '\'' +
                ", refRes=" + refRes +
                ", fileSize=" + fileSizeInByte +
                ", extra=" + extra +
                '\'' +
                '}';
    }
}
