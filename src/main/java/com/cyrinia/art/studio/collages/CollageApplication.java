/*
 * Shares mutable selection state across the process through public fields on the Application
 * subclass: picked paths and URIs, an older photo list and two integers.
 */
package com.cyrinia.art.studio.collages;

import android.app.Application;
import android.net.Uri;

import java.util.ArrayList;

public class CollageApplication extends Application {
	public int _SelectedCollageId, photoToSwitch;
	public ArrayList<String> _SelectedImagePath = new ArrayList<String>();
	public ArrayList<Uri> _ChosenImageUri = new ArrayList<Uri>();
	public ArrayList<PhotoImage> _PhotosArrayOld = new ArrayList<PhotoImage>();
}
