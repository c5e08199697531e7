// Stand-in for the Places SDK (the served versions lack this API): the small list of Japanese places the
// stand-in client answers from, in place of Google's place database (the test host's geocoder reads it too).
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;

import java.util.Arrays;
import java.util.List;

public final class KnownPlaces {

    public static final class Record {
        final String id;
        final String name;
        /** The name's reading in hiragana. */
        final String reading;
        public final String prefecture;
        public final String city;
        final String country;
        public final LatLng latLng;

        Record(String id, String name, String reading, String prefecture, String city, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.reading = reading;
            this.prefecture = prefecture;
            this.city = city;
            this.country = "JP";
            this.latLng = new LatLng(lat, lng);
        }

        String address() {
            return prefecture + city;
        }

        AddressComponents addressComponents() {
            return new AddressComponents(Arrays.asList(
                    new AddressComponent(city, Arrays.asList("locality", "political")),
                    new AddressComponent(prefecture, Arrays.asList("administrative_area_level_1", "political")),
                    new AddressComponent("日本", Arrays.asList("country", "political"))));
        }
    }

    public static final List<Record> ALL = Arrays.asList(
            new Record("place-tokyo-station", "東京駅", "とうきょうえき", "東京都", "千代田区", 35.6812, 139.7671),
            new Record("place-shinjuku-station", "新宿駅", "しんじゅくえき", "東京都", "新宿区", 35.6896, 139.7006),
            new Record("place-shibuya-station", "渋谷駅", "しぶやえき", "東京都", "渋谷区", 35.6580, 139.7016),
            new Record("place-shinagawa-station", "品川駅", "しながわえき", "東京都", "港区", 35.6285, 139.7388),
            new Record("place-haneda-airport", "羽田空港", "はねだくうこう", "東京都", "大田区", 35.5494, 139.7798),
            new Record("place-yokohama-station", "横浜駅", "よこはまえき", "神奈川県", "横浜市", 35.4657, 139.6223),
            new Record("place-omiya-station", "大宮駅", "おおみやえき", "埼玉県", "さいたま市", 35.9064, 139.6239),
            new Record("place-chiba-station", "千葉駅", "ちばえき", "千葉県", "千葉市", 35.6130, 140.1134),
            new Record("place-narita-airport", "成田空港", "なりたくうこう", "千葉県", "成田市", 35.7720, 140.3929),
            new Record("place-utsunomiya-station", "宇都宮駅", "うつのみやえき", "栃木県", "宇都宮市", 36.5590, 139.8985),
            new Record("place-karuizawa-station", "軽井沢駅", "かるいざわえき", "長野県", "軽井沢町", 36.3430, 138.6353),
            new Record("place-gotemba-station", "御殿場駅", "ごてんばえき", "静岡県", "御殿場市", 35.3003, 138.9345),
            new Record("place-shizuoka-station", "静岡駅", "しずおかえき", "静岡県", "静岡市", 34.9719, 138.3890),
            new Record("place-nagoya-station", "名古屋駅", "なごやえき", "愛知県", "名古屋市", 35.1709, 136.8815),
            new Record("place-kyoto-station", "京都駅", "きょうとえき", "京都府", "京都市", 34.9858, 135.7588),
            new Record("place-osaka-station", "大阪駅", "おおさかえき", "大阪府", "大阪市", 34.7025, 135.4959),
            new Record("place-shin-osaka-station", "新大阪駅", "しんおおさかえき", "大阪府", "大阪市", 34.7334, 135.5002),
            new Record("place-sannomiya-station", "三ノ宮駅", "さんのみやえき", "兵庫県", "神戸市", 34.6946, 135.1951),
            new Record("place-hiroshima-station", "広島駅", "ひろしまえき", "広島県", "広島市", 34.3976, 132.4752),
            new Record("place-hakata-station", "博多駅", "はかたえき", "福岡県", "福岡市", 33.5902, 130.4207),
            new Record("place-sapporo-station", "札幌駅", "さっぽろえき", "北海道", "札幌市", 43.0687, 141.3508),
            new Record("place-sendai-station", "仙台駅", "せんだいえき", "宮城県", "仙台市", 38.2601, 140.8821));

    private KnownPlaces() {
    }
}
