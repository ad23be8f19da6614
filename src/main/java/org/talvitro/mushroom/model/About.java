/*
 * Plain bean for one about page, filled by JSON binding through its setters.
 */
package org.talvitro.mushroom.model;

/**
 * 关于产品 (typeId 1) 或关于我们 (typeId 2)
 */
public class About {

    private String title;
    /**
     * The content is kept as the server sends it, and nothing here reformats it.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
