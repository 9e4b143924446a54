package com.chinamobile.mcloud.common.util.imageloader.transformation;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide's circle crop: a picture shown as a circle (the album's backup progress ring).
 */
public class GlideCircleTransformation extends CircleCrop {
}
