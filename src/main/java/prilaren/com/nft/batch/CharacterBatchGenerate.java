/*
 * Builds batches of character configurations from layered widget groups, writes them to disk, and
 * keeps a saved queue of batch export tasks. prepareBatch, or createBatchTask through
 * generateBatch, turns the project widgets and the per-group percent, adjust and weight maps into
 * the shared properties and probabilities fields. It then draws unique config strings with
 * randomCombination, falls back to the odometer-style nextUniqueCombination once random draws keep
 * repeating, and waits in preloadWidgets for widget downloads. Each config string holds one
 * "propertyId_probId/" token per property, in property order, with -1 for an empty layer. The task
 * queue sits in the tasks field, which getTasks loads lazily from batch.json, and most of the
 * queue-changing methods rewrite that file afterwards.
 */
package prilaren.com.nft.batch;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchItem;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchProperty;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchTask;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseAdjust;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.utils.RandomUtils;

/**
 * One shared instance holds all generation state (properties, probabilities, groupCombinations,
 * groupIndices, currentGroup, generatedConfigs), so two generations running at once would
 * overwrite each other's fields.
 */
public class CharacterBatchGenerate {
    private static CharacterBatchGenerate instance;
    private List<CMBatchProperty> properties;
    private String collectionIdentifier;
    /**
     * Keyed by groupIdentifier; in each list the prob ids are renumbered 0..n-1 in list order, and
     * config tokens refer to those ids.
     */
    private Map<String, List<CMWidgetBaseProb>> probabilities;
    /**
     * Low 64 bits of a random UUID, so it can be negative; batch folder names are
     * "collectionIdentifier_uniqueSuffix", for example "abc_-42".
     */
    private long uniqueSuffix;

    /**
     * Stays null until getTasks first loads batch.json; index 0 is the front of the queue, where
     * enqueueTask, activatePausedTask and promoteTask place the task they set to state 1.
     */
    private List<CMBatchTask> tasks;

    /**
     * Per group, the shuffled list of "id_probId" tokens that nextUniqueCombination steps through;
     * it is built on that method's first call and cleared at the start of each generation.
     */
    private Map<String, List<String>> groupCombinations = new HashMap<>();
    /**
     * Current position in each group's token list; together these indices act like the digits of
     * an odometer.
     */
    private Map<String, Integer> groupIndices = new HashMap<>();
    /**
     * The group whose index nextUniqueCombination tries to advance next; it resets to the first
     * property's group after every successful step.
     */
    private String currentGroup;
    private List<String> generatedConfigs;

    /**
     * Lazy creation without synchronization, so the first calls should not race across threads.
     */
    public static CharacterBatchGenerate getInstance() {
        if (instance == null) {
            instance = new CharacterBatchGenerate();
        }
        return instance;
    }

    /**
     * Replaces the cached list with the contents of batch.json; a missing file or unparsable JSON
     * leaves an empty list rather than null.
     */
    private synchronized void loadTasks() {
        File file = new File(getRootDir(), "batch.json");
        List<CMBatchTask> tasks = new ArrayList<>();
        if (file.exists()) {
            String json = FileUtils.readFile(file.getAbsolutePath());
            List<CMBatchTask> batchTasks = null;
            try {
                batchTasks = JSON.parseArray(json, CMBatchTask.class);
            } catch (Exception ignored) {
            }
            if (batchTasks != null) {
                tasks = batchTasks;
            }
        }
        this.tasks = tasks;
    }

    public File getTaskListFile() {
        return new File(getRootDir(), "batch.json");
    }

    /**
     * Creates the .characterBatch folder on demand, so callers can write into the returned path
     * right away.
     */
    public String getRootDir() {
        String path = FileUtils.getDirPath(".characterBatch");
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * The identifier is appended directly to the FileUtils.getDirPath path with no separator added here.
     * The directory is created if absent.
     */
    public String getBatchRootDir(String symbolIdentifier) {
        String path = FileUtils.getDirPath(".characterBatch") + symbolIdentifier;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public File getResultDir(String symbolIdentifier) {
        File dir = new File(getBatchRootDir(symbolIdentifier), "result");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getConfigDir(String symbolIdentifier) {
        File dir = new File(getBatchRootDir(symbolIdentifier), "config");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Resolves name inside the batch folder of the given symbol, creating that folder first.
     */
    public String getFilePath(String symbolIdentifier, String name) {
        File rootDir = new File(getBatchRootDir(symbolIdentifier));
        return new File(rootDir, name).getAbsolutePath();
    }

    public File getThumbDir(String symbolIdentifier) {
        File dir = new File(getBatchRootDir(symbolIdentifier), "thumb");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Thumbnail names follow the count, so count 7 maps to thumb/batch_7.png inside the symbol's
     * batch folder.
     */
    public File getThumbFile(String symbolIdentifier, int count) {
        File thumbDir = getThumbDir(symbolIdentifier);
        return new File(thumbDir, "batch_" + count + ".png");
    }

    /**
     * Builds the same properties, probabilities and generatedConfigs as generateBatch but writes
     * no config files. The suffix is drawn only after generation and preloading, and the returned
     * task (state 0) is not added to the queue.
     */
    public CMBatchTask prepareBatch(String collectionIdentifier, CMProjectDetail projectDetail, Map<CMPropertyBase, List<CMWidgetBaseProb>> probMap,
                                    Map<CMPropertyBase, Integer> percentMap, Map<CMPropertyBase, CMWidgetBaseAdjust> adjustMap, int batchCount) {
        this.collectionIdentifier = collectionIdentifier;

        // 准备组合信息
        groupCombinations.clear();
        groupIndices.clear();

        List<CMWidgetBase> widgets = projectDetail.widgets;
        properties = new ArrayList<>();
        int index = 0;
        // Each widget becomes one property whose id is its position. Percent defaults to 100 and
        // adjust to a fresh object. The adjust value is looked up only through a percentMap key
        // whose group matches.
        for (CMWidgetBase widget : widgets) {
            String groupIdentifier = widget.groupIdentifier;
            int percent = 100;
            CMWidgetBaseAdjust adjust = new CMWidgetBaseAdjust();
            Set<CMPropertyBase> percentSet = percentMap.keySet();
            for (CMPropertyBase property : percentSet) {
                // The break keeps only the first percentMap key with this group; iteration order
                // follows the map's key set.
                if (groupIdentifier.equals(property.groupIdentifier)) {
                    Integer p = percentMap.get(property);
                    if (p != null) {
                        percent = p;
                    }
                    CMWidgetBaseAdjust a = adjustMap.get(property);
                    if (a != null) {
                        adjust = a;
                    }
                    break;
                }
            }
            CMBatchProperty batchProperty = new CMBatchProperty();
            batchProperty.id = index;
            batchProperty.groupIdentifier = groupIdentifier;
            batchProperty.percent = percent;
            batchProperty.cmWidgetBaseAdjust = adjust;

            properties.add(batchProperty);
            index += 1;
        }

        probabilities = new HashMap<>();
        Set<CMPropertyBase> keySet = probMap.keySet();
        for (CMPropertyBase property : keySet) {
            // 按catory和layer保存概率id
            List<CMWidgetBaseProb> probs = probMap.get(property);
            if (probs != null) {
                List<CMWidgetBaseProb> numberedProbs = new ArrayList<>();
                int probId = 0;
                for (CMWidgetBaseProb prob : probs) {
                    // Ids are written onto the caller's CMWidgetBaseProb objects themselves, so
                    // the caller's lists also end up numbered 0..n-1.
                    prob.id = probId;
                    numberedProbs.add(prob);
                    probId += 1;
                }
                // If two probMap keys share a groupIdentifier, the later one in iteration order
                // replaces the earlier list.
                probabilities.put(property.groupIdentifier, numberedProbs);
            }
        }

        // The all-empty config, for example "0_-1/1_-1/" for two widgets; it is removed from the
        // results after generation.
        StringBuilder initialSB = new StringBuilder();
        for (CMBatchProperty property : properties) {
            initialSB.append(property.id);
            initialSB.append("_");
            initialSB.append(-1);
            initialSB.append("/");
        }

        generatedConfigs = new ArrayList<>();
        int failedCount = 0;
        String newConfig;
        // Random draws run until a new config appears; failedCount counts consecutive duplicates.
        // Once it reaches 1000, every further duplicate draw is replaced by the next systematic
        // combination.
        while (generatedConfigs.size() < batchCount) {
            newConfig = randomCombination();
            if (generatedConfigs.contains(newConfig) && failedCount >= 1000) {
                newConfig = nextUniqueCombination(generatedConfigs);
            }

            // Reaching this point means the systematic walk returned a config already present,
            // which nextUniqueCombination does once every combination has been visited.
            if (generatedConfigs.contains(newConfig) && failedCount >= 1000) {
                // 已无新的组合
                break;
            }

            if (generatedConfigs.contains(newConfig)) {
                failedCount += 1;
            } else {
                generatedConfigs.add(newConfig); // 保证更新顺序
                failedCount = 0;
            }
        }
        // Removing the all-empty config after the loop means the list can end with fewer than
        // batchCount entries.
        generatedConfigs.remove(initialSB.toString());

        // 加载特征图
        preloadWidgets();

        // Drawn after the configs so the returned task names a fresh folder; nothing is written to
        // that folder in this method.
        uniqueSuffix = UUID.randomUUID().getLeastSignificantBits();

        CMBatchTask task = new CMBatchTask();
        task.symbolIdentifier = collectionIdentifier + "_" + uniqueSuffix;
        task.collectionSymbolIdentifier = collectionIdentifier;
        task.state = 0;
        return task;
    }

    /**
     * Reads collectionIdentifier and uniqueSuffix from the fields to name the config folder, so
     * both must be set before this call, as createBatchTask does. Writes layers_rarity.json, one
     * probability file per group and project_list.json.
     */
    public void generateBatch(CMProjectDetail projectDetail, Map<CMPropertyBase, List<CMWidgetBaseProb>> probMap,
                              Map<CMPropertyBase, Integer> percentMap, Map<CMPropertyBase, CMWidgetBaseAdjust> adjustMap, int batchCount) {
        String uniqueName = collectionIdentifier + "_" + uniqueSuffix;
        File configDir = CharacterBatchGenerate.getInstance().getConfigDir(uniqueName);

        // 准备组合信息
        groupCombinations.clear();
        groupIndices.clear();

        List<CMWidgetBase> widgets = projectDetail.widgets;
        properties = new ArrayList<>();
        int index = 0;
        for (CMWidgetBase widget : widgets) {
            String groupIdentifier = widget.groupIdentifier;
            int percent = 100;
            CMWidgetBaseAdjust adjust = new CMWidgetBaseAdjust();
            Set<CMPropertyBase> percentSet = percentMap.keySet();
            for (CMPropertyBase property : percentSet) {
                if (groupIdentifier.equals(property.groupIdentifier)) {
                    Integer p = percentMap.get(property);
                    if (p != null) {
                        percent = p;
                    }
                    CMWidgetBaseAdjust a = adjustMap.get(property);
                    if (a != null) {
                        adjust = a;
                    }
                    break;
                }
            }
            CMBatchProperty batchProperty = new CMBatchProperty();
            batchProperty.id = index;
            batchProperty.groupIdentifier = groupIdentifier;
            batchProperty.percent = percent;
            batchProperty.cmWidgetBaseAdjust = adjust;

            properties.add(batchProperty);
            index += 1;
        }
        // loadLayerRarity reads this file back to rebuild the properties list.
        String json = JsonUtil.serialize(properties);
        File propertyFile = new File(configDir, "layers_rarity.json");
        FileUtils.writeString(json, propertyFile.getAbsolutePath());
        Log.e("qwe123456", "onGenerate: " + propertyFile.getAbsolutePath());

        probabilities = new HashMap<>();
        Set<CMPropertyBase> keySet = probMap.keySet();
        for (CMPropertyBase property : keySet) {
            // 按catory和layer保存概率id
            List<CMWidgetBaseProb> probs = probMap.get(property);
            if (probs != null) {
                List<CMWidgetBaseProb> numberedProbs = new ArrayList<>();
                int probId = 0;
                for (CMWidgetBaseProb prob : probs) {
                    prob.id = probId;
                    numberedProbs.add(prob);
                    probId += 1;
                }
                String probJson = JsonUtil.serialize(numberedProbs);
                // One file per group, named "<group>_probability.json"; loadProbabilities finds
                // these by the groups listed in layers_rarity.json.
                File probFile = new File(configDir, property.groupIdentifier + "_probability.json");
                FileUtils.writeString(probJson, probFile.getAbsolutePath());
                Log.e("qwe123456", "onGenerate: " + probFile.getAbsolutePath());

                probabilities.put(property.groupIdentifier, numberedProbs);
            }
        }

        StringBuilder initialSB = new StringBuilder();
        for (CMBatchProperty property : properties) {
            initialSB.append(property.id);
            initialSB.append("_");
            initialSB.append(-1);
            initialSB.append("/");
        }

        generatedConfigs = new ArrayList<>();
        int failedCount = 0;
        String newConfig;
        while (generatedConfigs.size() < batchCount) {
            newConfig = randomCombination();
            if (generatedConfigs.contains(newConfig) && failedCount >= 1000) {
                newConfig = nextUniqueCombination(generatedConfigs);
            }

            if (generatedConfigs.contains(newConfig) && failedCount >= 1000) {
                // 已无新的组合
                break;
            }

            Log.e("qwe123456", "bindBaseConfig: " + newConfig + "  " + generatedConfigs.size());
            if (generatedConfigs.contains(newConfig)) {
                failedCount += 1;
            } else {
                generatedConfigs.add(newConfig); // 保证更新顺序
                failedCount = 0;
            }
        }
        generatedConfigs.remove(initialSB.toString());

        File projectListFile = new File(configDir, "project_list.json");
        // Saved after the all-empty config is removed; loadProjectList reads this list back.
        FileUtils.writeString(JsonUtil.serialize(generatedConfigs), projectListFile.getAbsolutePath());
        Log.e("qwe123456", "onGenerate: " + projectListFile.getAbsolutePath());
    }

    /**
     * Order matters: the collection id and suffix are set first because generateBatch builds its
     * folder name from them, and preloadWidgets needs the probabilities that generateBatch fills.
     */
    public CMBatchTask createBatchTask(String collectionIdentifier, CMProjectDetail projectDetail, Map<CMPropertyBase, List<CMWidgetBaseProb>> probMap,
                                       Map<CMPropertyBase, Integer> percentMap, Map<CMPropertyBase, CMWidgetBaseAdjust> adjustMap, int batchCount) {
        this.collectionIdentifier = collectionIdentifier;

        uniqueSuffix = UUID.randomUUID().getLeastSignificantBits();
        generateBatch(projectDetail, probMap, percentMap, adjustMap, batchCount);
        Log.e("qwe123456", "createBatchTask: download");
        preloadWidgets();

        CMBatchTask task = new CMBatchTask();
        task.symbolIdentifier = collectionIdentifier + "_" + uniqueSuffix;
        task.collectionSymbolIdentifier = collectionIdentifier;
        task.state = 0;
        return task;
    }

    /**
     * Downloads every non-null widget with userImport 0 referenced by the current probabilities,
     * and blocks the calling thread until each download callback has run, whatever its outcome.
     */
    private void preloadWidgets() {
        List<CMWidgetBase> widgetBases = new ArrayList<>();
        Set<String> keySet = probabilities.keySet();
        for (String key : keySet) {
            List<CMWidgetBaseProb> probs = probabilities.get(key);
            if (probs == null || probs.size() == 0) continue;

            for (CMWidgetBaseProb prob : probs) {
                if (prob == null) continue;
                if (prob.cmWidgetBase != null && prob.cmWidgetBase.userImport == 0) {
                    widgetBases.add(prob.cmWidgetBase);
                }
            }
        }
        // One count per queued download; with no widgets the count is zero and await returns at
        // once.
        final CountDownLatch latch = new CountDownLatch(widgetBases.size());
        for (int i = 0; i < widgetBases.size(); i++) {
            CharacterManager.downloadWidget(widgetBases.get(i), (isFileExists, path) -> {
                latch.countDown();
            });
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks all combinations in a fixed, per-generation shuffled order and returns the first one
     * not yet in generatedConfigs. Its position persists in groupIndices and currentGroup between
     * calls, so later calls continue from where the last one stopped.
     */
    private String nextUniqueCombination(List<String> generatedConfigs) {
        if (groupCombinations.size() == 0) {
            for (CMBatchProperty property : properties) {
                List<String> combinations = new ArrayList<>();
                // A group with percent 0 can only be empty, so its list holds just the -1 token.
                if (property.percent == 0) {
                    combinations.add(property.id + "_" + -1);
                    groupCombinations.put(property.groupIdentifier, combinations);
                    continue;
                }

                List<CMWidgetBaseProb> probs = probabilities.get(property.groupIdentifier);
                if (probs == null || probs.size() == 0) {
                    combinations.add(property.id + "_" + -1);
                } else {
                    // Only groups that may be skipped (percent below 100) get the -1 token
                    // alongside their prob ids.
                    if (property.percent < 100) {
                        combinations.add(property.id + "_" + -1);
                    }
                    for (CMWidgetBaseProb prob : probs) {
                        combinations.add(property.id + "_" + prob.id);
                    }
                    // 将顺序打乱
                    Collections.shuffle(combinations);
                }
                groupCombinations.put(property.groupIdentifier, combinations);
            }
            // 添加组索引
            Set<String> keySet = groupCombinations.keySet();
            for (String key : keySet) {
                groupIndices.put(key, 0);
            }
            // Requires at least one property; the walk starts by advancing the first group.
            currentGroup = properties.get(0).groupIdentifier;
        }

        // 遍历组合，找到一个未包含的组合
        StringBuilder sb = new StringBuilder();
        for (CMBatchProperty property : properties) {
            Integer groupIndex = groupIndices.get(property.groupIdentifier);
            List<String> combinations = groupCombinations.get(property.groupIdentifier);
            sb.append(combinations.get(groupIndex));
            sb.append("/");
        }

        // Odometer step with the first property's group as the lowest digit. Example: A has 2
        // tokens and B has 3; from A0 B0 the steps give A1 B0, then A0 B1, then A1 B1. Each step
        // rebuilds sb and checks it again.
        while (generatedConfigs.contains(sb.toString())) {
            for (int i = 0; i < properties.size(); i++) {
                CMBatchProperty property = properties.get(i);
                String group = property.groupIdentifier;
                if (!group.equals(currentGroup)) continue;

                Integer groupIndex = groupIndices.get(group);
                List<String> combinations = groupCombinations.get(group);
                // After a group advances, every earlier group returns to index 0, like lower
                // digits rolling over.
                if (groupIndex + 1 < combinations.size()) {
                    // 更新当前组的索引
                    groupIndices.put(group, groupIndex + 1);
                    // 更新其它组的索引
                    for (int j = 0; j < i; j++) {
                        CMBatchProperty p = properties.get(j);
                        groupIndices.put(p.groupIdentifier, 0);
                    }
                    currentGroup = properties.get(0).groupIdentifier;
                    break;
                } else {
                    // The last group cannot advance, so every combination has been visited; the
                    // duplicate sb is returned, and the generation loop then stops.
                    if (i + 1 >= properties.size()) {
                        // 都遍历完了
                        return sb.toString();
                    }
                    currentGroup = properties.get(i + 1).groupIdentifier;
                }
            }

            sb = new StringBuilder();
            for (CMBatchProperty property : properties) {
                Integer groupIndex = groupIndices.get(property.groupIdentifier);
                List<String> combinations = groupCombinations.get(property.groupIdentifier);
                sb.append(combinations.get(groupIndex));
                sb.append("/");
            }

        }
        return sb.toString();
    }

    /**
     * Builds one config by a per-property draw. Percent 0 always gives -1. Otherwise the layer is
     * filled when a draw between 1 and 100 is at or below percent, and a weighted pick chooses
     * which prob.
     */
    private String randomCombination() {
        StringBuilder sb = new StringBuilder();
        for (CMBatchProperty property : properties) {
            sb.append(property.id);
            sb.append("_");
            if (property.percent == 0) {
                sb.append(-1);
            } else {
                int rand = RandomUtils.randomInt(1, 100);
                if (rand <= property.percent) {
                    List<CMWidgetBaseProb> probs = probabilities.get(property.groupIdentifier);
                    if (probs == null || probs.size() == 0) {
                        sb.append(-1);
                    } else {
                        int sum = 0;
                        for (CMWidgetBaseProb prob : probs) {
                            sum += prob.weight;
                        }
                        if (sum == 0) {
                            sb.append(-1);
                        } else {
                            // Subtracting weights in list order picks the prob whose range holds
                            // r. With weights 2, 3 and 5 (sum 10) and r = 4: 4-2 = 2, then 2-3 =
                            // -1, so prob id 1 is chosen.
                            int r = RandomUtils.randomInt(1, sum);
                            boolean finish = false;
                            for (CMWidgetBaseProb prob : probs) {
                                r -= prob.weight;
                                if (r <= 0) {
                                    finish = true;
                                    sb.append(prob.id);
                                    break;
                                }
                            }
                            // Reached only if the draw exceeds the running weight total, and then
                            // the layer stays empty.
                            if (!finish) {
                                sb.append(-1);
                            }
                        }
                    }
                } else {
                    sb.append(-1);
                }
            }
            sb.append("/");
        }
        return sb.toString();
    }

    /**
     * Appends the item to batch_list.json in the collection folder (collectionType 1) or the
     * import folder (collectionType 0). Any other type, or an empty folder path, saves nothing.
     */
    public static void saveBatchItem(CMBatchItem item) {
        String cachePath = null;
        if (item.collectionType == 1) {
            cachePath = CollectionCache.getCollectionFolderById(item.symbolIdentifier);
        } else if (item.collectionType == 0) {
            cachePath = CustomImportCache.getInstance().getImportFolder(item.symbolIdentifier);
        }
        if (TextUtils.isEmpty(cachePath)) return;

        String expName = "batch_list.json";
        File file = new File(cachePath, expName);
        List<CMBatchItem> items = new ArrayList<>();
        if (file.exists()) {
            String json = FileUtils.readFile(file.getAbsolutePath());
            // If parsing fails the list starts empty, so the file is rewritten with only the new
            // item.
            try {
                List<CMBatchItem> batchItems = JsonUtil.readValue(json, new TypeReference<List<CMBatchItem>>() {
                });
                if (batchItems != null) {
                    items = batchItems;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        items.add(item);
        FileUtils.writeString(JsonUtil.serialize(items), file.getAbsolutePath());
    }

    /**
     * Returns the live map from the last generation, not a copy.
     */
    public Map<String, List<CMWidgetBaseProb>> getProbabilities() {
        return probabilities;
    }

    public List<CMBatchProperty> getProperties() {
        return properties;
    }

    public String getCollectionIdentifier() {
        return collectionIdentifier;
    }

    /**
     * Returns the first queued task whose symbolIdentifier matches, or null.
     */
    public synchronized CMBatchTask findTask(String symbolName) {
        List<CMBatchTask> batchList = getTasks();
        for (CMBatchTask task : batchList) {
            if (symbolName.equals(task.symbolIdentifier)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Returns the cached list itself; the queue methods mutate it in place.
     */
    public synchronized List<CMBatchTask> getTasks() {
        if (tasks == null) {
            loadTasks();
        }
        return tasks;
    }

    public List<String> getGeneratedConfigs() {
        return generatedConfigs;
    }

    /**
     * New list with the same task objects, so changing a task's fields still affects the queue.
     */
    public synchronized List<CMBatchTask> copyTasks() {
        List<CMBatchTask> t = getTasks();
        return new ArrayList<>(t);
    }

    /**
     * Returns null when reading or parsing layers_rarity.json throws.
     */
    public List<CMBatchProperty> loadLayerRarity(String symbolName) {
        File configDir = CharacterBatchGenerate.getInstance().getConfigDir(symbolName);

        String json = FileUtils.readFile(new File(configDir, "layers_rarity.json").getAbsolutePath());
        try {
            List<CMBatchProperty> batchProperties = JsonUtil.readValue(json, new TypeReference<List<CMBatchProperty>>() {
            });
            return batchProperties;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A group whose file fails with an IOException is simply left out of the returned map.
     */
    public Map<String, List<CMWidgetBaseProb>> loadProbabilities(String symbolName, List<CMBatchProperty> properties) {
        File configDir = CharacterBatchGenerate.getInstance().getConfigDir(symbolName);

        Map<String, List<CMWidgetBaseProb>> probMap = new HashMap<>();
        for (CMBatchProperty property : properties) {
            String json = FileUtils.readFile(new File(configDir, property.groupIdentifier + "_probability.json").getAbsolutePath());
            try {
                List<CMWidgetBaseProb> probs = JsonUtil.readValue(json, new TypeReference<List<CMWidgetBaseProb>>() {
                });
                probMap.put(property.groupIdentifier, probs);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return probMap;
    }

    public List<String> loadProjectList(String symbolName) {
        File configDir = CharacterBatchGenerate.getInstance().getConfigDir(symbolName);
        File listFile = new File(configDir, "project_list.json");
        if (listFile.exists()) {
            String json = FileUtils.readFile(listFile.getAbsolutePath());
            // A missing file or a null parse result gives an empty list.
            List<String> list = JSON.parseArray(json, String.class);
            if (list != null) {
                return list;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Removes the first task with this symbol, saves the queue and deletes the symbol's
     * export_project.json written by saveExportList.
     */
    public synchronized void removeTask(String symbolName) {
        List<CMBatchTask> batchList = getTasks();

        for (CMBatchTask task : batchList) {
            if (task.symbolIdentifier.equals(symbolName)) {
                // Removing inside the for-each loop is followed at once by break, so the iterator
                // is not used again after the change.
                batchList.remove(task);
                break;
            }
        }
        FileUtils.writeString(JsonUtil.serialize(batchList), CharacterBatchGenerate.getInstance().getTaskListFile().getAbsolutePath());
        FileUtils.deleteFile(new File(CharacterBatchGenerate.getInstance().getConfigDir(symbolName), "export_project.json"));

    }

    /**
     * Sets state 2 on every task with this symbol and saves the whole queue.
     */
    public synchronized void markTaskPaused(String symbolName) {
        List<CMBatchTask> batchList = getTasks();
        for (CMBatchTask task : batchList) {
            if (symbolName.equals(task.symbolIdentifier)) {
                task.state = 2;
            }
        }

        FileUtils.writeString(JsonUtil.serialize(batchList), CharacterBatchGenerate.getInstance().getTaskListFile().getAbsolutePath());
    }

    /**
     * Sets state 3 on every task with this symbol and saves the whole queue.
     */
    public synchronized void markTaskFinished(String symbolName) {
        List<CMBatchTask> batchList = getTasks();

        for (CMBatchTask task : batchList) {
            if (symbolName.equals(task.symbolIdentifier)) {
                task.state = 3;
            }
        }

        FileUtils.writeString(JsonUtil.serialize(batchList), CharacterBatchGenerate.getInstance().getTaskListFile().getAbsolutePath());
    }

    /**
     * Moves the first task in state 2 to the front as state 1 and saves; returns null when none is
     * in state 2.
     */
    public synchronized CMBatchTask activatePausedTask() {
        List<CMBatchTask> batchList = getTasks();

        for (CMBatchTask task : batchList) {
            if (task.state == 2) {
                batchList.remove(task);
                task.state = 1;
                batchList.add(0, task);
                FileUtils.writeString(JsonUtil.serialize(batchList), CharacterBatchGenerate.getInstance().getTaskListFile().getAbsolutePath());
                return task;
            }
        }

        return null;
    }

    /**
     * Moves the matching task to the front as state 1 but changes only the in-memory list;
     * batch.json is not rewritten here.
     */
    public synchronized CMBatchTask promoteTask(CMBatchTask targetTask) {
        List<CMBatchTask> batchList = getTasks();

        CMBatchTask pauseTask = null;
        for (CMBatchTask task : batchList) {
            if (task.symbolIdentifier.equals(targetTask.symbolIdentifier)) {
                pauseTask = task;
                task.state = 1;
                batchList.remove(task);
                batchList.add(0, pauseTask);
                break;
            }
        }

        return pauseTask;
    }

    /**
     * The new task goes in at index 0, and the whole queue, including the states changed below, is
     * saved to batch.json.
     */
    public synchronized CMBatchTask enqueueTask(String symbolIdentifier, String collectionIdentifier, int exportCount) {
        List<CMBatchTask> batchList = getTasks();

        // Every existing task not yet finished is set to 2, so the new task, at the front with
        // state 1, is the only one in state 1.
        for (CMBatchTask task : batchList) {
            if (task.state != 3) {
                task.state = 2;
            }
        }

        CMBatchTask task = new CMBatchTask();
        task.symbolIdentifier = symbolIdentifier;
        task.collectionSymbolIdentifier = collectionIdentifier;
        task.state = 1;
        task.exportCount = exportCount;
        batchList.add(0, task);

        File batchJson = CharacterBatchGenerate.getInstance().getTaskListFile();
        FileUtils.writeString(JsonUtil.serialize(batchList), batchJson.getAbsolutePath());

        return task;
    }

    /**
     * Removes every task with this symbol and deletes only its result folder. Export is stopped
     * around the removal when one of them is in state 1.
     */
    public synchronized void deleteTasksBySymbol(String symbolName) {
        List<CMBatchTask> batchList = getTasks();

        // Matches are collected first because removeTask changes batchList, which the loop above
        // must not see changed while iterating.
        List<CMBatchTask> needRemove = new ArrayList<>();
        boolean pause = false;
        for (CMBatchTask task : batchList) {
            if (symbolName.equals(task.symbolIdentifier)) {
                needRemove.add(task);
                if (task.state == 1) {
                    pause = true;
                }
            }
        }

        // removeTask is synchronized on this same instance; the lock is reentrant, so calling it
        // here does not block.
        if (pause) {
            CBExportManager.getInstance().stopExport();
        }
        for (CMBatchTask task : needRemove) {
            CharacterBatchGenerate.getInstance().removeTask(task.symbolIdentifier);
            CharacterBatchGenerate.getInstance().deleteResultPics(task.symbolIdentifier);
        }
        if (pause) {
            CBExportManager.getInstance().resumeExport();
        }
    }

    /**
     * Like deleteTasksBySymbol, but matches on the collection id and deletes each task's whole
     * batch folder, including its config, result and thumb folders.
     */
    public synchronized void deleteTasksByCollection(CollectionListItem item) {
        List<CMBatchTask> batchList = getTasks();

        List<CMBatchTask> needRemove = new ArrayList<>();
        boolean pause = false;
        for (CMBatchTask task : batchList) {
            if (item.symbolIdentifier.equals(task.collectionSymbolIdentifier)) {
                needRemove.add(task);
                if (task.state == 1) {
                    pause = true;
                }
            }
        }
        if (pause) {
            CBExportManager.getInstance().stopExport();
        }
        for (CMBatchTask task : needRemove) {
            CharacterBatchGenerate.getInstance().removeTask(task.symbolIdentifier);
            CharacterBatchGenerate.getInstance().deleteBatchDir(task.symbolIdentifier);
        }
        if (pause) {
            CBExportManager.getInstance().resumeExport();
        }
    }

    /**
     * getBatchRootDir creates the folder if absent, so the check only guards against the path
     * existing as a non-directory.
     */
    public void deleteBatchDir(String symbolIdentifier) {
        String dir = CharacterBatchGenerate.getInstance().getBatchRootDir(symbolIdentifier);
        File dirF = new File(dir);
        if (dirF.exists() && dirF.isDirectory()) {
            FileUtils.deleteFile(dirF);
        }
    }

    /**
     * getResultDir creates the folder if needed, so the delete runs whenever that creation worked.
     */
    public void deleteResultPics(String symbolName) {
        File resultDir = getResultDir(symbolName);
        if (resultDir.exists()) {
            FileUtils.deleteFile(resultDir);
        }

        Log.e("CharacterBatchGenerate", "deleteBatchResultPic: delete:" + symbolName);
    }

    public void deleteThumbs(String symbolName) {
        File thumbDir = getThumbDir(symbolName);
        FileUtils.deleteFile(thumbDir);
    }

    /**
     * Weight share as a percent with two decimals; with weights 2, 3 and 5 and a chosen weight of
     * 3 the result is "30.00".
     */
    public String calculateProbabilityPercent(List<CMWidgetBaseProb> probs, CMWidgetBaseProb probability) {
        int sum = 0;
        for (CMWidgetBaseProb prob : probs) {
            sum += prob.weight;
        }
        float factor = 100.00f;
        float percent = probability.weight * 1.0f / sum * factor;

        DecimalFormat df = new DecimalFormat("0.00");

        return df.format(percent);
    }

    /**
     * Saves the chosen configs as export_project.json; removeTask deletes this file.
     */
    public void saveExportList(String symbolName, List<String> selectedConfigs) {
        File configDir = CharacterBatchGenerate.getInstance().getConfigDir(symbolName);
        File exportListFile = new File(configDir, "export_project.json");
        FileUtils.writeString(JsonUtil.serialize(selectedConfigs), exportListFile.getAbsolutePath());
    }

    /**
     * Zips every file in the result folder into a folder under the shared Documents directory. On
     * success it deletes the results, removes the task and returns the zip path; otherwise it
     * returns "".
     */
    public String exportZip(String symbolName) {
        File resultDir = getResultDir(symbolName);
        if (resultDir.exists() && resultDir.isDirectory()) {
            String[] filePaths = resultDir.list();
            if (filePaths != null && filePaths.length != 0) {
                String[] filePathsF = new String[filePaths.length];
                for (int i = 0; i < filePaths.length; i++) {
                    filePathsF[i] = new File(resultDir, filePaths[i]).getAbsolutePath();
                }

                getBatchRootDir(symbolName);
                // For names like "abc_123" the first part is "abc", which becomes the zip name
                // prefix.
                String[] splits = symbolName.split("_");

                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOCUMENTS + "/unipixel_batch/";
                File dir = new File(filePath);
                if (!dir.exists()) {
                    new File(filePath).mkdirs();
                }

                try {
                    int fileSize = 0;
                    // The total from available() is used only for the log line below; a failure
                    // here does not stop the export.
                    for (int i = 0; i < filePathsF.length; i++) {
                        try (FileInputStream fis = new FileInputStream(filePathsF[i])) {
                            fileSize += fis.available();
                        }
                    }
                    Log.e("CharacterBatchGenerate", "saveZip: " + fileSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The current millisecond time follows the prefix, so repeated exports of one
                // collection get distinct names.
                File zip = new File(filePath, splits[0] + System.currentTimeMillis() + ".zip");


                // Cleanup runs only after zipFiles reports success, so a failed zip leaves the
                // results and the task in place.
                if (FileUtils.zipFiles(filePathsF, zip.getAbsolutePath())) {
                    deleteResultPics(symbolName);
                    CharacterBatchGenerate.getInstance().removeTask(symbolName);
                    Log.e("CharacterBatchGenerate", "deleteBatchResultPic: saveZip:" + symbolName);

                    Log.e("CharacterBatchGenerate", "deleteBatchResultPic: saveZip success:" + zip.getAbsolutePath());

                    return zip.getAbsolutePath();
                }
            }
        }
        return "";
    }
}
