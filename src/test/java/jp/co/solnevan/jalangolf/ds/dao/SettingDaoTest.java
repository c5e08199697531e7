/*
 * Checks three DAOs against the content providers they use, which setUp registers under their
 * authorities so each DAO's queries reach a real provider inside Robolectric. Every test writes
 * through its DAO and reads back through the same DAO. The push setting stays at one row however
 * often it is inserted. Notices inserted with the same number replace each other and are filtered
 * by their flag. Score photos are listed only for the value held in a shared preference at the
 * time of the call.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ds.columns.NotificationInfoBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.PushSettingDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.ScorePhotoCassetteBaseColumns;
import jp.co.solnevan.jalangolf.ds.provider.NotificationInfoContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.PushSettingContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.ScorePhotoCassetteContentProvider;
import jp.co.solnevan.jalangolf.dto.NotificationInfoDto;
import jp.co.solnevan.jalangolf.dto.PushSettingDto;
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto;

/**
 * Push settings, notices and score photos, each through its real provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDaoTest {

    /**
     * The Robolectric application context, handed to every DAO and used by the score-photo test to
     * write the preference that DAO reads.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Without this registration the DAO's ContentResolver calls would find no provider for the
        // authority.
        Robolectric.setupContentProvider(PushSettingContentProvider.class, PushSettingDataBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(NotificationInfoContentProvider.class, NotificationInfoBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(ScorePhotoCassetteContentProvider.class, ScorePhotoCassetteBaseColumns.AUTHORITY);
    }

    @Test
    public void pushSetting_keepsOneRowThatInsertRewrites() {
        PushSettingDao dao = new PushSettingDao(context);
        PushSettingDto setting = new PushSettingDto();
        dao.insert(setting);
        // The same DTO goes in twice, and the second time one field has changed; the assertions
        // below expect one row carrying that change.
        setting.notifyTimeRange08 = "1";
        dao.insert(setting);

        ArrayList<PushSettingDto> stored = dao.search();
        assertEquals(1, stored.size());
        assertEquals("1", stored.get(0).notifyTimeRange08);
        // The test never sets notifyTimeRange12, so this "1" comes from PushSettingDto's defaults
        // or from the DAO's write.
        assertEquals("1", stored.get(0).notifyTimeRange12);
    }

    @Test
    public void notificationInfo_sameCodeIsUpdatedAndListedByImportance() {
        NotificationInfoDao dao = new NotificationInfoDao(context, context.getClassLoader());
        // The first two inserts share the number 1 and the flag "1", so only "new" is left of
        // them; "other" goes in with flag "0".
        dao.insert(notice("old"), 1, "1");
        dao.insert(notice("new"), 1, "1");
        dao.insert(notice("other"), 2, "0");

        ArrayList<NotificationInfoDto> important = dao.findAll("1");
        assertEquals(1, important.size());
        assertEquals("new", important.get(0).title);
        // deleteAll("1") removes only the flagged row and reports 1. The unfiltered deleteAll()
        // then finds just "other" left and reports 1 as well.
        assertEquals(1, dao.deleteAll("1"));
        assertEquals(1, dao.deleteAll());
    }

    @Test
    public void scorePhoto_listsOnlyTheSignedInMembersPhotos() {
        // Green Hills is stored while the preference holds "cap1", and Lake Side after it is
        // changed to "cap2". findAll then lists only Lake Side, so the listing follows the current
        // value.
        context.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().putString("8WA4KtT0E", "cap1").commit();
        ScorePhotoCassetteDao dao = new ScorePhotoCassetteDao(context);
        dao.insert(photo("Green Hills"));
        context.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().putString("8WA4KtT0E", "cap2").commit();
        dao.insert(photo("Lake Side"));

        ArrayList<ScorePhotoDto> mine = dao.findAll();
        assertEquals(1, mine.size());
        assertEquals("Lake Side", mine.get(0).clubName);
        assertEquals(1, dao.deleteIdByScorePhoto(String.valueOf(mine.get(0).id)));
        // Green Hills is still stored under the old value, so findAll is empty while
        // deleteAllByScorePhoto still deletes 1 row, whatever the preference holds.
        assertTrue(dao.findAll().isEmpty());
        assertEquals(1, dao.deleteAllByScorePhoto());
    }

    private static NotificationInfoDto notice(String title) {
        NotificationInfoDto dto = new NotificationInfoDto();
        dto.title = title;
        return dto;
    }

    /**
     * Gives each photo a fixed play date, so the club name is the only thing that differs between
     * them.
     */
    private static ScorePhotoDto photo(String clubName) {
        ScorePhotoDto dto = new ScorePhotoDto();
        dto.clubName = clubName;
        dto.playDate = "20240501";
        return dto;
    }
}
