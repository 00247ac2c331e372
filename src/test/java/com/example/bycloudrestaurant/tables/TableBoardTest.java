/*
 * Fills the store server with bills as another till would and checks that the board follows them.
 * Each bill's hangdishflag and printcount pick its tile mark, and the four counters count free,
 * parked, occupied and pre-printed tables. Tapping a counter, a category or the search narrows the
 * tiles. Deleting a bill on the server frees its table once the board's poller runs.
 */
package com.example.bycloudrestaurant.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The table board shows each table's state from the store server, counts and filters them, and follows the poller. */
@RunWith(RobolectricTestRunner.class)
public class TableBoardTest {
    @Test public void boardShowsStatesCountsAndFilters() throws Exception {
        Activity main = Board.open();
        // another till opened A1, parked A2 and pre-printed A3
        String insert = "insert into t_sale_master (sid, spid, billno, tableid, tableno, personnum, hangdishflag, printcount) values (101, 100, ?, ?, ?, 2, ?, ?)";
        AppStart.sqlServer.update(insert, "T-1", 1, "A1", 0, 0);
        AppStart.sqlServer.update(insert, "T-2", 2, "A2", 1, 0);
        AppStart.sqlServer.update(insert, "T-3", 3, "A3", 0, 1);
        // Waiting on the pre-printed counter gives the poller time to read the rows.
        assertTrue(Board.await(() -> "1".equals(AppStart.text(main, R.id.preDocumentTableNumTextView))));
        // Each counter is 1: R1 is the only free table, and neither the parked nor the pre-printed
        // table is counted as occupied.
        assertEquals("1 1 1 1", AppStart.text(main, R.id.nullTableNumTextView) + " " + AppStart.text(main, R.id.handTableNumTextView) + " "
                + AppStart.text(main, R.id.occupyTableNumTextView) + " " + AppStart.text(main, R.id.preDocumentTableNumTextView));
        assertEquals(Arrays.asList("A1 占 ", "A2 挂 ", "A3 印 ", "R1  "), Board.tiles(main));

        AppStart.click(main, R.id.handTableNumLinearLayout);
        assertTrue(Board.await(() -> Board.tiles(main).equals(Arrays.asList("A2 挂 "))));
        AppStart.click(main, R.id.nullTableNumLinearLayout);
        assertTrue(Board.await(() -> Board.tiles(main).equals(Arrays.asList("R1  "))));
        AppStart.click(main, R.id.allTableNumLinearLayout);
        // With all tables shown again, the Room category leaves only R1.
        Board.category(main, "Room");
        assertTrue(Board.await(() -> Board.tiles(main).equals(Arrays.asList("R1  "))));

        // a search, then the bill of A1 is closed on the other till: the poller frees the table
        AppStart.click(main, R.id.allgoods_btn);
        ((TextView) main.findViewById(R.id.et_search)).setText("A");
        // The search text "A" keeps A1 to A3 and drops R1.
        assertTrue(Board.await(() -> Board.tiles(main).equals(Arrays.asList("A1 占 ", "A2 挂 ", "A3 印 "))));
        ((TextView) main.findViewById(R.id.et_search)).setText("");
        AppStart.sqlServer.update("delete from t_sale_master where tableid = 1");
        // Once its row is deleted on the server, A1 turns free: two free tables and none occupied.
        assertTrue(Board.await(() -> "2".equals(AppStart.text(main, R.id.nullTableNumTextView))));
        assertEquals("0", AppStart.text(main, R.id.occupyTableNumTextView));
        assertTrue(Board.await(() -> Board.tiles(main).equals(Arrays.asList("A1  ", "A2 挂 ", "A3 印 ", "R1  "))));
    }
}
