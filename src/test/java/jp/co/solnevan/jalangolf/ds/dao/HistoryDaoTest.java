/*
 * Runs the edit-history, search-history, saved-condition, rating-history and campaign DAOs against
 * their content providers, with one test per DAO. Each test inserts through the DAO, including
 * repeated inserts where the provider decides whether a row counts as the same, then reads back
 * through the DAO's finders. Each test ends with the DAO's delete-all method, asserting how many
 * rows it removed.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.solnevan.jalangolf.ds.columns.CampaignDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.EditHistoryDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.MySearchConditionDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.RatingHistoryDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.SearchHistoryDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.provider.CampaignDataContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.EditHistoryDataContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.MySearchConditionDataContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.RatingHistoryContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.SearchHistoryDataContentProvider;
import jp.co.solnevan.jalangolf.dto.CampaignDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;
import jp.co.solnevan.jalangolf.dto.RatingHistoryDto;

/**
 * Histories, saved conditions and campaigns: each DAO through its real provider, with the paths
 * where the provider supplies the WHERE clause (same condition, same edit text, open campaigns).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {

    private Context context;

    @Before
    public void setUp() {
        // Every provider the DAOs reach is registered here so their resolver calls find a provider
        // for each authority.
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(EditHistoryDataContentProvider.class, EditHistoryDataBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(SearchHistoryDataContentProvider.class, SearchHistoryDataBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(MySearchConditionDataContentProvider.class, MySearchConditionDataBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(RatingHistoryContentProvider.class, RatingHistoryDataBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(CampaignDataContentProvider.class, CampaignDataBaseColumns.AUTHORITY);
    }

    @Test
    public void editHistory_sameTextOfAKindIsRefreshedNotAdded() {
        // The first two inserts share both kind and text, so the second refreshes the existing
        // row, which then carries code 2. The same text under the friend-name kind is a separate
        // row: findByHistory for club names sees one row, and deleteAllByHistory removes two, one
        // per kind.
        EditHistoryDao dao = new EditHistoryDao(context);
        dao.insert(EditHistoryDao.KIND_HISTORY_CLUBNAME, codeEnum("1", "Green Hills"));
        dao.insert(EditHistoryDao.KIND_HISTORY_CLUBNAME, codeEnum("2", "Green Hills"));
        dao.insert(EditHistoryDao.KIND_HISTORY_FRIENDNAME, codeEnum("3", "Green Hills"));

        Cursor c = dao.findByHistory(EditHistoryDao.KIND_HISTORY_CLUBNAME);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("2", c.getString(c.getColumnIndex("CODE")));
        c.close();
        assertEquals(2, dao.deleteAllByHistory());
    }

    @Test
    public void searchHistory_sameConditionIsStoredOnceAndUpdateMovesThePlayDate() throws InterruptedException {
        SearchHistoryDao dao = new SearchHistoryDao(context);
        // Two identical conditions are stored once. The 15000 condition differs in maxPrice, which
        // gives 2 rows in all, and findByRecentOne returns it because it was inserted last.
        dao.insert(condition("13", "10000"));
        dao.insert(condition("13", "10000"));
        Thread.sleep(5); // the newest is the one with the later CREATE_DATE (real milliseconds)
        dao.insert(condition("13", "15000"));
        assertEquals(2, dao.findByAll().size());
        assertEquals("15000", dao.findByRecentOne().maxPrice);

        // update rewrites both stored rows. Afterwards the newest row's searchDate no longer
        // equals the fixed date the condition helper set.
        assertEquals(2, dao.update());
        assertNotEquals("20240501", dao.findByRecentOne().searchDate);
        assertEquals(2, dao.deleteAllBySearchHistory());
    }

    @Test
    public void mySearchCondition_sameConditionAndCheckFlag() {
        // isSame is false on an empty table and true after the insert. Inserting the same
        // condition under the same name a second time still leaves one row.
        MySearchConditionDao dao = new MySearchConditionDao(context);
        ClubSearchDto dto = condition("13", "10000");
        assertFalse(dao.isSame(dto));
        dao.insert(dto, "near home");
        dao.insert(dto, "near home");
        assertTrue(dao.isSame(dto));

        ArrayList<ClubSearchDto> all = dao.findByAll();
        assertEquals(1, all.size());
        // The prefecture list comes back as a list equal to the one stored. updateIsChecked
        // changes that one row, after which its historyChecked reads "0".
        assertEquals(Arrays.asList("13"), all.get(0).prefecture);
        assertEquals(1, dao.updateIsChecked());
        assertEquals("0", dao.findByAll().get(0).historyChecked);
        assertEquals(1, dao.deleteAllByMySearchCondition());
    }

    @Test
    public void ratingHistory_insertFindDelete() {
        // Only the rating ID and vote count are set, and the vote count is read back through
        // findAll to show the row round-trips. delete returns 1 for the single row.
        RatingHistoryDao dao = new RatingHistoryDao(context);
        RatingHistoryDto dto = new RatingHistoryDto();
        dto.setRatingId("7");
        dto.setVoteCnt("3");
        dao.insert(dto);

        List<RatingHistoryDto> all = dao.findAll();
        assertEquals(1, all.size());
        assertEquals("3", all.get(0).getVoteCnt());
        assertEquals(1, dao.delete());
    }

    @Test
    public void campaign_onlyOpenCampaignsInTheirPeriodAreFound() {
        // Only C1 is both open (flag "1") and has a period containing the given time. C2 has the
        // same period but flag "0", and C3 is open but its period starts later.
        CampaignDao dao = new CampaignDao(context);
        dao.insert(campaign("C1", "1", "20240101 00:00:00", "20241231 23:59:59"));
        dao.insert(campaign("C2", "0", "20240101 00:00:00", "20241231 23:59:59"));
        dao.insert(campaign("C3", "1", "20250101 00:00:00", "20251231 23:59:59"));

        ArrayList<CampaignDto> open = dao.findByOpenCampaign("20240501 12:00:00");
        assertEquals(1, open.size());
        assertEquals("C1", open.get(0).code);
        // findByAllCampaign is only checked to be positive. deleteAllCampaign removes all three
        // rows whatever their flag or period.
        assertTrue(dao.findByAllCampaign() > 0);
        assertEquals(3, dao.deleteAllCampaign());
    }

    private static CodeEnumDto codeEnum(String code, String name) {
        CodeEnumDto dto = new CodeEnumDto();
        dto.code = code;
        dto.name = name;
        return dto;
    }

    /**
     * prefecture is a mutable ArrayList holding one code. searchDate is fixed so the update test
     * can see it change.
     */
    private static ClubSearchDto condition(String prefecture, String maxPrice) {
        ClubSearchDto dto = new ClubSearchDto();
        dto.prefecture = new ArrayList<>(Arrays.asList(prefecture));
        dto.maxPrice = maxPrice;
        dto.searchDate = "20240501";
        return dto;
    }

    /**
     * The period bounds use the same "yyyyMMdd HH:mm:ss" form as the time passed to
     * findByOpenCampaign.
     */
    private static CampaignDto campaign(String code, String openFlg, String from, String to) {
        CampaignDto dto = new CampaignDto();
        dto.code = code;
        dto.openFlg = openFlg;
        dto.publishFromDate = from;
        dto.publishToDate = to;
        return dto;
    }
}
