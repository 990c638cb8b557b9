/*
 * Stores pixelation projects. Each project keeps its result and original bitmaps in its own folder
 * under the pixelizer root, named by its id, and the project list is kept as one JSON file in the
 * config folder. The first method that needs the list loads it; changes are made in memory and
 * saveProjects writes the whole list back. addProject, removeProject and updateProjectResult
 * combine bitmap or folder work with list updates.
 */
package prilaren.com.nft.config;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import prilaren.com.nft.bean.pixelate.MTPixelizerProject;
import com.prilaren.utils.FileUtils;

public class PixelateDataManager {

    private static PixelateDataManager instance;
    private List<MTPixelizerProject> projects;
    public MTPixelizerProject currentProject;
    public int selectedIndex;

    private PixelateDataManager(){}
    public static PixelateDataManager getInstance(){
        if(instance == null){
            synchronized (PixelateDataManager.class){
                if(instance == null){
                    instance = new PixelateDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * The bitmaps are written to disk before listed is checked. With listed false the files exist,
     * but the project is neither listed nor saved. If the list has not been loaded yet, the
     * saved projects are loaded first, so saveProjects keeps them.
     */
    public MTPixelizerProject addProject(Bitmap resultBitmap,Bitmap originalBitmap, float blockSize, boolean listed) {
        Logger.log("PixelateDataManager", "addPixelizerProject: " + resultBitmap + originalBitmap + blockSize);
        MTPixelizerProject pixelizerProject = new MTPixelizerProject();
        // A random 64-bit id also names the project folder; a clash with an existing id is not
        // checked.
        pixelizerProject.id = UUID.randomUUID().getLeastSignificantBits();
        pixelizerProject.editTime = System.currentTimeMillis();
        pixelizerProject.blockSize = blockSize;
        // These names are relative to the project folder, so every project reuses the same two
        // names.
        pixelizerProject.originalPath = "original.raw";
        pixelizerProject.resultPath = "rs.raw";
        String original_path = getProjectDir(pixelizerProject) + File.separator + pixelizerProject.originalPath;
        String result_path = getProjectDir(pixelizerProject) + File.separator + pixelizerProject.resultPath;
        FileUtils.saveBitmap(resultBitmap,result_path);
        FileUtils.saveBitmap(originalBitmap,original_path);
        if(projects == null){
            loadProjects();
        }
        if (listed) {
            projects.add(pixelizerProject);
            saveProjects();
        }
        return pixelizerProject;
    }

    public boolean removeProject(MTPixelizerProject pixelizerProject){
        if(projects == null){
            loadProjects();
        }
        for (int i = 0; i < projects.size(); i++) {
            // Matches by id, not by object identity, and removes only the first match.
            if(projects.get(i).id == pixelizerProject.id){
                projects.remove(i);
                saveProjects();
                com.prilaren.utils.FileUtils.deleteFile(getInstance().getProjectDir(pixelizerProject));
                return true;
            }
        }
        // The folder is deleted even when the project is not in the list, and false is returned.
        com.prilaren.utils.FileUtils.deleteFile(getInstance().getProjectDir(pixelizerProject));
        return false;
    }

    public String getConfigPath() {
        return FileUtils.getDirPath(".config") + "pixelizer.json";
    }

    public String getProjectDir(MTPixelizerProject pixelizerProject) {
        String dir = getRootDir() + pixelizerProject.id;
        // Creates the folder as a side effect, so every caller makes it exist first, including
        // removeProject just before deleting it.
        if (!new File(dir).exists()) {
            new File(dir).mkdirs();
        }
        return dir;
    }

    public String getRootDir() {
        return FileUtils.getDirPath(".pixelizer");
    }

    @NonNull
    public List<MTPixelizerProject> getProjects() {
        if (projects == null) {
            loadProjects();
        }
        return projects;
    }

    public synchronized void loadProjects() {
        String configPath = getConfigPath();
        // With no config file yet the list starts empty.
        if (!new File(configPath).exists()) {
            projects = new ArrayList<>();
            return;
        }
        try {
            String source = com.prilaren.utils.FileUtils.readString(configPath);
            projects = JsonUtil.readValue(source, new TypeReference<ArrayList<MTPixelizerProject>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable file also gives an empty list; a later saveProjects replaces that file
            // with whatever the list then holds.
            projects = new ArrayList<>();
        }
    }

    public boolean saveProjects() {
        // Returns false without writing when the list was never loaded, so the file is not
        // overwritten before it has been read.
        if (projects == null) {
            return false;
        }
        return com.prilaren.utils.FileUtils.writeString(JsonUtil.serialize(projects), getConfigPath());
    }

    public boolean updateProjectResult(MTPixelizerProject pixelizerProject,Bitmap bitmap) {
        // editTime reaches disk only if this object is the instance held in the list; the method
        // returns true whatever the writes do.
        pixelizerProject.editTime = System.currentTimeMillis();
        String result_path = getProjectDir(pixelizerProject) + File.separator + pixelizerProject.resultPath;
        FileUtils.saveBitmap(bitmap,result_path);
        saveProjects();
        return true;
    }

}
