package com.customGallery;

/**
 * One image of the device's gallery, as the picker lists it.
 */
public class CustomGallery {
	public String sdcardPath;
}
