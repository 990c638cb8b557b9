/*
 * Lazily creates one manager that reads a poster template by id from its own folder under the
 * works directory, parsing template_edit_<id>.json into a Template.
 */
package prilaren.com.nft.config;

import lib.base.utils.common.JsonUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import prilaren.com.nft.bean.posterTemplate.Template;

public class PosterTemplateManager {
    private static PosterTemplateManager instance;

    private PosterTemplateManager(){}
    public static PosterTemplateManager getInstance(){
        if(instance == null){
            synchronized (PixelateDataManager.class){
                if(instance == null){
                    instance = new PosterTemplateManager();
                }
            }
        }
        return instance;
    }

    @JsonIgnore
    public String getTemplateDir(int id){
        // For id 7 the folder is the works directory plus unipixel/templatesAlbum/poster_7.
        return StoragePaths.getInstance().getWorksDir()+"unipixel/templatesAlbum/poster_"+ id;
    }

    public Template loadTemplate(int id){
        File templateFile = new File(getTemplateDir(id)+"/template_edit_"+id+".json");
        // Returns null both when the file is missing and when parsing throws IOException, so
        // callers cannot tell the two apart.
        if(!templateFile.exists()) return null;
        String json = FileUtils.readString(templateFile.getAbsolutePath());
        try {
            return JsonUtils.fromJson(json,Template.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
