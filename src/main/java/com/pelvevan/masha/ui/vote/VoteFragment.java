/*
 * Rating request dialog shown by MainActivity's back handling; its preference is injected in
 * onAttach, and yes stores the vote before leaving for the store page, which stops the dialog from
 * being offered again.
 */
package com.pelvevan.masha.ui.vote;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.f2prateek.rx.preferences.Preference;
import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.R;
import com.pelvevan.masha.preference.qualifier.VotedPref;
import com.pelvevan.masha.ui.base.BaseDialogFragment;
import com.pelvevan.masha.util.Intents;

import javax.inject.Inject;

/**
 * Asks for a rating; yes remembers the vote and opens the app's store page, no closes the dialog.
 */
public class VoteFragment extends BaseDialogFragment {

    /**
     * Prefix of the store link; the package name is appended, so the page opened is this app's
     * own.
     */
    private static final String STORE_URL = "market://details?id=";

    @Inject
    @VotedPref
    Preference<Boolean> votedPref;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MashaApp.from(context).appComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote, container, false);
        view.findViewById(R.id.yes).setOnClickListener(v -> {
            votedPref.set(true);
            Intents.openUrl(getContext(), STORE_URL + getContext().getPackageName());
            dismiss();
        });
        // No leaves votedPref unset, so the question comes back on later back presses.
        view.findViewById(R.id.no).setOnClickListener(v -> dismiss());
        return view;
    }
}
