/*
 * Subclasses Glide's AppGlideModule with no overrides, keeping Glide's default options.
 */
package com.evlara.tv.app

import com.bumptech.glide.module.AppGlideModule

class PandaGlide : AppGlideModule()
