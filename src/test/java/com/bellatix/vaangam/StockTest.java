/*
 * Checks the stock screens for a demo user: the drawer opens StockList, which lists two files, and
 * a row opens Stock. Stock shows the file through a Google Docs viewer URL in its WebView, and
 * Download opens the raw file URL. The test compares that URL's bytes with the file on disk, and
 * Reload shows the viewer URL again. Pausing while the list loads must still fill it on return. A
 * basic user sees one fewer drawer option, and a failed load leaves an empty list.
 */
package com.bellatix.vaangam;

import static com.bellatix.vaangam.MyAccountTest.home;
import static com.bellatix.vaangam.MyAccountTest.drawer;
import static com.bellatix.vaangam.MyAccountTest.row;
import static com.bellatix.vaangam.MyAccountTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import AppUtil.InternetService;
import Service.UserService;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StockTest {

    /**
     * Opens the stock list from the drawer and waits until its progress view is gone, so the list
     * is filled before callers read it.
     */
    private static StockList stockList(Categories dash) {
        drawer(dash, 0, 7);
        StockList list = Host.follow(dash, StockList.class);
        assertEquals("Stock List", text(list, R.id.titleTV));
        Host.until(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void drawerOpensStockFilesAndEachFileWithDownloadAndReload() throws Exception {
        StockList list = stockList(home("demo", "demo123"));
        RecyclerView rv = list.findViewById(R.id.stockRV);
        // Two stock files are listed, in this order.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Price list", text(row(rv, 0), R.id.text_tv));
        assertEquals("Stock statement - January", text(row(rv, 1), R.id.text_tv));

        row(rv, 1).performClick();
        Stock stock = Host.follow(list, Stock.class);
        assertEquals("Stock statement - January", text(stock, R.id.titleTV));
        assertEquals("Stock statement - January", text(stock, R.id.nameTV));
        assertEquals("2024-01-31", text(stock, R.id.dateTV));
        // The file URL is the image service base URL followed by the file name, and both the
        // viewer and the download use it.
        String file = InternetService.IMAGE_SERVICE_URL + "stock_2024_01.pdf";
        WebView view = stock.findViewById(R.id.stockView);
        // The WebView gets the file wrapped in the Docs viewer's embedded URL, not the file
        // itself.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + file, shadowOf(view).getLastLoadedUrl());

        // Download hands the bare file URL to an ACTION_VIEW intent.
        stock.onDownloadClick(null);
        Intent browser = shadowOf(stock).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(file, browser.getDataString());
        // The URL must serve the same bytes as the stock file stored under
        // stubs/server/uploaded_files.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/uploaded_files/stock_2024_01.pdf")), IOUtils.toByteArray(new URL(file)));

        // Loading a blank page first means the viewer URL afterwards can only come from
        // onReloadClick.
        view.loadUrl("about:blank");
        stock.onReloadClick(null);
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + file, shadowOf(view).getLastLoadedUrl());

        // Paused while the list loads, the screen loads it again on its return.
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTasks now wait in this executor, so the load can't finish until runAll, after the
        // pause and resume.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<StockList> paused = Robolectric.buildActivity(StockList.class).setup().pause().resume();
        background.runAll();
        // The adapter appears only once the held load has run and its result is handled.
        Host.until(() -> ((RecyclerView) paused.get().findViewById(R.id.stockRV)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) paused.get().findViewById(R.id.stockRV)).getAdapter().getItemCount());
    }

    @Test
    public void stockIsOnlyForAllowedUsersAndAFailedLoadLeavesAnEmptyList() throws Exception {
        Categories basic = home("basic", "basic123");
        // A basic user gets 7 drawer options, one fewer than the 8 a demo user gets.
        assertEquals(7, ((ListView) basic.findViewById(R.id.topOptionsList)).getAdapter().getCount());

        // The stored user is deleted before the second login.
        new UserService(basic).deleteTable();
        Host.login("demo", "demo123");
        Categories demo = Robolectric.buildActivity(Categories.class).setup().get();
        assertEquals(8, ((ListView) demo.findViewById(R.id.topOptionsList)).getAdapter().getCount());
        Host.network(false);
        StockList list = stockList(demo);
        // With the network off the list still gets an adapter, with no items.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.stockRV)).getAdapter().getItemCount());
    }
}
