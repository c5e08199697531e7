/*
 * Because getInfoWindow returns a non-null view for every marker, the map uses that empty view and
 * does not fall back to getInfoContents, so its null result has no effect.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * 地図マーカーの吹き出しAdapter.<br>
 * クラブの情報はマーカーとボトムシートに表示するため、吹き出しは何も表示しない.
 */
public final class MapWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /** コンテキスト */
    private final Context mContext;

    public MapWindowAdapter(final Context context) {
        mContext = context;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // 枠も中身も無い空のViewを返し、既定の吹き出しを出さない
        return new View(mContext);
    }

    @Override
    public View getInfoContents(final Marker marker) {
        return null;
    }
}
