package com.sun.danmuplayer.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sun.danmuplayer.R;

/**
 * Base of the app's fragments: the shared image loader and its display options, and the back
 * handling contract with the hosting activity.
 */
public abstract class BaseFragment extends Fragment {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/** For list rows: a recycled row shows image_icon until its own picture arrives. */
	protected DisplayImageOptions options1 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_icon)
			.showImageForEmptyUri(R.drawable.image_icon)
			.showImageOnFail(R.drawable.image_icon)
			.resetViewBeforeLoading(true).cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/** For banners and covers: keeps the old picture until the new one arrives. */
	protected DisplayImageOptions options2 = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.image_icon)
			.showImageOnFail(R.drawable.image_icon).cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** The activity's handling of the back key asks the selected fragment first. */
	public interface BackHandledInterface {
		void setSelectedFragment(BaseFragment selectedFragment);
	}

	public abstract void fixlist(String url, int state, String speed);

	/** Returns true when the fragment consumed the back key. */
	public abstract boolean onBackPressed();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getActivity() instanceof BackHandledInterface)
			((BackHandledInterface) getActivity()).setSelectedFragment(this);
	}

	/** The theme's action bar height in pixels. */
	protected int getActionBarSize() {
		TypedArray a = getActivity().obtainStyledAttributes(
				new int[] { android.R.attr.actionBarSize });
		int size = a.getDimensionPixelSize(0, 0);
		a.recycle();
		return size;
	}
}
