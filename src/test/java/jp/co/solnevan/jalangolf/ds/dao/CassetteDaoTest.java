/*
 * Runs four cassette DAOs against their content providers and checks three things: a second insert
 * of the same key keeps a single row, a differing key adds a row, and deleteAll returns the number
 * of rows it removed. Each test ends with deleteAll, and its returned count must equal the count
 * asserted just before, which checks the same rows a second time.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import jp.co.solnevan.jalangolf.ds.columns.DirectoryClubCassetteBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.RatingCassetteBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.ReserveScoreCassetteBaseColumns;
import jp.co.solnevan.jalangolf.ds.columns.ScoreHomeCassetteBaseColumns;
import jp.co.solnevan.jalangolf.ds.provider.DirectoryClubCassetteContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.RatingCassetteContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.ReserveScoreCassetteContentProvider;
import jp.co.solnevan.jalangolf.ds.provider.ScoreHomeCassetteContentProvider;
import jp.co.solnevan.jalangolf.dto.DirectoryClubDto;
import jp.co.solnevan.jalangolf.dto.RatingDto;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;

/**
 * The cassette caches: each DAO through its real provider, including the provider's "_same" path
 * that the DAO uses to replace a row instead of adding a second one.
 */
@RunWith(RobolectricTestRunner.class)
public class CassetteDaoTest {

    private Context context;

    @Before
    public void setUp() {
        // The DAOs take the application context. Each provider is registered under its own
        // authority so that the resolver calls the DAOs make on that authority reach these
        // provider classes.
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DirectoryClubCassetteContentProvider.class, DirectoryClubCassetteBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(ReserveScoreCassetteContentProvider.class, ReserveScoreCassetteBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(ScoreHomeCassetteContentProvider.class, ScoreHomeCassetteBaseColumns.AUTHORITY);
        Robolectric.setupContentProvider(RatingCassetteContentProvider.class, RatingCassetteBaseColumns.AUTHORITY);
    }

    @Test
    public void directoryClubCassette_insertReplacesSameClubAndBulkInsertAdds() {
        // Two inserts of club 100 leave one row because the second replaces the first. bulkInsert
        // then adds clubs 200 and 300 as new rows, so the count is 1 + 2 = 3, and deleteAll
        // removes those same three.
        DirectoryClubCassetteDao dao = new DirectoryClubCassetteDao(context);
        dao.insert(directoryClub("100"));
        dao.insert(directoryClub("100"));
        assertEquals(1, dao.findByCount());

        dao.bulkInsert(Arrays.asList(directoryClub("200"), directoryClub("300")));
        assertEquals(3, dao.findByCount());
        assertEquals(3, dao.deleteAll());
    }

    @Test
    public void reserveScoreCassette_matchesOnPlayDateAndReserveId() {
        // The second insert matches the first on both reserve ID and play date, so the count stays
        // at 1. Changing only the play date makes a new key and a second row. The "1" argument is
        // the same in every call, so it plays no part in the match here.
        ReserveScoreCassetteDao dao = new ReserveScoreCassetteDao(context);
        dao.insert(score("R1", "20240501"), "1");
        dao.insert(score("R1", "20240501"), "1");
        assertEquals(1, dao.findByCount());

        dao.insert(score("R1", "20240502"), "1");
        assertEquals(2, dao.findByCount());
        assertEquals(2, dao.deleteAll());
    }

    @Test
    public void scoreHomeCassette_matchesOnReserveIdAndSortsByPlayDate() {
        // Three inserts give a count of 2, so R1's second insert, with a later play date, replaced
        // R1's first row instead of adding one. R2 carries the latest play date and comes first in
        // findByAll, which shows the rows are ordered by play date with the latest first. The
        // reserve ID is read back from the CODE column.
        ScoreHomeCassetteDao dao = new ScoreHomeCassetteDao(context);
        dao.insert(score("R1", "20240501"), "1");
        dao.insert(score("R1", "20240601"), "1");
        dao.insert(score("R2", "20240701"), "1");
        assertEquals(2, dao.findByCount());

        Cursor c = dao.findByAll();
        c.moveToFirst();
        assertEquals("R2", c.getString(c.getColumnIndex("CODE")));
        c.close();
        assertEquals(2, dao.deleteAll());
    }

    @Test
    public void ratingCassette_updatesTheVoteOfARow() {
        // The row's _id is read from findByAll's cursor because update takes that id, not the
        // rating ID. update returns 1 for the one row it changed, and the second read shows the
        // VOTE_FLG value the DTO now holds.
        RatingCassetteDao dao = new RatingCassetteDao(context);
        RatingDto rating = new RatingDto();
        rating.setRatingId("9");
        dao.insert(rating);
        Cursor c = dao.findByAll();
        c.moveToFirst();
        int id = c.getInt(c.getColumnIndex("_id"));
        c.close();

        rating.setVoteFlg("1");
        assertEquals(1, dao.update(rating, id));
        c = dao.findByAll();
        c.moveToFirst();
        assertEquals("1", c.getString(c.getColumnIndex("VOTE_FLG")));
        c.close();
        assertEquals(1, dao.deleteAll());
    }

    /**
     * Sets only clubId, the field these tests vary to make the same or a different club.
     */
    private static DirectoryClubDto directoryClub(String clubId) {
        DirectoryClubDto dto = new DirectoryClubDto();
        dto.clubId = clubId;
        return dto;
    }

    /**
     * Sets only the reserve ID and play date, the two fields the score cassettes' tests vary.
     */
    private static ReserveScoreDto score(String reserveId, String ymd) {
        ReserveScoreDto dto = new ReserveScoreDto();
        dto.reserveId = reserveId;
        dto.ymd = ymd;
        return dto;
    }
}
