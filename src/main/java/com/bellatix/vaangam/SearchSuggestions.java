/*
 * Offers product suggestions while the user types a search and falls back to the stored recent
 * searches when the text is empty. Each text change cancels pending suggestion loads and then
 * either starts a load for the new text, whose results arrive through onResult, or shows the
 * recent list. Submitting opens Products in search mode and closes this screen with result 14.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.LoadInBackground;
import AppUtil.SearchSuggestionsAdapter;
import AppUtil.SearchSuggestionsInterface;

import Model.ProductModel;

import Service.SearchService;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Implements SearchSuggestionsInterface so the suggestion loader can deliver results and toggle
 * the progress bar here.
 */
public class SearchSuggestions extends AppCompatActivity implements SearchSuggestionsInterface {
    RecyclerView suggestionsList;
    ArrayList<AsyncTask> tasks;
    SearchSuggestionsAdapter adapter;
    ProgressBar progress;
    SearchService service;
    TextView recentSearchTV;
    LoadInBackground libg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_suggestions);
        libg=new LoadInBackground(this);
        tasks=new ArrayList<>();
        progress=(ProgressBar)findViewById(R.id.progress);
        recentSearchTV=(TextView)findViewById(R.id.recentSearchTV);
        // service must exist before setupSuggestionsList reads the recent searches.
        service=new SearchService(this);
        setupHeader();
        setupSuggestionsList();
        setupSearchView();
    }
    private void setupSearchView(){
        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The products matching the text open in Products' search mode, and this screen
                // closes as it does when a suggestion is picked.
                Intent intent = new Intent(SearchSuggestions.this, Products.class);
                intent.putExtra("query", query);
                startActivityForResult(intent, 12);
                setResult(14);
                finish();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Cancelling first stops a slower load for older text from replacing newer
                // results.
                CommonUtils.cancelAllTasks(tasks);
                // Non-empty text clears the list until the new suggestions arrive. Empty text
                // shows the recent searches, with their label only when there are any. Returning
                // false leaves the SearchView's default handling in place.
                if(newText.length()>0) {
                    setRecentSearchVisibility(false);
                    resetSuggestionsList(new ArrayList<ProductModel>());
                    loadSearchData(newText);
                }
                else{
                    ArrayList<ProductModel> recentArray=service.getAllRecentSearches();
                    setRecentSearchVisibility(recentArray.size()>0);
                    setProgressBarVisibility(Boolean.valueOf(false));
                    resetSuggestionsList(recentArray);
                }
                return false;
            }
        });
    }
    private void setRecentSearchVisibility(Boolean visibility){
        recentSearchTV.setVisibility(visibility?View.VISIBLE:View.GONE);
    }
    private void loadSearchData(String query){
        // The task is kept in tasks so the next keystroke can cancel it.
        tasks.add(libg.loadSearchSuggestions(this,query));
    }
    private void setupSuggestionsList(){
        suggestionsList=(RecyclerView)findViewById(R.id.suggestionsList);
        // The list opens showing the recent searches.
        ArrayList<ProductModel> recentArray=service.getAllRecentSearches();
        setRecentSearchVisibility(recentArray.size()>0);
        adapter=new SearchSuggestionsAdapter(this,recentArray);
        suggestionsList.setAdapter(adapter);
        suggestionsList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }
    private void resetSuggestionsList(ArrayList<ProductModel> array){
        adapter.reloadList(array);
    }
    private void setupHeader(){
        Header header=new Header(this);
        header.displayTitle("Search");
        header.hideRightItems();
    }

    @Override
    public void onResult(ArrayList<ProductModel> resultArray) {
        resetSuggestionsList(resultArray);
    }

    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        progress.setVisibility(visibility?View.VISIBLE:View.GONE);
    }
}
