/*
 * Fills a list with channels. Each row shows a channel title and an image that Universal Image
 * Loader fetches with memory and disk caching and a 300 ms fade-in. A spinner in the row is
 * visible while the image loads. Rows are reused through a ViewHolder kept in the view's tag. The
 * loader singleton is set up with default configuration on the first construction, unless
 * something else already set it up.
 */
package com.pellevia.Streams.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pellevia.MarocAthan.R;
import com.pellevia.Streams.Model.StreamsModel;

import java.util.ArrayList;

public class ChanelAdapter extends BaseAdapter {

	private Activity activity;

	/**
	 * This adapter's own inflater, from its activity.
	 */
	private LayoutInflater inflater = null;
	private ArrayList<StreamsModel> data;
	/**
	 * One field reused for every row; it is reassigned on each getView call before use.
	 */
	ViewHolder holder;
	/**
	 * Only the position being bound; it is read right after being set in getView.
	 */
	private int pos;
	ImageLoader loader;
	DisplayImageOptions options;
	ImageSize targetSize;
	ImageLoaderConfiguration config;

	public ChanelAdapter(Activity customsActivity, ArrayList<StreamsModel> list) {
		activity = customsActivity;
		data = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(activity));
		}
		// resetViewBeforeLoading clears a recycled ImageView so the previous channel's picture is
		// not shown while loading. ARGB_4444 uses half the memory of ARGB_8888, and
		// considerExifParams rotates images by their EXIF orientation.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_4444)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
				.build();
	}


	@Override
	public int getCount() {
		 return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the StreamsModel, so callers must look up the channel in their
		// own list.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
         final View vi;
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.channel_item, parent,
					false);
			holder.chanelImg = (ImageView) vi.findViewById(R.id.chanel_img);
			holder.title = (TextView) vi.findViewById(R.id.chanel_title);
			vi.setTag(holder);
		} else {
			vi = convertView;
			holder = (ViewHolder) vi.getTag();
		}
		this.pos = position;
		final ProgressBar spinner;
		// The spinner is not kept in the holder, so it is looked up on every bind; the listener
		// below captures it.
		spinner = (ProgressBar) vi.findViewById(R.id.loading);
		holder.title.setText(data.get(position).getTitle());
		ImageLoader.getInstance().displayImage(data.get(this.pos).getImgUrl(),
				holder.chanelImg, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// The superclass call is made before hiding the spinner; the spinner is
						// hidden on failure as well as on success.
						super.onLoadingFailed(imageUri, view, failReason);
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});
		return vi;
	}

	/**
	 * Static so that it holds no reference to the adapter; it caches the two views found once per
	 * inflated row.
	 */
	private static class ViewHolder {
		TextView title;
		ImageView chanelImg;
	}
}
