package com.evtevia.update;

/**
 * Why a check or a download of an update failed.
 */
public class UpdateError extends Exception {
    /**
     * One of UpdateAgent's ERROR_ codes.
     */
    public final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }
}
