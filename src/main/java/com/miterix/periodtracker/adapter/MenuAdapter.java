/*
 * Renders menu rows from a list of Menu items. The selected row gets a highlight background and a
 * black icon; all others get a transparent background and a grey icon. getView inflates row_menu
 * only when no recycled view is offered, styles it once in initViews using the size units from
 * computeSizes, and keeps the holder in the view tag. bindRow reapplies icon, text and selection
 * look on every call. The adapter only reads is_select and attaches no listeners, so a selection
 * change shows only after the list redraws its rows.
 */
package com.miterix.periodtracker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.periodtracker.R;
import com.miterix.periodtracker.model.Menu;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, so changes the caller makes to these Menu items appear on the next
     * redraw.
     */
    ArrayList<Menu> menus;
    Typeface regularFont, boldFont, semiboldFont, lightFont;
    int smallWidthUnit, largeWidthUnit, mediumWidthUnit;
    int smallHeightUnit, mediumHeightUnit, largeHeightUnit, mediumLargeHeightUnit, xlHeightUnit, xxlHeightUnit;
    int horizontalMargin;
    int screenWidth, screenHeight;

    public MenuAdapter(Context context, int screenWidth, int screenHeight, ArrayList<Menu> menus, Typeface regularFont, Typeface boldFont, Typeface semiboldFont, Typeface lightFont) {
        this.context = context;
        this.menus = menus;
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
        // Units are screen percentages truncated to int: a 1920-high screen gives smallHeightUnit
        // 3 (from 3.999) and xlHeightUnit 39 (from 39.99).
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
     *            Holder
     *
     * @param convertView
     *            Convert Views
     */
    private void initViews(MenuViewHolder holder, View convertView) {
        holder.menuMain = (LinearLayout) convertView.findViewById(R.id.linearMenuMain);

      holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.linearMenu);
        // Vertical padding is xlHeightUnit plus two smallHeightUnits, 39 + 3 + 3 = 45 on a
        // 1920-high screen.
        holder.menuLayout.setPadding(largeWidthUnit, (xlHeightUnit + smallHeightUnit + smallHeightUnit), 0,(xlHeightUnit + smallHeightUnit + smallHeightUnit));
        holder.menuIcon = (AppCompatImageView) convertView.findViewById(R.id.imgMenu);
        // The icon is a square four medium width units across: on a 1080-wide screen 16.875 is
        // truncated to 16 first, giving 64.
        holder.menuIcon.getLayoutParams().width = (mediumWidthUnit * 4);
        holder.menuIcon.getLayoutParams().height = (mediumWidthUnit * 4);
        holder.menuIcon.setColorFilter(null);
        holder.menuIcon.setColorFilter(context.getResources().getColor(R.color.colorBlack), android.graphics.PorterDuff.Mode.SRC_ATOP);
        holder.menuText = (TextView) convertView.findViewById(R.id.txtMenu);
        holder.menuText.setTypeface(boldFont);
        // Left text padding sums large, medium and two small width units, 33 + 16 + 3 + 3 = 55 on
        // a 1080-wide screen.
        holder.menuText.setPadding(largeWidthUnit + mediumWidthUnit + smallWidthUnit + smallWidthUnit, 0,0,0);
        holder.menuText.setTextColor(context.getResources().getColor(R.color.colorBlack));
    }

    /**
     * Binding views
     *
     * @param holder
     *            Holder
     *
     * @param menu
     *Menu
     * @param position
     *            Position of selected item
     */
    private void bindRow(final MenuViewHolder holder, final Menu menu, final int position) {
        holder.menuIcon.setImageResource(menu.getImage());
        // getName must not return null, or the toString call throws; surrounding whitespace is
        // trimmed before display.
        holder.menuText.setText("" + menu.getName().toString().trim());
        holder.menuLayout.setBackgroundColor(Color.TRANSPARENT);
        // Both branches set background and tint because a recycled row may still show the previous
        // item's look; the tint chosen here overrides the black one applied in initViews.
        if(menu.is_select()){
            holder.menuLayout.setBackgroundColor(context.getResources().getColor(R.color.color_menuSelection));
            holder.menuIcon.setColorFilter(null);
            holder.menuIcon.setColorFilter(context.getResources().getColor(R.color.colorBlack),android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.menuLayout.setBackgroundColor(Color.TRANSPARENT);
            holder.menuIcon.setColorFilter(null);
            holder.menuIcon.setColorFilter(context.getResources().getColor(R.color.colorGray),android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
        holder.menuText.setTextColor(context.getResources().getColor(R.color.colorBlack));
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the menus list changes order or length.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Replaced by the tagged holder when convertView is recycled; initViews runs only for
        // newly inflated rows.
        MenuViewHolder holder = new MenuViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_menu, null);
            initViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        Menu menu = (Menu) getItem(position);
        bindRow(holder, menu, position);
        return convertView;
    }

    public class MenuViewHolder {
        LinearLayout menuMain,menuLayout;
        TextView menuText;
        AppCompatImageView menuIcon;
    }
}
