package com.bellatix.vaangam;

import Model.TipModel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of Tips: the tip's text and image. Both are kept in the arguments, so a page that the
 * pager recreates shows the same tip.
 */
public class TipFragment extends Fragment {

    public static TipFragment newInstance(TipModel tip) {
        Bundle args = new Bundle();
        args.putString("tip", tip.getTip());
        args.putInt("tipImage", tip.getTipImage());
        TipFragment fragment = new TipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tip, container, false);
        ((TextView) view.findViewById(R.id.tipText)).setText(getArguments().getString("tip"));
        ((ImageView) view.findViewById(R.id.tipImage)).setImageResource(getArguments().getInt("tipImage"));
        return view;
    }
}
