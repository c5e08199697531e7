/*
 * Stand-in for the app server's master data (the real server and its database can't be had): a
 * small fixed set of golf clubs with their nines, holes, plans and prices, the areas and
 * prefectures (Japan's prefecture codes 01-47, areas 01-09 as in the app's AREA master), the
 * highways with their interchanges, the enumerated masters and the coupons. Prices, tee times and
 * open slots are worked out from the date asked for, so every date gets its own answer.
 */
package stubserver.api;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a fixed in-memory set of areas, highways, clubs, plans, masters, coupons and features,
 * filled by static initializers, with lookups by id and prices and open tee times computed from
 * the date. Unlike a live booking site, open slots here depend only on the plan, the day, the
 * start time and today, through the spread hash, so a tee time stays open after it is booked. The
 * higher holiday price applies only to weekends, January 1 to 3 and May 3 to 5, not to Japan's
 * other public holidays. Example: base 5800 with plan offset -900 on a Saturday gives 4900 × 1.45
 * = 7105, rounded to 7100.
 */
final class Catalog {

    private Catalog() {
    }

    // ---------------------------------------------------------------- areas and prefectures

    /** Area code -> name. */
    static final Map<String, String> AREAS = new LinkedHashMap<>();
    /** Prefecture code -> name. */
    static final Map<String, String> PREFECTURES = new LinkedHashMap<>();
    /** Prefecture code -> area code. */
    static final Map<String, String> PREFECTURE_AREA = new LinkedHashMap<>();

    private static void area(String code, String name, String... prefectures) {
        AREAS.put(code, name);
        for (String p : prefectures) {
            String[] cn = p.split(":");
            PREFECTURES.put(cn[0], cn[1]);
            PREFECTURE_AREA.put(cn[0], code);
        }
    }

    static {
        area("01", "北海道", "01:北海道");
        area("02", "東北", "02:青森県", "03:岩手県", "04:宮城県", "05:秋田県", "06:山形県", "07:福島県");
        area("03", "関東", "08:茨城県", "09:栃木県", "10:群馬県", "11:埼玉県", "12:千葉県", "13:東京都", "14:神奈川県");
        area("04", "甲信越・北陸", "15:新潟県", "16:富山県", "17:石川県", "18:福井県", "19:山梨県", "20:長野県");
        area("05", "東海", "21:岐阜県", "22:静岡県", "23:愛知県", "24:三重県");
        area("06", "関西", "25:滋賀県", "26:京都府", "27:大阪府", "28:兵庫県", "29:奈良県", "30:和歌山県");
        area("07", "中国", "31:鳥取県", "32:島根県", "33:岡山県", "34:広島県", "35:山口県");
        area("08", "四国", "36:徳島県", "37:香川県", "38:愛媛県", "39:高知県");
        area("09", "九州・沖縄", "40:福岡県", "41:佐賀県", "42:長崎県", "43:熊本県", "44:大分県", "45:宮崎県",
                "46:鹿児島県", "47:沖縄県");
    }

    // ---------------------------------------------------------------- highways

    record Ic(String id, String name, String prefectureId, double lat, double lng) {
    }

    record Highway(String id, String name, List<Ic> ics) {
    }

    static final List<Highway> HIGHWAYS = List.of(
            new Highway("1", "東北自動車道", List.of(
                    new Ic("101", "泉IC", "04", 38.3370, 140.8480),
                    new Ic("102", "那須IC", "09", 37.0180, 140.0390))),
            new Highway("2", "関越自動車道", List.of(
                    new Ic("201", "鶴ヶ島IC", "11", 35.9210, 139.3920))),
            new Highway("3", "常磐自動車道", List.of(
                    new Ic("301", "土浦北IC", "08", 36.1050, 140.1890))),
            new Highway("4", "東名高速道路", List.of(
                    new Ic("401", "厚木IC", "14", 35.4230, 139.3860),
                    new Ic("402", "沼津IC", "22", 35.1420, 138.8720))),
            new Highway("5", "中央自動車道", List.of(
                    new Ic("501", "河口湖IC", "19", 35.4840, 138.7790))),
            new Highway("7", "山陽自動車道", List.of(
                    new Ic("701", "神戸北IC", "28", 34.7770, 135.1790))),
            new Highway("8", "九州自動車道", List.of(
                    new Ic("801", "古賀IC", "40", 33.7270, 130.4940))),
            new Highway("9", "道央自動車道", List.of(
                    new Ic("901", "札幌南IC", "01", 43.0170, 141.4410))),
            new Highway("10", "館山自動車道", List.of(
                    new Ic("1001", "市原IC", "12", 35.4860, 140.1340))),
            new Highway("11", "東関東自動車道", List.of(
                    new Ic("1101", "成田IC", "12", 35.7890, 140.3030))));

    static Ic ic(String id) {
        for (Highway h : HIGHWAYS) {
            for (Ic ic : h.ics) {
                if (ic.id.equals(id)) {
                    return ic;
                }
            }
        }
        return null;
    }

    static Highway highwayOf(String icId) {
        for (Highway h : HIGHWAYS) {
            for (Ic ic : h.ics) {
                if (ic.id.equals(icId)) {
                    return h;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- clubs

    record Hole(int no, int par, int yards, int handicap) {
    }

    record Nine(String id, String name, List<Hole> holes) {
        int par() {
            return holes.stream().mapToInt(Hole::par).sum();
        }

        int yards() {
            return holes.stream().mapToInt(Hole::yards).sum();
        }
    }

    /**
     * A plan on offer at a club. options are the search option codes it satisfies (app master
     * SearchOption: 1 2サム保証, 2 昼食付, 4 キャディ付, 7 乗用カート, 16 ハーフ, 19 スループレー,
     * 18 ポイント利用可, 50 クーポン利用可, 51 コンペプラン, 3 オープンコンペ); the day's tee times
     * run from first to last every interval minutes.
     */
    record Plan(String id, String name, String planType, List<String> options, int priceOffset,
                double priceFactor, LocalTime first, LocalTime last, int interval, int createdDaysAgo,
                boolean pointUp, String note) {
    }

    record Club(String id, String urlCd, String name, String kana, String prefectureId, String postalCode,
                String address, String tel, double lat, double lng, String icId, int icKm, double score,
                int reviewCount, int basePrice, String catchCopy, String description, String designer,
                String courseType, boolean practice, boolean pointUsable, boolean couponUsable,
                List<Nine> nines, List<Plan> plans) {

        String prefectureName() {
            return PREFECTURES.get(prefectureId);
        }

        /** The address without its prefecture, as the club answers send it beside prefectureName. */
        String addressInPrefecture() {
            return address.startsWith(prefectureName()) ? address.substring(prefectureName().length()) : address;
        }

        String areaId() {
            return PREFECTURE_AREA.get(prefectureId);
        }

        String access() {
            Ic ic = ic(icId);
            Highway h = highwayOf(icId);
            return h.name() + " " + ic.name() + "より" + icKm + "km";
        }

        String photo() {
            return "/img/club/" + id + "/main.jpg";
        }

        Plan plan(String planId) {
            for (Plan p : plans) {
                if (p.id.equals(planId)) {
                    return p;
                }
            }
            return null;
        }
    }

    static final List<Club> CLUBS = new ArrayList<>();

    static Club club(String idOrUrlCd) {
        if (idOrUrlCd == null) {
            return null;
        }
        for (Club c : CLUBS) {
            if (c.id.equals(idOrUrlCd) || c.urlCd.equals(idOrUrlCd)) {
                return c;
            }
        }
        return null;
    }

    /** The club a plan id belongs to (plan ids are the club id and two digits). */
    static Club clubOfPlan(String planId) {
        for (Club c : CLUBS) {
            if (c.plan(planId) != null) {
                return c;
            }
        }
        return null;
    }

    private static final int[][] PAR_PATTERNS = {
            {4, 4, 3, 5, 4, 4, 3, 4, 5},
            {5, 4, 4, 3, 4, 4, 5, 3, 4},
            {4, 3, 4, 4, 5, 4, 4, 3, 5},
    };

    /** Nines laid out from the club number: pars from a pattern, yards from the par. */
    private static List<Nine> nines(int seed, String... names) {
        List<Nine> list = new ArrayList<>();
        for (int n = 0; n < names.length; n++) {
            int[] pars = PAR_PATTERNS[(seed + n) % PAR_PATTERNS.length];
            List<Hole> holes = new ArrayList<>();
            for (int h = 0; h < 9; h++) {
                int par = pars[h];
                int spread = (seed * 7 + n * 13 + h * 29) % 60;
                int yards = par == 3 ? 145 + spread : par == 4 ? 340 + spread : 480 + spread;
                // Handicaps: odd numbers on the first nine, even on the others.
                int rank = ((h * 5 + seed) % 9) + 1;
                int handicap = n % 2 == 0 ? rank * 2 - 1 : rank * 2;
                holes.add(new Hole(n * 9 + h + 1, par, yards, handicap));
            }
            list.add(new Nine(String.valueOf(n + 1), names[n], holes));
        }
        return list;
    }

    private static List<Plan> plans(String clubId, boolean caddie, boolean compe) {
        List<Plan> list = new ArrayList<>();
        list.add(new Plan(clubId + "01", "【セルフ】昼食付プラン", "通常", List.of("2", "7", "18", "50"), 0, 1.0,
                LocalTime.of(7, 0), LocalTime.of(9, 30), 8, 40, false, "昼食(ドリンク付)・乗用カート込み"));
        list.add(new Plan(clubId + "02", "【早朝】スループレー", "おすすめ", List.of("7", "19", "26"), -900, 1.0,
                LocalTime.of(6, 30), LocalTime.of(7, 30), 7, 3, true, "18ホールスルー・2サム可"));
        list.add(new Plan(clubId + "03", "午後ハーフプラン", "通常", List.of("7", "16", "26"), 0, 0.45,
                LocalTime.of(12, 30), LocalTime.of(14, 30), 10, 20, false, "9ホール・乗用カート込み"));
        if (caddie) {
            list.add(new Plan(clubId + "04", "キャディ付・2サム保証プラン", "通常", List.of("1", "2", "4", "18"), 3800, 1.0,
                    LocalTime.of(7, 30), LocalTime.of(9, 0), 8, 5, false, "キャディ付・昼食付"));
        }
        if (compe) {
            list.add(new Plan(clubId + "05", "コンペプラン(3組以上)", "通常", List.of("2", "7", "51", "50"), 500, 1.0,
                    LocalTime.of(8, 0), LocalTime.of(9, 0), 8, 60, false, "パーティー・賞品割引"));
        }
        return list;
    }

    private static void add(String id, String name, String kana, String pref, String postal, String address,
                            String tel, double lat, double lng, String icId, int icKm, double score, int reviews,
                            int basePrice, String catchCopy, String designer, String type, boolean practice,
                            boolean caddie, boolean compe, String... nines) {
        int seed = Integer.parseInt(id) % 97;
        CLUBS.add(new Club(id, id, name, kana, pref, postal, address, tel, lat, lng, icId, icKm, score, reviews,
                basePrice, catchCopy, name + "は" + PREFECTURES.get(pref) + "にある" + type + "コース。" + catchCopy,
                designer, type, practice, true, !compe, nines(seed, nines), plans(id, caddie, compe)));
    }

    static {
        add("100101", "北斗の丘ゴルフ倶楽部", "ホクトノオカゴルフクラブ", "01", "005-0001", "北海道札幌市南区北斗1-1",
                "011-000-0101", 42.9890, 141.3710, "901", 12, 4.2, 86, 5800, "大自然に抱かれた丘陵コース",
                "北原一郎", "丘陵", true, false, false, "OUT", "IN");
        add("100401", "杜の都カントリークラブ", "モリノミヤコカントリークラブ", "04", "981-3201", "宮城県仙台市泉区杜1-4",
                "022-000-0401", 38.3650, 140.8100, "101", 8, 3.9, 54, 6200, "市街地から近い林間コース",
                "杉本次郎", "林間", true, true, true, "東", "西");
        add("100801", "霞ヶ浦レイクサイドゴルフクラブ", "カスミガウラレイクサイドゴルフクラブ", "08", "300-0001",
                "茨城県土浦市湖畔2-8", "029-000-0801", 36.0710, 140.2620, "301", 9, 3.7, 41, 5900,
                "湖を望むフラットなコース", "湖山三郎", "河川", false, false, true, "OUT", "IN");
        add("100901", "那須高原グリーンヒルズ", "ナスコウゲングリーンヒルズ", "09", "325-0301", "栃木県那須郡那須町高原9-1",
                "0287-00-0901", 37.0650, 139.9900, "102", 7, 4.4, 120, 7200, "高原の涼風が心地よい避暑地ゴルフ",
                "高原四郎", "高原", true, true, false, "OUT", "IN");
        add("101101", "武蔵野台カントリー倶楽部", "ムサシノダイカントリークラブ", "11", "350-2201", "埼玉県鶴ヶ島市武蔵野台11-1",
                "049-000-1101", 35.9420, 139.3650, "201", 5, 4.0, 98, 9800, "都心から1時間の名門林間",
                "武蔵五郎", "林間", true, true, true, "東", "中", "西");
        add("101201", "房総オーシャンゴルフクラブ", "ボウソウオーシャンゴルフクラブ", "12", "290-0201", "千葉県市原市海原12-1",
                "0436-00-1201", 35.4380, 140.1720, "1001", 6, 4.1, 143, 7800, "海風を感じるシーサイドレイアウト",
                "海野六郎", "丘陵", true, false, false, "OUT", "IN");
        add("101202", "成田パインズゴルフ倶楽部", "ナリタパインズゴルフクラブ", "12", "286-0002", "千葉県成田市松原12-2",
                "0476-00-1202", 35.7650, 140.3480, "1101", 4, 3.8, 77, 8300, "空港至近の松林コース",
                "松井七郎", "林間", false, true, true, "OUT", "IN");
        add("101401", "湘南シーサイドカントリークラブ", "ショウナンシーサイドカントリークラブ", "14", "243-0001",
                "神奈川県厚木市湘南14-1", "046-000-1401", 35.4050, 139.3410, "401", 8, 4.5, 210, 12800,
                "相模湾を望む戦略的コース", "湘南八郎", "丘陵", true, true, true, "OUT", "IN");
        add("101901", "富士見高原ゴルフコース", "フジミコウゲンゴルフコース", "19", "401-0301", "山梨県南都留郡富士河口湖町富士見19-1",
                "0555-00-1901", 35.4620, 138.7520, "501", 6, 4.3, 132, 8800, "富士山を正面に望む高原コース",
                "富士九郎", "高原", true, false, false, "OUT", "IN");
        add("102201", "伊豆スカイラインゴルフ倶楽部", "イズスカイラインゴルフクラブ", "22", "410-0001", "静岡県沼津市伊豆22-1",
                "055-000-2201", 35.1180, 138.9250, "402", 11, 3.6, 38, 6900, "温泉付きリゾートゴルフ",
                "伊豆十郎", "山岳", false, false, false, "OUT", "IN");
        add("102801", "六甲北ゴルフクラブ", "ロッコウキタゴルフクラブ", "28", "651-1201", "兵庫県神戸市北区六甲北28-1",
                "078-000-2801", 34.8060, 135.1550, "701", 5, 4.0, 91, 8500, "神戸の奥座敷に広がる丘陵コース",
                "六甲十一", "丘陵", true, true, true, "OUT", "IN");
        add("104001", "玄海カントリークラブ", "ゲンカイカントリークラブ", "40", "811-3101", "福岡県古賀市玄海40-1",
                "092-000-4001", 33.7400, 130.4720, "801", 4, 3.9, 66, 6400, "玄界灘を望むシーサイド",
                "玄海十二", "シーサイド", true, false, true, "OUT", "IN");
    }

    // ---------------------------------------------------------------- prices and tee times by date

    static boolean isHoliday(LocalDate d) {
        return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY
                || (d.getMonthValue() == 1 && d.getDayOfMonth() <= 3) || (d.getMonthValue() == 5 && d.getDayOfMonth() >= 3
                && d.getDayOfMonth() <= 5);
    }

    /** ymdType of a day: 1 weekday, 2 Saturday, 3 Sunday, 4 other holiday. */
    static String ymdType(LocalDate d) {
        if (d.getDayOfWeek() == DayOfWeek.SATURDAY) {
            return "2";
        }
        if (d.getDayOfWeek() == DayOfWeek.SUNDAY) {
            return "3";
        }
        return isHoliday(d) ? "4" : "1";
    }

    static String dayOfWeek(LocalDate d) {
        return "月火水木金土日".substring(d.getDayOfWeek().getValue() - 1, d.getDayOfWeek().getValue());
    }

    /** Club usage tax added to the fee in the total price. */
    static final int CLUB_TAX = 800;

    /** Green fee of a plan on a day (tax included): weekend and holidays cost 45% more. */
    static int price(Club c, Plan p, LocalDate d) {
        double base = (c.basePrice + p.priceOffset) * p.priceFactor;
        if (isHoliday(d)) {
            base *= 1.45;
        }
        return (int) Math.round(base / 100.0) * 100;
    }

    static int totalPrice(Club c, Plan p, LocalDate d) {
        return price(c, p, d) + CLUB_TAX;
    }

    /** Deterministic 0..modulo-1 spread from the parts. */
    static int spread(int modulo, Object... parts) {
        int h = 17;
        for (Object o : parts) {
            h = h * 31 + String.valueOf(o).hashCode();
        }
        return Math.floorMod(h * 0x9E3779B1, modulo);
    }

    record TeeTime(String frameId, String nine, LocalTime time) {
    }

    /**
     * Open tee times of a plan on a day: every interval minutes from the first to the last time,
     * on the first and second nine alternately, less those already taken (spread from the date).
     * None for days before today or more than 120 days ahead.
     */
    static List<TeeTime> teeTimes(Club c, Plan p, LocalDate d, LocalDate today) {
        List<TeeTime> list = new ArrayList<>();
        if (d.isBefore(today) || d.isAfter(today.plusDays(120))) {
            return list;
        }
        int i = 0;
        for (LocalTime t = p.first; !t.isAfter(p.last); t = t.plusMinutes(p.interval)) {
            Nine nine = c.nines.get(i % Math.min(2, c.nines.size()));
            if (spread(10, p.id, d, t) >= 4 + (isHoliday(d) ? 2 : 0)) {
                String frameId = p.id + d.toString().replace("-", "") + String.format("%02d%02d", t.getHour(),
                        t.getMinute()) + nine.id;
                list.add(new TeeTime(frameId, nine.name, t));
            }
            i++;
        }
        return list;
    }

    /** Calendar reserveType of a plan on a day: 2 open slots, 3 request only, 0 none. */
    static String reserveType(Club c, Plan p, LocalDate d, LocalDate today) {
        if (!teeTimes(c, p, d, today).isEmpty()) {
            return "2";
        }
        if (!d.isBefore(today) && spread(3, p.id, d) == 0) {
            return "3";
        }
        return "0";
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- enumerated masters

    /** Enum type -> rows of code and name, as in the app's master data. */
    static final Map<String, List<String[]>> ENUMS = new LinkedHashMap<>();

    private static void enumType(String type, String... codeNames) {
        List<String[]> rows = new ArrayList<>();
        for (String cn : codeNames) {
            rows.add(cn.split(":", 2));
        }
        ENUMS.put(type, rows);
    }

    static {
        enumType("SearchTime", "6:6時台まで", "7:7時台", "8:8時台", "9:9時台", "10:10時台", "11:11時台以降");
        enumType("SearchSequency", "1:1組", "2:2組", "3:3組", "4:4組", "5:5組", "6:6組", "7:7組", "8:8組", "9:9組",
                "10_OVER:10組以上");
        enumType("SearchIcDistance", "5:5km以内", "10:10km以内", "20:20km以内", "30:30km以内");
        enumType("SearchOption", "1:2サム保証", "26:2サム可", "2:昼食付", "7:乗用カート", "4:キャディ付", "5:2B割増なし",
                "6:3B割増なし", "99:追加ラウンド無料", "16:ハーフ", "19:スループレー", "3:オープンコンペ", "51:コンペプラン",
                "18:ポイント利用可", "50:クーポン利用可", "8:宿泊付");
        enumType("SearchEquipmentApi", "29:温泉", "30:練習場");
        enumType("SearchPriceFrom", "5000:5000円", "8000:8000円", "10000:10000円", "12000:12000円", "15000:15000円",
                "18000:18000円", "20000:20000円");
        enumType("SearchPriceTo", "5000:5000円", "8000:8000円", "10000:10000円", "12000:12000円", "15000:15000円",
                "18000:18000円", "20000:20000円");
        enumType("SearchExcludes", "44:ハーフ", "47:ジュニア", "46:レディース", "43:コンペ", "41:レッスン", "37:キャディ付",
                "40:宿泊付", "42:オープンコンペ");
        enumType("Weather", "0:快晴", "1:晴れ", "2:曇り", "3:雨", "4:霧", "5:雪");
        enumType("Wind", "0:無風", "1:微風", "2:強風");
        enumType("Tee", "1:フルバック", "2:バック", "3:レギュラー", "4:フロント", "5:レディース");
        enumType("HoleType", "0:アウト", "1:イン", "2:エクストラ");
    }

    /** Version of each master; the app reloads a master whose version went up. */
    static final Map<String, String> MASTER_VERSIONS = Map.of("enumMaster", "3", "area", "2", "highway", "2");

    // ---------------------------------------------------------------- coupons

    /**
     * A coupon: resourceType 1 for the site's own coupons (usable at every club), 2 for a club's
     * coupon. Terms are days from today.
     */
    record Coupon(String id, String cd, String name, String description, int discount, String resourceType,
                  String clubId, int obtainFromDays, int obtainToDays, int reserveToDays, int playToDays,
                  int lowestFee, String usableType, boolean weekdaysOnly) {
    }

    static final List<Coupon> COUPONS = List.of(
            new Coupon("C0001", "JGF1000", "全国で使える1,000円引きクーポン", "8,000円以上のプランで使えます", 1000, "1", null,
                    -10, 30, 30, 60, 8000, "1", false),
            new Coupon("C0002", "BOSO500", "房総オーシャン限定500円引き", "房総オーシャンゴルフクラブのプランで使えます", 500, "2",
                    "101201", -5, 20, 20, 45, 0, "2", false),
            new Coupon("C0003", "SHONAN800", "湘南シーサイド平日800円引き", "平日のプレーに使えます", 800, "2", "101401",
                    -3, 40, 40, 60, 0, "1", true),
            new Coupon("C0004", "NASU300", "那須高原 秋の300円引き", "受付は終了しました", 300, "2", "100901", -40, -1, -1, 10, 0,
                    "1", false));

    static Coupon coupon(String id) {
        for (Coupon c : COUPONS) {
            if (c.id.equals(id) || c.cd.equals(id)) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- features

    record Feature(String id, String title, String catchCopy, List<String> prefectures, List<String> options,
                   List<String> startTimes, boolean pointUp) {
    }

    static final List<Feature> FEATURES = List.of(
            new Feature("F001", "関東の早朝スループレー特集", "朝イチで回って午後は自由に", List.of("08", "09", "11", "12", "14"),
                    List.of("19"), List.of("6", "7"), true),
            new Feature("F002", "キャディ付プラン特集", "キャディと回る本格ラウンド", List.of(), List.of("4"), List.of(), false),
            new Feature("F003", "午後ハーフで気軽にゴルフ", "仕事帰りにも", List.of(), List.of("16"), List.of("12", "13", "14"),
                    false));

    static Feature feature(String id) {
        for (Feature f : FEATURES) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }

    /** Other golfers' reviews each club starts with (nickname, sex, age, purpose, level). */
    static final String[][] REVIEWERS = {
            {"ゴルフ太郎", "1", "40", "enjoy", "intermediate"},
            {"みどり", "2", "30", "couple", "beginner"},
            {"シングル目指す", "1", "50", "sports", "advanced"},
            {"週末ゴルファー", "1", "30", "business", "intermediate"},
            {"はなこ", "2", "20", "enjoy", "beginner"},
    };
}
