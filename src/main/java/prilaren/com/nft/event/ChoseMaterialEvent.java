/*
 * Pairs a list of tutorial materials with a tutorial string and offers no setters. The list
 * reference is stored as given, so later changes by the sender show through getMaterials.
 */
package prilaren.com.nft.event;

import java.util.List;

import prilaren.com.nft.bean.TutorialAdvance;

public class ChoseMaterialEvent {
    private List<TutorialAdvance.Material> materials;
    private String tutorial;

    public ChoseMaterialEvent(List<TutorialAdvance.Material> materials, String tutorial) {
        this.materials = materials;
        this.tutorial = tutorial;
    }

    public List<TutorialAdvance.Material> getMaterials() {
        return materials;
    }

    public String getTutorial() {
        return tutorial;
    }
}
