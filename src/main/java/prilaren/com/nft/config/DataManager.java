/*
 * Central store for two things: the device's gallery images grouped into folders, and the project
 * lists, meaning the user's saved projects and the sample projects shipped in assets. Gallery
 * loading resets the shared photos and fileKinds lists, fills photos from a MediaStore query, then
 * groups them by parent folder, so these steps run in that order inside the synchronized load
 * methods. User projects are tracked by an id list kept in projectIds.json in the config dir; the
 * ids and the parsed projects are loaded lazily once, then changed in memory with new projects
 * placed first. Sample projects come from an id list in the asset config/projects.json, and their
 * files are copied out of the assets when any project folder is missing.
 */
package prilaren.com.nft.config;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.App;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.FileKind;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.charactermaker.edit.CMEditWorkParam;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.template.TemplateProject;
import prilaren.com.nft.bean.templatesAlbum.TemplatesAlbum;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.enums.FileItemType;

public class DataManager {
    private static DataManager instance;

    /**
     * User projects parsed from their info files, in the same order as projectIds; getProjectList
     * fills it lazily.
     */
    private List<Project> loadedProjects;
    /**
     * Sample projects listed in the asset config; getProjects reloads them whenever this list is
     * null or empty.
     */
    private List<Project> configProjects;
    /**
     * Ids of user projects, newest first; this is the list saveProjectIds writes to disk.
     */
    private List<Long> projectIds;

    /**
     * Scratch lists refilled by each load call; grouping reads photos and appends to fileKinds, so
     * both must be fresh lists before a load starts.
     */
    private List<FileItem> photos;
    private List<FileKind> fileKinds;


    private DataManager() {
    }

    /**
     * 按文件夹分类
     */
    private void groupFilesByFolder() {
        //group by folder
        Map<String, List<FileItem>> map = new HashMap<>();
        // Images are grouped by their parent folder path, keeping the newest-added-first order
        // from the query inside each folder.
        for (FileItem photo : photos) {
            List<FileItem> list = map.get(photo.getParentPath());
            if (list == null) {
                list = new ArrayList<>();
                map.put(photo.getParentPath(), list);
            }
            list.add(photo);
        }

        //调整folder顺序
        for (String folderPath : map.keySet()) {
            FileKind kind = new FileKind(folderPath, map.get(folderPath));
            if (folderPath.contains("DCIM/Camera")) {
                fileKinds.add(0, kind);
            } else {
                fileKinds.add(kind);
            }
        }

        //获取folder的最后修改时间
        for (FileKind kind : fileKinds) {
            List<FileItem> items = kind.getFileItems();
            for (FileItem item : items) {
                if (item.getDateModified() > kind.dateModified)
                    kind.dateModified = item.getDateModified();
            }
        }
    }


    /**
     * Double-checked locking on a field that is not volatile.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }


    /**
     * @return false on error (e.g. no permission)
     */
    private boolean loadMediaStoreImages(boolean includeGif) {
        try {
            ContentResolver resolver = App.appContext.getContentResolver();
            String[] cols = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.MIME_TYPE};
            Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, "mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " desc");

            // The GIF case replaces the first cursor with a wider query; the first one is closed
            // so only one cursor stays open.
            if (includeGif) {
                if (cur != null) {
                    cur.close();
                }
                cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_ADDED + " desc");
            }

            if (cur == null) {
                ToastUtils.show("Can't query MediaStore.", Toast.LENGTH_LONG);
                return false;
            }


            // Each row becomes an IMAGE FileItem. A DATE_MODIFIED that is missing or not a number
            // leaves dateModified at 0, so such an image never sets its folder's latest date.
            for (; cur != null && cur.getCount() != 0 && cur.moveToNext(); ) {
                String path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
                String name = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String dateAdded = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                String dateModifiedStr = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                String mimeType = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                long dateModified = 0;
                if (dateModifiedStr != null) {
                    try {
                        dateModified = Long.parseLong(dateModifiedStr);
                    } catch (NumberFormatException e) {
                        Log.e("DataManager", "getPhotos: ", e);
                    }
                }
                FileItem item = new FileItem(path, name, dateAdded, dateModified, mimeType);
                item.setType(FileItemType.IMAGE);
                if (photos != null) {
                    photos.add(item);
                }
            }
            cur.close();
        } catch (SecurityException e) {
            Log.e("DataManager", "getPhotos: ", e);
            ToastUtils.show("No permission to read and write file! If the app does not work properly, please tap the \"Settings\" into Management to enable the access for normal use.", Toast.LENGTH_LONG);
            return false;
        } catch (Throwable e) {
            Log.e("DataManager", "getPhotos: ", e);
            ToastUtils.show("Error:" + e.getMessage(), Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * @return false on error (e.g. no permission)
     */
    private boolean loadPhotos() {
        try {
            ContentResolver resolver = App.appContext.getContentResolver();
            String[] cols = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED};
            Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");

            if (cur == null) {
                ToastUtils.show("Can't query MediaStore.", Toast.LENGTH_LONG);
                return false;
            }


            for (; cur != null && cur.getCount() != 0 && cur.moveToNext(); ) {
                String path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
                String name = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String dateAdded = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                String dateModifiedStr = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                long dateModified = 0;
                if (dateModifiedStr != null) {
                    try {
                        dateModified = Long.parseLong(dateModifiedStr);
                    } catch (NumberFormatException e) {
                        Log.e("DataManager", "getPhotos: ", e);
                    }
                }
                FileItem item = new FileItem(path, name, dateAdded, dateModified);
                item.setType(FileItemType.IMAGE);
                if (photos != null) {
                    photos.add(item);
                }
            }
            cur.close();
        } catch (SecurityException e) {
            Log.e("DataManager", "getPhotos: ", e);
            ToastUtils.show("No permission to read and write file! If the app does not work properly, please tap the \"Settings\" into Management to enable the access for normal use.", Toast.LENGTH_LONG);
            return false;
        } catch (Throwable e) {
            Log.e("DataManager", "getPhotos: ", e);
            ToastUtils.show("Error:" + e.getMessage(), Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * Prepends the project to both the loaded list and the id list so both stay newest first, then
     * saves the project's own info. The id list file is written only by saveProjectIds.
     */
    public void addProject(Project project) {
        getProjectList().add(0, project);
        if (projectIds == null) {
            projectIds = new ArrayList<>();
        }
        // getProjectList above normally creates projectIds already; this covers the case where it
        // stayed null because the stored id file parsed to null.
        projectIds.add(0, project.id);
        project.saveProjectInfo();
    }

    public Project newImageProject(String name) {
        return newProject(name, ImageLayer.class);
    }

    public Project newProject(String name, Class<? extends Layer> clazz) {
        return newProjectWithOptions(name, clazz, true);
    }

    public Project newProjectWithOptions(String name, Class<? extends Layer> clazz, boolean is4KResolution) {
        Project project = new Project(name, clazz, is4KResolution);

        addProject(project);

        return project;
    }

    public Project newImageProjectWithOptions(String name, boolean is4KResolution) {
        return newProjectWithOptions(name, ImageLayer.class, is4KResolution);
    }

    public Project createProjectFromTemplate(TemplateProject templateProject) {
        Project project = new Project(templateProject.getTemplate(), templateProject.getFileDir());
        addProject(project);
        return project;
    }

    /**
     * Each layer is initialised with the project size, the album template and its own index before
     * the project is added. The flag set afterwards marks that template layers are to be resized.
     */
    public Project createProjectFromAlbum(TemplatesAlbum album) {
        Project project = new Project(album.getTemplate(), album.getFileDir());
        for (int i = 0; i < project.layers.size(); i++) {
            Layer layer = project.layers.get(i);
            layer.init(project.width, project.height, album.template, i);
        }
        project.willResizeTemplateLayer = true;

        addProject(project);
        return project;
    }


    /**
     * Unlike addProject, this also rewrites projectIds.json at once.
     */
    public void removeProject(Project project) {
        getProjectList().remove(project);
        if (projectIds != null) {
            // Boxing to Long makes List.remove drop the matching id by value; a plain long would
            // be taken as an index.
            projectIds.remove(Long.valueOf(project.id));
        }
        saveProjectIds();
    }


    /**
     * Loads every image in MediaStore, grouped by folder; the boolean result of the load is not
     * checked, so a failed query yields an empty folder list.
     */
    public synchronized List<FileKind> loadAllFileKinds() {
        photos = new ArrayList<>();
        fileKinds = new ArrayList<>();

        loadPhotos();
        groupFilesByFolder();

        return fileKinds;
    }

    /**
     * Sample projects are searched first, then the user's projects and the one being edited in the
     * character maker.
     */
    public Project getProject(long projectId) {
        List<Project> projects = getProjects();
        for (Project project : projects) {
            if (project.id == projectId) {
                return project;
            }
        }
        // the editor's tools ask by this name for the project being edited: the user's own too
        return findProject(projectId);
    }

    /**
     * The sample id list is read from the asset config; if reading fails, the list stays empty and
     * the method returns an empty list.
     */
    public List<Project> getProjects() {
        if (configProjects == null || configProjects.size() <= 0) {
            //读取config/projects.json里的工程id
            List<Long> projectIds = new ArrayList<>();
            try {
                String jsonPath = AssetUtils.instance.getFilePath("config/projects.json");
                String json = FileUtils.readFile(jsonPath);
                projectIds = JsonUtil.readValue(json, new TypeReference<List<Long>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            //确认工程是否已经存在
            boolean isBatchCopy = false;
            // One missing project folder is enough to copy the whole asset project directory into
            // the projects folder.
            for (long projectId : projectIds) {
                String projectDir = StoragePaths.getInstance().getProjectDir() + projectId + "/";
                File file = new File(projectDir);
                if (!file.exists()) {
                    isBatchCopy = true;
                    break;
                }
            }
            //没有就批量拷贝工程资源文件
            if (isBatchCopy) {
                FileUtils.copyAssetDir(App.appContext, "project", StoragePaths.getInstance().getProjectDir());
            }
            // A project whose info file cannot be read or parsed is skipped, so the result may
            // hold fewer projects than there are ids.
            configProjects = new ArrayList<>();
            for (long projectId : projectIds) {
                try {
                    String json = FileUtils.readFileToString(Project.getInfoPath(projectId));
                    Project project = JsonUtil.readValue(json, Project.class);
                    configProjects.add(project);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return configProjects;
    }


    /**
     * Like loadAllFileKinds but restricted to JPEG, PNG and, when asked, GIF images.
     */
    public synchronized List<FileKind> loadFileKinds(boolean includeGif) {
        photos = new ArrayList<>();
        fileKinds = new ArrayList<>();

        loadMediaStoreImages(includeGif);
        groupFilesByFolder();

        return fileKinds;
    }

    /**
     * Also finds the project currently being edited in the character maker, which may not be in
     * the user's list; returns null when neither source has the id.
     */
    public Project findProject(long id) {
        List<Project> projectList = getProjectList();
        for (int i = 0, size = projectList.size(); i < size; i++) {
            Project project = projectList.get(i);
            if (project != null && project.id == id) {
                return project;
            }
        }

        if (CharacterManager.getInstance().getEditParam() != null) {
            // The edit parameter is cast to CMEditWorkParam, so any other parameter type would
            // throw here.
            Project project = ((CMEditWorkParam) CharacterManager.getInstance().getEditParam()).project;
            if (project != null && project.id == id) {
                return project;
            }
        }

        return null;
    }

    public synchronized List<Project> getProjectList() {
        // Loading runs once; after that the in-memory lists are the source of truth until the
        // process restarts.
        if (projectIds == null || loadedProjects == null) {
            //读取ids
            projectIds = new ArrayList<>();
            try {
                String projectIdsStr = FileUtils.readFileToString(StoragePaths.getInstance().getConfigDir() + "projectIds.json");
                if (projectIdsStr != null) {
                    projectIds = JsonUtil.readValue(projectIdsStr, new TypeReference<List<Long>>() {
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            loadedProjects = new ArrayList<>();
            if (projectIds != null) {
                // The loop runs over a copy because a failing id is removed from projectIds inside
                // the loop.
                for (Long id : new ArrayList<>(projectIds)) {
                    if (id == null) {
                        continue;
                    }

                    try {
                        File file = new File(Project.getInfoPath(id));
                        // Ids whose info file is missing are skipped but stay in projectIds, so
                        // the next save keeps them; only ids that throw while loading are dropped.
                        if (!file.exists()) {
                            continue;
                        }
                        String json = FileUtils.readFileToString(file.getAbsolutePath());
                        if (json == null) {
                            continue;
                        }

                        Project project = JsonUtil.readValue(json, Project.class);
                        loadedProjects.add(project);
                    } catch (Exception e) {
                        e.printStackTrace();
                        projectIds.remove(id);
                    }
                }
            }
        }

        return loadedProjects;
    }

    /**
     * Does nothing until the id list has been loaded or created, so an empty on-disk list is never
     * written over the stored ids before they are read.
     */
    public void saveProjectIds() {
        if (projectIds == null) {
            return;
        }

        try {
            String json = JsonUtil.writeValueAsString(projectIds);
            if (json != null) {
                FileUtils.writeStringToFile(json, StoragePaths.getInstance().getConfigDir() + "projectIds.json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
