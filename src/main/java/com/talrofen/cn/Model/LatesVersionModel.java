/*
 * Bean with the newest release's version, update flag, notes, download link and file size.
 */
package com.talrofen.cn.Model;

/**
 * The latest app version, from the data of get_update_url.
 */
public class LatesVersionModel {
    private String version;
    /**
     * A String, not a boolean; this class does not interpret its value.
     */
    private String mandatory_update;
    private String content;
    private String download_url;
    /**
     * A long, so sizes above Integer.MAX_VALUE fit; it reads as 0 until set.
     */
    private long file_size;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMandatory_update() {
        return mandatory_update;
    }

    public void setMandatory_update(String mandatory_update) {
        this.mandatory_update = mandatory_update;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }
}
