/*
 * Shows a vertical list of stock entries fetched in the background by LoadInBackground.loadStock,
 * whose callback toggles the progress bar and fills the adapter. The running load is held in task.
 * Pausing cancels it, resuming starts a new load if it was cancelled, and the callback clears it
 * once data arrives.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.LoadInBackground;
import AppUtil.StockAdapter;

import Model.StockModel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class StockList extends AppCompatActivity {

    ArrayList<StockModel> stock;
    RecyclerView stockRV;
    ProgressBar progress;
    /**
     * Non-null while a load is pending or was cancelled before finishing.
     */
    AsyncTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_list);
        setupHeader();
        setupWidgets();
        loadStock();
    }

    private void setupHeader() {
        Header header = new Header(this);
        header.displayTitle("Stock List");
        header.hideRightItems();
    }

    private void setupWidgets() {
        progress = (ProgressBar) findViewById(R.id.progress);
        stockRV = (RecyclerView) findViewById(R.id.stockRV);
        // Starts empty, so the list stays blank until the callback delivers data.
        stock = new ArrayList<>();
        stockRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void loadStock() {
        task = new LoadInBackground(this).loadStock(new StockInterface() {
            @Override
            public void onStockReceive(ArrayList<StockModel> stock) {
                // Clearing task marks the load as done, so onResume will not start it again.
                task = null;
                // A failed load gives null: the list then stays empty.
                StockList.this.stock = stock == null ? new ArrayList<StockModel>() : stock;
                setDataInRV();
            }

            @Override
            public void setProgressbarVisibility(Boolean show) {
                progress.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * A fresh adapter is set on each delivery, replacing any earlier one.
     */
    private void setDataInRV() {
        stockRV.setAdapter(new StockAdapter(this, stock));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A load cancelled at pause starts again.
        if (task != null && task.isCancelled())
            loadStock();
    }

    @Override
    protected void onPause() {
        if (task != null) {
            // task is kept rather than cleared, so onResume can find it cancelled and load again.
            CommonUtils.cancelTask(task);
        }
        super.onPause();
    }

    /**
     * The contract loadStock reports through: first the progress visibility, then the received
     * list or null.
     */
    public interface StockInterface {
        void onStockReceive(ArrayList<StockModel> stock);

        void setProgressbarVisibility(Boolean show);
    }
}
