/*
 * A support-library fragment showing the home_view layout, inflated with attach false so the
 * fragment manager, not inflate, adds it to the container.
 */
package com.example.fastprovince.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.fastprovince.R;

public class VoucherView extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_view, container,false);
    }
}
