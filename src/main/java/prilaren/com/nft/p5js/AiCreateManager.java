/*
 * Builds a randomized generative art project from three shader groups and tracks a daily limit on
 * how many can be made. createGenerativeProject picks position and color shaders with the pickers
 * below and adds the position shaders at once. It then adds the color shaders one by one on a
 * background thread, passing a clone to a GenerativeRender after each, so the image builds up over
 * about three seconds. canCreateToday and incrementCreateCount keep a per-day counter in the
 * default preferences store.
 */
package prilaren.com.nft.p5js;

import android.app.Activity;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.weltetec.artblocks.param.ZaldeRioConfig;
import com.weltetec.artblocks.param.ZaldeRioParamConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.zalderio.ZaldeRioManager;
import prilaren.com.nft.bean.unidream.GenerativeZaldeRio;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.bean.unidream.ShaderGroup;
import prilaren.com.nft.bean.unidream.ShaderItem;
import prilaren.com.nft.render2.GenerativeRender;
import prilaren.com.nft.utils.StringChecks;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;

public class AiCreateManager {

    private GenerativeProject generativeProject;

    private final Random random = new Random(System.currentTimeMillis());

    private AiCreateManager() {
    }

    public static AiCreateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AiCreateManager INSTANCE = new AiCreateManager();
    }


    /**
     * Requires result and colorItems to be non-empty, since Random.nextInt needs a positive bound.
     * If no element of result is an over-color shader, one random slot is overwritten with a
     * random color shader, so the size is unchanged.
     */
    private List<ShaderItem> ensureColorItem(List<ShaderItem> result, List<ShaderItem> colorItems) {
        boolean exist = false;
        for (ShaderItem shaderItem : result) {
            if (colorItems.contains(shaderItem)) {
                exist = true;
                break;
            }
        }

        // 如果都不是颜色shader，必须替换一个
        if (!exist) {
            int positionPos = random.nextInt(result.size());
            int colorPos = random.nextInt(colorItems.size());
            result.remove(positionPos);
            result.add(positionPos, colorItems.get(colorPos));
        }

        return result;
    }

    private String formatDate(long time) {
        // Uses the device default time zone, so a day boundary here is local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return sdf.format(time);
    }

    private boolean isNewDay(long currentTime) {
        String format = formatDate(currentTime);
        String preSaveDay = PrefsManager.getInstance().getDefaultStore().getString("SP_CUR_DATA", "");
        boolean isNew = false;
        if (StringChecks.isEmpty(preSaveDay) || !preSaveDay.equals(format)) {
            isNew = true;
        }
        return isNew;
    }

    private boolean isSameDay(long firstTime, long currentTime) {
        String dayFirst = formatDate(firstTime);
        String dayCurrent = formatDate(currentTime);
        if (dayFirst != null && dayFirst.equals(dayCurrent)) {
            return true;
        }
        return false;
    }

    /**
     * On the first call of a new day it resets the counter to 0 and stores the date. It does not
     * count a creation itself; with count 2 it returns true, and after incrementCreateCount it
     * returns false until the date changes.
     */
    public boolean canCreateToday() {
        long currentTime = System.currentTimeMillis();
        if (isNewDay(currentTime)) {
            // 记录新的一天
            PrefsManager.getInstance().getDefaultStore().putInt("SP_AI_CREATE_COUNT", 0);
            String formatDate = formatDate(currentTime);
            PrefsManager.getInstance().getDefaultStore().putString("SP_CUR_DATA", formatDate);
            return true;
        } else {
            int createdCount = PrefsManager.getInstance().getDefaultStore().getInt("SP_AI_CREATE_COUNT", 0);
            if (createdCount < 3) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void incrementCreateCount() {
        int createdCount = PrefsManager.getInstance().getDefaultStore().getInt("SP_AI_CREATE_COUNT", 0);
        createdCount++;
        PrefsManager.getInstance().getDefaultStore().putInt("SP_AI_CREATE_COUNT", createdCount);
    }

    // 选位置shader
    private List<ShaderItem> pickPositionItems(List<ShaderItem> posItems, int type) {
        // Types 1 to 6 ignore posItems and return one or two shaders built by name. Any other
        // type, which createGenerativeProject produces only as 7, draws 2 to 3 distinct items from
        // posItems, or 1 to 2 when SP_LIMIT_LEVEL is 4, its default.
        List<ShaderItem> result = new ArrayList<>();
        if (type == 1) {
            result.add(new ShaderItem("pos_trans"));
            result.add(new ShaderItem("heart_beat"));
        } else if (type == 2) {
            result.add(new ShaderItem("subdivision"));
        } else if (type == 3) {
            result.add(new ShaderItem("pos_trans"));
            result.add(new ShaderItem("mystic_flower"));
        } else if (type == 4) {
            result.add(new ShaderItem("pos_trans"));
            result.add(new ShaderItem("fbm_1"));
        } else if (type == 5) {
            result.add(new ShaderItem("pos_trans"));
            result.add(new ShaderItem("cairo_tile"));
        } else if (type == 6) {
            result.add(new ShaderItem("pos_trans"));
            result.add(new ShaderItem("glass_rot"));
        } else {
            int config = PrefsManager.getInstance().getDefaultStore().getInt("SP_LIMIT_LEVEL", 4);
            int min = 2;
            int max = 3;
            if (config == 4) {
                min = 1;
                max = 2;
            }

            result = pickRandomItems(posItems, min, max);
        }

        return result;
    }

    private List<ShaderItem> pickColorItems(List<ShaderItem> colorItems, List<ShaderItem> mixItems, int min, int max) {
        List<ShaderItem> result = new ArrayList<>();
        // cnt is uniform in [min, max], and count is drawn from 0 to cnt-1 and raised to at least
        // 1; min must be at least 1 or nextInt throws.
        int cnt = min + (int) (Math.random() * (max - min + 1));
        int count = random.nextInt(cnt);
        if (count <= 0) {
            count = 1;
        }

        int config = PrefsManager.getInstance().getDefaultStore().getInt("SP_LIMIT_LEVEL", 4);
        // The limit level caps how many mix-color shaders may join: 1 at level 3 or 4, 2 at level
        // 2, max at level 1 and none for any other value.
        int mixMax = 0;
        if (config == 4 || config == 3) {
            mixMax = 1;
        } else if (config == 2) {
            mixMax = 2;
        } else if (config == 1) {
            mixMax = max;
        } else {
            mixMax = 0;
        }

        int colorCount = cnt - count;
        // At level 4 with min 2 and max 3: if cnt is 3 and count draws 0, count becomes 1 and
        // colorCount is min(1, 2) = 1, giving one over-color and one mix-color shader. When
        // colorCount is 0 the mix pick gets min 1 above max 0 and adds nothing.
        colorCount = Math.min(mixMax, colorCount);

        result.addAll(pickRandomItems(colorItems, 1, count));
        result.addAll(pickRandomItems(mixItems, 1, colorCount));
        // 打错乱
        Collections.shuffle(result);

        return result;
    }

    /**
     * The loop keeps drawing random positions until it holds count distinct items, so items must
     * contain at least max distinct entries for it to finish. An empty list is returned when min
     * exceeds max.
     */
    private List<ShaderItem> pickRandomItems(List<ShaderItem> items, int min, int max) {
        List<ShaderItem> result = new ArrayList<>();

        if (min > max) {
            return result;
        }

        int count = min + (int) (Math.random() * (max - min + 1));
        while (count > 0) {
            int pos = random.nextInt(items.size());
            ShaderItem shaderItem = items.get(pos);
            if (!result.contains(shaderItem)) {
                count--;
                result.add(shaderItem);
            }
        }
        return result;
    }

    public void createGenerativeProject(Activity activity, SurfaceView surfaceView, Runnable call, Runnable failed) {
        if (activity == null) {
            return;
        }

        final Object lock = new Object();
        final GenerativeProject project = GenerativeManager.getInstance().createProject(false);
        // The field is set before the category check, so getGenerativeProject returns this new
        // project even when that check ends the method early.
        generativeProject = project;
        generativeProject.isRandomProject = true;

        List<ShaderGroup> groups = UniDreamConfigManager.getInstance().getShaderGroups();
        ShaderGroup colorGroup = null;
        ShaderGroup posGroup = null;
        ShaderGroup mixColorGroup = null;
        long firstUseTime = PrefsManager.getInstance().getDefaultStore().getLong("firstUserAppKey", 0);
        long currentTimeMillis = System.currentTimeMillis();
        // True only when the stored first-use timestamp falls on today's local date; the default 0
        // never does.
        boolean newUser = isSameDay(firstUseTime, currentTimeMillis);

        for (ShaderGroup shaderGroup : groups) {
            if (shaderGroup == null) {
                continue;
            }
            if ("Over Color".equals(shaderGroup.getCategory())) {
                colorGroup = shaderGroup;
            } else if ("Position".equals(shaderGroup.getCategory())) {
                posGroup = shaderGroup;
            } else if ("Mix Color".equals(shaderGroup.getCategory())) {
                mixColorGroup = shaderGroup;
            }
        }
        if (colorGroup == null || posGroup == null || mixColorGroup == null) {
            if (failed != null) {
                failed.run();
            }
            return;
        }

        int useCount = PrefsManager.getInstance().getDefaultStore().getInt("useAiCreateCountKey", 0);
        int min;
        int max;
        int type;
        // 第一天使用拿出所有的组合
        if (newUser && useCount <= 3) {
            min = 1;
            max = 4;
            type = random.nextInt(6) + 1;
        } else {
            min = 2;
            max = 3;
            type = random.nextInt(7) + 1;
        }
        List<ShaderItem> posItems = pickPositionItems(posGroup.getArtBlocks(), type);
        int limitLevel = PrefsManager.getInstance().getDefaultStore().getInt("SP_LIMIT_LEVEL", 4);
        // At the default limit level 4 the color range shrinks with the position count: two fixed
        // position shaders leave max 1, which yields exactly one color shader.
        if (limitLevel == 4) {
            min = 1;
            max = 3 - posItems.size();
        }
        List<ShaderItem> colorItems = pickColorItems(colorGroup.getArtBlocks(), mixColorGroup.getArtBlocks(), min, max);
        List<ShaderItem> itemList = new ArrayList<>(colorItems);
        final List<ShaderItem> result = ensureColorItem(itemList, colorGroup.getArtBlocks());

        StringBuilder shaderNames = new StringBuilder();
        for (ShaderItem shaderItem : posItems) {
            shaderNames.append(shaderItem.getZaldeRioName()).append(" ");
        }
        Log.d("AICreateManager", "createGenerativeProject: position: " + shaderNames.toString());
        shaderNames = new StringBuilder();
        for (ShaderItem shaderItem : result) {
            shaderNames.append(shaderItem.getZaldeRioName()).append(" ");
        }
        Log.d("AICreateManager", "createGenerativeProject: color: " + shaderNames.toString());

        for (ShaderItem shaderItem : posItems) {
            GenerativeZaldeRio zaldeRio = new GenerativeZaldeRio();
            zaldeRio.zaldeRioName = shaderItem.getZaldeRioName();
            zaldeRio.category = shaderItem.getCategory();

            ZaldeRioConfig config = ZaldeRioManager.getInstance().getConfig(shaderItem.getZaldeRioName());
            if (config != null) {
                List<ZaldeRioParamConfig> paramConfigs = config.getParamConfigs();
                for (ZaldeRioParamConfig paramConfig : paramConfigs) {
                    // Maps the parameter's current value to a 0-1 slider position over count steps
                    // of size interval; for example, value 5, start 0, count 10 and interval 1
                    // give 0.5.
                    float v = (paramConfig.getValue() - paramConfig.getStart()) / (paramConfig.getCount() * paramConfig.getInterval());
                    paramConfig.setSliderValue(v);
                    zaldeRio.paramConfigs.add(paramConfig);
                }
            }
            // 添加到project中
            generativeProject.addZaldeRio(generativeProject.artBlocks.size(), zaldeRio);
        }
        // The surface and renderer are set up on the UI thread; if the activity is closing,
        // nothing renders and neither call nor failed runs.
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            surfaceView.setVisibility(View.VISIBLE);
            final GenerativeRender render = new GenerativeRender(surfaceView);
            render.start();
            ThreadUtils.runOnBackground(() -> {
                // Spreads the color reveal over about 3000 ms; for example, two color shaders wait
                // 1500 ms each. result is never empty here, because pickColorItems adds at least
                // one over-color item and ensureColorItem keeps the size.
                long time = 3000L / result.size();
                for (ShaderItem shaderItem : result) {
                    GenerativeZaldeRio zaldeRio = new GenerativeZaldeRio();
                    zaldeRio.zaldeRioName = shaderItem.getZaldeRioName();
                    zaldeRio.category = shaderItem.getCategory();

                    ZaldeRioConfig config = ZaldeRioManager.getInstance().getConfig(shaderItem.getZaldeRioName());
                    if (config != null) {
                        List<ZaldeRioParamConfig> paramConfigs = config.getParamConfigs();
                        for (ZaldeRioParamConfig paramConfig : paramConfigs) {
                            float v = (paramConfig.getValue() - paramConfig.getStart()) / (paramConfig.getCount() * paramConfig.getInterval());
                            paramConfig.setSliderValue(v);
                            zaldeRio.paramConfigs.add(paramConfig);
                        }
                    }

                    // 添加到project中
                    project.addZaldeRio(project.artBlocks.size(), zaldeRio);
                    render.setProject(project.clone());
                    synchronized (lock) {
                        try {
                            lock.wait(time);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // call runs on this background thread, not the UI thread, after the last color
                // shader has been added.
                if (call != null) {
                    call.run();
                }
            });

        });
    }

    public GenerativeProject getGenerativeProject() {
        return generativeProject;
    }

}
