// Stand-in for ImageSlideshow's (com.denzcoskun) SlideModel, which is not served: one slide's image address.
package com.denzcoskun.imageslider.models;

import com.denzcoskun.imageslider.constants.ScaleTypes;

public final class SlideModel {
    private final String imageUrl;

    public SlideModel(String imageUrl, String title, ScaleTypes scaleType) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
