/*
 * Builds the symptom logging list for one day. Each SymptomType becomes a section with a header
 * showing its name and a single child row. The child row either hosts a horizontal RecyclerView
 * backed by a new SymptomItemAdapter or, for the type named exactly "Note", an editable note
 * field. That note text is saved through PeriodDbHelper when the user presses back or the Done
 * key. The constructor stores the screen size and typefaces in static fields and derives spacings
 * from them before any holder exists, because the holder constructors read those fields to set
 * padding and typefaces.
 */
package com.miterix.periodtracker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.model2.SymptomType;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.widget.BackAwareEditText;

import java.util.ArrayList;

/**
 * Two-level list of symptom groups: one header and exactly one child row per SymptomType entry.
 * Sizes and typefaces are static fields that the static holder classes read. The most recently
 * constructed adapter therefore sets them for every holder.
 */
public class SymptomGroupAdapter extends StickyHeaderGridAdapter {
    /**
     * appContext builds each item holder's horizontal LayoutManager and is handed to every child
     * SymptomItemAdapter.
     */
    public static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    public static int smallSpacingW;
    public static int mediumSpacingW;
    public static int largeSpacingW;
    public static int marginW;
    public static int tinySpacingH;
    public static int smallSpacingH;
    public static int largeSpacingH;
    public static int mediumSpacingH;
    public static int xlargeSpacingH;
    public static int mediumLargeSpacingH;
    /**
     * Opened once per adapter; the note listeners use it to find, update or insert the day's
     * history row.
     */
    PeriodDbHelper database;
    /**
     * Key of the day being edited; passed to each child adapter and used for every note lookup and
     * write.
     */
    String dayKey;

    public static Typeface typefaceRegular;
    public static Typeface typefaceBold;
    public static Typeface typefaceLight;
    public static Typeface typefaceMedium;

    ArrayList<SymptomType> items;

    /**
     * The layout manager is set once per holder and kept across rebinds; only the adapter is
     * swapped in bindTypeItem.
     */
    public static class GroupItemHolder extends ItemViewHolder {

        LinearLayout mainLayout, itemsLayout;
        RecyclerView recyclerView;
        BackAwareEditText noteEdit;

        RecyclerView.LayoutManager layoutManager;
        RecyclerView.Adapter sublistAdapter;

        GroupItemHolder(View itemView) {
            super(itemView);

            final int mWidth = (screenWidth - (4 * mediumSpacingW)) / 2;

            mainLayout = (LinearLayout) itemView.findViewById(R.id.Linear_main);
            itemsLayout = (LinearLayout) itemView.findViewById(R.id.Linear_Items);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.horizontalListView);
            // Fixed size tells RecyclerView that adapter changes never alter its own dimensions,
            // so it can skip re-measuring itself.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            noteEdit = (BackAwareEditText) itemView.findViewById(R.id.edtNote);
            // Horizontal padding is largeSpacingW + mediumSpacingW, for example 33 + 16 = 49 px on
            // a 1080-wide screen.
            noteEdit.setPadding(largeSpacingW + mediumSpacingW, xlargeSpacingH, largeSpacingW + mediumSpacingW, xlargeSpacingH);
            noteEdit.setTypeface(typefaceRegular);
        }
    }

    public static class GroupHeaderHolder extends HeaderViewHolder {
        LinearLayout mainLayout;
        TextView titleView;

        GroupHeaderHolder(View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.Linear_main);
            mainLayout.setPadding(0, mediumSpacingW, 0, 0);

            titleView = (TextView) itemView.findViewById(R.id.tvName);
            titleView.setTypeface(typefaceBold);
            // On a 1920-high screen the title gets 3 + 3 + 20 = 26 px above and 3 + 3 = 6 px
            // below.
            titleView.setPadding(0, tinySpacingH + tinySpacingH + mediumSpacingH, 0, tinySpacingH + tinySpacingH);
        }
    }

    /**
     * Every call overwrites the static sizes and typefaces that all holders read.
     * computeDimensions then derives the spacings from the new screen size, and this has to finish
     * before RecyclerView asks for holders.
     */
    public SymptomGroupAdapter(Context context, int screenWidth, int screenHeight, ArrayList<SymptomType> symptomTypes, Typeface typefaceRegular, Typeface typefaceBold, Typeface typefaceLight, Typeface typefaceMedium, String dayKey) {

        SymptomGroupAdapter.appContext = context;

        items = symptomTypes;

        SymptomGroupAdapter.screenWidth = screenWidth;
        SymptomGroupAdapter.screenHeight = screenHeight;

        SymptomGroupAdapter.typefaceRegular = typefaceRegular;
        SymptomGroupAdapter.typefaceBold = typefaceBold;
        SymptomGroupAdapter.typefaceLight = typefaceLight;
        SymptomGroupAdapter.typefaceMedium = typefaceMedium;

        this.dayKey = dayKey;

        database = new PeriodDbHelper(context);

        computeDimensions();
    }

    @Override
    public int getSectionCount() {
        return items.size();
    }

    @Override
    public boolean isSectionHeaderSticky(int groupPosition) {
        return false;
    }

    @Override
    public int getSectionItemCount(int groupPosition) {
        return 1;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_symptoms_type, parent, false);
        return new GroupHeaderHolder(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_symptoms_item, parent, false);
        return new GroupItemHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        GroupHeaderHolder headerHolder = (GroupHeaderHolder) holder;
        // position is used here as the section index into items.
        SymptomType mainInfo = items.get(position);
        headerHolder.titleView.setText(mainInfo.getName());
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int groupPos, int childPos) {

        SymptomType mainInfo = items.get(groupPos);
        bindTypeItem((GroupItemHolder) holder, mainInfo, childPos);
    }

    /**
     * The row's mode is chosen by an exact, case-sensitive match of the type name with "Note". A
     * recycled holder may come from either mode, so each branch resets the padding and both
     * visibilities.
     */
    private void bindTypeItem(final GroupItemHolder holder, final SymptomType symptomType, int pos) {

        if (!symptomType.getName().equals("Note")) {

            holder.mainLayout.setPadding(0, 0, 0, 0);

            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.noteEdit.setVisibility(View.GONE);

            // A new child adapter is built on every bind. This resets the shared sizes in
            // SymptomItemAdapter and starts its faded-label list empty, while check marks come
            // from each SymptomItem's isSelected.
            holder.sublistAdapter = new SymptomItemAdapter(appContext, screenWidth, screenHeight, symptomType.getItems(), typefaceRegular, typefaceBold, typefaceLight, typefaceMedium, dayKey, symptomType.getName());
            holder.recyclerView.setAdapter(holder.sublistAdapter);
            holder.sublistAdapter.notifyDataSetChanged();

        } else {

            // Only the note row gets bottom padding: xlargeSpacingH, which is 39 px on a 1920-high
            // screen.
            holder.mainLayout.setPadding(0, 0, 0, xlargeSpacingH);

            holder.recyclerView.setVisibility(View.GONE);
            holder.noteEdit.setVisibility(View.VISIBLE);

            // A null or empty note shows an empty field. Setting "" also clears text left over
            // from a recycled row.
            if (symptomType.getNote() != null && !symptomType.getNote().equals(""))
                holder.noteEdit.setText("" + symptomType.getNote());
            else
                holder.noteEdit.setText("");
        }

        // Both listeners are attached in either mode and replace those from the holder's previous
        // bind. When a history row exists (id > 0), the trimmed text overwrites its note, even
        // when the text is empty. When none exists, a row is inserted only for non-empty text, so
        // an untouched note creates no record.
        holder.noteEdit.setBackPressedListener(new BackAwareEditText.BackPressedListener() {
            @Override
            public void onBackPressed(BackAwareEditText editText) {

                int id = database.getPeriodHistoryId(dayKey);

                if (id > 0) {
                    database.updatePeriodHistory(dayKey, false, false, false, id, "" + holder.noteEdit.getText().toString().trim());
                } else {
                    if (!holder.noteEdit.getText().toString().trim().equals(""))
                        database.insertPeriodHistory(dayKey, false, false, false, "" + holder.noteEdit.getText().toString().trim());
                }
            }
        });

        // Only the Done action saves, and it follows the same update-or-insert rule as the back
        // listener.
        holder.noteEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    int id = database.getPeriodHistoryId(dayKey);

                    if (id > 0) {
                        database.updatePeriodHistory(dayKey, false, false, false, id, "" + holder.noteEdit.getText().toString().trim());
                    } else {
                        if (!holder.noteEdit.getText().toString().trim().equals(""))
                            database.insertPeriodHistory(dayKey, false, false, false, "" + holder.noteEdit.getText().toString().trim());
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    // Spacings as percentages of the screen size
    private void computeDimensions() {
        // The casts truncate: on a 1080 x 1920 screen smallSpacingW 3.375 becomes 3,
        // mediumSpacingW 16.875 becomes 16, largeSpacingW 33.75 becomes 33, tinySpacingH 3.999
        // becomes 3 and xlargeSpacingH 39.99 becomes 39.
        smallSpacingW = (int) (screenWidth * 0.3125 / 100.0);
        tinySpacingH = (int) (screenHeight * 0.2083 / 100.0);
        smallSpacingH = (int) (screenHeight * 0.625 / 100.0);
        largeSpacingH = (int) (screenHeight * 0.8333 / 100.0);

        mediumSpacingW = (int) (screenWidth * 1.5625 / 100.0);
        mediumSpacingH = (int) (screenHeight * 1.042 / 100.0);
        mediumLargeSpacingH = (int) (screenHeight * 1.6667 / 100.0);

        largeSpacingW = (int) (screenWidth * 3.125 / 100.0);
        xlargeSpacingH = (int) (screenHeight * 2.083 / 100.0);

        // Integer arithmetic runs left to right: 30 / 2 is 15, so a 1080-wide screen gives 15 *
        // 1080 / 100 = 162.
        marginW = 30 / 2 * screenWidth / 100;
    }
}
