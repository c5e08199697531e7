package jp.co.solnevan.jalangolf.ds.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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

import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.provider.EnumMasterDataContentProvider;
import jp.co.solnevan.jalangolf.dto.AreaDto;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;
import jp.co.solnevan.jalangolf.dto.EnumMasterDto;
import jp.co.solnevan.jalangolf.dto.HighwayDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AreaWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.EnumMasterWsResponseDto;

/**
 * The master tables: the first-launch load from the bundled assets (master init and option-only
 * init), the DAOs that read them, and the loaders' merge, which replaces a table's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class EnumMasterDaoTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(EnumMasterDataContentProvider.class, EnumMasterDataBaseColumns.AUTHORITY);
        // What TopActivity does on first launch.
        context.getContentResolver().insert(Uri.parse(EnumMasterDataBaseColumns.getMasterInsertUri()), null);
    }

    @Test
    public void masterInit_fillsEveryTableFromTheAssets() {
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("masterRecordsInsertFinish", false));

        ArrayList<AreaDto> areas = new AreaDao(context).findAll();
        assertEquals(9 + 47, areas.size());
        assertNull(areas.get(0).prefectureId);
        ArrayList<AreaDto> picked = new AreaDao(context).findPrefecture(new String[] {"13", "47"});
        assertEquals(Arrays.asList("東京都", "沖縄県"), Arrays.asList(picked.get(0).prefectureName, picked.get(1).prefectureName));

        // "9" (Tochigi) is padded to "09" and found inside the comma-joined prefecture codes.
        List<HighwayDto> highways = new HighwayDao(context, new ArrayList<>(Arrays.asList("9"))).findByArea();
        assertEquals(1, highways.size());
        assertEquals("東北自動車道", highways.get(0).name);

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
    public void optionMasterOnlyInit_reloadsTheOptionTables() {
        Uri optionMerge = Uri.parse(EnumMasterDataBaseColumns.findUriByTableName("OPTION") + "/merge_jalangolf");
        context.getContentResolver().delete(optionMerge, "", new String[0]);
        assertTrue(new OptionDao(context).findAll().isEmpty());

        new EnumMasterDao(context, 0, 0, 0).optionInsert();
        assertEquals(20, new OptionDao(context).findAll().size());
    }

    @Test
    public void merge_replacesTheRowsOfEachTypeTheServerSent() {
        EnumMasterDto weather = new EnumMasterDto();
        weather.type = "Weather";
        weather.codeEnumList = new ArrayList<>(Arrays.asList(codeEnum("0", "Sunny"), codeEnum("1", "Rain")));
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(Arrays.asList(weather));
        parcel.setDataPosition(0);
        EnumMasterWsResponseDto response = EnumMasterWsResponseDto.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        final boolean[] ended = new boolean[1];
        new EnumMasterDao(context, 3, 0, 0).setCallbacks(success -> ended[0] = success).merge(response);

        assertEquals(2, new EnumTableDao(context).findAll("WEATHER").size());
        assertEquals("Rain", new EnumTableDao(context).findAll("WEATHER").get("1"));
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(context).getInt("enumMasterVersion", 0));
        // Area and highway versions are current, so the chain ends without loading them.
        assertTrue(ended[0]);
    }

    @Test
    public void areaMerge_replacesTheAreasAndHandsOnThePrefectures() {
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
        new AreaDao(context, 2).setAreaCallbacks((result, list) -> prefectures.addAll(list)).merge(response);

        assertEquals(1, new AreaDao(context).findAll().size());
        assertEquals(Arrays.asList("13"), prefectures);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("areaMasterVersion", 0));
    }

    private static CodeEnumDto codeEnum(String code, String name) {
        CodeEnumDto dto = new CodeEnumDto();
        dto.code = code;
        dto.name = name;
        return dto;
    }
}
