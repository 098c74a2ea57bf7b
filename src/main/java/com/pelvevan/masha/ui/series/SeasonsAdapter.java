/*
 * Feeds a spinner with season titles: the collapsed view and the drop-down list use the platform's
 * two spinner row layouts, and both go through one binding method that reuses a given row view or
 * inflates a new one.
 */
package com.pelvevan.masha.ui.series;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevan.masha.data.Season;

import java.util.List;

/**
 * Spinner adapter over the series' seasons; position i is seasons.get(i), shown by its title.
 */
public class SeasonsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Season> seasons;

    public SeasonsAdapter(@NonNull Context context, @NonNull List<Season> seasons) {
        this.inflater = LayoutInflater.from(context);
        this.seasons = seasons;
    }

    @Override
    public int getCount() {
        return seasons.size();
    }

    @Override
    public Season getItem(int position) {
        return seasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindView(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled view is taken as a TextView from one of the two layouts; both simple spinner
        // layouts have a TextView as their root.
        TextView view = (TextView) (convertView != null
                ? convertView : inflater.inflate(layout, parent, false));
        view.setText(getItem(position).info().title);
        return view;
    }
}
