/*
 * Lazily reads the bundled UniDream config JSON (feature templates, shader groups and template
 * groups) through ResourceResolver and caches each list. Every loader replaces a failed read with
 * an empty list, so a failure is not retried. Loading shader groups also builds the name-to-pro
 * map that isProZaldeRio reads. The two remove methods drop specific template config names only
 * when AppUtils.shouldFilterTemplates is true, and they change the list passed in.
 */
package prilaren.com.nft.p5js;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtils;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.vavcomposition.export.ResourceResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.bean.unidream.ShaderGroup;
import prilaren.com.nft.bean.unidream.ShaderItem;
import prilaren.com.nft.bean.unidream.TemplateGroup;
import prilaren.com.nft.bean.unidream.TemplateItem;
import prilaren.com.nft.utils.AppUtils;

public class UniDreamConfigManager {
    private List<TemplateItem> templateItems;
    private List<ShaderGroup> shaderGroups;
    /**
     * Art block name mapped to its pro flag, filled by loadShaderGroups.
     */
    private Map<String, Boolean> proArtBlocks;
    private List<TemplateGroup> templateGroups;

    public static UniDreamConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    private UniDreamConfigManager() {
        // Private constructor to prevent instantiation
    }

    private void loadTemplateItems() {
        templateItems = readConfig("unidream/config/feature_styles.json", new TypeReference<List<TemplateItem>>() {
        });
        // readConfig returns null on any failure. The empty list stops later getters from
        // reloading.
        if (templateItems == null) {
            templateItems = new ArrayList<>();
        }
    }


    private void loadShaderGroups() {
        shaderGroups = readConfig("unidream/config/generative_shader.json", new TypeReference<List<ShaderGroup>>() {
        });

        if (shaderGroups == null) {
            shaderGroups = new ArrayList<>();
        }

        // proArtBlocks is built only here, and isProZaldeRio loads it on first use when needed. If an
        // art block name repeats, the last group's flag wins.
        proArtBlocks = new HashMap();
        for (ShaderGroup shaderGroup : shaderGroups) {
            for (ShaderItem shaderItem : shaderGroup.getArtBlocks()) {
                proArtBlocks.put(shaderItem.getZaldeRioName(), shaderItem.isPro());
            }
        }
    }

    private void loadTemplateGroups() {
        templateGroups = readConfig("unidream/config/unidream_templates.json", new TypeReference<List<TemplateGroup>>() {
        });

        if (templateGroups == null) {
            templateGroups = new ArrayList<>();
        }
    }


    public List<TemplateItem> getTemplateItems() {
        if (templateItems == null) {
            loadTemplateItems();
        }
        // Filtering runs on every call and changes the cached list, so a hidden item stays gone
        // even if the filter flag later turns off.
        removeHiddenTemplates(templateItems);

        return templateItems;
    }

    public List<ShaderGroup> getShaderGroups() {
        if (shaderGroups == null) {
            loadShaderGroups();
        }

        return shaderGroups;
    }

    public List<TemplateGroup> getTemplateGroups() {
        if (templateGroups == null) {
            loadTemplateGroups();
        }

        return templateGroups;
    }

    /**
     * Unknown names and null flags count as not pro. Loading here also replaces shaderGroups.
     */
    public boolean isProZaldeRio(String zaldeRioName) {
        if (proArtBlocks == null) {
            loadShaderGroups();
        }
        Boolean isPro = proArtBlocks.get(zaldeRioName);
        return isPro != null && isPro;
    }

    /**
     * Returns null on any exception, such as a missing resource or bad JSON, after printing the
     * stack trace.
     */
    public <T> T readConfig(String configPath, TypeReference<T> type) {
        try {
            String configData = FileUtils.readResource(ResourceResolver.instance.resolve(configPath));
            return JsonUtil.readValue(
                    configData,
                    type
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public void removeExcludedConfigNames(List<String> configNames) {
        if (configNames == null || configNames.size() == 0) {
            return;
        }

        // Null or empty input, or the flag being off, leaves the list unchanged.
        if (!AppUtils.shouldFilterTemplates()) {
            return;
        }

        // Matches are gathered first and removed afterwards, which avoids
        // ConcurrentModificationException during the loop.
        List<String> removed = new ArrayList<>();
        for (String configName : configNames) {
            if ("und_abstract_art_template_config_2.json".equals(configName) ||
                    "und_abstract_art_random_template_config_3.json".equals(configName) ||
                    "und_abstract_art_random_template_config_7.json".equals(configName)) {
                removed.add(configName);
            }
        }

        configNames.removeAll(removed);
    }

    public void removeHiddenTemplates(List<TemplateItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        List<TemplateItem> removed = new ArrayList<>();
        // Only one of the names filtered above applies to template items. With the flag off,
        // nothing is collected and removeAll changes nothing.
        if (AppUtils.shouldFilterTemplates()) {
            for (TemplateItem item : items) {
                if ("und_abstract_art_template_config_2.json".equals(item.getConfigName())) {
                    removed.add(item);
                }
            }
        }
        items.removeAll(removed);
    }

    private static class InstanceHolder {
        private static final UniDreamConfigManager instance = new UniDreamConfigManager();
    }
}
