package com.meldenor.android;

import android.provider.MediaStore;

import org.robolectric.annotation.Implements;

/**
 * Lets MediaStore.Images.Media run the platform's own code, as on a device: Robolectric's default
 * shadow of it hands back a blank 100x100 bitmap from getBitmap.
 */
@Implements(MediaStore.Images.Media.class)
public class PlatformMediaStoreImages {
}
