/*
 * Checks the series screen of MainActivity, the view of the fragment tagged series, in landscape
 * 800x480dp: the first series and its catalogue, switching between the masha, tales and horrors
 * series, the season spinner, the zoom switch between the large and mini lists, and take-all
 * hiding once all content is owned. setUp launches the app through AppHarness and tearDown stops
 * it. screen looks the view up again on every call, because switching series replaces it, and
 * assertSeries compares the background resource and the large list's episode count.
 */
package com.pelvevan.masha.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pelvevan.masha.AppHarness;
import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.data.PurchasedItem;
import com.pelvevan.masha.event.PurchaseCompletedEvent;
import com.pelvevan.masha.ui.episodealternative.EpisodesAlternativeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SeriesScreenTest {
    private AppHarness h;
    private MainActivity activity;

    @Before
    public void setUp() {
        h = new AppHarness();
        activity = h.launch().get();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** MainActivity opens the first series with its catalogue episodes in the large list. */
    @Test
    public void showsFirstSeries() {
        View screen = screen();
        EpisodesAlternativeView large = screen.findViewById(R.id.episodes_large);
        // The large list fills after launch, so its first row is awaited before titles are read.
        AppHarness.waitFor(() -> large.getChildCount() > 0);
        assertEquals(7, large.getAdapter().getItemCount());
        assertEquals("The Red Kite", ((TextView) large.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The masha series uses bg_masha and 7 episodes, the same count the adapter reported
        // above.
        assertSeries(screen, R.drawable.bg_masha, 7);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tales).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.horrors).getVisibility());
    }

    /** The tales and horrors buttons switch the screen to that series' episodes and background. */
    @Test
    public void switchesSeries() {
        View masha = screen();
        masha.findViewById(R.id.tales).performClick();
        // Switching series gives a new view, so the test waits until screen() returns a different
        // one and then fetches it; checks on the held reference would read the old screen.
        AppHarness.waitFor(() -> screen() != masha);
        View tales = screen();
        assertSeries(tales, R.drawable.bg_tales, 4);
        // On tales, masha_down leads back and horrors is hidden.
        assertEquals(View.VISIBLE, tales.findViewById(R.id.masha_down).getVisibility());
        assertEquals(View.GONE, tales.findViewById(R.id.horrors).getVisibility());

        // Goes back to masha first, because horrors is reached from the masha screen.
        tales.findViewById(R.id.masha_down).performClick();
        AppHarness.waitFor(() -> screen() != tales);
        View back = screen();
        back.findViewById(R.id.horrors).performClick();
        AppHarness.waitFor(() -> screen() != back);
        assertSeries(screen(), R.drawable.bg_horrors, 5);
        // The horrors screen offers masha_up to return.
        assertEquals(View.VISIBLE, screen().findViewById(R.id.masha_up).getVisibility());
    }

    /** The season spinner scrolls to the season's first episode; zoom swaps the large and mini lists. */
    @Test
    public void seasonsAndZoom() {
        View screen = screen();
        EpisodesAlternativeView large = screen.findViewById(R.id.episodes_large);
        EpisodesAlternativeView mini = screen.findViewById(R.id.episodes_mini);
        AppHarness.waitFor(() -> large.getChildCount() > 0);
        ((Spinner) screen.findViewById(R.id.seasons)).setSelection(1);
        // Spinner index 1 is the second season, whose first episode sits at position 4; the scroll
        // is awaited before the layout manager is read.
        AppHarness.waitFor(() -> large.getPosition() == 4);
        assertEquals(4, ((LinearLayoutManager) large.getLayoutManager()).findFirstCompletelyVisibleItemPosition());

        screen.findViewById(R.id.zoom_out).performClick();
        AppHarness.waitFor(() -> mini.getChildCount() > 0);
        ViewSwitcher switcher = screen.findViewById(R.id.episodes_switcher);
        assertEquals(mini, switcher.getCurrentView());
        // The mini list holds two episodes per row, so 7 episodes give 4 rows and row 2 holds
        // numbers 5 and 6.
        assertEquals(4, mini.getAdapter().getItemCount());
        assertEquals(4, mini.getPosition());
        View row = mini.getChildAt(2);
        assertEquals("5", ((TextView) row.findViewById(R.id.item_1).findViewById(R.id.number)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.item_2).findViewById(R.id.number)).getText().toString());

        screen.findViewById(R.id.zoom_in).performClick();
        // Zoom in switches back to the large list.
        AppHarness.waitFor(() -> switcher.getCurrentView() == large);
    }

    /** Take-all shows while something is unowned and hides once a purchase gives all content. */
    @Test
    public void takeAllHiddenOnceAllContentOwned() {
        View screen = screen();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.take_all).getVisibility());
        // A purchased SECTION item with internal product id 900 stands for all content here; the
        // take-all button and icon are expected to hide once it is added.
        PurchasedItem all = new PurchasedItem();
        all.setInternalProductId(900);
        all.setType(Item.Type.SECTION);
        AppProfile.getInstance().addPurchasedItem(all);
        // Visibility is asserted right after posting with no wait, relying on the bus delivering
        // posts made on the main thread at once, as AndroidBusTest checks.
        activity.bus.post(new PurchaseCompletedEvent(null));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.take_all).getVisibility());
        // Both the button and its icon become INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.take_all_icon).getVisibility());
    }

    private View screen() {
        return activity.getFragmentManager().findFragmentByTag("series").getView();
    }

    private static void assertSeries(View screen, int background, int episodes) {
        // Robolectric's drawable shadow records the resource a drawable was created from, which
        // identifies the series background.
        assertEquals(background, shadowOf(screen.findViewById(R.id.content).getBackground()).getCreatedFromResId());
        assertEquals(episodes, ((EpisodesAlternativeView) screen.findViewById(R.id.episodes_large)).getAdapter().getItemCount());
    }
}
