/*
 * Pager adapter that shows one stretched banner per page, loaded by URL through ImageLoader.
 * Tapping a page opens the store link at the same index. The two lists are matched by position, so
 * bannerStoreLink needs at least as many entries as bannerImageList, and the second constructor
 * argument is ignored. Each page's view is also the key object the pager tracks, which is why
 * isViewFromObject compares identity and destroyItem removes that view.
 */
package com.obnerix.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapter2 extends PagerAdapter {
	Context context;
	ArrayList<String> bannerImageList, bannerStoreLink;

	public ViewPagerAdapter2(Context context, Object unused,
			ArrayList<String> bannerImageList, ArrayList<String> bannerStoreLink) {
		this.context = context;
		this.bannerImageList = bannerImageList;
		this.bannerStoreLink = bannerStoreLink;
	}

	@Override
	public int getCount() {
		return bannerImageList == null ? 0 : bannerImageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView banner = new ImageView(context);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(bannerImageList.get(position),
				banner);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(bannerStoreLink.get(position))));
			}
		});
		container.addView(banner);
		return banner;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
