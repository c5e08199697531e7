/*
 * Runs the master DAOs, the course, reservation-detail and score-request caches, and the clip DAO,
 * each against its content provider, with the master tables loaded from the assets before each
 * test. The read test checks the DAOs' views of those asset tables. The merge tests build web
 * service responses by writing typed lists into a Parcel and reading them back through each
 * response's CREATOR. They then pass the response to a DAO's merge and check the replaced rows,
 * the version stored in the default preferences and the value handed to the callback. The cache
 * and clip tests check that repeated keys update a row instead of adding one.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.solnevan.jalangolf.ds.columns.ClipDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.CourseCassetteBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.ReserveDetailCassetteBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.ScoreRequestCassetteBaseColumns;
import jp.co.solnevan.jalangolf.ds.provider.ClipDataContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.CourseCassetteContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.EnumMasterDataContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.ReserveDetailCassetteContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.ScoreRequestCassetteContentProvider;
import jp.co.solnevan.jalangolf.dto.AreaDto;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.EnumMasterDto;
import jp.co.solnevan.jalangolf.dto.HighwayDto;
import jp.co.solnevan.jalangolf.dto.HighwayIcDto;
import jp.co.solnevan.jalangolf.dto.ReserveDetailDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AreaWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.EnumMasterWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.HighwayWsResponseDto;

/**
 * The DAOs that still wait on dto/ws classes (listed in build/unbuilt.txt): the master DAOs and
 * their loaders' merge, the course cassette, the reservation detail and score request caches, and
 * the favourites (clips). Each through its real provider.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterCourseAndClipDaoTest {

    private Context context;

    @Before
    public void setUp() {
        // All five providers are registered before the master insert, because that insert goes
        // through the enum master provider's authority.
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(EnumMasterDataContentProvider.class, EnumMasterDataBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(CourseCassetteContentProvider.class, CourseCassetteBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(ReserveDetailCassetteContentProvider.class, ReserveDetailCassetteBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(ScoreRequestCassetteContentProvider.class, ScoreRequestCassetteBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(ClipDataContentProvider.class, ClipDataBaseColumns.AUTHORITY);
        // What TopActivity does on first launch.
        context.getContentResolver().insert(Uri.parse(EnumMasterDataBaseColumns.getMasterInsertUri()), null);
    }

    @Test
    public void masterDaos_readTheAssetTables() {
        // findAll gives every AREA row, the first with a null prefectureId. findPrefecture returns
        // names in the same order as its codes, 13 then 47.
        ArrayList<AreaDto> areas = new AreaDao(context).findAll();
        assertEquals(9 + 47, areas.size());
        assertNull(areas.get(0).prefectureId);
        ArrayList<AreaDto> picked = new AreaDao(context).findPrefecture(new String[] {"13", "47"});
        assertEquals(Arrays.asList("東京都", "沖縄県"), Arrays.asList(picked.get(0).prefectureName, picked.get(1).prefectureName));

        // "9" (Tochigi) is padded to "09" and found inside the comma-joined prefecture codes.
        List<HighwayDto> highways = new HighwayDao(context, new ArrayList<>(Arrays.asList("9"))).findByArea();
        assertEquals(1, highways.size());
        assertEquals("東北自動車道", highways.get(0).name);

        // TimeDao's list starts with a null-code entry, followed by code 6. findPlanOption never
        // yields option code 30, while OptionDao.findAll starts with the same first name the
        // option test checks.
        ArrayList<CodeEnumDto> times = new TimeDao(context).findAll();
        assertNull(times.get(0).code);
        assertEquals("6", times.get(1).code);
        assertEquals("雨", new EnumTableDao(context).findAll("WEATHER").get("3"));
        assertEquals(4, new DistanceDao(context).findAll().size());
        for (CodeEnumDto option : new OptionDao(context).findPlanOption()) {
            assertFalse("30".equals(option.code));
        }
        assertEquals("こだわらない", new OptionDao(context).findAll().get(0).name);
    }

    @Test
    public void merge_replacesTheRowsOfEachTypeTheServerSent() {
        // The type string "Weather" sends the two codes to the WEATHER table, replacing its asset
        // rows, so exactly two remain. The 3 passed to the constructor is the value later stored
        // as enumMasterVersion.
        EnumMasterDto weather = new EnumMasterDto();
        weather.type = "Weather";
        weather.codeEnumList = new ArrayList<>(Arrays.asList(codeEnum("0", "Sunny"), codeEnum("1", "Rain")));
        EnumMasterWsResponseDto response = enumMasterResponse(weather);

        final boolean[] ended = new boolean[1];
        // A one-element array lets the callback lambda record the success flag, since a lambda
        // cannot assign a local variable.
        new EnumMasterDao(context, 3, 0, 0).setCallbacks(success -> ended[0] = success).merge(response);

        assertEquals(2, new EnumTableDao(context).findAll("WEATHER").size());
        assertEquals("Rain", new EnumTableDao(context).findAll("WEATHER").get("1"));
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(context).getInt("enumMasterVersion", 0));
        // Area and highway versions are current, so the chain ends without loading them.
        assertTrue(ended[0]);
    }

    @Test
    public void merge_greenTypesGoToTheGreenTypeTableNotTheWeatherTable() {
        // A "GreenType" list fills GREENTYPE with its two codes. WEATHER's asset row 3 is still
        // present afterwards, so the merge left that table alone.
        EnumMasterDto green = new EnumMasterDto();
        green.type = "GreenType";
        green.codeEnumList = new ArrayList<>(Arrays.asList(codeEnum("1", "Bent"), codeEnum("2", "Korai")));
        EnumMasterWsResponseDto response = enumMasterResponse(green);

        new EnumMasterDao(context, 3, 0, 0).setCallbacks(success -> { }).merge(response);

        assertEquals(2, new EnumTableDao(context).findAll("GREENTYPE").size());
        assertEquals("Korai", new EnumTableDao(context).findAll("GREENTYPE").get("2"));
        assertEquals("雨", new EnumTableDao(context).findAll("WEATHER").get("3"));
    }

    @Test
    public void areaMerge_replacesTheAreasAndHandsOnThePrefectures() {
        // The response is read from the Parcel as an area list followed by a second typed list,
        // written here as null. The two writes must follow the order CREATOR reads them in.
        AreaDto area = new AreaDto();
        area.id = "03";
        area.name = "関東";
        area.prefectureId = "13";
        area.prefectureName = "東京都";
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(Arrays.asList(area));
        parcel.writeTypedList(null);
        parcel.setDataPosition(0);
        AreaWsResponseDto response = AreaWsResponseDto.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        final List<String> prefectures = new ArrayList<>();
        // After the merge only the sent area remains, and the callback receives its prefecture ID
        // 13. The 2 passed to the constructor is stored as areaMasterVersion.
        new AreaDao(context, 2).setAreaCallbacks((result, list) -> prefectures.addAll(list)).merge(response);

        assertEquals(1, new AreaDao(context).findAll().size());
        assertEquals(Arrays.asList("13"), prefectures);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("areaMasterVersion", 0));
    }

    @Test
    public void highwayMerge_storesAHighwayThatHasNoInterchanges() {
        // One highway has a single interchange in prefecture 9 and the other has an empty
        // interchange list. The merge still reports success, and a lookup for 9 finds only the
        // first highway.
        HighwayIcDto ic = new HighwayIcDto();
        ic.prefectureId = "9";
        HighwayDto tohoku = new HighwayDto();
        tohoku.id = "1";
        tohoku.name = "東北自動車道";
        tohoku.icList = new ArrayList<>(Arrays.asList(ic));
        HighwayDto planned = new HighwayDto();
        planned.id = "99";
        planned.name = "新設道路";
        planned.icList = new ArrayList<>();
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(Arrays.asList(tohoku, planned));
        parcel.setDataPosition(0);
        HighwayWsResponseDto response = HighwayWsResponseDto.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        final boolean[] ended = new boolean[1];
        new HighwayDao(context, new ArrayList<>(Arrays.asList("9")), 2)
                .setHighwayCallbacks(success -> ended[0] = success).merge(response);

        assertTrue(ended[0]);
        List<HighwayDto> highways = new HighwayDao(context, new ArrayList<>(Arrays.asList("9"))).findByArea();
        assertEquals(1, highways.size());
        assertEquals("東北自動車道", highways.get(0).name);
    }

    @Test
    public void courseCassette_sameCodeAndKindIsUpdatedNotAdded() {
        // Inserting the same code and kind twice updates the row, while the plan kind with the
        // same code is a row of its own. findBySame with CODE and KIND returns the plan row's id
        // for deleteId, so deleteAll then removes only the club row.
        CourseCassetteDao dao = new CourseCassetteDao(context);
        CourseListDto club = new CourseListDto();
        club.clubName = "A";
        dao.insert(club, CourseCassetteDao.CLUB_CASSETTE_STYLE_NORMAL, "100");
        dao.insert(club, CourseCassetteDao.CLUB_CASSETTE_STYLE_NORMAL, "100");
        dao.insert(club, CourseCassetteDao.PLAN_CASSETTE_STYLE_NORMAL, "100");

        assertEquals(1, dao.findByClubCount());
        assertEquals(1, count(dao.findByPlan()));
        ContentValues same = new ContentValues();
        same.put("CODE", "100");
        same.put("KIND", CourseCassetteDao.PLAN_CASSETTE_STYLE_NORMAL);
        assertEquals(1, dao.deleteId(dao.findBySame(same)));
        assertEquals(1, dao.deleteAll());
    }

    @Test
    public void reserveDetailCassette_keepsTheLatestCopyOfAReservation() {
        // The second insert shares reserve ID R1 and replaces the first, so one row remains and it
        // holds club name B.
        ReserveDetailCassetteDao dao = new ReserveDetailCassetteDao(context);
        ReserveDetailDto first = new ReserveDetailDto();
        first.reserveId = "R1";
        first.clubName = "A";
        dao.insert(first);
        ReserveDetailDto second = new ReserveDetailDto();
        second.reserveId = "R1";
        second.clubName = "B";
        dao.insert(second);

        assertEquals(1, count(dao.findByAll()));
        assertEquals("B", dao.getReserveDetailDto().clubName);
        assertEquals(1, dao.deleteAll());
    }

    @Test
    public void scoreRequestCassette_updateRewritesTheStoredRequest() {
        // update under key K1 rewrites the stored request's club name. A further insert under K1
        // still leaves one row.
        ScoreRequestCassetteDao dao = new ScoreRequestCassetteDao(context, context.getClassLoader());
        RoundScoreDataWsRequestDto request = new RoundScoreDataWsRequestDto();
        request.clubName = "A";
        dao.insert(request, "K1");
        request.clubName = "B";
        dao.update(request, "K1");

        assertEquals("B", dao.findAll().get(0).clubName);
        dao.insert(request, "K1");
        assertEquals(1, dao.findByCount());
        assertEquals(1, dao.deleteAll());
    }

    @Test
    public void clip_clubPathsFindUpdateAndDeleteByClubId() {
        // The second insert of club 100 is not stored as a new row, so findByClipClubId counts 1.
        // After updateByClip with true, findDeleteClub and findByPushClubList each return that
        // club, and deleteByClubId removes it, bringing the count back to 0.
        ClipDao dao = new ClipDao(context);
        CourseListDto club = new CourseListDto();
        club.clubId = "100";
        club.clubName = "Green Hills";
        club.prefectureId = "13";
        dao.insert(club, false);
        dao.insert(club, false);
        assertEquals(1, dao.findByClipClubId("100"));

        assertEquals(1, dao.updateByClip("100", true));
        assertEquals(1, dao.findDeleteClub().size());
        List<ClipDto> pushed = dao.findByPushClubList();
        assertEquals(1, pushed.size());
        assertEquals("Green Hills", pushed.get(0).clubName);

        assertEquals(1, dao.deleteByClubId(club));
        assertEquals(0, dao.findByClipClubId("100"));
    }

    /** The enum master response as the web service task reads it: the types' list, through a Parcel. */
    private static EnumMasterWsResponseDto enumMasterResponse(EnumMasterDto type) {
        // Only the types' list is written. setDataPosition(0) rewinds the Parcel so CREATOR reads
        // from the start, and the Parcel is recycled once the response exists.
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(Arrays.asList(type));
        parcel.setDataPosition(0);
        EnumMasterWsResponseDto response = EnumMasterWsResponseDto.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return response;
    }

    private static CodeEnumDto codeEnum(String code, String name) {
        CodeEnumDto dto = new CodeEnumDto();
        dto.code = code;
        dto.name = name;
        return dto;
    }

    /**
     * The cursor is closed in finally, so it is released even if getCount throws.
     */
    private static int count(Cursor c) {
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
