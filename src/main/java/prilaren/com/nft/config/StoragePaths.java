/*
 * Resolves and creates the app's working directories and hands out their paths through a lazily
 * created singleton. The first getter to find its field unset runs initDirs, which computes every
 * path at once and creates each folder. Later getters re-create their folder if it has been
 * removed. A separate face-detection cache under the internal files dir is handled by static
 * methods. These use basePath, which is computed when the class loads, so App.appContext must be
 * set before StoragePaths is first touched.
 */
package prilaren.com.nft.config;

import android.os.Environment;

import com.prilaren.utils.FileUtils;

import java.io.File;

import prilaren.com.nft.App;
import prilaren.com.nft.edit.ProjectLoader;
import prilaren.com.nft.utils.AppUtils;

public class StoragePaths {

    private String externalRoot;//外部内存路径
    private String rootDir;//程序根目录
    private String tempDir;
    private String worksDir;
    private String configDir;
    private String projectDir;
    private String imagesDir;
    private String musicsDir;
    private String videosDir;
    //DCIM
    private String dcimDir;

    //人脸检测文件路径
    public static String basePath = App.appContext.getFilesDir().getPath() + File.separator + "face_detect";

    /**
     * Created on the first getInstance call; the constructor does no work, so paths stay unset
     * until a getter or initDirs runs.
     */
    private static StoragePaths instance;
    private StoragePaths() {

    }

    //人脸检测缓存文件路径
    public static void clearDetectDir() {
        // Removes only the direct entries of the face-detection folder and leaves the folder
        // itself. File.delete removes a directory only when it is empty.
        File file = new File(basePath);
        if (!file.exists()) {
            return;
        }
        String[] names = file.list();

        for (String name : names) {
            File child = new File(file, name);
            if (child.exists()) {
                child.delete();
            }
        }
    }

    //人脸检测缓存文件路径
    public static File getDetectFile(String fileName) {
        // Ensures the cache folder exists but does not create the returned file; the caller writes
        // it.
        File file = new File(basePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, fileName);
    }

    /**
     * The first null check skips locking on every later call. The second check, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static StoragePaths getInstance() {
        if (instance == null) {
            synchronized (StoragePaths.class) {
                if (instance == null) {
                    instance = new StoragePaths();
                }
            }
        }
        return instance;
    }


    public void deletePath(String path) {
        // Null or empty paths are ignored, so deleting an unset directory does nothing.
        if (path != null && !path.equals("")) {
            FileUtils.deleteFile(path);
        }
    }

    //清理tempDir
    public void clearTempDir() {
        // Reads the field directly rather than calling getTempDir. If no path has been resolved
        // yet, tempDir is null and nothing is deleted.
        deletePath(tempDir);
    }


    public String getRootDir() {
        // Unlike the other getters, this one does not create the folder afterwards, so it returns
        // the path even if the directory was removed.
        if (rootDir == null || rootDir.equals("")) {
            initDirs();
        }
        return rootDir;
    }

    public String getDcimDir() {
        if (dcimDir == null || dcimDir.equals("")) {
            initDirs();
        }
        // The folder is checked on every call, so a directory deleted after initDirs, for example
        // by clearTempDir, is rebuilt before its path is returned.
        try {
            File file = new File(dcimDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dcimDir;
    }

    public String getTempDir() {
        if (tempDir == null || tempDir.equals("")) {
            initDirs();
        }
        try {
            File file = new File(tempDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempDir;
    }

    public String getImagesDir() {
        if (imagesDir == null || imagesDir.equals("")) {
            initDirs();
        }
        try {
            File file = new File(imagesDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagesDir;
    }

    public String getConfigDir() {
        if (configDir == null || configDir.equals("")) {
            initDirs();
        }
        try {
            File file = new File(configDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configDir;
    }

    public String getMusicsDir() {
        if (musicsDir == null || musicsDir.equals("")) {
            initDirs();
        }
        try {
            File file = new File(musicsDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musicsDir;
    }

    public String getWorksDir() {
        // Only null triggers initialisation here, while the other getters also treat an empty
        // string as unset.
        if (worksDir == null) {
            initDirs();
        }
        try {
            File file = new File(worksDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return worksDir;
    }

    public String getProjectDir() {
        if (projectDir == null || projectDir.equals("")) {
            initDirs();
        }
        try {
            File file = new File(projectDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return projectDir;
    }

    public String getVideosDir() {
        if (videosDir == null || videosDir.equals("")) {
            initDirs();
        }
        try {
            File file = new File(videosDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videosDir;
    }



    /**
     * Recomputes all paths together and creates each folder, overwriting any earlier values.
     * Calling it from any getter therefore refreshes every field.
     */
    public void initDirs() {
        //外部储存文件路径
        File externalFile = App.appContext.getExternalFilesDir("");
        // External app storage is used only when the medium is mounted and the app-specific
        // external dir exists. Otherwise the root falls back to internal storage.
        boolean canRead = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && null != externalFile);

        File externalDir = Environment.getExternalStorageDirectory();
        externalRoot = externalDir.getAbsolutePath() + "/";

        String rootName = ProjectLoader.appFilesDir;
        String dcimName = ProjectLoader.appName;
        // The CN suffix takes precedence over the channel check. For example, an app name of "X"
        // gives DCIM/XCN/ on a CN build, DCIM/XHuawei/ for channel type 10, and otherwise DCIM/X/.
        if (AppUtils.isCnVersion()) {
            dcimName += "CN";
        } else if (AppUtils.getChannelType() == 10){
            dcimName += "Huawei";
        }

        // rootDir always ends with a separator, which lets the subfolder paths below be appended
        // without adding one.
        if (canRead) {
            rootDir = App.appContext.getExternalFilesDir("").getAbsolutePath() + File.separator + rootName + File.separator;
        } else {
            rootDir = App.appContext.getFilesDir().getAbsolutePath() + File.separator + rootName + File.separator;
        }


        // The temp and works folders start with a dot. The config, project, images, musics and
        // videos folders all sit inside .works/.
        tempDir = rootDir + ".temp/";
        File file = new File(tempDir);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        worksDir = rootDir + ".works/";
        file = new File(worksDir);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        configDir = rootDir + ".works/config/";
        file = new File(configDir);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        projectDir = rootDir + ".works/project/";
        file = new File(projectDir);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        imagesDir = rootDir + ".works/images/";
        file = new File(imagesDir);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        musicsDir = rootDir + ".works/musics/";
        file = new File(musicsDir);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        videosDir = rootDir + ".works/videos/";
        file = new File(videosDir);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // DCIM is placed under the shared external storage root, not under rootDir. Its location
        // therefore does not depend on canRead.
        dcimDir = externalDir.toString() + "/DCIM/" + dcimName + "/";
        file = new File(dcimDir);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
