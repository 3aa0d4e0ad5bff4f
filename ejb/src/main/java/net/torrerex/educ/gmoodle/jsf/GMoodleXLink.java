package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;

/**
 * Base URL of the application (with its prefix) shown on the portal screen to build the links
 * that the Moodle side opens through GMoodleXLinkAut.
 */
public class GMoodleXLink implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public GMoodleXLink() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
