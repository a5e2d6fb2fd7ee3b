package com.bellatix.vaangam;

import AppUtil.DatePickerInterface;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog that opens on today. The picked date goes to the activity, which must
 * implement DatePickerInterface, as yyyy-MM-dd text such as "2024-03-05".
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker counts months from 0.
        ((DatePickerInterface) getActivity()).setDate(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
    }
}
