/*
 * Supplies a ViewPager with one page per PhotoPagerDto. Each page shows the photo loaded from the
 * DTO's url, a "photoNo/photoCount" counter and a caption. Items are appended one at a time
 * through add, which tells the pager to re-read the count. The caption uses the DTO's description
 * when it has one, and otherwise a hole summary.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.PhotoPagerDto;
import jp.co.solnevan.jalangolf.util.LabelUtils;
import jp.co.solnevan.jalangolf.util.WebImageView;

import calvizo.core.util.StringUtil;

/**
 * フォトギャラリー（写真）用PagerAdapter
 *
 */
public final class PhotoGalleryPagerAdapter extends PagerAdapter {
	/**
	 * Backing list for getCount, instantiateItem and getItem, so valid positions run from 0 to
	 * size-1; any other index throws from ArrayList.get.
	 */
	private final ArrayList<PhotoPagerDto> mPhotoDtoList = new ArrayList<PhotoPagerDto>();
	private LayoutInflater mLayoutInflater;

	public PhotoGalleryPagerAdapter(final Context context) {
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPhotoDtoList.clear();
	}

	@Override
	public int getCount() {
		return mPhotoDtoList.size();
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// The page key is the inflated View itself, because instantiateItem returns the same
		// object it adds to the container.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// データを取得
		PhotoPagerDto photoDto = mPhotoDtoList.get(position);

		// レイアウトを設定
		View layout = mLayoutInflater.inflate(
				R.layout.parts_cassette_pager_photo_gallery, null);

		// 画像
		WebImageView webImageView = (WebImageView) layout.findViewById(R.id.web_image_photo);
		// WebImageView gets its URI, default drawable id and auto-fit flag before show is called.
		webImageView.setUri(photoDto.url);
		webImageView.setDefaultImageId(R.drawable.img_error_photogallery);
		webImageView.setAutoFit(true);
		webImageView.show(true, true);

		// 写真枚数
		((TextView) layout.findViewById(R.id.text_photo_count)).setText(photoDto.photoNo + "/" + photoDto.photoCount);

		// 写真キャプション
		((TextView) layout.findViewById(R.id.text_photo_description)).setText(buildPhotoDescription(photoDto));

		// The page must be added to the container and that same view returned, or isViewFromObject
		// cannot match it.
		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position,
			final Object object) {
		View view = (View) object;
		view.setOnClickListener(null);
		((ViewPager) container).removeView(view);
	}

	public void add(final PhotoPagerDto photoDto) {
		mPhotoDtoList.add(photoDto);
		// Needed so the ViewPager picks up the new getCount; without it the pager does not see the
		// new item.
		notifyDataSetChanged();
	}

	public PhotoPagerDto getItem(final int position) {
		return mPhotoDtoList.get(position);
	}

	/**
	 * 写真キャプションをビルド<br>
	 * descriptionに値が設定されている場合はそちらを優先します
	 *
	 * @param item
	 *            写真Dto
	 * @return 写真キャプション
	 */
	private String buildPhotoDescription(final PhotoPagerDto item) {
		String retString = "";
		// For example, a description "Tee view" is used as is. If the description is empty and
		// holeNo is "3" with par 4, the result is "HOLE 3  PAR 4  <yardage>yd  <shot>". When both
		// are empty, the empty string is returned.
		if (StringUtil.isNotEmpty(item.description)) {
			retString = item.description;
		} else if (StringUtil.isNotEmpty(item.holeNo)) {
			retString = "HOLE " + item.holeNo + "  PAR " + item.par + "  "
					+ LabelUtils.buildYardage(null, item.tee) + "yd  " + item.shot;
		}
		return retString;
	}
}
