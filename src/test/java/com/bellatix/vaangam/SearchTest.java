/*
 * Exercises SearchSuggestions through its SearchView: typing fills the shared suggestions list
 * with matching art numbers, and a tap opens ProductView and closes the search. A later visit
 * shows the tapped number as a recent search in the same list. Typing hides the recent header, and
 * clearing the query brings the recent list back. A submit hands the query to Products, whose list
 * the test then loads from the same intent.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search: recent searches, art-number suggestions (a tap opens the product) and the submit. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The activity is made visible so its list lays out children that the row helpers can read.
     */
    private static SearchSuggestions search() {
        return Robolectric.buildActivity(SearchSuggestions.class).setup().visible().get();
    }

    /**
     * Each row view is itself the TextView, so its text is read directly.
     */
    private static String text(RecyclerView list, int position) {
        return ((TextView) DashboardTest.row(list, position)).getText().toString();
    }

    @Test
    public void suggestionsOpenTheProductAndAreKeptAsRecentSearches() throws Exception {
        Host.prepare();
        SearchSuggestions search = search();
        RecyclerView list = search.findViewById(R.id.suggestionsList);
        // On a first visit there are no recent searches, so the list is empty and its header
        // hidden.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.recentSearchTV).getVisibility());

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("kr-10", false);
        // Lowercase "kr-10" matches nine products; the wait also needs laid-out children before a
        // row can be read.
        Host.until(() -> list.getAdapter().getItemCount() == 9 && list.getChildCount() > 0);
        // The first suggestion is uppercase KR-101, so matching ignores case.
        assertEquals("KR-101", text(list, 0));
        // The third row is KR-103, so the opened product is 103, and the search closes.
        Intent product = DashboardTest.tap(search, DashboardTest.row(list, 2), ProductView.class);
        assertEquals(103, product.getIntExtra("product", 0));
        assertTrue(search.isFinishing());

        SearchSuggestions again = search();
        RecyclerView recent = again.findViewById(R.id.suggestionsList);
        // Only the tapped suggestion, KR-103, was kept as a recent search.
        Host.until(() -> recent.getChildCount() == 1);
        assertEquals("KR-103", text(recent, 0));
        assertEquals(View.VISIBLE, again.findViewById(R.id.recentSearchTV).getVisibility());
        ((SearchView) again.findViewById(R.id.searchView)).setQuery("kr-11", false);
        // "kr-11" matches three products, and showing them hides the recent header.
        Host.until(() -> recent.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, again.findViewById(R.id.recentSearchTV).getVisibility());
        ((SearchView) again.findViewById(R.id.searchView)).setQuery("", false);
        // Clearing the query restores the single recent search at once, with no wait.
        assertEquals(1, recent.getAdapter().getItemCount());
    }

    @Test
    public void submitListsTheMatchingProducts() throws Exception {
        Host.prepare();
        SearchSuggestions search = search();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("Lumora", true);
        Intent intent = Host.nextScreen(search);
        assertEquals("Lumora", intent.getStringExtra("query"));
        assertTrue(search.isFinishing());

        // Building Products from the submitted intent checks that it reads the query extra as its
        // title and filter.
        Products products = Robolectric.buildActivity(Products.class, intent).setup().get();
        assertEquals("Lumora", ((TextView) products.findViewById(R.id.titleTV)).getText().toString());
        RecyclerView list = products.findViewById(R.id.productsList);
        Host.until(() -> list.getAdapter().getItemCount() == 3);
    }
}
