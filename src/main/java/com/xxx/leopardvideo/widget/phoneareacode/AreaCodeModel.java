package com.xxx.leopardvideo.widget.phoneareacode;

import java.io.Serializable;

/**
 * One country of the asset "phoneAreaCode": its name, its short name (whose first letter groups
 * the list) and its calling code without "+".
 */
public class AreaCodeModel implements Serializable {
    /**
     * Gson fills these fields by name, so the JSON keys must be name, shortName and tel.
     * Serializable lets the model travel as an Intent extra.
     */
    private String name;
    private String shortName;
    private String tel;

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTel() {
        return tel;
    }
}
