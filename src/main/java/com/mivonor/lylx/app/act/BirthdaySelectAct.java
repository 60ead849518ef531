/*
 * Lets the signed-in user pick a birth date from three cascading spinners and returns it as text.
 * Choosing a year reloads the months for that year and falls to the first month, which reloads its
 * days and falls to the first day; choosing a month does the same for days. When the Intent
 * carries year, month and date, initSpinner walks that cascade and then overrides each level with
 * the old values. Confirm returns "birthday" as year-month-day joined with hyphens and code
 * RESULT_CODE_SELECTED; cancel keeps the RESULT_CODE_DEFAULT set at start.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.util.DateOptionsUtil;
import com.mivonor.lylx.app.util.NumberFormatUtil;
import com.mivonor.lylx.app.util.SafeParser;

import java.util.List;

public class BirthdaySelectAct extends GLParentActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private TextView birthdayCancel, birthdayConfirm;
    private Spinner yearSpinner, monthSpinner, dateSpinner;
    /**
     * The year, month and date fields always hold the last values pushed through the cascade,
     * which is what confirmResult formats.
     */
    private int year;// 想要返回的数据
    private int month;
    private int date;

    public static final int RESULT_CODE_DEFAULT = 0;// 表示未选时
    public static final int RESULT_CODE_SELECTED = 1;// 表示已选时
    public static final int RESULT_CODE_ERROR = 2;// 表示所给参数有错

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.birthday_select_popup);
        // Sets the default result up front, so any exit that does not confirm reports
        // RESULT_CODE_DEFAULT.
        setResult(RESULT_CODE_DEFAULT);
        Intent intent = getIntent();
        int oldYear = intent.getIntExtra("year", -1);
        int oldMonth = intent.getIntExtra("month", -1);
        int oldDate = intent.getIntExtra("date", -1);

        birthdayCancel = (TextView) findViewById(R.id.cancel);
        birthdayCancel.setOnClickListener(this);
        birthdayConfirm = (TextView) findViewById(R.id.confirm);
        birthdayConfirm.setOnClickListener(this);
        yearSpinner = (Spinner) findViewById(R.id.year_select);
        monthSpinner = (Spinner) findViewById(R.id.month_select);
        dateSpinner = (Spinner) findViewById(R.id.date_select);

        initSpinner(oldYear, oldMonth, oldDate);
    }

    private void initSpinner(int oldYear, int oldMonth, int oldDate) {

        List<Integer> years = DateOptionsUtil.getYears();
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.standard_spinner, years);
        adapter.setDropDownViewResource(R.layout.standard_spinner_item);
        yearSpinner.setAdapter(adapter);
        // 起用旧数据
        if (oldYear != -1 && oldMonth != -1 && oldDate != -1) {
            // Order matters: each call resets the levels below it to their first entries, so for
            // 1990-5-12 the month is set to 5 only after the year call, and the date to 12 only
            // after the month call.
            onYearSelected(oldYear, true);
            onMonthSelected(oldYear, oldMonth, true);
            onDateSelected(oldDate, true);
        } else {
            onYearSelected(years.get(0), false);
        }
        // The listeners are attached only after the starting selections have been made.
        yearSpinner.setOnItemSelectedListener(this);
        monthSpinner.setOnItemSelectedListener(this);
        dateSpinner.setOnItemSelectedListener(this);
    }

    private void onYearSelected(int newYear, boolean selectItem) {
        year = newYear;
        List<Integer> months = DateOptionsUtil.getMonths(newYear);
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.standard_spinner, months);
        adapter.setDropDownViewResource(R.layout.standard_spinner_item);
        monthSpinner.setAdapter(adapter);
        if (selectItem) {
            // Selects every matching item without stopping, so the last match wins; if the value
            // is not in the list no item is selected, though the year field still holds it.
            for (int i = 0; i < yearSpinner.getAdapter().getCount(); i++) {
                if ((Integer) yearSpinner.getAdapter().getItem(i) == newYear) {
                    yearSpinner.setSelection(i, true);
                }
            }
        }
        // A new year always starts at its first month, which in turn resets the day list.
        onMonthSelected(newYear, months.get(0), false);
    }

    private void onMonthSelected(int newYear, int newMonth, boolean selectItem) {
        month = newMonth;
        List<Integer> dates = DateOptionsUtil.getDates(newYear, newMonth);
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.standard_spinner, dates);
        adapter.setDropDownViewResource(R.layout.standard_spinner_item);
        dateSpinner.setAdapter(adapter);
        if (selectItem) {
            for (int i = 0; i < monthSpinner.getAdapter().getCount(); i++) {
                if ((Integer) monthSpinner.getAdapter().getItem(i) == newMonth) {
                    monthSpinner.setSelection(i, true);
                }
            }
        }
        // A new month always starts at its first day; a day kept from before is not carried over.
        onDateSelected(dates.get(0), false);
    }

    private void onDateSelected(int newDate, boolean selectItem) {
        date = newDate;
        if (selectItem) {
            for (int i = 0; i < dateSpinner.getAdapter().getCount(); i++) {
                // The Integer from the adapter is unboxed before the comparison, so values are
                // compared by number.
                if ((Integer) dateSpinner.getAdapter().getItem(i) == newDate) {
                    dateSpinner.setSelection(i, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                confirmResult();
                break;
            case R.id.cancel:
                //这里不用改返回码
                ActivityNavigator.getInstance().finishActivity(this);
                break;
        }
    }

    private void confirmResult() {
        Intent data = new Intent();
        data.putExtra("birthday",
                NumberFormatUtil.format(year) + "-" + NumberFormatUtil.format(month) + "-" + NumberFormatUtil.format(date));
        setResult(RESULT_CODE_SELECTED, data);
        finish();
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item view is read as a TextView and its text parsed with SafeParser.getIntSafe; any
        // exception is printed and the fields are left as they were.
        if (view != null) {
            try {
                switch (parent.getId()) {
                    case R.id.year_select:
                        // A report of the year already held leaves the month and date as they are.
                        int newYear = SafeParser.getIntSafe(((TextView) view).getText().toString());
                        if (newYear != year) {
                            onYearSelected(newYear, false);
                        }
                        break;
                    case R.id.month_select:
                        int month = SafeParser.getIntSafe(((TextView) view).getText().toString());
                        // The month is compared with the field, not the local of the same name, so
                        // picking the month already held leaves the day list and day unchanged.
                        if (month != this.month) {
                            onMonthSelected(year, month, false);
                        }
                        break;
                    case R.id.date_select:
                        // A day pick has no lower level, so it only stores the new date.
                        onDateSelected(SafeParser.getIntSafe(((TextView) view).getText().toString()), false);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
