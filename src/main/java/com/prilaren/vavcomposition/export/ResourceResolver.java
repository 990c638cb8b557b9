package com.prilaren.vavcomposition.export;

import com.prilaren.utils.FileUtils;

/** Turns a resource path into one that FileUtils reads: a relative path is an asset. */
public class ResourceResolver {
    public static final ResourceResolver instance = new ResourceResolver();

    public String resolve(String path) {
        if (path == null || path.startsWith("/") || path.contains("://")) return path;
        return FileUtils.ASSET_PREFIX + path;
    }
}
