/*
 * Loads art-block configurations from JSON asset files into a name-keyed map held by a lazily
 * created singleton, and maps effect ids to new shader effect instances. Callers run loadConfigs
 * first, then look up configs by name. loadConfigs reports the outcome through one of two
 * callbacks, and it stops rereading the assets once any config is stored. createEffect is static
 * and does not depend on the loaded configs.
 */
package app.zalderio;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.shader.base.Effect2;
import app.shader.mixcolor.DitherEffect;
import app.shader.mixcolor.FluffballsEffect;
import app.shader.mixcolor.NoiseBlurEffect;
import app.shader.mixcolor.SakuraEffect;
import app.shader.mixcolor.Stripes2Effect;
import app.shader.mixcolor.TonemapEffect;
import app.shader.mixcolor.VignetteEffect;
import app.shader.overcolor.CmykEffect;
import app.shader.overcolor.FbmEffect;
import app.shader.overcolor.GradientColorEffect;
import app.shader.overcolor.MoonEffect;
import app.shader.overcolor.PalettesEffect;
import app.shader.overcolor.RotRectsEffect;
import app.shader.overcolor.Stripes1Effect;
import app.shader.overcolor.WarpingEffect;
import app.shader.overcolor.WaterEffect;
import app.effect.shader.CairoTileShader;
import app.effect.shader.CrumpledWaveShader;
import app.effect.shader.FbmShader;
import app.effect.shader.GlassRotShader;
import app.effect.shader.HeartBeatShader;
import app.effect.shader.MysticFlowerShader;
import app.effect.shader.PosTransShader;
import app.effect.shader.ShuffleMosaicShader;
import app.effect.shader.StripesShader;
import app.effect.shader.SubdivisionShader;

import com.weltetec.artblocks.param.ZaldeRioConfig;
import com.prilaren.utils.AppContext;
import com.prilaren.utils.FileUtils;
import com.dranonix.mintlib.utils.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ZaldeRioManager {

    /**
     * Keyed by each config's own name field, not by its file name, so a later file with the same
     * name replaces an earlier entry.
     */
    private final Map<String, ZaldeRioConfig> configs = new HashMap<>();
    /**
     * Set to true only after every listed file has been processed without an IOException; set back
     * to false when reading fails.
     */
    private boolean loaded = false;

    /**
     * The holder class is initialised on the first getInstance call, so by JVM
     * class-initialisation rules the single instance is created lazily and only once.
     */
    private static class InstanceHolder {
        static ZaldeRioManager instance = new ZaldeRioManager();
    }

    private ZaldeRioManager() {}

    public static ZaldeRioManager getInstance() {
        return InstanceHolder.instance;
    }

    @Nullable
    public ZaldeRioConfig getConfig(String name) {
        // Returns null for a name that has not been loaded yet or that no config file declares.
        return configs.get(name);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadConfigs(Runnable runnable, Runnable error) {
        // A non-empty map means an earlier load stored configs, so the success callback runs at
        // once without reading the assets. An earlier load that stored nothing is run again.
        if (!configs.isEmpty()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        AssetManager manager = AppContext.context.getAssets();
        try {
            String[] configNames = manager.list("art_blocks/config");
            // When there is no listing, neither callback runs and loaded stays as it was.
            if (configNames == null) {
                return;
            }

            for (String configName : configNames) {
                InputStream is = manager.open("art_blocks/config/" + configName);
                String config = FileUtils.readString(is);
                // Empty files are skipped instead of being deserialised.
                if (TextUtils.isEmpty(config)) {
                    continue;
                }
                ZaldeRioConfig blockConfig = JsonUtil.deserialize(config, ZaldeRioConfig.class);
                // Files that do not deserialise to a config are skipped without notice.
                if (blockConfig != null) {
                    configs.put(blockConfig.getZaldeRioName(), blockConfig);
                }
            }

            loaded = true;
            if (runnable != null) {
                runnable.run();
            }

        } catch (IOException e) {
            // An IOException from listing, opening or reading any file stops the loop. Configs
            // stored before it stay in the map, so the next call returns early and reports
            // success.
            loaded = false;
            e.printStackTrace();
            if (error != null) {
                error.run();
            }
        }
    }

    /**
     * Builds a new effect for a known id on every call. It returns null for an empty or null id
     * and for any id not listed below.
     */
    public static Effect2 createEffect(String zaldeRioId) {
        if (TextUtils.isEmpty(zaldeRioId)) {
            return null;
        }

        Effect2 effect;
        switch (zaldeRioId) {
            // Ids that differ only by an underscore map to different classes: stripes_1 gives a
            // StripesShader, while stripes1 gives a Stripes1Effect.
            case "stripes_1":
                effect = new StripesShader();
                break;

            case "stripes_2":
                effect = new Stripes2Effect();
                break;

            case "cmyk":
                effect = new CmykEffect();
                break;

            case "subdivision":
                effect = new SubdivisionShader();
                break;

            case "warping":
                effect = new WarpingEffect();
                break;

            case "water":
                effect = new WaterEffect();
                break;

            case "rot_rects":
                effect = new RotRectsEffect();
                break;

            case "glass_rot":
                effect = new GlassRotShader();
                break;

            case "cairo_tile":
                effect = new CairoTileShader();
                break;

            case "fbm_1":
                effect = new FbmShader();
                break;

            case "crumpled_wave":
                effect = new CrumpledWaveShader();
                break;

            case "gradient_color":
                effect = new GradientColorEffect();
                break;

            case "noise_blur":
                effect = new NoiseBlurEffect();
                break;

            case "fluffballs":
                effect = new FluffballsEffect();
                break;

            case "sakura":
                effect = new SakuraEffect();
                break;

            case "palettes":
                effect = new PalettesEffect();
                break;

            case "dither":
                effect = new DitherEffect();
                break;

            case "vignette":
                effect = new VignetteEffect();
                break;

            case "tonemap":
                effect = new TonemapEffect();
                break;

            case "stripes1":
                effect = new Stripes1Effect();
                break;

            case "fbm_2":
                effect = new FbmEffect();
                break;

            case "moon":
                effect = new MoonEffect();
                break;

            case "heart_beat":
                effect = new HeartBeatShader();
                break;

            case "mystic_flower":
                effect = new MysticFlowerShader();
                break;

            case "shuffle_mosaic":
                effect = new ShuffleMosaicShader();
                break;

            case "pos_trans":
                effect = new PosTransShader();
                break;

            // Unknown ids end up here and return null, so callers must check the result.
            default:
                effect = null;
                break;
        }
        return effect;
    }
}
