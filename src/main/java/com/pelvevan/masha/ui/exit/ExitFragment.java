/*
 * Exit confirmation dialog; the bus is injected in onAttach, and yes dismisses the dialog before
 * posting ExitEvent, which MainActivity answers by finishing.
 */
package com.pelvevan.masha.ui.exit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.R;
import com.pelvevan.masha.event.ExitEvent;
import com.pelvevan.masha.ui.base.BaseDialogFragment;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Asks whether to leave the app; yes posts an ExitEvent, no only closes the dialog.
 */
public class ExitFragment extends BaseDialogFragment {

    @Inject
    Bus bus;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injecting in onAttach makes bus available before onCreateView wires the buttons.
        MashaApp.from(context).appComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exit, container, false);
        view.findViewById(R.id.yes).setOnClickListener(v -> {
            dismiss();
            bus.post(new ExitEvent());
        });
        // No only closes the dialog, so the app keeps running.
        view.findViewById(R.id.no).setOnClickListener(v -> dismiss());
        return view;
    }
}
