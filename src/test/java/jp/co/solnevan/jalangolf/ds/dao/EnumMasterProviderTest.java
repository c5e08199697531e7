/*
 * Registers the enum master provider and, before each test, sends an insert with null values to
 * the master insert URI. The first test then checks what that insert leaves: the finish
 * preference, table contents read through EnumTableDao, and the provider's own filtered AREA and
 * HIGHWAY queries. The second test empties OPTION and reloads it through the master-only insert
 * URI.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.provider.EnumMasterDataContentProvider;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;

/**
 * The master tables: TopActivity's first-launch insert on the master init path loads every table
 * from the bundled assets, the option-only init path reloads OPTION and SEARCHEXCLUDES, and the
 * provider's own AREA and HIGHWAY selections answer the arguments AreaDao and HighwayDao pass.
 */
@RunWith(RobolectricTestRunner.class)
public class EnumMasterProviderTest {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // The insert below runs before every test, so the option test starts with the tables
        // already loaded and has to empty OPTION itself before the reload can be seen.
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        Robolectric.setupContentProvider(EnumMasterDataContentProvider.class, EnumMasterDataBaseColumns.AUTHORITY);
        resolver.insert(Uri.parse(EnumMasterDataBaseColumns.getMasterInsertUri()), null);
    }

    @Test
    public void masterInit_fillsEveryTableFromTheAssets() {
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("masterRecordsInsertFinish", false));
        EnumTableDao dao = new EnumTableDao(context);
        assertEquals("雨", dao.findAll("WEATHER").get("3"));
        assertEquals("レディース", dao.findAll("TEE").get("5"));
        ArrayList<CodeEnumDto> excludes = dao.findAllList("SEARCHEXCLUDES");
        // findAllList puts an entry with a null code first, followed by the loaded rows, so the
        // expected size is written as 1 + 8.
        assertNull(excludes.get(0).code);
        assertEquals(1 + 8, excludes.size());

        // AreaDao.findPrefecture: each argument must equal a prefecture code.
        Cursor areas = resolver.query(EnumMasterDataBaseColumns.findUriByTableName("AREA"),
                new String[] {"PREFECTURE_NAME"}, null, new String[] {"13", "47"}, null);
        // The selection string is null and the provider matches each argument against a prefecture
        // code. Codes 13 and 47 therefore give two rows, and the row for 13 comes first.
        assertEquals(2, areas.getCount());
        areas.moveToFirst();
        assertEquals("東京都", areas.getString(0));
        areas.close();
        Cursor all = resolver.query(EnumMasterDataBaseColumns.findUriByTableName("AREA"), null, null, null, null);
        // With no arguments the provider applies no filter and returns every AREA row, counted as
        // 9 + 47.
        assertEquals(9 + 47, all.getCount());
        all.close();

        // HighwayDao.findByArea: each argument is looked for inside the comma-joined codes.
        Cursor highways = resolver.query(EnumMasterDataBaseColumns.findUriByTableName("HIGHWAY"),
                new String[] {"HIGHWAY_NAME"}, null, new String[] {"09"}, null);
        // The single argument is the two-digit "09". A count of 1 means exactly one highway's
        // joined codes contain it.
        assertEquals(1, highways.getCount());
        highways.moveToFirst();
        assertEquals("東北自動車道", highways.getString(0));
        highways.close();
    }

    @Test
    public void optionMasterOnlyInit_reloadsTheOptionTables() {
        // Deleting through OPTION's merge path with an empty selection and no arguments removes
        // every OPTION row, which the isEmpty check confirms before the reload.
        Uri optionMerge = Uri.parse(EnumMasterDataBaseColumns.findUriByTableName("OPTION") + "/merge_jalangolf");
        resolver.delete(optionMerge, "", new String[0]);
        assertTrue(new EnumTableDao(context).findAllList("OPTION").isEmpty());

        // What EnumMasterDao.optionInsert sends.
        resolver.insert(Uri.parse(EnumMasterDataBaseColumns.getMasterOnlyInsertUri()), null);
        ArrayList<CodeEnumDto> options = new EnumTableDao(context).findAllList("OPTION");
        // After the master-only insert, OPTION holds its 20 rows again, in the order that puts
        // this name first.
        assertEquals(20, options.size());
        assertEquals("こだわらない", options.get(0).name);
    }
}
