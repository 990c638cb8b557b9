/*
 * Loads six categories of template albums (banner, graffiti, memes, pixel, poster and unidream)
 * from bundled JSON config assets through one shared instance. Each public getter loads its
 * category on first use and then returns the cached list. Each load method can also be called
 * directly to reparse the asset; it clears and refills the same list object, so references handed
 * out earlier see the new contents. Every loader keeps only albums whose minVerCode is at most 24
 * and stamps a fixed templateType on each one, overwriting any value parsed from the JSON, so the
 * type records which file the album came from.
 */
package prilaren.com.nft.manager.album;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.templatesAlbum.TemplatesAlbum;
import prilaren.com.nft.utils.AssetUtils;

public class TemplatesAlbumManager {
    private static TemplatesAlbumManager INSTANCE = new TemplatesAlbumManager();

    /**
     * Each list stays null until its loader first runs; after that it is the same instance for the
     * life of the manager, because reloads clear it instead of replacing it.
     */
    private List<TemplatesAlbum> posterAlbums, memesAlbums, bannerAlbums, pixelAlbums, graffitiAlbums, unidreamAlbums;

    private final String bannerPath = "config/mt_album_banner.json";
    private final String memesPath = "config/mt_album_memes.json";
    private final String pixelPath = "config/mt_album_pixel.json";
    private final String unidreamPath = "config/mt_album_unidream.json";
    private final String posterPath = "config/mt_album_poster.json";
    private final String graffitiPath = "config/mt_album_graffiti.json";

    private TemplatesAlbumManager() {
    }

    public static TemplatesAlbumManager getInstance() {
        return INSTANCE;
    }

    /**
     * The null check means the asset is parsed only once in normal use; call loadBannerAlbums
     * directly to force a reparse.
     */
    public List<TemplatesAlbum> getBannerAlbums() {
        if (bannerAlbums == null) {
            loadBannerAlbums();
        }
        return bannerAlbums;
    }

    public List<TemplatesAlbum> getGraffitiAlbums() {
        if (graffitiAlbums == null) {
            loadGraffitiAlbums();
        }
        return graffitiAlbums;
    }

    public List<TemplatesAlbum> getMemesAlbums() {
        if (memesAlbums == null) {
            loadMemesAlbums();
        }
        return memesAlbums;
    }

    public List<TemplatesAlbum> getPixelAlbums() {
        if (pixelAlbums == null) {
            loadPixelAlbums();
        }
        return pixelAlbums;
    }

    public List<TemplatesAlbum> getPosterAlbums() {
        if (posterAlbums == null) {
            loadPosterAlbums();
        }
        return posterAlbums;
    }

    public List<TemplatesAlbum> getUnidreamAlbums() {
        if (unidreamAlbums == null) {
            loadUnidreamAlbums();
        }
        return unidreamAlbums;
    }

    public synchronized void loadBannerAlbums() {
        // Reusing the existing list instead of assigning a new one keeps references returned
        // earlier by getBannerAlbums valid, and they see the reloaded contents.
        if (bannerAlbums == null) {
            bannerAlbums = new ArrayList<>();
        } else {
            bannerAlbums.clear();
        }
        String json = AssetUtils.assets.readString(bannerPath);
        try {
            // Any exception from parsing or iterating is caught below and leaves bannerAlbums
            // non-null, holding only what was added before the failure.
            List<TemplatesAlbum> albums = JsonUtil.readValue(json, new TypeReference<List<TemplatesAlbum>>() {
            });

            for (int i = 0; i < albums.size(); i++) {
                // Albums with minVerCode above 24 are skipped; for example, entries with
                // minVerCode 20 and 30 yield one kept album, stamped with templateType 3.
                if (albums.get(i).minVerCode <= 24) {
                    albums.get(i).templateType = 3;
                    bannerAlbums.add(albums.get(i));
                }
            }
        } catch (Exception e) {
            // The stack trace is the only report of a failure; callers just see whatever albums
            // were added before the exception.
            e.printStackTrace();
        }
    }

    /**
     * Same steps as loadBannerAlbums on the graffiti asset, also stamping templateType 3.
     */
    public synchronized void loadGraffitiAlbums() {
        if (graffitiAlbums == null) {
            graffitiAlbums = new ArrayList<>();
        } else {
            graffitiAlbums.clear();
        }
        String json = AssetUtils.assets.readString(graffitiPath);
        try {
            List<TemplatesAlbum> albums = JsonUtil.readValue(json, new TypeReference<List<TemplatesAlbum>>() {
            });

            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).minVerCode <= 24) {
                    albums.get(i).templateType = 3;
                    graffitiAlbums.add(albums.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps on the memes asset; kept albums get templateType 2.
     */
    public synchronized void loadMemesAlbums() {
        if (memesAlbums == null) {
            memesAlbums = new ArrayList<>();
        } else {
            memesAlbums.clear();
        }
        String json = AssetUtils.assets.readString(memesPath);
        try {
            List<TemplatesAlbum> albums = JsonUtil.readValue(json, new TypeReference<List<TemplatesAlbum>>() {
            });

            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).minVerCode <= 24) {
                    // The type is set after adding, which still reaches the stored album because
                    // the list holds the same object reference.
                    memesAlbums.add(albums.get(i));
                    albums.get(i).templateType = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps on the pixel asset, stamping templateType 3 like banner and graffiti.
     */
    public synchronized void loadPixelAlbums() {
        if (pixelAlbums == null) {
            pixelAlbums = new ArrayList<>();
        } else {
            pixelAlbums.clear();
        }
        String json = AssetUtils.assets.readString(pixelPath);
        try {
            List<TemplatesAlbum> albums = JsonUtil.readValue(json, new TypeReference<List<TemplatesAlbum>>() {
            });

            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).minVerCode <= 24) {
                    albums.get(i).templateType = 3;
                    pixelAlbums.add(albums.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps on the poster asset; kept albums get templateType 1.
     */
    public synchronized void loadPosterAlbums() {
        if (posterAlbums == null) {
            posterAlbums = new ArrayList<>();
        } else {
            posterAlbums.clear();
        }
        String json = AssetUtils.assets.readString(posterPath);
        try {
            List<TemplatesAlbum> albums = JsonUtil.readValue(json, new TypeReference<List<TemplatesAlbum>>() {
            });

            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).minVerCode <= 24) {
                    albums.get(i).templateType = 1;
                    posterAlbums.add(albums.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps on the unidream asset; kept albums get templateType 4.
     */
    public synchronized void loadUnidreamAlbums() {
        if (unidreamAlbums == null) {
            unidreamAlbums = new ArrayList<>();
        } else {
            unidreamAlbums.clear();
        }
        String json = AssetUtils.assets.readString(unidreamPath);
        try {
            List<TemplatesAlbum> albums = JsonUtil.readValue(json, new TypeReference<List<TemplatesAlbum>>() {
            });

            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).minVerCode <= 24) {
                    albums.get(i).templateType = 4;
                    unidreamAlbums.add(albums.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
