/*
 * Reads every image row from the device's internal media store and then its external one, keeping
 * each file path and display name. Each row becomes a map keyed "imagePath" and
 * "imageDisplayName", appended to a single list held in the field. Because of this, a second call
 * appends all rows again after the first set.
 */
package com.synelix.theftalarm.aircallreceiver;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryManager {
	Activity activity;
	private ArrayList<HashMap<String, String>> galleryList;
	
	public GalleryManager(Activity a) {
		galleryList = new ArrayList<>();
		this.activity = a;	
	}
	
	public ArrayList<HashMap<String, String>> getImagesNameList(){
		HashMap<String, String> image = null;
		ContentResolver contentResolver = activity.getContentResolver();
		Uri dirInternal = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		Uri dirExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String selection = null;
	    String[] selectionArgs = null;	    
	    // DATA is column 0 (the file path) and DISPLAY_NAME is column 1, matching the getString
	    // indexes below.
	    String projection[] = new String[] { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME};
		// No selection and no sort order are given, so all rows come back in the provider's
		// default order.
		Cursor c = contentResolver.query(dirInternal, projection, selection, selectionArgs, null);
		Log.i("PROXIMITY", "Total"+c.getCount());
		
		while (c.moveToNext()) {
			String path = c.getString(0);
			String displayName = c.getString(1);						
			image = new HashMap<String, String>();
			image.put("imagePath", path);
			image.put("imageDisplayName", displayName);				
			galleryList.add(image);					
		}
		c.close();
		
		
		 Cursor c2 = contentResolver.query(dirExternal, projection, selection, selectionArgs, null);
		    Log.i("PROXIMITY", "Total2"+c2.getCount());
			while (c2.moveToNext()) {
				String path = c2.getString(0);
				String displayName = c2.getString(1);					
				image = new HashMap<String, String>();
				image.put("imagePath", path);
				image.put("imageDisplayName", displayName);				
				galleryList.add(image);				
			}
			c2.close();

		return galleryList;
	}
}
