package com.evtevia;

import android.os.Environment;

/**
 * Hosts of the backend. The API host is the Hawk setting "domain", which defaults to
 * DEFAULT_BACKUP_DOMAIN: this machine, where the backend stand-in listens.
 */
public class Constant {
    /**
     * HOST_HTTPS is this same value, so the error views' retries go over plain HTTP as well.
     */
    public static final String HOST_HTTP = "http://";
    // HOST_HTTPS and BACKUP_DOMAIN serve only the error views' retries: the stand-in's scheme, host and port.
    public static final String HOST_HTTPS = HOST_HTTP;
    public static final String HOST_PORT = ":8866";
    public static final String DEFAULT_BACKUP_DOMAIN = "localhost";
    /**
     * The host with its port, as "localhost:8866", ready to follow a scheme.
     */
    public static final String BACKUP_DOMAIN = DEFAULT_BACKUP_DOMAIN + HOST_PORT;
    public static final String VIDEO_HOST = DEFAULT_BACKUP_DOMAIN;
    public static final String HOST_PORT_UPLOAD = HOST_PORT;
    /**
     * Computed once, when the class loads: a folder under the external storage root.
     */
    public static final String PATH_PICTURE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/leopardvideo/picture";
}
