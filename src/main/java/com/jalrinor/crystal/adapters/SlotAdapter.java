/*
 * Supplies the slot wheel with one ImageView per resource id in Constants.items, sizing each image
 * from the screen: a third of (width minus 40) wide and a tenth of the height high. Scaled bitmaps
 * are held through soft references, so the garbage collector may free them under memory pressure,
 * and getItem reloads any that are gone.
 */
package com.jalrinor.crystal.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrinor.crystal.utils.Constants;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class SlotAdapter extends AbstractWheelAdapter {
	
	private ArrayList<SoftReference<Bitmap>> mImages;
	private Activity mActivity;
		
	// Layout params for image view
	private final ViewGroup.LayoutParams params;
	
	private int IMAGE_HEIGHT, IMAGE_WIDTH,width, height;
	
	private Display mDisplay;
	
	public SlotAdapter(Activity activity) {
		mActivity = activity;
		mDisplay = mActivity.getWindowManager().getDefaultDisplay();
		
		width = mDisplay.getWidth() - 40;
    	height = mDisplay.getHeight();
    	
    	IMAGE_WIDTH=width/3;
    	// Example: a 720x1280 screen gives width 680, IMAGE_WIDTH 226 and IMAGE_HEIGHT 128.
    	// Bitmaps are then scaled to 226x148 and the views are laid out at 226x183.
    	IMAGE_HEIGHT=height/10;
    	
    	params = new ViewGroup.LayoutParams(IMAGE_WIDTH, IMAGE_HEIGHT+55);
		
		// Create caches for images
		mImages = new ArrayList<SoftReference<Bitmap>>(Constants.items.length);
		
		for (int id : Constants.items) {
			mImages.add(new SoftReference<Bitmap>(loadImage(id)));
		}
	}
	
	/**
	 * Loads image from resources
	 */
	private Bitmap loadImage(int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), id);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT+20, true);
		
		// The full-size decoded bitmap is recycled once the scaled copy exists, so only the scaled
		// copy stays in memory.
		bitmap.recycle();
		
		return scaled;
	};

	@Override
	public int getItemsCount() {
		return Constants.items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		ImageView img;
		if (cachedView != null) {
			img = (ImageView) cachedView;
		} else {
			img = new ImageView(mActivity);
		}
		img.setLayoutParams(params);
		
		SoftReference<Bitmap> bitmapRef = mImages.get(index);
		Bitmap bitmap = bitmapRef.get();
		
		// A cleared soft reference is refilled with a freshly loaded bitmap at the same index, so
		// the cache keeps one entry per item.
		if (bitmap == null) {
			bitmap = loadImage(Constants.items[index]);
			mImages.set(index, new SoftReference<Bitmap>(bitmap));
		}
		
		img.setImageBitmap(bitmap);
		
		return img;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
}
