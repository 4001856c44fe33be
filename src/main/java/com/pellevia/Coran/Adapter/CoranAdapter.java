/*
 * Pager adapter that shows each file of the list as a full page image, one inflated layout per
 * position. The shared ImageLoader is set up once with default settings. instantiateItem adds a
 * layout to the container and returns it as the page key, and destroyItem removes that same view
 * when the pager drops the page.
 */
package com.pellevia.Coran.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellevia.MarocAthan.R;

import java.io.File;
import java.util.List;

public class CoranAdapter extends PagerAdapter {
    private static final String TAG = CoranAdapter.class.getSimpleName();
    private final List<File> data;
    /**
     * Holds only the image view of the most recently instantiated page.
     */
    private ImageView slide;
    private LayoutInflater inflater;
    private Activity context;

    public CoranAdapter(Activity context, List<File> data) {
        this.context = context;
        this.data = data;

        // The loader is a process-wide singleton; init is skipped if another screen has already
        // set it up.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The object is the inflated layout root.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Not attached on inflation; addView below attaches it, and destroyItem detaches it.
        View viewLayout = inflater.inflate(R.layout.coran_activity, container, false);
        slide = (ImageView) viewLayout.findViewById(R.id.coran_item_img);
        Log.d(TAG, "file://" + data.get(position).getPath());
        // Loads asynchronously from a file URI built from the path.
        ImageLoader.getInstance().displayImage("file://" + data.get(position).getPath(), slide);
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }


}
