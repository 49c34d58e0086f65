// Stand-in for the Banner carousel library (not served by any registry): the indicator styles a
// Banner takes in setBannerStyle.
package com.youth.banner;

public class BannerConfig {

    public static final int CIRCLE_INDICATOR = 1;
}
