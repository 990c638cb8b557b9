/*
 * Holds generative-art projects and the shaders of the currently selected one. Project ids are
 * stored as a JSON list in the draft directory, and each project is read from its own config file.
 * getProjects and getProjectIds load both lists on first use through loadData. Shaders are
 * resolved by name through a map that buildZaldeRioMap fills once. Until that call,
 * setCurrentProject leaves currentShaders empty and findShader cannot be used. Export path and
 * current project are plain state that clearCurrentProject resets.
 */
package prilaren.com.nft.p5js;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtils;
import com.dranonix.mintlib.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import prilaren.com.nft.bean.unidream.GenerativeZaldeRio;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.bean.unidream.ShaderItem;
import prilaren.com.nft.config.StoragePaths;

public class GenerativeManager {
    /**
     * Kept in step with projects by addProject, createProject(true) and removeProject. Of these,
     * only removeProject saves the ids, through saveProjectIds.
     */
    private List<String> projectIds;
    private List<GenerativeProject> projects;
    private String exportPath;
    private Map<String, ShaderItem> zaldeRioMap;

    /**
     * Same order as the current project's artBlocks. An entry is null when its name is missing
     * from the map.
     */
    private List<ShaderItem> currentShaders = new ArrayList<>();
    private GenerativeProject currentProject;

    private String getConfigPath() {
        return DraftPaths.getInstance().getDraftDir() + File.separator + "generativeConfig.json";
    }

    /**
     * Null until buildZaldeRioMap has run, so findShader depends on that call.
     */
    @NonNull
    private Map<String, ShaderItem> getZaldeRioMap() {
        return zaldeRioMap;
    }

    public static GenerativeManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Replaces any existing projectID with a new random UUID. The id file is not saved here.
     */
    public void addProject(GenerativeProject generativeProject) {
        generativeProject.projectID = UUID.randomUUID().toString();
        getProjects().add(generativeProject);
        getProjectIds().add(generativeProject.projectID);
    }

    public void clearExportPath() {
        this.exportPath = null;
    }

    public GenerativeProject createProject() {
        return createProject(true);
    }

    /**
     * With add false the project gets an id but is not tracked, so findProject will not find it.
     */
    public GenerativeProject createProject(boolean add) {
        GenerativeProject generativeProject = new GenerativeProject();
        generativeProject.projectID = UUID.randomUUID().toString();
        if (add) {
            getProjectIds().add(generativeProject.projectID);
            getProjects().add(generativeProject);
        }
        return generativeProject;
    }


    /**
     * Removes the project by equals and its id by string match, then saves the id list. The shown
     * code does not delete the project's files.
     */
    public void removeProject(GenerativeProject project) {
        getProjects().remove(project);
        getProjectIds().remove(project.projectID);
        saveProjectIds();
    }

    public String getExportPath() {
        return exportPath;
    }

    /**
     * Linear search where the first matching id wins. It may trigger loadData through getProjects.
     */
    public GenerativeProject findProject(String projectID) {
        List<GenerativeProject> projects = getProjects();
        if (projects == null || projects.size() == 0) {
            return null;
        }

        for (GenerativeProject project : projects) {
            if (project != null && project.projectID.equals(projectID)) {
                return project;
            }
        }
        return null;
    }

    public List<String> getProjectIds() {
        if (projectIds == null) {
            loadData();
        }

        return projectIds;
    }

    /**
     * "Generative" is appended straight onto the draft dir string with no separator before it,
     * then the id follows after a separator.
     */
    public String getProjectDir(String projectID) {
        return DraftPaths.getInstance().getDraftDir() + "Generative" + File.separator + projectID;
    }

    public List<GenerativeProject> getProjects() {
        if (projects == null) {
            loadData();
        }

        return projects;
    }


    public int indexOfShader(ShaderItem item) {
        return currentShaders.indexOf(item);
    }

    public List<ShaderItem> getCurrentShaders() {
        return currentShaders == null ? new ArrayList<>() : currentShaders;
    }

    public ShaderItem findShader(String zaldeRioName) {
        return getZaldeRioMap().get(zaldeRioName);
    }

    public String getGenerativeDir(String projectID) {
        return StoragePaths.getInstance().getTempDir() + "Generative" + File.separator + projectID;
    }

    public void setCurrentProject(GenerativeProject project) {
        if (project == null) {
            return;
        }
        this.currentProject = project;
        currentShaders.clear();

        refreshCurrentShaders();
    }


    /**
     * Only the first call builds the map; later calls are ignored even with different groups. Null
     * items and empty names are skipped, and for a repeated name the last item wins.
     */
    public void buildZaldeRioMap(List<List<ShaderItem>> shaderGroups) {
        if (zaldeRioMap != null) {
            return;
        }

        zaldeRioMap = new HashMap<>();
        for (List<ShaderItem> shaderGroup : shaderGroups) {
            for (ShaderItem shaderItem : shaderGroup) {
                if (shaderItem != null && !TextUtils.isEmpty(shaderItem.getZaldeRioName())) {
                    zaldeRioMap.put(shaderItem.getZaldeRioName(), shaderItem);
                }
            }
        }
    }

    /**
     * Reads the id list, then each id's project file. Ids whose file fails to load are dropped
     * from the list. If the id file itself cannot be read, both lists become empty.
     */
    public void loadData() {
        if (this.projectIds != null && this.projects != null) {
            return;
        }

        try {
            this.projectIds = JsonUtil.readValue(
                    FileUtils.readFile(getConfigPath()),
                    new TypeReference<List<String>>() {
                    }
            );
            this.projects = new ArrayList<>();
            if (this.projectIds != null && !this.projectIds.isEmpty()) {
                List<String> deleteProjectIds = new ArrayList<>();
                for (String projectID : this.projectIds) {
                    try {
                        GenerativeProject project = JsonUtil.readValue(
                                FileUtils.readFile(GenerativeProject.getProjectConfigPath(projectID)),
                                GenerativeProject.class
                        );
                        this.projects.add(project);
                    } catch (Exception e) {
                        Log.e("GenerativeManager", "loadData: ", e);
                        // Failures are collected first and removed after the loop, because
                        // removing while iterating the list would throw
                        // ConcurrentModificationException.
                        deleteProjectIds.add(projectID);
                    }
                }

                // The pruned id list stays in memory only until saveProjectIds writes it.
                this.projectIds.removeAll(deleteProjectIds);
            }
        } catch (Exception e) {
            this.projectIds = new ArrayList<>();
            this.projects = new ArrayList<>();
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the map is unbuilt, so currentShaders keeps its previous contents.
     * Otherwise it replaces currentShaders with a new list instead of changing the old one.
     */
    public void refreshCurrentShaders() {
        if (zaldeRioMap == null) {
            return;
        }

        List<ShaderItem> shaders = new ArrayList<>();
        if (currentProject != null) {
            List<GenerativeZaldeRio> artBlocks = currentProject.artBlocks;
            if (artBlocks.size() != 0) {
                for (GenerativeZaldeRio zaldeRio : currentProject.artBlocks) {
                    ShaderItem item = findShader(zaldeRio.zaldeRioName);
                    shaders.add(item);
                }
            }
        }

        currentShaders = shaders;
    }

    /**
     * Leaves currentShaders as they are; only the project reference and export path are reset.
     */
    public void clearCurrentProject() {
        this.currentProject = null;
        this.exportPath = null;
    }

    /**
     * A null id list is never written, so the last saved file is kept in that case.
     */
    public void saveProjectIds() {
        if (this.projectIds == null) {
            return;
        }
        String jsonData = JsonUtil.serialize(this.projectIds);
        // Skips the write when serialization produces an empty string.
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }

        FileUtils.writeFile(jsonData, getConfigPath());
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    private static class InstanceHolder {
        private static final GenerativeManager instance = new GenerativeManager();
    }

    private GenerativeManager() {
        // Private constructor to prevent instantiation
    }
}
