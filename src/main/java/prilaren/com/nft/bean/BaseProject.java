package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * Base class for saved projects. Here the update time is 0 and deleteProject does nothing.
 */
public class BaseProject implements Serializable, Cloneable {

    @JsonIgnore
    public long getUpdateTime() {
        return 0;
    }

    @JsonIgnore
    public void deleteProject() {

    }
}
