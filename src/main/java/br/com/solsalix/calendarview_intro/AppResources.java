/*
 * Gathers the R resource ids that MonthAdapter reads into nested holders by kind. Each value is
 * the int id from the generated R class, not the resource itself, so it still has to be resolved
 * through a Context.
 */
package br.com.solsalix.calendarview_intro;

/**
 * The resource ids MonthAdapter reads, by kind.
 */
public class AppResources {

    public static class StringArrays {
        public static int months = R.array.months;
    }

    public static class Drawables {
        public static int cycle_start_bg = R.drawable.cycle_start_bg;
        public static int cycle_end_bg = R.drawable.cycle_end_bg;
        public static int icon_dot = R.drawable.icon_dot;
    }

    public static class Colors {
        public static int colorOrange = R.color.colorOrange;
        public static int colorBlueRing = R.color.colorBlueRing;
        public static int colorBlack = R.color.colorBlack;
        public static int colorGray = R.color.colorGray;
    }

    public static class Dimens {
        public static int fontsize_16 = R.dimen.fontsize_16;
        public static int fontsize_14 = R.dimen.fontsize_14;
    }

    /**
     * These are string resource ids. None of the fields is final, so an assignment anywhere
     * changes what every later reader gets.
     */
    public static class Strings {
        public static int font_reguler = R.string.font_reguler;
        public static int font_bold = R.string.font_bold;
        public static int font_semibold = R.string.font_semibold;
        public static int font_light = R.string.font_light;
    }

    public static class Layouts {
        public static int month_view = R.layout.month_view;
    }
}
