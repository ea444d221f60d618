/*
 * Holds MIME type strings for sharing content, from plain text to the wildcard matching any file;
 * retained only in source.
 */
package com.brivanix.weather.weatherproject.utils.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType {
    final static String IMAGE = "image/*";
    final static String TEXT = "text/plain";
    final static String AUDIO = "audio/*";
    final static String VIDEO = "video/*";
    final static String FILE = "*/*";
}
