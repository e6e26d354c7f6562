/*
 * Fills a grid of promoted games from three parallel lists of names, logo URLs and store links,
 * matched by position. Each cell shows a logo that Universal Image Loader fetches asynchronously,
 * plus the game name. Tapping the cell or its button opens that position's store link with an
 * ACTION_VIEW intent.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevia.aispromotion.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridAdapter2 extends BaseAdapter {
	private Activity activity;
	private ArrayList<String> nameList;
	private ArrayList<String> logoList;
	/**
	 * This field is static, so each new adapter replaces the inflater that every instance shares.
	 */
	private static LayoutInflater inflater =null;
	ArrayList<String> gameStoreLink;
	public ImageLoader imageLoader; 


	//To configure options for UIL
	private DisplayImageOptions options;

	public GridAdapter2(Activity a, ArrayList<String> nameList, 
			ArrayList<String> logoList, ArrayList<String> gameStoreLink) {
		activity = a;
		this.logoList = logoList;
		this.nameList = nameList;
		this.gameStoreLink = gameStoreLink;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    	//UIL code
    	imageLoader = ImageLoader.getInstance();

		//set UIL image options
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		// The count comes from nameList alone, so logoList and gameStoreLink need at least as many
		// entries or getView fails on the missing index.
		return nameList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not list data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		View view = vi;
		ViewHolder holder;
        // Recycled views reuse the ViewHolder stored in their tag, which avoids repeated
        // findViewById calls. New views are inflated from ais_grid_item.
        if (view == null) {
            view = inflater.inflate(R.layout.ais_grid_item, null);
			holder = new ViewHolder();

			//Roundedimageview
			holder.image=(RoundedImageView)view.findViewById(R.id.image);
            holder.nameView=(TextView)view.findViewById(R.id.nameView);

            holder.freeButton=(ImageButton)view.findViewById(R.id.free);

			view.setTag(holder);
		} else 
			holder = (ViewHolder) view.getTag();
        
        //UIL
        holder.image.setImageBitmap(null);
        // The image was cleared just before this call, so a recycled cell does not show the
        // previous logo while this one loads. The options cache images in memory and on disk and
        // decode them as RGB_565.
        imageLoader.displayImage(logoList.get(position), holder.image, options);

        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

        holder.nameView.setText(nameList.get(position));

		// The listeners are set on every bind, so they capture the current position rather than
		// the one the view was first built for.
		holder.freeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(gameStoreLink.get(position))));}
			
		});

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(gameStoreLink.get(position))));}
        });
        return view;
    }

	private static class ViewHolder {
		RoundedImageView image;

		TextView nameView;
        ImageButton freeButton;
	}
}
