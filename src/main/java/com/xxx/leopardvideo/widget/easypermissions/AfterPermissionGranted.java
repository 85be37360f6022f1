package com.xxx.leopardvideo.widget.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for methods that should be called when the specified permission has been granted.
 * After the permission is granted, the annotated method will be called automatically.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface AfterPermissionGranted {

    /**
     * The request code associated with a specific permission request that should be executed
     * once the permission has been granted.
     *
     * @return int request code
     */
    int value();
}
