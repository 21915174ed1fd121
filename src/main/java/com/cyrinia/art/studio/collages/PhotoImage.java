package com.cyrinia.art.studio.collages;

/**
 * Element type of CollageApplication._PhotosArrayOld.
 */
public class PhotoImage {
}
