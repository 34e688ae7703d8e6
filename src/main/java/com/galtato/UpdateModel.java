/*
 * Plain holder for fetched update information: version code, version name, a compulsory flag and
 * an update link, all kept as strings behind matching getters and setters with no checks.
 */
package com.galtato;

public class UpdateModel {
    private String versionCodeFetched;
    private String  versionNameFeched;
    /**
     * Held as text, not a boolean, so any test of it is a string comparison.
     */
    private String compulsoryFetched;
    private String updateLink;

    public String getVersionCodeFetched() {
        return versionCodeFetched;
    }

    public void setVersionCodeFetched(String versionCodeFetched) {
        this.versionCodeFetched = versionCodeFetched;
    }

    public String getVersionNameFeched() {
        return versionNameFeched;
    }

    public void setVersionNameFeched(String versionNameFeched) {
        this.versionNameFeched = versionNameFeched;
    }

    public String getCompulsoryFetched() {
        return compulsoryFetched;
    }

    public void setCompulsoryFetched(String compulsoryFetched) {
        this.compulsoryFetched = compulsoryFetched;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public void setUpdateLink(String updateLink) {
        this.updateLink = updateLink;
    }
}
