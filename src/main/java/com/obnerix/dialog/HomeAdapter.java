/*
 * Binds a list of HomeAd entries to grid cells, each showing the game's logo, its name and an
 * underlined download label. Universal Image Loader loads the logo asynchronously. Tapping the
 * label or the whole cell opens the entry's store link with an ACTION_VIEW intent.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevia.aispromotion.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {

    private Activity activity;
    ArrayList<HomeAd> homeDataList;
    /**
     * This field is static, so each new adapter replaces the inflater that every instance shares.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    private DisplayImageOptions options;
    public HomeAdapter(Activity a,ArrayList<HomeAd> homeDataList) {
        activity = a;
        this.homeDataList = homeDataList;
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
        // Cells are counted from homeDataList, while getItem and getItemId return the position
        // rather than the HomeAd.
        return homeDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        View view = vi;
        final ViewHolder holder;
        // New views are inflated from ais_home_grid_item and keep their child views in a
        // ViewHolder tag, and recycled views read that holder back.
        if (view == null) {
            view = inflater.inflate(R.layout.ais_home_grid_item, null);
            holder = new ViewHolder();

            //Roundedimageview
            holder.image=(RoundedImageView)view.findViewById(R.id.image);
            holder.nameView=(TextView)view.findViewById(R.id.nameView);

            holder.freeButton=(TextView)view.findViewById(R.id.free);

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        //UIL
        holder.image.setImageBitmap(null);
        // The entry is final so the click listeners below can capture it. The image was cleared
        // first so a recycled cell does not keep the previous logo while the new one loads.
        final HomeAd homeAd = homeDataList.get(position);
        imageLoader.displayImage(homeAd.homeGamesLogoUrl, holder.image, options);

        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.nameView.setText(homeAd.homeGamesName);

        holder.freeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(homeAd.homeGameStoreLink)));
            }
        });


        SpannableString content;
        // A null or empty downloadText falls back to "Download Now".
        if(homeAd.downloadText != null && !homeAd.downloadText.isEmpty()) {
            content = new SpannableString(homeAd.downloadText);
        }else {
            content = new SpannableString("Download Now");
        }
        // The underline covers the whole label, from index 0 to its length: for "Download Now"
        // that is 0 to 12. The colour is always blue.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        holder.freeButton.setText(content);
        holder.freeButton.setTextColor(Color.BLUE);

        // The cell and the label open the same store link, so either tap leads to the same page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(homeAd.homeGameStoreLink)));
            }
        });
        return view;
    }

    private static class ViewHolder {
        RoundedImageView image;

        TextView nameView;
        TextView freeButton;
    }
}
