package com.media;

import android.net.Uri;
import android.provider.MediaStore;

public class Defaults {

    /**
     * The camera's output when external storage is not mounted.
     */
    public static final Uri INTERNAL_IMAGE_URI = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
}
