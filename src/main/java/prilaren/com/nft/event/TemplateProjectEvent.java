/*
 * Wraps one TemplateProject reference, set by the constructor and replaceable through the setter.
 * The object is shared, not copied, so changes to it reach every holder.
 */
package prilaren.com.nft.event;

import prilaren.com.nft.bean.template.TemplateProject;

public class TemplateProjectEvent {
    private TemplateProject templateProject;

    public TemplateProjectEvent(TemplateProject templateProject) {
        this.templateProject = templateProject;
    }

    public TemplateProject getTemplateProject() {
        return templateProject;
    }

    public void setTemplateProject(TemplateProject templateProject) {
        this.templateProject = templateProject;
    }
}
