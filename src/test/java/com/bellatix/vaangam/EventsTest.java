/*
 * Tests events as customers see them: the Dashboard marquee, the EventView detail, the Events list
 * opened from the drawer with its downloaded thumbnails, and each customer's own set. A paused
 * background executor checks that thumbnails missed while the user was in an event are fetched on
 * return. With the network off, the list ends empty and shows the no-items text.
 */
package com.bellatix.vaangam;

import static com.bellatix.vaangam.MyAccountTest.home;
import static com.bellatix.vaangam.MyAccountTest.drawer;
import static com.bellatix.vaangam.MyAccountTest.row;
import static com.bellatix.vaangam.MyAccountTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    private static RecyclerView events(Events screen, int count) {
        RecyclerView rv = screen.findViewById(R.id.events);
        // Requiring the progress view to be gone means the list has finished loading, not merely
        // reached the count.
        Host.until(() -> rv.getAdapter().getItemCount() == count && screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        return rv;
    }

    /** True once the image view shows a downloaded picture rather than a resource. */
    private static boolean loaded(ImageView image) {
        // A bitmap drawable not created from a resource id counts as a downloaded picture, so a
        // placeholder image from resources does not pass.
        return image.getDrawable() instanceof BitmapDrawable && shadowOf(image.getDrawable()).getCreatedFromResId() <= 0;
    }

    private static void assertEvent(EventView view, String title, String date, String text) {
        assertEquals(title, text(view, R.id.titleTV));
        // The title must appear both in the toolbar title and in the body's title view.
        assertEquals(title, text(view, R.id.title));
        assertEquals(date, text(view, R.id.dateTV));
        assertEquals(text, text(view, R.id.descrTV));
        Host.until(() -> loaded(view.findViewById(R.id.imageView)));
    }

    @Test
    public void marqueeAndDrawerShowTheCustomersEventsAndOpenEach() throws Exception {
        home("demo", "demo123");
        Dashboard dash = Robolectric.buildActivity(Dashboard.class).setup().get();
        Host.until(() -> text(dash, R.id.marqTV).length() > 0);
        // For the demo customer, the marquee first shows its own event.
        assertEquals("Gold Dealer Reward Day", text(dash, R.id.marqTV));
        dash.onMarqTVClick(null);
        assertEvent(Host.follow(dash, EventView.class), "Gold Dealer Reward Day", "2030-03-05", "Double points on every order placed this day.");

        // drawer(dash, 0, 6) opens Events, the seventh option of the top list.
        drawer(dash, 0, 6);
        Events screen = Host.follow(dash, Events.class);
        RecyclerView list = events(screen, 3);
        // Gold Dealer Reward Day, dated 2030-03-05, comes first, and Dealer Meet, dated
        // 2030-01-15, comes last.
        String[] titles = {"Gold Dealer Reward Day", "New Season Launch", "Dealer Meet"};
        for (int i = 0; i < titles.length; i++) {
            // The lambda needs an effectively final copy of the loop index.
            int pos = i;
            assertEquals(titles[i], text(row(list, i), R.id.titleTV));
            Host.until(() -> loaded(row(list, pos).findViewById(R.id.imageView)));
        }
        assertEquals("2030-01-15", text(row(list, 2), R.id.dateTV));
        row(list, 2).performClick();
        assertEvent(Host.follow(screen, EventView.class), "Dealer Meet", "2030-01-15",
                "Annual meet of our dealers at the Chennai showroom, with the new season's range.");

        // Left for an event before the thumbnails came, the list fetches them on its return.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        drawer(dash, 0, 6);
        Events left = Host.follow(dash, Events.class);
        // The first runAll loads the list; the row is then opened before the thumbnail work is
        // finished.
        background.runAll();
        row(events(left, 3), 0).performClick();
        background.runAll();
        // Delivering EventView's result to the list, as a return would, triggers the refetch, and
        // the next runAll completes it.
        shadowOf(left).receiveResult(shadowOf(left).getNextStartedActivityForResult().intent, 0, null);
        background.runAll();
        // The third event's stored blob must be byte-for-byte the stub server's image file, so the
        // model keeps the downloaded bytes as they are.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/uploaded_files/black.png")), left.events.get(2).getBlob());
    }

    @Test
    public void anotherCustomerSeesOnlyItsEventsAndAFailedLoadShowsNoItems() throws Exception {
        Categories dash = home("basic", "basic123");
        drawer(dash, 0, 6);
        Events screen = Host.follow(dash, Events.class);
        // The basic customer gets only two events, without the demo customer's own.
        RecyclerView list = events(screen, 2);
        assertEquals("New Season Launch", text(row(list, 0), R.id.titleTV));
        assertEquals("Dealer Meet", text(row(list, 1), R.id.titleTV));
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoItem).getVisibility());

        Host.network(false);
        drawer(dash, 0, 6);
        // With the network off, the load must still end with the progress hidden, or
        // events(failed, 0) would never be satisfied.
        Events failed = Host.follow(dash, Events.class);
        events(failed, 0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.txtNoItem).getVisibility());
    }
}
