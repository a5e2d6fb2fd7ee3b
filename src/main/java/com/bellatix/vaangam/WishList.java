/*
 * Shows the stored wishlist products in a two-column grid, with a footer and a "no item" label
 * that switch on the list size. ProductsAdapter gets this activity as its callback, and
 * resetWishCount re-reads the stored items and updates the footer. Clearing goes through a
 * confirmation dialog, then empties the list, the adapter and the stored table. The adapter's
 * tasks are cancelled before any activity is started. On return from a started activity, the list
 * is re-read and handed to the adapter.
 */
package com.bellatix.vaangam;

import AppUtil.ActionConfirmationInterface;
import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.HeaderInterface;
import AppUtil.ProductsAdapter;

import Model.ProductModel;

import Service.WishListService;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class WishList extends AppCompatActivity implements HeaderInterface, ActionConfirmationInterface {

    ProductsAdapter adapter;
    RecyclerView productsList;
    ArrayList<ProductModel> products;
    LinearLayout footerLayout;
    TextView txtNoItem;
    /**
     * Used for both the adapter and the GridLayoutManager, so the span count and the adapter's
     * column setting stay equal.
     */
    int numCols = 2;

    /**
     * setupWidgets and setupProductsList run before setFooter because it reads footerLayout,
     * txtNoItem and products.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        setupWidgets();
        setupProductsList();
        setupHeader();
        setFooter();
    }

    private void setupWidgets() {
        footerLayout = (LinearLayout)findViewById(R.id.footerLayout);
        txtNoItem = (TextView) findViewById(R.id.txtNoItem);
    }


    private void setupProductsList() {
        WishListService listService  = new WishListService(WishList.this);
        products = listService.getAllWishlistItems();
        adapter = new ProductsAdapter(WishList.this, products,false, true, numCols, this);
        productsList = (RecyclerView) findViewById(R.id.productsList);
        productsList.setLayoutManager(new GridLayoutManager(this, numCols, RecyclerView.VERTICAL, false));
        productsList.setAdapter(adapter);
    }

    /**
     * Re-reads the stored items and updates the footer only; the adapter keeps its old list until
     * reloadListAdapter is called, as onActivityResult does next.
     */
    @Override
    public void resetWishCount() {
        WishListService listService  = new WishListService(WishList.this);
        products = listService.getAllWishlistItems();
        setFooter();
    }

    public void setupHeader() {

        Header header = new Header(WishList.this);
        header.displayTitle("WishList");
        header.hideRightItems();
    }

    /**
     * With at least one item the footer shows and the label hides; with 0 items the footer is GONE
     * and setNoItemLabel shows txtNoItem.
     */
    public void setFooter() {
        if(products.size() > 0) {
            footerLayout.setVisibility(View.VISIBLE);
        }else{
            footerLayout.setVisibility(View.GONE);
        }
        setNoItemLabel();
    }

    public void onClearBtnClick(View v) {
        // This activity is passed as the ActionConfirmationInterface, so the dialog reports back
        // through onConfirm, which clears the list.
        CommonUtils.showConfirmationDialog(this, this, "Clear", "Do you want to clear your wishlist?");
    }

    @Override
    public void onConfirm() {
        clearWishList();
    }

    /**
     * The in-memory list is cleared and pushed to the adapter first so the grid empties, then the
     * stored table is deleted, then the footer is set from the now empty list.
     */
    public void clearWishList() {
        products.clear();

        adapter.reloadListAdapter(products);

        WishListService listService  = new WishListService(WishList.this);
        listService.deleteTable();
        setFooter();
    }

    public void setNoItemLabel() {
        txtNoItem.setVisibility(products.size() > 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * Both overrides cancel the adapter's tasks before leaving; the single-argument startActivity
     * goes through this two-argument overload in the framework.
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        CommonUtils.cancelAllTasks(adapter.tasks);
        super.startActivity(intent, options);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        CommonUtils.cancelAllTasks(adapter.tasks);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resetWishCount();
        adapter.reloadListAdapter(products);
    }
}
