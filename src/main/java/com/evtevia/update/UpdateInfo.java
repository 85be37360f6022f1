/*
 * Data holder for one update description, with public fields plus getters and setters over those
 * same fields, so both access paths read and write one value. The flags are strings, not booleans,
 * and three of them carry defaults, so a parser that never sets them still yields defined values.
 * The size is a long and stays 0 until set.
 */
package com.evtevia.update;

/**
 * 显示版本更新的信息
 */
public class UpdateInfo {

    public String mv_id;
    /**
     * Unlike the three flags below, this field has no default and stays null until set.
     */
    public String mv_isupgrade;
    public String mv_version;
    public String mv_content;
    public String mv_title;
    public String mv_down_url;
    public String mv_type;
    /**
     * A long, so sizes beyond the int range still fit; 0 until a value is set.
     */
    public long mv_size;
    /**
     * A new instance reports silent "0", auto-install "1" and ignorable "1" until a setter or
     * parser overwrites them.
     */
    public String mv_isSilent = "0";
    public String mv_isAutoInstall = "1";
    public String mv_isIgnorable = "1";

    public String getMv_id() {
        return mv_id;
    }

    public void setMv_id(String mv_id) {
        this.mv_id = mv_id;
    }

    public String getMv_isupgrade() {
        return mv_isupgrade;
    }

    public void setMv_isupgrade(String mv_isupgrade) {
        this.mv_isupgrade = mv_isupgrade;
    }

    public String getMv_version() {
        return mv_version;
    }

    public void setMv_version(String mv_version) {
        this.mv_version = mv_version;
    }

    public String getMv_content() {
        return mv_content;
    }

    public void setMv_content(String mv_content) {
        this.mv_content = mv_content;
    }

    public String getMv_title() {
        return mv_title;
    }

    public void setMv_title(String mv_title) {
        this.mv_title = mv_title;
    }

    public String getMv_down_url() {
        return mv_down_url;
    }

    public void setMv_down_url(String mv_down_url) {
        this.mv_down_url = mv_down_url;
    }

    public String getMv_type() {
        return mv_type;
    }

    public void setMv_type(String mv_type) {
        this.mv_type = mv_type;
    }

    public String getMv_isSilent() {
        return mv_isSilent;
    }

    public void setMv_isSilent(String mv_isSilent) {
        this.mv_isSilent = mv_isSilent;
    }

    public String getMv_isAutoInstall() {
        return mv_isAutoInstall;
    }

    public void setMv_isAutoInstall(String mv_isAutoInstall) {
        this.mv_isAutoInstall = mv_isAutoInstall;
    }

    public String getMv_isIgnorable() {
        return mv_isIgnorable;
    }

    public void setMv_isIgnorable(String mv_isIgnorable) {
        this.mv_isIgnorable = mv_isIgnorable;
    }

    public long getMv_size() {
        return mv_size;
    }

    public void setMv_size(long mv_size) {
        this.mv_size = mv_size;
    }
}
