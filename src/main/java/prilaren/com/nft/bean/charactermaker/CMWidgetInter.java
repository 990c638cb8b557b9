/*
 * Lets callers ask any widget for its resource names and download state; both getters are marked
 * JsonIgnore so Jackson does not treat them as properties.
 */
package prilaren.com.nft.bean.charactermaker;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.nft.utils.download.DownloadState;

public interface CMWidgetInter {

    @JsonIgnore
    List<String> getResNameList();

    @JsonIgnore
    DownloadState getResDownloadState();

}
