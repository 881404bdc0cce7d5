// Stand-in for haibin CalendarView: a month grid of day cells with selection, scheme marks and a year (month-pick) panel.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which keeps no date range, while the library reports
         * selections outside its minimum and maximum dates here.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }

    private static final int ACCENT = 0xFF0256FF;
    private static final int TEXT = 0xFF333333;
    private static final int OTHER_MONTH = 0xFFBBBBBB;

    private final Calendar today;
    private final LinearLayout monthPanel;
    private final LinearLayout yearPanel;
    private final TextView[] dayCells = new TextView[42];
    private final Calendar[] cellDates = new Calendar[42];
    private final GestureDetector detector;
    private int year;
    private Calendar selected;
    private int panelYear;
    private Map<String, Calendar> schemes = Collections.emptyMap();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private OnYearViewChangeListener yearViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = CalendarUtil.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));

        monthPanel = new LinearLayout(context);
        monthPanel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = row(dp(30));
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 1; i <= 7; i++) header.addView(cell(weekdays[i], 0xFF999999));
        monthPanel.addView(header);
        for (int r = 0; r < 6; r++) {
            LinearLayout week = row(dp(46));
            for (int c = 0; c < 7; c++) {
                final int index = r * 7 + c;
                TextView cell = cell("", TEXT);
                cell.setOnClickListener(v -> select(cellDates[index], true));
                dayCells[index] = cell;
                week.addView(cell);
            }
            monthPanel.addView(week);
        }
        addView(monthPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        yearPanel = new LinearLayout(context);
        yearPanel.setOrientation(LinearLayout.VERTICAL);
        String[] months = new DateFormatSymbols().getShortMonths();
        for (int r = 0; r < 4; r++) {
            LinearLayout line = row(0);
            line.setMinimumHeight(dp(56));
            for (int c = 0; c < 3; c++) {
                final int month = r * 3 + c + 1;
                TextView cell = cell(months[month - 1], TEXT);
                cell.setOnClickListener(v -> pickMonth(month));
                line.addView(cell);
            }
            yearPanel.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        yearPanel.setVisibility(GONE);
        addView(yearPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                if (Math.abs(dx) < dp(40) || Math.abs(dx) < 2 * Math.abs(e2.getY() - e1.getY())) return false;
                page(dx < 0 ? 1 : -1);
                return true;
            }
        });
        select(firstPick(today.getYear(), today.getMonth()), false);
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        yearViewChangeListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates;
        fillMonth();
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(CalendarUtil.of(year, month, day), false);
    }

    public boolean isYearSelectLayoutVisible() {
        return yearPanel.getVisibility() == VISIBLE;
    }

    public void showYearSelectLayout(int year) {
        boolean yearChanged = year != panelYear;
        panelYear = year;
        monthPanel.setVisibility(GONE);
        yearPanel.setVisibility(VISIBLE);
        if (yearViewChangeListener != null) yearViewChangeListener.onYearViewChange(false);
        if (yearChanged && yearChangeListener != null) yearChangeListener.onYearChange(year);
    }

    public void closeYearSelectLayout() {
        if (!isYearSelectLayoutVisible()) return;
        yearPanel.setVisibility(GONE);
        monthPanel.setVisibility(VISIBLE);
        if (yearViewChangeListener != null) yearViewChangeListener.onYearViewChange(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A fling pages; the cell under the finger must not take it as a tap as well.
        if (detector.onTouchEvent(ev)) ev.setAction(MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Flinging the grid pages months here with no animation, where the library pages with a
     * swiping view pager.
     */
    private void page(int delta) {
        if (isYearSelectLayoutVisible()) {
            panelYear += delta;
            if (yearChangeListener != null) yearChangeListener.onYearChange(panelYear);
            return;
        }
        int index = selected.getYear() * 12 + selected.getMonth() - 1 + delta;
        select(firstPick(index / 12, index % 12 + 1), false);
    }

    private void pickMonth(int month) {
        select(firstPick(panelYear, month), false);
        closeYearSelectLayout();
    }

    /** The day selected when a month is opened: today in the current month, else the 1st. */
    private Calendar firstPick(int year, int month) {
        boolean current = year == today.getYear() && month == today.getMonth();
        return CalendarUtil.of(year, month, current ? today.getDay() : 1);
    }

    private void select(Calendar date, boolean isClick) {
        boolean yearChanged = date.getYear() != year;
        year = date.getYear();
        selected = date;
        fillMonth();
        if (yearChanged && yearChangeListener != null) yearChangeListener.onYearChange(year);
        if (selectListener != null) selectListener.onCalendarSelect(date, isClick);
    }

    private void fillMonth() {
        GregorianCalendar g = new GregorianCalendar(selected.getYear(), selected.getMonth() - 1, 1);
        // The grid here always starts on Sunday and always shows six weeks, where the library
        // reads its week start and month display mode from XML attributes.
        g.add(GregorianCalendar.DAY_OF_MONTH, 1 - g.get(GregorianCalendar.DAY_OF_WEEK));
        for (int i = 0; i < 42; i++) {
            Calendar date = CalendarUtil.of(g.get(GregorianCalendar.YEAR), g.get(GregorianCalendar.MONTH) + 1,
                    g.get(GregorianCalendar.DAY_OF_MONTH));
            cellDates[i] = date;
            boolean isSelected = same(date, selected);
            int color = isSelected ? 0xFFFFFFFF : date.getMonth() != selected.getMonth() ? OTHER_MONTH
                    : same(date, today) ? ACCENT : TEXT;
            SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(date.getDay()));
            Calendar mark = schemes.get(date.toString());
            if (mark != null && mark.getScheme() != null) {
                int start = text.length();
                text.append('\n').append(mark.getScheme());
                text.setSpan(new RelativeSizeSpan(0.7f), start, text.length(), 0);
                if (!isSelected) text.setSpan(new ForegroundColorSpan(mark.getSchemeColor()), start, text.length(), 0);
            }
            TextView cell = dayCells[i];
            cell.setText(text);
            cell.setTextColor(color);
            cell.setBackground(isSelected ? roundRect(ACCENT) : null);
            g.add(GregorianCalendar.DAY_OF_MONTH, 1);
        }
    }

    private static boolean same(Calendar a, Calendar b) {
        return a.getYear() == b.getYear() && a.getMonth() == b.getMonth() && a.getDay() == b.getDay();
    }

    private LinearLayout row(int height) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        return row;
    }

    private TextView cell(String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTextColor(color);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(8));
        return d;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
