package com.braneria.bluishwhite;

/**
 * The styleable attribute arrays the widgets read, from the generated R.
 */
public class Styleable {

    // tagVerticalSpacing, tagHorizontalSpacing, tagWrapEnabled, tagMaxLines (res/values/attrs.xml)
    public static final int[] TagCloudLayout = R.styleable.TagCloudLayout;
}
