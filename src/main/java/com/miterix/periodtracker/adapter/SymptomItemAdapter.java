/*
 * Shows the options of one symptom category as a horizontal row of tiles and turns taps into
 * selection changes for the day dayKey. A tap flips the tapped SymptomItem's isSelected flag and
 * records the item in the shared selected or unselected list. It also inserts or deletes the
 * item's symptom history row through PeriodDbHelper, creating the day's history row on the first
 * selection. Conflicting options are deselected through the same path, and their labels go into
 * disabledNames, which only fades them. Each tap ends with notifyDataSetChanged, so every tile
 * redraws its check mark and fade from the model and that list.
 */
package com.miterix.periodtracker.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.periodtracker.R;
import com.miterix.periodtracker.model2.SymptomItem;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.Logger;

import java.util.ArrayList;

/**
 * Horizontal list of selectable options for one category of one day. A tap toggles
 * isSelected, which drives the check mark and the saved symptom records for dayKey. Some
 * options exclude others, and that logic depends on item positions as well as labels. Sizes and
 * typefaces are static and shared, so the last adapter constructed sets them for every ItemHolder.
 */
public class SymptomItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items are read by position as well as by label. Index 0 is deselected when another option is
     * chosen, loops over the other options start at index 1, and the sex rules check indexes 1 and
     * 2.
     */
    ArrayList<SymptomItem> items;

    /**
     * Every selection write goes through this helper, keyed first by the history id for dayKey.
     */
    PeriodDbHelper database;

    static Context appContext;
    static int screenWidth;
    static int screenHeight;
    static int smallSpacingW;
    static int mediumSpacingW;
    static int largeSpacingW;
    static int marginW;
    static int tinySpacingH;
    static int smallSpacingH;
    static int largeSpacingH;
    static int mediumSpacingH;
    static int xlargeSpacingH;
    static int mediumLargeSpacingH;
    static Typeface typefaceRegular;
    static Typeface typefaceBold;
    static Typeface typefaceLight;
    static Typeface typefaceMedium;
    /**
     * Compared case-insensitively with "Log vaginal discharge" and "Log symptoms" to pick the
     * exclusion rules; the sex rules match labels in any category.
     */
    String category;
    String dayKey;

    UserPrefs settings;

    /**
     * These lists are shared by every instance and category. selectItem and deselectItem keep each
     * SymptomItem in at most one of the two.
     */
    public static ArrayList<SymptomItem> selectedItems = new ArrayList<>();
    public static ArrayList<SymptomItem> unselectedItems = new ArrayList<>();

    // Labels shown faded because a conflicting option is selected
    ArrayList<String> disabledNames = new ArrayList<>();

    /**
     * Every tile is sized from the static spacings when the holder is created, so those must
     * already be computed. bindItem later changes only colors, images, text, visibility and alpha.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout, imageLayout, itemMainLayout, itemLayout, selectLayout, disableLayout;
        FrameLayout frameImage;
        AppCompatImageView imageView, selectImageView;
        TextView nameView;
        View dividerView;


        public ItemHolder(View view) {
            super(view);

            // Tile width is the screen width minus four medium spacings, divided by 4.2: on a
            // 1080-wide screen (1080 - 64) / 4.2 = 241.9, cast to 241.
            final int mWidth = (int) ((screenWidth - (4 * mediumSpacingW)) / 4.2);

            mainLayout = (LinearLayout) view.findViewById(R.id.Linear_Main);
            mainLayout.setPadding(0, xlargeSpacingH, 0, xlargeSpacingH);

            itemLayout = (LinearLayout) view.findViewById(R.id.Linear_Item);
            itemLayout.getLayoutParams().width = mWidth;

            itemMainLayout = (LinearLayout) view.findViewById(R.id.Linear_ItemMain);

            frameImage = (FrameLayout) view.findViewById(R.id.Frame_img);

            disableLayout = (LinearLayout) view.findViewById(R.id.Linear_disable);
            // On that screen 4.5 * 33 = 148.5, cast to 148 px; the image background below uses the
            // same square size.
            disableLayout.getLayoutParams().width = (int) (4.5 * largeSpacingW);
            disableLayout.getLayoutParams().height = (int) (4.5 * largeSpacingW);
            disableLayout.setVisibility(View.GONE);

            imageLayout = (LinearLayout) view.findViewById(R.id.Linear_Img);
            imageLayout.getLayoutParams().width = (int) (4.5 * largeSpacingW);
            imageLayout.getLayoutParams().height = (int) (4.5 * largeSpacingW);

            imageView = (AppCompatImageView) view.findViewById(R.id.img);
            imageView.getLayoutParams().width = (int) (2.5 * largeSpacingW);
            imageView.getLayoutParams().height = (int) (2.5 * largeSpacingW);

            selectLayout = (LinearLayout) view.findViewById(R.id.Linear_Select);
            // The check mark box is largeSpacingW plus three smallSpacingW, 33 + 9 = 42 px on a
            // 1080-wide screen.
            selectLayout.getLayoutParams().width = largeSpacingW + smallSpacingW + smallSpacingW + smallSpacingW;
            selectLayout.getLayoutParams().height = largeSpacingW + smallSpacingW + smallSpacingW + smallSpacingW;

            selectImageView = (AppCompatImageView) view.findViewById(R.id.img_select);
            selectImageView.getLayoutParams().width = largeSpacingW + smallSpacingW + smallSpacingW + smallSpacingW;
            selectImageView.getLayoutParams().height = largeSpacingW + smallSpacingW + smallSpacingW + smallSpacingW;

            selectImageView.setColorFilter(null);
            // The filter is cleared first, then SRC_ATOP paints green only over the check icon's
            // own pixels, so the icon keeps its shape.
            selectImageView.setColorFilter(appContext.getResources().getColor(R.color.colorImgGreen), PorterDuff.Mode.SRC_ATOP);

            nameView = (TextView) view.findViewById(R.id.tv_name);
            nameView.setPadding(0, tinySpacingH + tinySpacingH, 0, 0);
            nameView.setTypeface(typefaceRegular);

            dividerView = view.findViewById(R.id.view_divider);
        }
    }

    /**
     * The this-qualified assignments still write the shared static fields, so each new adapter
     * resets sizes and typefaces for every later ItemHolder. computeDimensions must run before
     * RecyclerView creates holders.
     */
    public SymptomItemAdapter(Context context, int width, int height, ArrayList<SymptomItem> symptomItems, Typeface typefaceRegular, Typeface typefaceBold, Typeface typefaceLight, Typeface typefaceMedium, String dayKey, String category) {

        appContext = context;

        items = symptomItems;

        this.screenWidth = width;
        this.screenHeight = height;
        this.typefaceRegular = typefaceRegular;
        this.typefaceBold = typefaceBold;
        this.typefaceLight = typefaceLight;
        this.typefaceMedium = typefaceMedium;

        settings = new UserPrefs(context);

        database = new PeriodDbHelper(context);

        this.dayKey = dayKey;
        this.category = category;

        computeDimensions();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps each label at most once, so a single removeDisabled call unfades it.
     */
    private void addDisabled(String name) {
        if (!disabledNames.contains(name))
            disabledNames.add(name);
    }

    /**
     * Does nothing if the label is absent.
     */
    private void removeDisabled(String name) {
        if (disabledNames.contains(name))
            disabledNames.remove(disabledNames.indexOf(name));
    }

    /**
     * Fades or unfades the twelve symptom labels that "Everything is fine" excludes. Matching here
     * is exact and case-sensitive, unlike the tap checks.
     */
    private void setAllDisabled(boolean state) {
        if (state) {
            addDisabled("Cramps");
            addDisabled("Tender breasts");
            addDisabled("Headache");
            addDisabled("Acne");
            addDisabled("Backache");
            addDisabled("Nausea");
            addDisabled("Fatigue");
            addDisabled("Bloating");
            addDisabled("Cravings");
            addDisabled("Insomnia");
            addDisabled("Constipation");
            addDisabled("Diarrhea");
        } else {
            removeDisabled("Cramps");
            removeDisabled("Tender breasts");
            removeDisabled("Headache");
            removeDisabled("Acne");
            removeDisabled("Backache");
            removeDisabled("Nausea");
            removeDisabled("Fatigue");
            removeDisabled("Bloating");
            removeDisabled("Cravings");
            removeDisabled("Insomnia");
            removeDisabled("Constipation");
            removeDisabled("Diarrhea");
        }
    }

    /**
     * When getPeriodHistoryId gives zero or less, the day's history row is created with an empty
     * note, and the id returned by insertPeriodHistory, cast to int, is used for the symptom
     * record. The stored flag comes from isSelected, so callers set it first.
     */
    private void markSelected(SymptomItem symptomItem) {

        int id = database.getPeriodHistoryId(dayKey);

        if (id <= 0)
            id = (int) database.insertPeriodHistory(dayKey, false, false, false, "");

        // Stored once, though the sex and "Everything is fine" branches select the tapped option twice.
        if (!database.hasSymptomHistory(id, symptomItem.getTypeId(), symptomItem.getId()))
            database.insertSymptomHistory(id, symptomItem.getTypeId(), symptomItem.getId(), symptomItem.isSelected());
    }

    /**
     * Deletes the item's symptom record for the day only when both the day row and that record
     * exist; with no day row nothing is deleted.
     */
    private void updateRecord(SymptomItem symptomItem) {

        int id = database.getPeriodHistoryId(dayKey);

        if (id > 0)
            if (database.hasSymptomHistory(id, symptomItem.getTypeId(), symptomItem.getId()))
                database.deleteSymptomHistory(id, symptomItem.getTypeId(), symptomItem.getId(), symptomItem.isSelected());
    }

    /**
     * Does not touch isSelected, so the tap handler sets it to true beforehand. The contains
     * checks make repeated calls add nothing to the lists.
     */
    private void selectItem(SymptomItem symptomItem) {

        if (!selectedItems.contains(symptomItem))
            selectedItems.add(symptomItem);

        if (unselectedItems.contains(symptomItem))
            unselectedItems.remove(unselectedItems.indexOf(symptomItem));

        markSelected(symptomItem);
    }

    /**
     * Unlike selectItem, this clears isSelected itself, so it can be applied to conflicting items
     * that were never tapped. It deletes a record only when one exists.
     */
    private void deselectItem(SymptomItem symptomItem) {

        if (selectedItems.contains(symptomItem))
            selectedItems.remove(selectedItems.indexOf(symptomItem));

        symptomItem.setSelected(false);

        if (!unselectedItems.contains(symptomItem))
            unselectedItems.add(symptomItem);

        updateRecord(symptomItem);
    }

    /**
     * Recycled holders keep their old state, so every visual property is reset here from the item
     * and disabledNames.
     */
    public void bindItem(final ItemHolder holder, final int position) {

        final SymptomItem symptomItem = items.get(position);

        // The last tile hides its divider: with 5 items, only position 4 has none.
        int dividerVisibility = (position == getItemCount() - 1) ? View.GONE : View.VISIBLE;
        holder.dividerView.setVisibility(dividerVisibility);

        // The layout background must be a GradientDrawable, or this cast throws. getBgColor is
        // used as a color int and getImage as a drawable resource id.
        GradientDrawable imgLayBackground = (GradientDrawable) holder.imageLayout.getBackground().mutate();
        imgLayBackground.setColor(symptomItem.getBgColor());
        holder.imageView.setImageResource(symptomItem.getImage());
        holder.imageView.setColorFilter(null);
        // Any earlier filter is cleared, then the icon is tinted white over its own pixels.
        holder.imageView.setColorFilter(appContext.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        holder.nameView.setText("" + symptomItem.getLabel());

        holder.selectLayout.setVisibility(View.INVISIBLE);

        // Faded tiles drop to 30% opacity but still take taps. A tile fades only when its label
        // equals a disabledNames entry exactly.
        holder.itemLayout.setAlpha((disabledNames.contains(symptomItem.getLabel())) ? 0.3f : 1.0f);

        // INVISIBLE rather than GONE keeps the check mark's space, so tiles do not shift when
        // toggled.
        if (symptomItem.isSelected()) {
            holder.selectLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectLayout.setVisibility(View.INVISIBLE);
        }

        // The listener captures this position's item, and a later rebind replaces it. The deselect
        // branch only unfades options; the select branch fades conflicting options and deselects
        // them.
        holder.itemMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (symptomItem.isSelected()) {

                    symptomItem.setSelected(false);
                    deselectItem(symptomItem);

                    holder.selectLayout.setVisibility(View.INVISIBLE);

                    // Labels are checked before the category, so these rules apply in any category
                    // that contains these labels.
                    if (symptomItem.getLabel().equalsIgnoreCase("Didn't have Sex")) {
                        removeDisabled("Protected Sex");
                        removeDisabled("Unprotected Sex");
                    } else if (symptomItem.getLabel().equalsIgnoreCase("Protected Sex") || symptomItem.getLabel().equalsIgnoreCase("Unprotected Sex")) {

                        // "Didn't have Sex" is unfaded only when neither option at index 1 or 2 is
                        // still selected. If the other sex option stays on, the fade remains.
                        if (!(items.get(1).isSelected()) && !(items.get(2).isSelected())) {
                            removeDisabled("Didn't have Sex");
                        }

                    } else if (category.equalsIgnoreCase("Log vaginal discharge")) {
                        if (symptomItem.getLabel().equalsIgnoreCase("No discharge")) {
                            removeDisabled("Spotting");
                            removeDisabled("Sticky");
                            removeDisabled("Creamy");
                            removeDisabled("Eggwhite");
                            removeDisabled("Watery");
                            removeDisabled("Unusual");
                        } else {

                            boolean isAnySelected = false;
                            // Scans every option after index 0. If the one just turned off was the
                            // last one selected, for example when only Sticky was on, "No
                            // discharge" is unfaded.
                            for (int i = 1; i < items.size(); i++) {
                                if (items.get(i).isSelected()) {
                                    isAnySelected = true;
                                }
                            }

                            if (!isAnySelected)
                                removeDisabled("No discharge");
                        }
                    } else if (category.equalsIgnoreCase("Log symptoms")) {
                        if (symptomItem.getLabel().equalsIgnoreCase("Everything is fine")) {
                            // Turning off "Everything is fine" unfades all twelve symptom labels
                            // at once.
                            setAllDisabled(false);
                        } else {
                            boolean isAnySelected = false;
                            // Same scan as for discharge: "Everything is fine" is unfaded only
                            // when no option after index 0 is still selected.
                            for (int i = 1; i < items.size(); i++) {
                                if (items.get(i).isSelected()) {
                                    isAnySelected = true;
                                }
                            }

                            if (!isAnySelected)
                                removeDisabled("Everything is fine");
                        }
                    }

                } else {

                    // The flag is set before selectItem so that markSelected stores the item as
                    // selected.
                    symptomItem.setSelected(true);
                    holder.selectLayout.setVisibility(View.VISIBLE);

                    selectItem(symptomItem);

                    if (symptomItem.getLabel().equalsIgnoreCase("Didn't have Sex")) {
                        // Choosing "Didn't have Sex" fades both sex options, keeps itself unfaded,
                        // and deselects indexes 1 and 2, deleting any records they have for the
                        // day.
                        addDisabled("Protected Sex");
                        addDisabled("Unprotected Sex");
                        removeDisabled("Didn't have Sex");
                        deselectItem(items.get(1));
                        deselectItem(items.get(2));
                    } else if (symptomItem.getLabel().equalsIgnoreCase("Protected Sex") || symptomItem.getLabel().equalsIgnoreCase("Unprotected Sex")) {
                        // Choosing either sex option unfades both of them, fades "Didn't have Sex"
                        // and deselects index 0.
                        removeDisabled("Protected Sex");
                        removeDisabled("Unprotected Sex");
                        addDisabled("Didn't have Sex");
                        selectItem(symptomItem);
                        deselectItem(items.get(0));
                        Logger.logError("XJKCJzklcjzczxk", " disable arrray " + disabledNames);
                    } else if (category.equalsIgnoreCase("Log vaginal discharge")) {
                        if (symptomItem.getLabel().equalsIgnoreCase("No discharge")) {
                            // "No discharge" fades the six discharge types and deselects every
                            // option after index 0.
                            addDisabled("Spotting");
                            addDisabled("Sticky");
                            addDisabled("Creamy");
                            addDisabled("Eggwhite");
                            addDisabled("Watery");
                            addDisabled("Unusual");
                            removeDisabled("No discharge");

                            for (int i = 1; i < items.size(); i++) {
                                deselectItem(items.get(i));
                            }
                        } else {
                            // Any other discharge type fades "No discharge", unfades the six types
                            // and deselects index 0, so several types can stay selected together.
                            addDisabled("No discharge");
                            removeDisabled("Spotting");
                            removeDisabled("Sticky");
                            removeDisabled("Creamy");
                            removeDisabled("Eggwhite");
                            removeDisabled("Watery");
                            removeDisabled("Unusual");

                            deselectItem(items.get(0));
                        }
                    } else if (category.equalsIgnoreCase("Log symptoms")) {
                        if (symptomItem.getLabel().equalsIgnoreCase("Everything is fine")) {
                            // Fades all twelve symptoms, deselects every option after index 0, and
                            // then selects the tapped one again.
                            setAllDisabled(true);
                            removeDisabled("Everything is fine");
                            for (int i = 1; i < items.size(); i++) {
                                deselectItem(items.get(i));
                            }
                            selectItem(symptomItem);
                        } else {
                            // Choosing a specific symptom fades "Everything is fine", unfades all
                            // twelve symptoms and deselects index 0.
                            addDisabled("Everything is fine");
                            setAllDisabled(false);
                            deselectItem(items.get(0));
                        }
                    }
                }
                // All tiles are rebound, because the tap may have changed other tiles' check marks
                // and fade.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Inflates one tile; all sizing happens in the ItemHolder constructor.
     */
    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_symptom, parent, false);
        ItemHolder holder = new ItemHolder(view);
        Logger.logError("szkjhzkjkxjlZ", " ----- " + dayKey);
        return holder;
    }

    // Spacings as percentages of the screen size
    private void computeDimensions() {
        // The casts truncate: on a 720 x 1280 screen smallSpacingW 2.25 becomes 2 and
        // xlargeSpacingH 26.66 becomes 26.
        smallSpacingW = (int) (screenWidth * 0.3125 / 100.0);
        tinySpacingH = (int) (screenHeight * 0.2083 / 100.0);
        smallSpacingH = (int) (screenHeight * 0.625 / 100.0);
        largeSpacingH = (int) (screenHeight * 0.8333 / 100.0);

        mediumSpacingW = (int) (screenWidth * 1.5625 / 100.0);
        mediumSpacingH = (int) (screenHeight * 1.042 / 100.0);
        mediumLargeSpacingH = (int) (screenHeight * 1.6667 / 100.0);

        largeSpacingW = (int) (screenWidth * 3.125 / 100.0);
        xlargeSpacingH = (int) (screenHeight * 2.083 / 100.0);

        // Integer arithmetic runs left to right: 30 / 2 is 15, so a 720-wide screen gives 15 * 720
        // / 100 = 108.
        marginW = 30 / 2 * screenWidth / 100;
    }
}
