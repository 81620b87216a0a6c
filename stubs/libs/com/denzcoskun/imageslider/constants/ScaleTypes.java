// Stand-in for ImageSlideshow's (com.denzcoskun) ScaleTypes, which is not served: how a slide fills the slider.
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    FIT
}
