/*
 * Exercises the two manager screens of MainActivity in landscape 800x480dp: the content manager,
 * which deletes downloaded episodes, and the playlist, which picks episodes to play. setUp creates
 * empty episode files for 1001, 1002 and 2001 before launch so the app finds three downloads; each
 * test opens a manager, taps cells in its RecyclerView and checks the files, the action button's
 * state or the player's episode list. manager waits until the fragment tagged manager has the
 * wanted class and its list has laid-out rows, then returns that fragment's view.
 */
package com.pelvevan.masha.ui;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;


import com.pelvevan.masha.AppHarness;
import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.event.ContentManagerEvent;
import com.pelvevan.masha.ui.managers.ContentFragment;
import com.pelvevan.masha.ui.managers.PlaylistFragment;
import com.pelvevan.masha.ui.player.PlayerFragment;
import com.pelvevan.masha.util.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ManagersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHarness h;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        h = new AppHarness();
        for (int id : new int[]{1001, 1002, 2001}) {
            // createNewFile returns false when the file already exists, so a leftover file fails
            // setup here.
            assertTrue(Files.episodeFile(app, id).createNewFile());
        }
        activity = h.launch().get();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** Info's delete opens the content manager; the selected downloads are deleted, the rest stay. */
    @Test
    public void contentManagerDeletesSelected() {
        View series = activity.getFragmentManager().findFragmentByTag("series").getView();
        series.findViewById(R.id.info).performClick();
        AppHarness.waitFor(() -> activity.getFragmentManager().findFragmentByTag("infoempty") != null);
        // The info dialog for this state is tagged infoempty; its delete button must be visible,
        // since it is the way into the content manager.
        View info = ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("infoempty")).getDialog().findViewById(R.id.delete);
        assertEquals(View.VISIBLE, info.getVisibility());
        info.performClick();
        View manager = manager(ContentFragment.class);
        RecyclerView list = manager.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getItemCount());
        // Tapping the first cell of rows 1 and 3 selects 1001 and 2001, as the checks after the
        // action show, while 1002 is left alone and must survive.
        list.getChildAt(1).findViewById(R.id.firstCell).performClick();
        list.getChildAt(3).findViewById(R.id.firstCell).performClick();
        manager.findViewById(R.id.action_button).performClick();
        assertFalse(Files.episodeFile(app, 1001).exists());
        assertFalse(Files.episodeFile(app, 2001).exists());
        assertTrue(Files.episodeFile(app, 1002).exists());
    }

    /** Select-all clears a partial selection, then selects every cell; the action follows the count. */
    @Test
    public void selectAllToggles() {
        // Posting ContentManagerEvent on the bus opens the content manager directly, without going
        // through the info dialog.
        activity.bus.post(new ContentManagerEvent());
        View manager = manager(ContentFragment.class);
        RecyclerView list = manager.findViewById(R.id.listView);
        Button selectAll = manager.findViewById(R.id.select_all_button);
        View action = manager.findViewById(R.id.action_button);
        // With nothing selected the action button starts disabled.
        assertFalse(action.isEnabled());
        list.getChildAt(1).findViewById(R.id.secondCell).performClick();
        assertTrue(action.isEnabled());
        // Once any cell is selected the toggle reads deselect all, so its next tap clears the
        // selection instead of selecting everything.
        assertEquals(activity.getString(R.string.deselect_all), selectAll.getText().toString());

        selectAll.performClick();
        assertFalse(action.isEnabled());
        assertFalse(list.getChildAt(1).findViewById(R.id.secondCell).isSelected());
        assertEquals(activity.getString(R.string.select_all), selectAll.getText().toString());

        // Idling the main looper lets the click debounce re-enable itself; per PlayerTest, Butter
        // Knife takes one click per main looper turn, and without this the next tap could be
        // ignored.
        shadowOf(Looper.getMainLooper()).idle();
        selectAll.performClick();
        for (int row : new int[]{1, 3}) {
            assertTrue(list.getChildAt(row).findViewById(R.id.firstCell).isSelected());
        }
        // After select-all, both cells of row 1 are deselected, leaving row 3's first cell
        // selected, so the action stays enabled until that last cell is cleared too.
        list.getChildAt(1).findViewById(R.id.secondCell).performClick();
        list.getChildAt(1).findViewById(R.id.firstCell).performClick();
        assertTrue(action.isEnabled());
        list.getChildAt(3).findViewById(R.id.firstCell).performClick();
        assertFalse(action.isEnabled());
    }

    /** The playlist passes the selected episodes to MainActivity, which opens the player with them. */
    @Test
    public void playlistPlaysSelected() throws ReflectiveOperationException {
        activity.findViewById(R.id.playlist_button).performClick();
        View manager = manager(PlaylistFragment.class);
        RecyclerView list = manager.findViewById(R.id.listView);
        assertEquals(7, list.getAdapter().getItemCount());
        list.getChildAt(1).findViewById(R.id.secondCell).performClick();
        list.getChildAt(2).findViewById(R.id.firstCell).performClick();
        manager.findViewById(R.id.action_button).performClick();
        AppHarness.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("player") != null);
        // PlayerFragment keeps its queue in the private field episodes, which is read by
        // reflection to learn what the player was given.
        Field field = PlayerFragment.class.getDeclaredField("episodes");
        field.setAccessible(true);
        List<Integer> ids = new ArrayList<>();
        for (Item episode : (List<Item>) field.get(activity.getSupportFragmentManager().findFragmentByTag("player"))) {
            ids.add(episode.id);
        }
        // Row 1's second cell and row 2's first cell are episodes 1002 and 1005, in that order.
        assertEquals(Arrays.asList(1002, 1005), ids);
    }

    /** Butter Knife's click debounce is static and re-enabled by a post a finished test may have dropped. */

    private View manager(Class<?> type) {
        AppHarness.waitFor(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentByTag("manager")));
        RecyclerView list = activity.getFragmentManager().findFragmentByTag("manager").getView().findViewById(R.id.listView);
        // A non-zero width on the first row shows the list has been measured and laid out, so
        // getChildAt returns real rows that can be clicked.
        AppHarness.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getWidth() > 0);
        return activity.getFragmentManager().findFragmentByTag("manager").getView();
    }
}
