/*
 * Loads the app's JSON configuration (the main config plus catalogues of filters, brushes,
 * effects, templates, tutorials and similar items) from bundled assets, and caches each list in a
 * field of one shared instance. Most getters load lazily: the first call reads and parses an asset
 * file, marks entries whose files already exist on disk as downloaded, and keeps the result, so
 * later calls return the cached list. The main config, the course data and the hide list are first
 * read from assets and then replaced when an asynchronous network request for the same name
 * succeeds; an EventBus event is posted for the first two. Lookup methods scan the cached lists
 * and fall back to a default entry or null.
 */
package prilaren.com.nft.config;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import prilaren.com.nft.App;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.ArtStyle;
import prilaren.com.nft.bean.ArtStyleGroup;
import prilaren.com.nft.bean.ArtType;
import prilaren.com.nft.bean.Blend;
import prilaren.com.nft.bean.Brush;
import prilaren.com.nft.bean.BrushGroup;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Config;
import prilaren.com.nft.bean.CreatePageTemplate;
import prilaren.com.nft.bean.DoodleGroup;
import prilaren.com.nft.bean.Effect;
import prilaren.com.nft.bean.EffectGroup;
import prilaren.com.nft.bean.Exposure;
import prilaren.com.nft.bean.Filter;
import prilaren.com.nft.bean.FilterGroup;
import prilaren.com.nft.bean.Frame;
import prilaren.com.nft.bean.NewFeature;
import prilaren.com.nft.bean.SkyFilter;
import prilaren.com.nft.bean.SkyFilterGroup;
import prilaren.com.nft.bean.Tutorial;
import prilaren.com.nft.bean.TutorialAdvance;
import prilaren.com.nft.bean.VipFeature;
import prilaren.com.nft.bean.Watercolor;
import prilaren.com.nft.bean.adjust.HSLColorIcon;
import prilaren.com.nft.bean.collage.CollageGroup;
import prilaren.com.nft.bean.collage.CollageLayout;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.bean.mint.MTCourse;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.bean.shop.ShopGroup;
import prilaren.com.nft.bean.template.PreferenceGroup;
import prilaren.com.nft.bean.template.TemplateGroup;
import prilaren.com.nft.bean.template.TemplateProject;
import prilaren.com.nft.codec.ApiClient;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.http.resposeBean.ResponseBean;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.render.filter.BlendFilter;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.utils.RandomUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Every getter shares the fields of the one instance from getInstance, so a list loaded once is
 * seen by all callers until the process ends.
 */
public class ConfigManager {
    /**
     * Stays null until the first getInstance call creates it.
     */
    private static ConfigManager instance;

    private ConfigManager() {
    }

    /**
     * Creates the instance lazily. The outer null check skips locking once the instance exists,
     * and the inner check under the class lock stops two threads that both saw null from each
     * creating one.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * Filled from the bundled asset by loadMainConfig, then overwritten by each successful remote
     * response in fetchConfig; null until one of these succeeds.
     */
    private Config config;
    private List<CanvasSize> canvasSizes;
    /**
     * Built once when the class loads, so the asset name follows CanvasSize.MAX_SIZE, e.g. a
     * MAX_SIZE of 4096 gives "config/canvasSize_4096.json".
     */
    private static final String canvasSizeConfigPath = "config/canvasSize_" + CanvasSize.MAX_SIZE + ".json";
    private List<FilterGroup> filterGroups;
    /**
     * Kept apart from filterGroups: it is parsed from its own asset and is not changed by
     * updateFilterState.
     */
    private List<FilterGroup> favoriteFilterGroups;
    private List<Blend> blends;
    private List<VipFeature> vipFeatures;
    private List<Tutorial> tutorials;
    private List<TutorialAdvance> tutorialAdvances;
    private List<BrushGroup> brushGroups;
    private List<DoodleGroup> doodleGroups;
    private List<ArtStyleGroup> artStyleGroups;
    private List<Watercolor> watercolors;
    private List<EffectGroup> glitchGroups;
    private List<Exposure> exposures;


    /**
     * Requires config to be non-null, because both calls read its fields; it is only called right
     * after a successful parse.
     */
    private void applyConfigRates(boolean refreshRappopupRate){
        // The rate-us rate is only turned on when the config names a newer version code than the
        // running app. For example, app 50 with config 60 stores config.rating, while app 60 or 70
        // stores 0.
        if (AppUtils.getVersionCode() < config.versionCode) {
            StatusData.getInstance().setRateUsRate(config.rating);
        } else {
            StatusData.getInstance().setRateUsRate(0);
        }
        // Unlike the rate above, this one is copied from the config regardless of version codes.
        StatusData.getInstance().setNonIncentiveRateUsRate(config.nonIncentiveRate);
    }


    /**
     * Runs readJsonAsset off the calling thread and passes its result to the callback from inside
     * that background task. The callback therefore receives null when the asset cannot be read.
     */
    public static <T> void loadJsonAsync(String name, TypeReference<T> tTypeReference, @NonNull ResultCallback<T> callback) {
        ThreadUtils.runBackground(() ->
        {
            // readJsonAsset catches IOException and returns null instead of throwing, so the
            // callback below is still reached in that case.
            T t = readJsonAsset(name, tTypeReference);
            callback.accept(t);
        });
    }


    private List<Frame> frames;
    private MTCourse mtCourse;
    /**
     * Starts from the bundled asset in loadLocalThirdPartHideConfig and is replaced by the remote
     * list when fetchThirdPartHideList gets a response.
     */
    private List<String> thirdPartNftHideList;

    private NewFeature newFeature;


    /**
     * Guarded by the null check, so it reads the asset at most once after success; a failed read
     * leaves config null and is tried again on the next fetchConfig.
     */
    private void loadMainConfig() {
        if (config != null) {
            return;
        }

        String configPath = getConfigPath();

        try {
            // The local String named config shadows the field, which is why the parsed result is
            // assigned through this.config.
            String config = FileUtils.readString(AssetUtils.instance.open(getConfigPath()));

            ObjectMapper objectMapper = new ObjectMapper();
            // Uses a plain ObjectMapper with Jackson's default of failing on unknown properties.
            // The remote parse in fetchConfig turns that check off.
            objectMapper.setTimeZone(TimeZone.getDefault());
            this.config = objectMapper.readValue(config, Config.class);
            // Runs only after a successful parse, so applyConfigRates never sees a null config
            // from this path.
            applyConfigRates(false);
        } catch (IOException e) {
            Log.e("ConfigManager", "getEntity: " + configPath + " ", e);
        }
    }

    /**
     * Has no null guard, so each fetchMtCourse call reloads the asset copy, overwriting any course
     * data fetched earlier.
     */
    private void loadMtCourse() {
        try {
            String courseJson = FileUtils.readString(AssetUtils.instance.open("config/mtcourse_v2.json"));
            mtCourse = JsonUtil.readValue(courseJson, new TypeReference<MTCourse>() {
            });
        } catch (IOException e) {
            Logger.error("ConfigManager","getTutorials: ", e);
        }
    }

    /**
     * Has no null guard either; every fetchThirdPartHideList call resets the list to the asset
     * version before the remote request starts.
     */
    private void loadLocalThirdPartHideConfig() {
        try {
            String jsonString = FileUtils.readString(AssetUtils.instance.open("config/third_part_nft_hide_config.json"));

            thirdPartNftHideList = JsonUtil.readValue(jsonString, new TypeReference<List<String>>() {
            });
        } catch (IOException e) {
            Logger.error("ConfigManager","loadLocalThirdPartNftHidConfig: ", e);
        }
    }

    /**
     * Loads once. It catches every Exception, not only IOException, so a parse failure leaves
     * newFeature null and the next call tries again.
     */
    private void loadNewFeatures(){
        try {
            if (newFeature != null)
                return;
            String jsonString = FileUtils.readString(AssetUtils.instance.open("config/new_features.json"));

            newFeature = JsonUtil.readValue(jsonString, new TypeReference<NewFeature>() {
            });
        } catch (Exception e) {
            Logger.error("ConfigManager","loadNewFeatures: ", e);
        }
    }

    /**
     * The CN check wins over the channel. A CN build on channel 10 still gets config_cn.json, and
     * only non-CN builds on channel 10 get config_hw.json.
     */
    private String getConfigPath() {
        int appChannel = AppUtils.getChannel();
        if (AppUtils.isCnVersion()) {
            return "config/config_cn.json";
        } else {
            if (appChannel == 10) {
                return "config/config_hw.json";
            } else {
                return "config/config.json";
            }
        }
    }


    /**
     * Generic asset reader behind loadJsonAsync: it parses the file at path into the type named by
     * tTypeReference.
     */
    @Nullable
    public static <T> T readJsonAsset(String path, TypeReference<T> tTypeReference) {
        try {
            String jsonString = FileUtils.readString(AssetUtils.instance.open(path));
            return JsonUtil.readValue(jsonString, tTypeReference);
        } catch (IOException e) {
            Log.e("ConfigManager", "getEntity: " + path + " ", e);
        }

        // Reached only after an IOException, which has already been logged, so null means the
        // asset could not be read.
        return null;
    }

    /**
     * Parsed with fastjson rather than JsonUtil and without a try block, so any failure from the
     * parse goes to the caller instead of being logged.
     */
    public List<Exposure> getExposures() {
        if (exposures == null) {
            exposures = JSON.parseArray(AssetUtils.instance.readString("config/exposures.json"), Exposure.class);
            for (Exposure exposure : exposures) {
                // An entry counts as downloaded when its file directory already exists; other
                // entries keep the state they were parsed with.
                if (new File(exposure.getFileDir()).exists()) {
                    exposure.downloadState = DownloadState.SUCCESS;
                }
            }
        }
        return exposures;
    }

    /**
     * On IOException the field stays null and null is returned, so the next call tries the asset
     * again.
     */
    public List<FilterGroup> getFavoriteFilterGroups() {
        try {
            if (favoriteFilterGroups == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/favorite_filters.json"));
                favoriteFilterGroups = JsonUtil.readValue(jsonString, new TypeReference<List<FilterGroup>>() {
                });

                // Each favourite filter is marked SUCCESS when its image file is already on disk;
                // the filters are separate objects from those in getFilterGroups.
                for (FilterGroup filterGroup : favoriteFilterGroups) {
                    List<Filter> favoritefilters = filterGroup.filters;

                    for (Filter filter : favoritefilters) {
                        File destFile = new File(filter.getImagePath());
                        if (destFile.exists()) {
                            filter.downloadState = DownloadState.SUCCESS;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getFavoriteFilterGroups: ", e);
        }

        return favoriteFilterGroups;
    }

    /**
     * Null until getFeatures parses config/features.json successfully.
     */
    private List<Feature> features;

    /**
     * Loads the feature list once; a read failure is logged and returns null, and the load is
     * retried on the next call.
     */
    public List<Feature> getFeatures() {
        if (features == null) {
            try {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/features.json"));

                features = JsonUtil.readValue(jsonString, new TypeReference<List<Feature>>() {
                });
            } catch (IOException e) {
                Log.e("ConfigManager", "getFeatures: ", e);
            }
        }

        return features;
    }

    /**
     * Searches the groups in order and returns the first filter with a matching id. Because
     * Filter.original is inserted into the first group, its id is also found there.
     */
    public Filter getFilterById(int id) {
        List<FilterGroup> groups = getFilterGroups();

        for (FilterGroup g : groups) {
            List<Filter> filters = g.filters;

            for (Filter f : filters) {
                if (f.id == id) {
                    return f;
                }
            }
        }

        // An unknown id gives the shared Filter.original instead of null, so callers can use the
        // result without a null check.
        return Filter.original;
    }

    /**
     * The first call parses filters.json, puts Filter.original at the front of the first group,
     * and sets download state from the files on disk, copying some images out of the assets when
     * they are missing. The insert happens only on this first load, so original is never added
     * twice.
     */
    public List<FilterGroup> getFilterGroups() {
        try {
            if (filterGroups == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/filters.json"));
                filterGroups = JsonUtil.readValue(jsonString, new TypeReference<List<FilterGroup>>() {
                });

                // filters in first group needed to add Filter.original as the first one
                filterGroups.get(0).filters.add(0, Filter.original);
                // The original filter's image is copied out of the assets before the state loop,
                // so the exists check below can mark it SUCCESS.
                Filter filterOriginal = Filter.original;
                File destFile = new File(filterOriginal.getImagePath());
                // Copying only when the file is missing keeps a file already on disk from being
                // written again on each cold start.
                if (!destFile.exists()) {
                    AssetUtils.instance.copyAsset(filterOriginal.getImageAsset(), destFile.getAbsolutePath());
                }

                // Walks every filter, including the inserted original. A filter with an image file
                // is SUCCESS; any other keeps its parsed state unless one of the asset-backed ids
                // is copied in successfully.
                for (FilterGroup fg : filterGroups) {
                    List<Filter> filters = fg.filters;

                    for (Filter f : filters) {
                        File filterImageFile = new File(f.getImagePath());
                        if (filterImageFile.exists()) {
                            f.downloadState = DownloadState.SUCCESS;
                        } else {
                            // filters 0 and 10086 are copied from the assets instead of being downloaded
                            if (f.id == 0 || f.id == 10086) {
                                boolean result = AssetUtils.instance.copyAsset(f.getImageAsset(), filterImageFile.getAbsolutePath());

                                if (result) {
                                    f.downloadState = DownloadState.SUCCESS;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getFilterGroups: ", e);
        }

        return filterGroups;
    }

    public Filter getFilterByTag(String tag) {
        List<FilterGroup> groups = getFilterGroups();

        for (FilterGroup g : groups) {
            List<Filter> filters = g.filters;

            for (Filter f : filters) {
                if (tag.equals(f.tag)) {
                    return f;
                }
            }
        }

        return Filter.original;
    }

    /**
     * Loads frame categories once and marks a frame SUCCESS when its file exists. A failure is
     * logged and leaves frames null for a retry.
     */
    public List<Frame> getFrames() {
        if (frames == null) {
            try {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/cfg_frame_categories.json"));
                frames = JsonUtil.readValue(jsonString, new TypeReference<List<Frame>>() {
                });

                for (Frame f : frames) {
                    File destFile = new File(f.getFramePath());
                    if (destFile.exists()) {
                        f.downloadState = DownloadState.SUCCESS;
                    } else {
                        // Only frame id 1 is restored from the bundled assets when its file is
                        // missing; other missing frames keep their parsed state.
                        if (f.id == 1) {
                            boolean result = AssetUtils.instance.copyAsset(f.getAssetPath(), destFile.getAbsolutePath());

                            if (result) {
                                f.downloadState = DownloadState.SUCCESS;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Logger.error("ConfigManager","getFrames: ", e);
            }
        }

        return frames;
    }

    /**
     * Searches the glitch groups for the first effect with this id and falls back to
     * Effect.originalGlitch when none matches.
     */
    public Effect getEffectById(int id) {
        List<EffectGroup> groups = getGlitchGroups();

        for (EffectGroup g : groups) {
            List<Effect> effects = g.effects;

            for (Effect e : effects) {
                if (e.id == id) {
                    return e;
                }
            }
        }

        return Effect.originalGlitch;
    }

    /**
     * Loads glitch effects once and then rewrites their state values as described below. A read
     * failure is logged and leaves the field null.
     */
    public List<EffectGroup> getGlitchGroups() {
        if (glitchGroups == null) {
            try {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/glitch.json"));
                glitchGroups = JsonUtil.readValue(jsonString, new TypeReference<List<EffectGroup>>() {
                });


                // With state at 1, the test below compares against 3. For example, an effect
                // parsed with state 3 becomes 1, while effects with state 1 or 2 stay unchanged.
                int state = 1;
                for (EffectGroup e : glitchGroups) {
                    for (int i = 0; i < e.effects.size(); i++) {
                        if (e.effects.get(i).state == state + 2) {
                            e.effects.get(i).state = state;
                        }
                    }
                }
            } catch (IOException e) {
                Logger.error("ConfigManager","getGlitchGroups: ", e);
            }
        }

        return glitchGroups;
    }

    /**
     * Matches on the effect title; unlike getFilterByTag, a null title is allowed and goes
     * straight to the fallback.
     */
    public Effect getEffectByTitle(String title) {
        if (title != null) {
            List<EffectGroup> groups = getGlitchGroups();

            for (EffectGroup g : groups) {
                List<Effect> effects = g.effects;

                for (Effect e : effects) {
                    if (title.equals(e.title)) {
                        return e;
                    }
                }
            }
        }

        return Effect.originalGlitch;
    }

    private List<HSLColorIcon> hslColors;

    /**
     * Loads the HSL colour icons once; an IOException is logged and returns null, and the load is
     * retried on the next call.
     */
    public List<HSLColorIcon> getHslColors() {
        try {
            if (hslColors == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/color_hsl.json"));
                hslColors = JsonUtil.readValue(jsonString, new TypeReference<List<HSLColorIcon>>() {
                });
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getHSLColor: ", e);
        }

        return hslColors;
    }

    /**
     * Returns whatever is cached. When nothing is, fetchMtCourse loads the asset copy
     * synchronously before this returns, and the remote copy may replace it later.
     */
    public MTCourse getMtCourse() {
        if (mtCourse == null) {
            fetchMtCourse();
        }
        return mtCourse;
    }

    private List<String> pixelateColorList;

    /**
     * Loads the pixelate colour strings once from their asset and returns null after a failed
     * read.
     */
    public List<String> getPixelateColorList() {
        try {
            if (pixelateColorList == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/pixelate_color_list.json"));
                pixelateColorList = JsonUtil.readValue(jsonString, new TypeReference<List<String>>() {
                });
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getCollageGroups: ", e);
        }

        return pixelateColorList;
    }

    private List<PreferenceGroup> preferenceGroups;

    /**
     * Loads the template preference groups once, following the same lazy, retry-on-null pattern as
     * the other list getters.
     */
    public List<PreferenceGroup> getPreferenceGroups() {
        try {
            if (preferenceGroups == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/cfg_template_preference.json"));
                preferenceGroups = JsonUtil.readValue(jsonString, new TypeReference<List<PreferenceGroup>>() {
                });
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getPreferenceGroups: ", e);
        }

        return preferenceGroups;
    }

    /**
     * Unlike most lookups here, an unknown shop id returns null, so callers must check the result.
     */
    public Shop getShopById(int id) {
        for (ShopGroup sg : getShopGroups()) {
            List<Shop> shops = sg.shops;
            for (Shop s : shops) {
                if (s.id == id) {
                    return s;
                }
            }
        }

        return null;
    }

    private List<ShopGroup> shopGroups;

    /**
     * Loads the shop groups once; returns null when the asset cannot be read.
     */
    public List<ShopGroup> getShopGroups() {
        try {
            if (shopGroups == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/shops.json"));
                shopGroups = JsonUtil.readValue(jsonString, new TypeReference<List<ShopGroup>>() {
                });
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getShopGroups: ", e);
        }

        return shopGroups;
    }

    private List<SkyFilterGroup> skyFilterGroups;

    /**
     * Reads through AssetUtils2 with the application context and parses with fastjson. The parse
     * is not inside a try block, so its failures reach the caller.
     */
    public List<SkyFilterGroup> getSkyFilterGroups() {
        if (skyFilterGroups == null) {
            skyFilterGroups = JSON.parseArray(AssetUtils2.readText(App.appContext, "config/skyfilters.json"), SkyFilterGroup.class);
            for (SkyFilterGroup filterGroup : skyFilterGroups) {
                List<SkyFilter> skyFilters = filterGroup.skyFilters;

                // A sky filter is marked SUCCESS when its file directory exists on disk.
                for (SkyFilter filter : skyFilters) {
                    File destFile = new File(filter.getFileDir());
                    if (destFile.exists()) {
                        filter.downloadState = DownloadState.SUCCESS;
                    }
                }
            }
        }

        return skyFilterGroups;
    }

    private List<TemplateGroup> templateGroups;

    /**
     * The only list getter besides getConfig that is synchronized, so two threads cannot both
     * parse and filter the template list at once.
     */
    public synchronized List<TemplateGroup> getTemplateGroups() {
        if (templateGroups == null) {
            // Read once before the loop so every template is filtered against the same channel.
            int appChannel = AppUtils.getChannel();

            try {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/cfg_template_categories_V2.json"));
                templateGroups = JsonUtil.readValue(jsonString, new TypeReference<List<TemplateGroup>>() {
                });

                // drop templates whose minimum version code is above 24
                for (int i = 0; i < templateGroups.size(); i++) {
                    TemplateGroup tg = templateGroups.get(i);

                    List<TemplateProject> protemplates = tg.items;
                    if( protemplates != null) {
                        // Iterates backwards, so removing item j does not shift any index that is
                        // still to be visited.
                        for (int j = protemplates.size() - 1; j >= 0; j--) {
                            // The checks form an else-if chain; when a branch's own condition
                            // fails, the next one is still tried. For example, a CN build with
                            // minVerCodeCN 20 and minVerCode 30 still has the template removed by
                            // the last branch.
                            if (AppUtils.isCnVersion() && tg.items.get(j).minVerCodeCN > 24) {
                                tg.items.remove(j);
                            } else if (appChannel == 10 && tg.items.get(j).minVerCodeHW > 24) {
                                tg.items.remove(j);
                            } else if (tg.items.get(j).minVerCode > 24) {
                                tg.items.remove(j);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Logger.error("ConfigManager","getTemplateGroups: ", e);
            }
        }

        return templateGroups;
    }

    /**
     * Returns the cached list. When it is null, it first loads the asset copy synchronously and
     * starts a remote request that may replace it later.
     */
    public List<String> getThirdPartNftHideList() {
        if (thirdPartNftHideList == null) {
            fetchThirdPartHideList();
        }
        return thirdPartNftHideList;
    }

    /**
     * Returns the first advanced tutorial with this id, or null when none matches.
     */
    public TutorialAdvance getTutorialAdvanceById(int id) {
        List<TutorialAdvance> tutorialAdvances = getTutorialAdvances();

        for (TutorialAdvance t : tutorialAdvances) {
            if (t.id == id) {
                return t;
            }
        }

        return null;
    }

    /**
     * Loads the advanced tutorials once and marks each material SUCCESS when its file already
     * exists.
     */
    public List<TutorialAdvance> getTutorialAdvances() {
        try {
            if (tutorialAdvances == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/tutorials_advance.json"));
                tutorialAdvances = JsonUtil.readValue(jsonString, new TypeReference<List<TutorialAdvance>>() {
                });

                for (TutorialAdvance t : tutorialAdvances) {
                    for (TutorialAdvance.Material s : t.materials) {
                        File imageSourceFile = new File(s.getFilePath());
                        if (imageSourceFile.exists()) {
                            s.downloadState = DownloadState.SUCCESS;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getTutorialAdvances: ", e);
        }

        return tutorialAdvances;
    }

    /**
     * Linear search by id that returns null when no tutorial matches.
     */
    public Tutorial getTutorialById(int id) {
        List<Tutorial> tutorials = getTutorials();
        for (int i = 0; i < tutorials.size(); i++) {
            Tutorial t = tutorials.get(i);
            if (t.id == id) {
                return tutorials.get(i);
            }
        }
        return null;
    }

    /**
     * Loads the basic tutorial list once; a read failure is logged and returns null.
     */
    public List<Tutorial> getTutorials() {
        if (tutorials == null) {
            try {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/tutorials.json"));
                tutorials = JsonUtil.readValue(jsonString, new TypeReference<List<Tutorial>>() {
                });
            } catch (IOException e) {
                Logger.error("ConfigManager","getTutorials: ", e);
            }
        }

        return tutorials;
    }

    /**
     * Loads the VIP feature list once from its asset, with the same null-on-failure behaviour as
     * the other getters.
     */
    public List<VipFeature> getVipFeatures() {
        try {
            if (vipFeatures == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/vip_features.json"));
                vipFeatures = JsonUtil.readValue(jsonString, new TypeReference<List<VipFeature>>() {
                });
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getVipFeatures: ", e);
        }

        return vipFeatures;
    }

    /**
     * An unknown id yields the shared Watercolor.original rather than null.
     */
    public Watercolor getWatercolorById(int id) {
        List<Watercolor> watercolors = getWatercolors();

        for (Watercolor t : watercolors) {
            if (t.id == id) {
                return t;
            }
        }

        return Watercolor.original;
    }

    /**
     * Parsed with fastjson outside any try block, then each watercolour is marked SUCCESS when its
     * file directory exists.
     */
    public List<Watercolor> getWatercolors() {
        if (watercolors == null) {
            watercolors = JSON.parseArray(AssetUtils.instance.readString("config/watercolors.json"), Watercolor.class);
            for (Watercolor wc : watercolors) {
                if (new File(wc.getFileDir()).exists()) {
                    wc.downloadState = DownloadState.SUCCESS;
                }
            }
        }
        return watercolors;
    }


    /**
     * Warms every cached list in one pass so later getters return without touching the assets. The
     * call to getConfig, and the one to getThirdPartNftHideList when its list is null, also start
     * network requests.
     */
    public void loadAll() {
        loadNewFeatures();
        // When config is null this runs fetchConfig, which reads the asset copy and starts the
        // remote request.
        getConfig();
        getBlends();
        getFilterGroups();
        getGlitchGroups();
        getVipFeatures();
        getTutorials();
        getTutorialAdvances();
        getBrushGroups();
        getDoodleGroups();
        getArtStyleGroups();
        getCanvasSizes();
        getExposures();
        getWatercolors();
        getTemplateGroups();
        getPreferenceGroups();
        getFeatures();
        getSkyFilterGroups();
        getShopGroups();
        getFrames();
        getCollageGroups();
        getHslColors();
        // Runs last; when the list is still null it triggers fetchThirdPartHideList and its
        // network request.
        getThirdPartNftHideList();
    }

    /**
     * Makes sure a local config exists before going to the network, so getConfig has a value while
     * the request is in flight. A successful response then replaces it.
     */
    public void fetchConfig() {
        loadMainConfig();

        String configJsonName = getConfigPath();

        // The request is built from the same asset path chosen by getConfigPath, so local and
        // remote copies share a name.
        String reqUrl = buildConfigUrl(configJsonName);

        ApiClient.getAsync(reqUrl, new TypeReference<String>() {
        }, new ApiClient.ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // Unknown fields in the remote JSON are ignored instead of failing the parse,
                    // which the asset parse in loadMainConfig does not allow.
                    objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    objectMapper.setTimeZone(TimeZone.getDefault());
                    // Overwrites the asset config; when parsing fails, the earlier config is kept
                    // because the assignment is never reached.
                    config = objectMapper.readValue(s, Config.class);
                    applyConfigRates(true);
                    // Posted only after the new config and its rates are in place, so listeners
                    // for event 1007 read the updated values.
                    EventBus.getDefault().post(new BaseEvent(1007));
                } catch (IOException e) {
                    Logger.error("ConfigManager","onResponse: loadConfig->", e);
                }
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                // On failure the asset config loaded by loadMainConfig stays in use.
                Log.e("ConfigManager", "download config file error:" + reqUrl);
            }
        });
    }

    /**
     * Copies the download state from the given brush onto every cached brush with the same id. It
     * does not stop at the first match, so duplicates across groups are all updated.
     */
    public void updateBrushState(Brush brush) {
        for (BrushGroup g : getBrushGroups()) {
            List<Brush> brushes = g.brushes;

            for (Brush b : brushes) {
                if (b.id == brush.id) {
                    b.downloadState = brush.downloadState;
                }
            }
        }
    }

    /**
     * Updates every cached filter sharing f's id. The favourite filter list is a separate copy and
     * is not touched here.
     */
    public void updateFilterState(Filter f) {
        for (FilterGroup g : getFilterGroups()) {
            List<Filter> filters = g.filters;

            for (Filter f2 : filters) {
                if (f2.id == f.id) {
                    f2.downloadState = f.downloadState;
                }
            }
        }
    }

    /**
     * Synchronized on the instance. While config is null, every call runs fetchConfig, and with it
     * another network request.
     */
    public synchronized Config getConfig() {
        if (config == null) {
            fetchConfig();
        }
        return config;
    }

    /**
     * Delegates entirely to ParamCodec.encodeParam with the config name.
     */
    public String buildConfigUrl(String configName) {
        return ParamCodec.encodeParam(configName);
    }



    /**
     * Loads the blend list once; an IOException leaves it null and the load is retried next time.
     */
    public List<Blend> getBlends() {
        try {
            if (blends == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/blends.json"));
                blends = JsonUtil.readValue(jsonString, new TypeReference<List<Blend>>() {
                });
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getBlends: ", e);
        }

        return blends;
    }

    /**
     * First blend with this id, or a fresh default Blend built on each miss; the miss result is
     * not added to the cache.
     */
    public Blend getBlendById(int id) {
        List<Blend> blends = getBlends();

        for (Blend b : blends) {
            if (b.id == id) {
                return b;
            }
        }

        return new Blend();
    }

    /**
     * Matches on blend mode by reference and, like getBlendById, returns a new default Blend when
     * nothing matches.
     */
    public Blend getBlendByMode(BlendFilter.BlendMode mode) {
        List<Blend> blends = getBlends();

        for (Blend b : blends) {
            if (b.blendMode == mode) {
                return b;
            }
        }

        return new Blend();
    }

    /**
     * Loads the brushes once and decides each brush's state from its first image on disk; brush 57
     * is also restored from the assets.
     */
    public List<BrushGroup> getBrushGroups() {
        try {
            if (brushGroups == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/brushes.json"));
                brushGroups = JsonUtil.readValue(jsonString, new TypeReference<List<BrushGroup>>() {
                });

                for (BrushGroup bg : brushGroups) {
                    List<Brush> brushes = bg.brushes;

                    for (Brush b : brushes) {
                        // Only the first image is tested, so a brush whose other images are
                        // missing is still marked SUCCESS. The images list must hold at least one
                        // entry.
                        File imageSourceFile = new File(b.getFileDir() + b.images.get(0));
                        if (imageSourceFile.exists()) {
                            b.downloadState = DownloadState.SUCCESS;
                        } else {
                            // brush 57 is copied from the assets; copying stops after the first failure
                            if (b.id == 57) {
                                // Example: images a, b, c where a and b are missing and c exists.
                                // If copying a fails, result becomes false, b is not copied, c is
                                // skipped as present, and the brush stays unmarked.
                                boolean result = true;
                                for (String f : b.images) {
                                    File imageFile = new File(b.getFileDir() + f);

                                    if (!imageFile.exists()) {
                                        boolean copied = false;
                                        // After the first failed copy, copied stays false for
                                        // later missing files, so no further copies are attempted
                                        // and the brush is not marked SUCCESS.
                                        if (result) {
                                            copied = AssetUtils.instance.copyAsset(b.getAssetDir() + f, imageFile.getAbsolutePath());
                                        }

                                        if (!copied) {
                                            result = false;
                                        }
                                    }
                                }

                                // Set only when every missing image was copied successfully.
                                if (result) {
                                    b.downloadState = DownloadState.SUCCESS;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getBrushGroups: ", e);
        }

        return brushGroups;
    }

    /**
     * Parses the canvas size list named by canvasSizeConfigPath once; null after a failed read.
     */
    public List<CanvasSize> getCanvasSizes() {
        try {
            if (canvasSizes == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open(canvasSizeConfigPath));
                canvasSizes = JsonUtil.readValue(jsonString, new TypeReference<List<CanvasSize>>() {
                });
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getCanvasSizes: ", e);
        }

        return canvasSizes;
    }

    private List<CollageGroup> collageGroups;

    /**
     * Loads the collage layouts once and numbers each layout and layer by its position.
     */
    public List<CollageGroup> getCollageGroups() {
        try {
            if (collageGroups == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/cfg_collage_categories.json"));
                collageGroups = JsonUtil.readValue(jsonString, new TypeReference<List<CollageGroup>>() {
                });

                for (CollageGroup cg : collageGroups) {
                    for (int i = 0; i < cg.items.size(); i++) {
                        CollageLayout l = cg.items.get(i);
                        // The index restarts at 0 in each group, so layouts in different groups
                        // can share an index.
                        l.init(i);

                        for (int j = 0; j < l.layers.size(); j++) {
                            // Layer indices count within one layout, starting at 0.
                            l.layers.get(j).init(j);
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getCollageGroups: ", e);
        }

        return collageGroups;
    }

    /**
     * The name must be non-null, since name.equals is called; null is returned when no layout
     * matches.
     */
    public CollageLayout getCollageLayoutByName(String name) {
        List<CollageGroup> collageGroups = getCollageGroups();

        for (CollageGroup g : collageGroups) {
            List<CollageLayout> items = g.items;

            for (CollageLayout l : items) {
                if (name.equals(l.name)) {
                    return l;
                }
            }
        }

        return null;
    }

    /**
     * Records which create-page template file getCreatePageTemplates last read: 0 for the default
     * file, 1 for the B file. It stays 0 until that method has run.
     */
    private int templateVariant = 0;

    public int getTemplateVariant() {
        return templateVariant;
    }

    /**
     * Read from the asset on every call; the text is not cached.
     */
    public String getDefaultFaceResult() {
        return AssetUtils.instance.readText("config/default_face_result.json");
    }

    /**
     * Loads the doodle groups once; null after a failed read.
     */
    public List<DoodleGroup> getDoodleGroups() {
        try {
            if (doodleGroups == null) {
                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/doodles.json"));
                doodleGroups = JsonUtil.readValue(jsonString, new TypeReference<List<DoodleGroup>>() {
                });
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getDoodleGroups: ", e);
        }

        return doodleGroups;
    }

    /**
     * Searches exposures by id and falls back to the shared Exposure.original.
     */
    public Exposure getExposureById(int id) {
        List<Exposure> exposures = getExposures();
        for (Exposure e : exposures) {
            if (e.id == id) {
                return e;
            }
        }

        return Exposure.original;
    }

    /**
     * Picks one of two template files from a per-install value stored in preferences, and records
     * the choice in templateVariant. It never returns null: a read failure or null parse gives an
     * empty list.
     */
    public List<CreatePageTemplate> getCreatePageTemplates() {
        List<CreatePageTemplate> templates = new ArrayList<>();
        // 0 means no value has been stored yet, so the draw below happens once per install and the
        // same value is reused afterwards.
        int rate = PrefsManager.getInstance().getDefaultStore().getInt("locationCreatePageTemplateRate", 0);
        if(rate == 0){
            //随机出来一个 范围1~100
            rate = RandomUtils.randomInt(1,100);
            PrefsManager.getInstance().getDefaultStore().putInt("locationCreatePageTemplateRate", rate);
        }
        try {
            // The default file is opened first and only swapped when the B condition holds, so it
            // is the result whenever config is null.
            InputStream is = AssetUtils.instance.open("config/create_page_templates.json");
            templateVariant = 0;

            // Example: a stored value of 30 with createPageTemplateRarityB 40 reads the B file and
            // sets variant 1; a value of 70 keeps the default file and variant 0.
            if(config != null && rate <= config.createPageTemplateRarityB){
                is.close();
                is = AssetUtils.instance.open("config/create_page_templates_b.json");
                templateVariant = 1;
            }

            List<CreatePageTemplate> list = JsonUtil.readValue(FileUtils.readString(is), new TypeReference<List<CreatePageTemplate>>() {
            });
            // JsonUtil may return null, in which case the empty list made above is kept.
            if(list != null){
                templates = list;
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getPreferenceGroups: ", e);
        }
        return templates;

    }

    /**
     * Returns the first art style with this id across all groups, or ArtStyle.original.
     */
    public ArtStyle getArtStyleById(int id) {
        List<ArtStyleGroup> groups = getArtStyleGroups();
        for (ArtStyleGroup g : groups) {
            List<ArtStyle> artStyles = g.artStyles;

            for (ArtStyle as : artStyles) {
                if (as.id == id) {
                    return as;
                }
            }
        }

        return ArtStyle.original;
    }

    /**
     * Loads the asset course synchronously, then requests the same name remotely; a successful
     * response replaces mtCourse.
     */
    public void fetchMtCourse() {
        loadMtCourse();
        String configJsonName = "config/mtcourse_v2.json";
        String reqUrl = buildConfigUrl(configJsonName);
        // Only the callbacks write to mtCourse after this point. Until a response arrives, callers
        // see the asset copy.
        ApiClient.getAsync(reqUrl, new TypeReference<String>() {
        }, new ApiClient.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                     mtCourse = JsonUtil.readValue(response, new TypeReference<MTCourse>() {
                    });
                    // Posted after mtCourse has been replaced, so listeners for event 10005 can
                    // read the new course.
                    EventBus.getDefault().post(new BaseEvent(10005));
                } catch (Exception e) {
                    Logger.error("ConfigManager","onResponse: loadMtCourse->", e);
                }
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                Log.e("ConfigManager", "download config file error:" + reqUrl);
            }
        });


    }

    /**
     * On the first load, clears the model directory once per install, then parses the art styles,
     * maps state 3 to 1 and marks styles that need no download, or whose model file exists, as
     * SUCCESS.
     */
    public List<ArtStyleGroup> getArtStyleGroups() {
        try {
            if (artStyleGroups == null) {
                // clear the model directory once so the models get downloaded again
                if (PrefsManager.getInstance().getDefaultStore().getInt("reDownloadArtStyleVersion", 0) == 0) {
                    FileUtils.deleteDir(ArtStyle.getModelDir());
                    // Storing 1 means later loads, including those in later app runs, skip the
                    // delete.
                    PrefsManager.getInstance().getDefaultStore().putInt("reDownloadArtStyleVersion", 1);
                }

                String jsonString = FileUtils.readString(AssetUtils.instance.open("config/artstyles.json"));
                artStyleGroups = JsonUtil.readValue(jsonString, new TypeReference<List<ArtStyleGroup>>() {
                });

                for (ArtStyleGroup g : artStyleGroups) {
                    List<ArtStyle> as = g.artStyles;

                    for (ArtStyle a : as) {
                        // Same remapping as in getGlitchGroups: a parsed state of 3 becomes 1 and
                        // other values stay unchanged.
                        if (a.state == 3) {
                            a.state = 1;
                        }

                        ArtType type = a.getType();

                        // The three cartoon types and Pixel are marked SUCCESS without any file
                        // check; other types need their model file on disk.
                        if (type == ArtType.Cartoon || type == ArtType.Cartoon_1 || type == ArtType.Cartoon_2 || new File(a.getModelPath()).exists() || type == ArtType.Pixel) {
                            a.downloadState = DownloadState.SUCCESS;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.error("ConfigManager","getArtStyleGroups: ", e);
        }

        return artStyleGroups;
    }

    /**
     * Matches on displayName; a null name, or one that matches nothing, yields ArtStyle.original.
     */
    public ArtStyle getArtStyleByName(String name) {
        if (name != null) {
            List<ArtStyleGroup> groups = getArtStyleGroups();

            for (ArtStyleGroup as : groups) {
                List<ArtStyle> artStyles = as.artStyles;

                for (ArtStyle a : artStyles) {
                    if (name.equals(a.displayName)) {
                        return a;
                    }
                }
            }
        }

        return ArtStyle.original;
    }

    /**
     * Same two-step pattern as fetchMtCourse but posts no event, so callers only see the remote
     * list on their next getThirdPartNftHideList call.
     */
    public void fetchThirdPartHideList() {
        // Resets the list to the asset copy every time, before the remote request is made.
        loadLocalThirdPartHideConfig();
        String configJsonName = "config/third_part_nft_hide_config.json";
        String reqUrl = buildConfigUrl(configJsonName);
        ApiClient.getAsync(reqUrl, new TypeReference<String>() {
        }, new ApiClient.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any parse exception is caught and logged, and the list loaded from the asset
                    // stays in place.
                    thirdPartNftHideList = JsonUtil.readValue(response, new TypeReference<List<String>>() {
                    });
                } catch (Exception e) {
                    Logger.error("ConfigManager","onResponse: loadThirdPartNftHideList->", e);
                }
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                Log.e("ConfigManager", "download config file error:" + reqUrl);
            }
        });
    }


}
