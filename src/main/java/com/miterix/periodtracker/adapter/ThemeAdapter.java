/*
 * Lists themes by name in rows built from row_theme. getView inflates and styles a row only when
 * no recycled view is offered, keeps the holder in the view tag, and then lets bindRow set just
 * the theme's name. Sizing, the bold typeface and the light grey icon tint are applied once in
 * initViews, so every row's icon gets the same size and tint whatever theme it stands for. Size
 * units come from computeSizes as screen percentages.
 */
package com.miterix.periodtracker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.periodtracker.R;
import com.miterix.periodtracker.model.ThemeModel;

import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference; getCount and getItem read it directly, so changes the caller makes show
     * after the list redraws.
     */
    ArrayList<ThemeModel> themes;
    Typeface regularFont, boldFont, semiboldFont, lightFont;
    int smallWidthUnit, largeWidthUnit, mediumWidthUnit;
    int smallHeightUnit, mediumHeightUnit, largeHeightUnit, mediumLargeHeightUnit, xlHeightUnit, xxlHeightUnit;
    int horizontalMargin;
    int screenWidth, screenHeight;

    public ThemeAdapter(Context context, int screenWidth, int screenHeight, ArrayList<ThemeModel> themes, Typeface regularFont, Typeface boldFont, Typeface semiboldFont, Typeface lightFont) {
        this.context = context;
        this.themes = themes;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.regularFont = regularFont;
        this.boldFont = boldFont;
        this.semiboldFont = semiboldFont;
        this.lightFont = lightFont;
        computeSizes();
    }

    /**
     * Compute screen width and height into our dimens
     */
    private void computeSizes() {
        // Units are screen percentages truncated to int: a 1080-wide screen gives largeWidthUnit
        // 33 (from 33.75), and a 1920-high one gives xlHeightUnit 39.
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

    /**
     * Initialize views
     *
     * @param holder
     * Holder
     *
     * @param convertView
     *            Convert Views
     */
    private void initViews(ThemeViewHolder holder, View convertView) {
        holder.container = (LinearLayout) convertView.findViewById(R.id.Linear_Main);
        holder.themeLayout = (LinearLayout) convertView.findViewById(R.id.Linear_theme);
        // Sets only vertical padding: xlHeightUnit plus two smallHeightUnits, 39 + 3 + 3 = 45 on a
        // 1920-high screen.
        holder.themeLayout.setPadding(0,(xlHeightUnit + smallHeightUnit + smallHeightUnit), 0,(xlHeightUnit + smallHeightUnit + smallHeightUnit));
        holder.themeName = (TextView) convertView.findViewById(R.id.tv_theme);
        holder.themeName.setTypeface(boldFont);
        holder.themeIcon = (AppCompatImageView) convertView.findViewById(R.id.img_theme);
        // The icon is a square two large width units across, 66 pixels when largeWidthUnit is 33.
        holder.themeIcon.getLayoutParams().width = (largeWidthUnit + largeWidthUnit);
        holder.themeIcon.getLayoutParams().height = (largeWidthUnit + largeWidthUnit);
        holder.themeIcon.setColorFilter(null);
       holder.themeIcon.setColorFilter(context.getResources().getColor(R.color.colorGrayLight),android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Binding views
     *
     * @param holder
     * Holder
     *
     * @param themeModel
     * ThemeModel
     * @param position
     *            Position of selected item
     */
    private void bindRow(final ThemeViewHolder holder, final ThemeModel themeModel, final int position) {
        // Only the name changes per item; concatenating with an empty string shows a null name as
        // the text "null".
        holder.themeName.setText(""+themeModel.getThemeName());
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the themes list changes order or length.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Kept only for a newly inflated row; a recycled row brings its own holder through the
        // tag.
        ThemeViewHolder holder = new ThemeViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_theme, null);
            initViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }
        ThemeModel themeModel = (ThemeModel) getItem(position);
        bindRow(holder, themeModel, position);
        return convertView;
    }

    public class ThemeViewHolder {
        LinearLayout container,themeLayout;
        TextView themeName;
        AppCompatImageView themeIcon;
    }
}
