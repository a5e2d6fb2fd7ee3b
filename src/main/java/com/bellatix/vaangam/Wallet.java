/*
 * Shows the logged-in user's points balance, its expiry text and a points history list. onCreate
 * builds the header and views, shows the balance held on the logged-in user, then starts two
 * background loads. The balance load calls back into setWallet, and the history load calls
 * OnResultReceived, which hands the rows to the adapter. Both loads show and hide the same
 * progress bar through setProgressBarVisibility. While the screen is resumed, two local broadcast
 * receivers repeat both loads; they are registered in onResume and removed in onPause.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.LoadInBackground;
import AppUtil.PostRequestInterface;
import AppUtil.WalletHistoryInterface;

import Model.UserModel;
import Model.WalletHistoryModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class Wallet extends AppCompatActivity implements WalletHistoryInterface{

    TextView walletMoney, walletExpiry;
    AppUtil.WalletHistoryAdapter adapter;
    ArrayList<WalletHistoryModel> historyModels;
    RecyclerView walletHistoryList;
    ProgressBar progress;
    /**
     * Reacts to "task" broadcasts only when the intent carries a "type" extra equal to 3; any
     * other type, or no type at all, is ignored.
     */
    private BroadcastReceiver mHandleMessageReceiver =
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context mContext, Intent intent) {
                if(intent.hasExtra("type") && (intent.getIntExtra("type",0) == 3)) {
                    loadWalletMoney();
                    loadWalletHistory();
                }
            }
        };
    /**
     * Reacts to every "sync" broadcast, whatever its extras, by reloading both the balance and the
     * history.
     */
    private BroadcastReceiver syncReceiver =
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context mContext, Intent intent) {
                loadWalletMoney();
                loadWalletHistory();
            }
        };

    /**
     * setupWidgets runs before the two loads because their callbacks write into walletMoney,
     * walletExpiry, progress and adapter, which it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setupHeader();
        setupWidgets();
        loadWalletMoney();
        loadWalletHistory();
    }

    public void setupHeader(){

        Header header = new Header(Wallet.this);
        header.displayTitle("My Points");
        header.hideShadow();
        header.hideRightItems();
    }

    /**
     * setWallet runs here as well, so the balance already held on the logged-in user shows at
     * once, before loadWalletMoney finishes and calls setWallet again.
     */
    public void setupWidgets() {
        walletMoney = (TextView) findViewById(R.id.walletMoney);
        walletExpiry = (TextView) findViewById(R.id.walletExpiry);
        progress = (ProgressBar) findViewById(R.id.progress);
        setWallet();
        setupWalletHistoryList();
    }

    /**
     * Hides the expiry text only when the display string is exactly "0"; a value such as "0.0"
     * still shows the expiry line with getWalletRemTime.
     */
    private void setWallet() {
        UserModel user = CommonUtils.getLoggedInUser(Wallet.this);
        String displayWallet = user.getDisplayWallet();
        walletMoney.setText(displayWallet);
        if (displayWallet.equals("0")) {
            walletExpiry.setVisibility(View.GONE);
        }
        else{
            walletExpiry.setVisibility(View.VISIBLE);
            walletExpiry.setText(user.getWalletRemTime());
        }
    }

    /**
     * The list starts empty, so the history shows no rows until the first OnResultReceived call.
     */
    public void setupWalletHistoryList() {
        historyModels = new ArrayList<>();
        walletHistoryList = (RecyclerView) findViewById(R.id.walletHistoryList);
        adapter = new AppUtil.WalletHistoryAdapter(Wallet.this,historyModels);
        walletHistoryList.setLayoutManager(new LinearLayoutManager(Wallet.this, LinearLayoutManager.VERTICAL, false));
        walletHistoryList.setAdapter(adapter);
    }

    /**
     * Passes this activity as the WalletHistoryInterface, so the result arrives in
     * OnResultReceived and the spinner is driven by setProgressBarVisibility.
     */
    private void loadWalletHistory() {
        new LoadInBackground(Wallet.this).loadWalletHistory(this);
    }

    @Override
    public void OnResultReceived(ArrayList<WalletHistoryModel> resultArray) {
        Log.e("size--","--"+resultArray.size());
        adapter.reloadData(resultArray);
    }

    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the points terms screen.
     */
    public void onInfoClick(View view) {
        CommonUtils.startNewActivity(Wallet.this, WalletMoneyTerms.class);
    }
    /**
     * Unregistering here pairs with registering in onResume, so broadcasts reload data only while
     * the screen is in the foreground and each receiver is registered at most once at a time.
     */
    @Override
    public void onPause() {
        super.onPause();
        unRegisterBroadcastReceiver();
    }

    public void registerBroadcastReceiver() {
        LocalBroadcastManager.getInstance(Wallet.this).registerReceiver(mHandleMessageReceiver, new IntentFilter("task"));
        LocalBroadcastManager.getInstance(Wallet.this).registerReceiver(syncReceiver, new IntentFilter("sync"));
    }
    public void unRegisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(Wallet.this).unregisterReceiver(mHandleMessageReceiver);
        LocalBroadcastManager.getInstance(Wallet.this).unregisterReceiver(syncReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }

    /**
     * onPostFinished ignores the result code and calls setWallet, which reads the balance and
     * expiry again from CommonUtils.getLoggedInUser.
     */
    private void loadWalletMoney() {
        new LoadInBackground(Wallet.this).loadWalletMoney(new PostRequestInterface() {
            @Override
            public void onPostFinished(int result) {
                setWallet();
            }

            @Override
            public void setProgressBarVisibility(Boolean visibility) {
                Wallet.this.setProgressBarVisibility(visibility);
            }
        });
    }
}
