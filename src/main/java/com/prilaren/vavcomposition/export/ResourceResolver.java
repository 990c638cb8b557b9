package com.prilaren.vavcomposition.export;

import com.prilaren.utils.FileUtils;

/** Turns the name of a bundled resource into a path that FileUtils reads: an asset unless already absolute. */
public class ResourceResolver {
    public static final ResourceResolver instance = new ResourceResolver();

    public String resolve(String name) {
        if (name == null || name.startsWith("/") || name.startsWith(FileUtils.ASSET_PREFIX)) {
            return name;
        }
        return FileUtils.ASSET_PREFIX + name;
    }
}
