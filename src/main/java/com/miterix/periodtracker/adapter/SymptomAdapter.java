package com.miterix.periodtracker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miterix.periodtracker.R;
import com.miterix.periodtracker.model2.SymptomItem;
import com.miterix.periodtracker.preferences.UserPrefs;

import java.util.ArrayList;

/**
 * RecyclerView adapter for a row of symptom icons; each item's icon and tint come from a
 * SymptomItem.
 */
public class SymptomAdapter extends RecyclerView.Adapter<SymptomAdapter.SymptomViewHolder> {
    Context context;
    ArrayList<SymptomItem> symptoms;
    /**
     * These fields are static, so every SymptomAdapter shares them, and the last one constructed
     * sets the sizes and fonts for all. The static SymptomViewHolder reads largeWidthUnit
     * directly, which an instance field would not allow.
     */
    static Typeface dayFont, timeFont, boldFont, regularFont;
    UserPrefs settingsStore;
    static int smallWidthUnit, largeWidthUnit, mediumWidthUnit;
    static int smallHeightUnit, mediumHeightUnit, largeHeightUnit, mediumLargeHeightUnit, xlHeightUnit, xxlHeightUnit;
    static int horizontalMargin;
    int screenWidth, screenHeight;

    /**
     * Symptom Adapter Constructor
     *
     * @param context
     *            Context
     * @param screenWidth
     *            Screen width
     * @param screenHeight
     *            Screen height
     * @param symptoms
     *            Symptoms
     * @param dayFont
     *            Font type face for day
     * @param timeFont
     *            Font type face for time
     * @param boldFont
     *            Font type face for bold
     * @param regularFont
     *            Font type face of regular
     */
    public SymptomAdapter(Context context, int screenWidth, int screenHeight, ArrayList<SymptomItem> symptoms, Typeface dayFont, Typeface timeFont, Typeface boldFont, Typeface regularFont) {
        this.context = context;
        this.symptoms = symptoms;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.dayFont = dayFont;
        this.timeFont = timeFont;
        this.boldFont = boldFont;
        this.regularFont = regularFont;
        settingsStore = new UserPrefs(context);
        // This must run before any holder is created, because holders read the static sizes in
        // their constructor. A zero largeWidthUnit gives zero-sized icons.
        computeSizes();
    }

    /**
     * Compute screen width and height into our dimens
     */
    private void computeSizes() {
        // At width 1080, largeWidthUnit is 33, so the symptom icon is 99 px square.
        smallWidthUnit = (int) ((screenWidth * 0.3125) / 100);
        smallHeightUnit = (int) ((screenHeight * 0.2083) / 100);
        mediumHeightUnit = (int) ((screenHeight * 0.625) / 100);
        largeHeightUnit = (int) ((screenHeight * 0.8333) / 100);
        mediumWidthUnit = (int) ((screenWidth * 1.5625) / 100);
        mediumLargeHeightUnit = (int) ((screenHeight * 1.042) / 100);
        xxlHeightUnit = (int) ((screenHeight * 1.6667) / 100);
        largeWidthUnit = (int) ((screenWidth * 3.125) / 100);
        xlHeightUnit = (int) ((screenHeight * 2.083) / 100);
        horizontalMargin = (screenWidth * 15) / 100;
    }

    @Override
    public int getItemCount() {
        return symptoms.size();
    }

    @Override
    public SymptomAdapter.SymptomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SymptomAdapter.SymptomViewHolder holder, int position) {
        bindSymptom(holder, position);
    }

    /**
     * Bind symptoms
     *
     * @param holder
     *      SymptomViewHolder
     * @param position
     *            Position of selected item
     */
    public void bindSymptom(SymptomViewHolder holder, int position) {
        // Only the last item shows the left divider. Every other position hides it, including
        // recycled views that showed it before.
        int visibility = position == getItemCount() - 1 ? View.VISIBLE : View.GONE;
        holder.dividerLeft.setVisibility(visibility);
        SymptomItem info = symptoms.get(position);
        // getImage is used as a drawable resource id and getBgColor as the tint colour.
        holder.symptomIcon.setImageResource(info.getImage());
        holder.symptomIcon.setColorFilter(null);
        holder.symptomIcon.setColorFilter(info.getBgColor(), android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Create Symptom View Holder
     *
     * @param parent
     *            View group
     * @param viewType
     *            View type
     *
     * @return SymptomViewHolder Holder
     */
    public SymptomViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the XML layout params and leaves
        // attaching to RecyclerView.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_symptoms_recycle, parent, false);
        return new SymptomViewHolder(root);
    }

    /**
     * Static class for Symptom ViewHolder
     */
    public static class SymptomViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView symptomIcon;

        LinearLayout mainLayout;
        LinearLayout divider,dividerLeft;

        public SymptomViewHolder(View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.Linear_Main);
            symptomIcon = (AppCompatImageView) itemView.findViewById(R.id.img_Symptom);
            // The icon is 3 large units square (99 px at width 1080). The divider is 1.3 units (42
            // px) and the left divider 1.7 units (56 px).
            symptomIcon.getLayoutParams().width = largeWidthUnit * 3;
            symptomIcon.getLayoutParams().height = largeWidthUnit * 3;
            divider = (LinearLayout) itemView.findViewById(R.id.view_divider);
            divider.getLayoutParams().width = (int)(largeWidthUnit * 1.3);

            dividerLeft = (LinearLayout) itemView.findViewById(R.id.view_dividerLeft);
            dividerLeft.getLayoutParams().width = (int)(largeWidthUnit * 1.7);
        }
    }
}
