package com.bellatix.vaangam;

import AppUtil.ComplaintAdapter;
import AppUtil.Header;
import AppUtil.LoadInBackground;
import AppUtil.PostRequestInterface;

import Model.ComplaintModel;

import Service.ComplaintService;
import Service.RemarkService;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the user's complaints, or returns when the "isReturn" extra is true, each with its
 * messages. The local tables are emptied and refilled from the server on every load.
 */
public class Complaint extends AppCompatActivity implements PostRequestInterface {

    boolean isReturn = false;
    ArrayList<ComplaintModel> complaints;
    ComplaintAdapter adapter;
    RecyclerView complaintList;
    ProgressBar progress;
    TextView txtNoItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        isReturn = getIntent().getBooleanExtra("isReturn", false);
        progress = (ProgressBar) findViewById(R.id.progress);
        txtNoItem = (TextView) findViewById(R.id.txtNoItem);
        setupHeader();
        setupComplaintList();
        loadComplaints();
    }

    private void setupHeader() {
        Header header = new Header(this);
        header.displayTitle(isReturn ? "Returns" : "Complaints");
        header.hideRightItems();
    }

    private void setupComplaintList() {
        complaints = new ArrayList<>();
        adapter = new ComplaintAdapter(this, complaints, isReturn);
        complaintList = (RecyclerView) findViewById(R.id.complaintList);
        complaintList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        complaintList.setAdapter(adapter);
    }

    /**
     * Complaints and returns share the two tables, which the server answer is added to, so both are
     * emptied first.
     */
    private void loadComplaints() {
        new ComplaintService(this).deleteTable();
        new RemarkService(this).deleteTable();
        new LoadInBackground(this).loadComplaints(this, isReturn);
    }

    public void onAddClick(View v) {
        Intent intent = new Intent(this, AddComplaint.class);
        intent.putExtra("isReturn", isReturn);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        loadComplaints();
    }

    @Override
    public void onPostFinished(int result) {
        // Whatever the result, the list shows what is stored now.
        complaints = new ComplaintService(this).getAllComplaints();
        adapter.reloadList(complaints);
        txtNoItem.setVisibility(complaints.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
