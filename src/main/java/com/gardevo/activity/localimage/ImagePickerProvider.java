/*
 * Adds nothing to FileProvider; all of its behaviour is inherited unchanged.
 */
package com.gardevo.activity.localimage;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
