/*
 * Builds GPU filter chains from effect names, mostly by wrapping one or more filters in a
 * FilterGroup2. createFilter is the entry point and sends a name down one of three paths. Names in
 * singleFilterNames go to createEffectGroup, which hand-builds a chain per name. Names in
 * particleFilterNames become a ParticleShaderFilter read from the asset shaders/<name>. Any other
 * name becomes a SimpleShaderFilter read from the same kind of asset. A missing or unreadable
 * shader yields a plain GpuFilter instead of failing, so callers always receive a filter object.
 */
package prilaren.com.nft.config;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.grain.GrainFilter;
import prilaren.com.nft.koloro.KoloroFilter;
import prilaren.com.nft.prism.PrismBlurFilter;
import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.video.gpuimage.FilterGroup2;
import prilaren.com.nft.video.gpuimage.GpuFilter;
import prilaren.com.nft.video.gpuimage.effects.blend.OverlayBlendFilter;
import prilaren.com.nft.video.gpuimage.multitexture.BlurPassFilter;
import prilaren.com.nft.video.gpuimage.multitexture.BlurRadiusFilter;
import prilaren.com.nft.video.gpuimage.multitexture.DazzlingFilter;
import prilaren.com.nft.video.gpuimage.multitexture.DuoToneFilter;
import prilaren.com.nft.video.gpuimage.multitexture.GpuGrainFilter;
import prilaren.com.nft.video.gpuimage.multitexture.ParticleShaderFilter;
import prilaren.com.nft.video.gpuimage.multitexture.RgbShiftFilter;
import prilaren.com.nft.video.gpuimage.multitexture.SecondTextureFilter;
import prilaren.com.nft.video.gpuimage.multitexture.SimpleShaderFilter;
import prilaren.com.nft.video.gpuimage.multitexture.SpookyFilter;
import prilaren.com.nft.video.gpuimage.multitexture.VcrDistortionFilter;
import prilaren.com.nft.video.gpuimage.multitexture.VhsStreakFilter;
import prilaren.com.nft.video.gpuimage.multitexture.WeirdFilter;

public class FilterFactory {

    // Names built by createEffectGroup
    public static final List<String> singleFilterNames = new ArrayList<>();
    // Names built from a single shader with createShaderFilter
    public static final List<String> particleFilterNames = new ArrayList<>();

    static {

        // These lists only serve as lookups for createFilter, so their order has no effect on
        // routing. Because contains only tests membership, a name listed twice, as VHSStreak is,
        // resolves the same way.
        singleFilterNames.add("Dazzling");
        singleFilterNames.add("Weird");
        singleFilterNames.add("Spooky");
        singleFilterNames.add("Vcrdistortion");
        singleFilterNames.add("lowpass");
        singleFilterNames.add("darkpass");
        singleFilterNames.add("sketch");
        singleFilterNames.add("Venue");
        singleFilterNames.add("VHSStreak");
        singleFilterNames.add("OldTV");

        singleFilterNames.add("Blur");

        singleFilterNames.add("Visions");
        singleFilterNames.add("Dot");
        singleFilterNames.add("bnw");
        singleFilterNames.add("Luminance");

        singleFilterNames.add("Scanvibrate2");
        singleFilterNames.add("VHSStreak");
        singleFilterNames.add("RGBGhost");

        singleFilterNames.add("Coline");
        singleFilterNames.add("BGhost");
        singleFilterNames.add("DuoTone");
        singleFilterNames.add("MagicParticles");
        singleFilterNames.add("Glitter");
        singleFilterNames.add("Bad TV");

        singleFilterNames.add("Dispersion");

        singleFilterNames.add("Grain");
        singleFilterNames.add("Glow");

        // Each particle name must match an asset file under shaders/ with exactly that name, since
        // createShaderFilter builds the path directly from it.
        particleFilterNames.add("PixelGame");
        particleFilterNames.add("RainDropsOnWindow");
        particleFilterNames.add("RainDrops");
        particleFilterNames.add("Star");
        particleFilterNames.add("Stardust");
        particleFilterNames.add("Snow");
        particleFilterNames.add("Snowflake");
        particleFilterNames.add("Facula");
        particleFilterNames.add("GlitchEffect");
        particleFilterNames.add("Fireworks");
        particleFilterNames.add("SnowScreen");
        particleFilterNames.add("SparksDrifting");
        particleFilterNames.add("MasterSpark");

        particleFilterNames.add("MotionBlur");
        particleFilterNames.add("Blowout");
    }

    /**
     * Loads shaders/<shaderName> as text and wraps it in a ParticleShaderFilter. A null or empty
     * name, or an asset that reads back null or empty, returns a bare GpuFilter so that the
     * calling group still gets one entry.
     */
    private static GpuFilter createShaderFilter(String shaderName) {
        if (shaderName == null || shaderName.equals("")) {
            return new GpuFilter();
        }

        String shaderPath = "shaders/" + shaderName;
        String shader = AssetUtils2.readAssetString(shaderPath);

        // An empty asset is treated like a missing one, because building a shader filter from
        // empty source would have nothing to run.
        if (shader == null || shader.equals("")) {
            Log.e("FilterFactory", "createFilterByName fail: " + shaderName);
            return new GpuFilter();
        } else {
            Log.e("FilterFactory", "createFilterByName: " + shaderName);
            return new ParticleShaderFilter(shader);
        }
    }

    /**
     * Follows the same load-and-fallback steps as createShaderFilter but builds a
     * SimpleShaderFilter. createEffectGroup reuses it for component passes such as NoiseLine,
     * WavyTwist and Edge, which are not themselves listed names.
     */
    public static GpuFilter createSimpleShaderFilter(String shaderName) {
        if (shaderName == null || shaderName.equals("")) {
            return new GpuFilter();
        }
        String shaderPath = "shaders/" + shaderName;
        String shader = AssetUtils2.readAssetString(shaderPath);

        if (shader == null || shader.equals("")) {
            Log.e("FilterFactory", "createFilterByName fail: " + shaderName);
            return new GpuFilter();
        } else {
            Log.e("FilterFactory", "createFilterByName: " + shaderName);
            return new SimpleShaderFilter(shader);
        }
    }

    /**
     * The result is always a FilterGroup2, even when it holds a single filter. For example, "Snow"
     * skips the first check, matches particleFilterNames and becomes a group holding
     * ParticleShaderFilter(shaders/Snow). An unknown "Foo" falls through to a group holding either
     * SimpleShaderFilter(shaders/Foo) or a bare GpuFilter if that asset is absent.
     */
    public static GpuFilter createFilter(String name) {

        // The hand-built list is checked first, so a name added to both lists would take the
        // createEffectGroup path.
        if (singleFilterNames.contains(name)) {
            return createEffectGroup(name);
        }

        if (particleFilterNames.contains(name)) {
            FilterGroup2 filterGroup2 = new FilterGroup2();
            GpuFilter filter = createShaderFilter(name);
            filterGroup2.addFilter(filter);
            return filterGroup2;
        }

        FilterGroup2 filterGroup2 = new FilterGroup2();
        filterGroup2.addFilter(createSimpleShaderFilter(name));

        return filterGroup2;
    }

    /**
     * Each branch adds its filters in the order shown, and that order is the order in which the
     * group receives them. Only createFilter calls this method, and only with names from
     * singleFilterNames.
     */
    private static GpuFilter createEffectGroup(String name) {
        FilterGroup2 filterGroup = new FilterGroup2();
        // Blur is built as a two-step chain: a pass filter first, then a radius filter fixed at
        // 20.
        if (name.equals("Blur")) {
            filterGroup.addFilter(new BlurPassFilter());
            filterGroup.addFilter(new BlurRadiusFilter(20.0f));
        } else if (name.equals("Dazzling")) {
            filterGroup.addFilter(new DazzlingFilter());
        } else if (name.equals("Weird")) {
            filterGroup.addFilter(new WeirdFilter());
        } else if (name.equals("Spooky")) {
            filterGroup.addFilter(new SpookyFilter());
        } else if (name.equals("Vcrdistortion")) {
            filterGroup.addFilter(new VcrDistortionFilter());
        } else if (name.equals("Scanvibrate2")) {
            GpuFilter noiseLineFilter = createSimpleShaderFilter("NoiseLine");
            GpuFilter wavyTwistFilter = createSimpleShaderFilter("WavyTwist");

            filterGroup.addFilter(noiseLineFilter);
            filterGroup.addFilter(wavyTwistFilter);
        } else if (name.equals("Bad TV")) {
            GpuFilter noiseLineFilter = createSimpleShaderFilter("NoiseLine");
            GpuFilter wavyTwistFilter = createSimpleShaderFilter("WavyTwist");
            GpuFilter vMoveFilter = createSimpleShaderFilter("V-Move");
            GpuFilter lineGlitchFilter = createSimpleShaderFilter("LineGlitch");

            GpuGrainFilter grainFilter = new GpuGrainFilter();
            SecondTextureFilter overlayFilter = new OverlayBlendFilter(0.4f);
            overlayFilter.setBitmap(BitmapUtils.decodeAssetBitmap("filter/FO_7_V2.jpg"));
            grainFilter.setIntensity(0.35f);

            filterGroup.addFilter(noiseLineFilter);
            filterGroup.addFilter(wavyTwistFilter);
            filterGroup.addFilter(vMoveFilter);
            filterGroup.addFilter(lineGlitchFilter);
            filterGroup.addFilter(grainFilter);
            filterGroup.addFilter(overlayFilter);
        } else if (name.equals("VHSStreak")) {
            filterGroup.addFilter(new VhsStreakFilter());
        } else if (name.equals("RGBGhost")) {
            // Only null is checked here, so an empty RgbShift asset would still be passed to
            // RgbShiftFilter. When the read returns null, the RGB shift step is dropped and the
            // group holds only the Glow shader.
            String shaderRgb = AssetUtils2.readAssetString("shaders/RgbShift");
            if (shaderRgb != null) {
                filterGroup.addFilter(new RgbShiftFilter(shaderRgb, 0.048f));
            }
            // This reads the asset shaders/Glow. That differs from the "Glow" effect name, which
            // createEffectGroup maps to KoloroFilter.
            filterGroup.addFilter(createSimpleShaderFilter("Glow"));
        } else if (name.equals("Coline")) {
            filterGroup.addFilter(createSimpleShaderFilter("Edge"));
            filterGroup.addFilter(createSimpleShaderFilter("Linocut"));
            String shaderRgb = AssetUtils2.readAssetString("shaders/RgbShift");
            if (shaderRgb != null) {
                filterGroup.addFilter(new RgbShiftFilter(shaderRgb, 0.017f));
            }
        } else if (name.equals("BGhost")) {
            filterGroup.addFilter(createSimpleShaderFilter("Wobble"));
            filterGroup.addFilter(createSimpleShaderFilter("Solarize"));
            filterGroup.addFilter(createSimpleShaderFilter("Vignette"));
        } else if (name.equals("DuoTone")) {
            // Like the next two branches, this reads the asset directly instead of going through
            // createSimpleShaderFilter. As a result, only null falls back to a bare GpuFilter.
            String path = "shaders/" + name;
            String shader = AssetUtils2.readAssetString(path);
            if (shader != null) {
                filterGroup.addFilter(new DuoToneFilter(shader));
            } else {
                filterGroup.addFilter(new GpuFilter());
            }
        } else if (name.equals("MagicParticles")) {
            String path = "shaders/" + name;
            String shader = AssetUtils2.readAssetString(path);
            if (shader != null) {
                filterGroup.addFilter(new ParticleShaderFilter(shader));
            } else {
                filterGroup.addFilter(new GpuFilter());
            }
        } else if (name.equals("Glitter")) {
            String path = "shaders/" + name;
            String shader = AssetUtils2.readAssetString(path);
            if (shader != null) {
                SecondTextureFilter glitterFilter = new SecondTextureFilter(shader);

                // The second texture is loaded with App.appContext, so the application context
                // must already be set when this branch runs.
                Bitmap bitmap = AssetUtils2.loadAssetBitmap(App.appContext, "shaders/Glitter.png");
                glitterFilter.setBitmap(bitmap);
                filterGroup.addFilter(glitterFilter);
            } else {
                filterGroup.addFilter(new GpuFilter());
            }
        } else if (name.equals("Dispersion")) {
            filterGroup.addFilter(new PrismBlurFilter());
        } else if (name.equals("Grain")) {
            filterGroup.addFilter(new GrainFilter());
        } else if (name.equals("Glow")) {
            filterGroup.addFilter(new KoloroFilter());
        } else if (name.equals("lowpass") || name.equals("darkpass") || name.equals("sketch")
                || name.equals("Venue") || name.equals("OldTV") || name.equals("Visions")
                || name.equals("Dot") || name.equals("bnw") || name.equals("Luminance")) {
            // These names have no special chain. Each uses the shader asset of the same name, with
            // the usual fallback to a bare GpuFilter.
            filterGroup.addFilter(createSimpleShaderFilter(name));
        } else {
            // Reached only if a name is added to singleFilterNames without a matching branch
            // above. In that case the group holds a bare GpuFilter.
            filterGroup.addFilter(new GpuFilter());
        }
        return filterGroup;
    }
}
