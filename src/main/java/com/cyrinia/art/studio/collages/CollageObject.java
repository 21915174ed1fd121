/*
 * Plain holder pairing a mask ImageView with a mask resource string, its width and height, and an
 * integer list of backgrounds; each of these has a getter and setter, while the Context is only
 * stored.
 */
package com.cyrinia.art.studio.collages;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

public class CollageObject {
	
	private String maskResource;
	private ImageView maskImageView;
	private int maskWidth,maskHeight;
	private Context context;
	
	private ArrayList<Integer>listOfBackgrounds = new ArrayList<Integer>();
	
	/**
	 * Takes height before width, the reverse of the field order, so swapped arguments transpose
	 * the mask size.
	 */
	CollageObject(Context context,ImageView path,String resPath,int height,int width){
		maskImageView = path;
		maskResource = resPath;
		maskHeight = height;
		maskWidth = width;
		this.context = context;
	}

	public ImageView getMaskImageView() {
		return maskImageView;
	}

	public void setMaskImageView(ImageView path) {
		this.maskImageView = path;
	}

	public String getMaskResource() {
		return maskResource;
	}

	public void setMaskResource(String resourcePath) {
		this.maskResource = resourcePath;
	}

	
	public int getMaskWidth() {
		return maskWidth;
	}

	public void setMaskWidth(int maskWidth) {
		this.maskWidth = maskWidth;
	}

	public int getMaskHeight() {
		return maskHeight;
	}

	public void setMaskHeight(int maskHeight) {
		this.maskHeight = maskHeight;
	}

	/**
	 * Returns the held list itself, so changes a caller makes to it show up in this object.
	 */
	public ArrayList<Integer> getListOfBackgrounds() {
		return listOfBackgrounds;
	}

	public void setListOfBackgrounds(ArrayList<Integer> listOfBackgrounds) {
		this.listOfBackgrounds = listOfBackgrounds;
	}


}
