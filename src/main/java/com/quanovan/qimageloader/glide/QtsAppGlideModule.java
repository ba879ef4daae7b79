/*
 * Registers an empty AppGlideModule for Glide's annotation processing, so Glide keeps its default
 * settings.
 */
package com.quanovan.qimageloader.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class QtsAppGlideModule extends AppGlideModule {

}
