/*
 * Base cursor adapter for reservation rows that holds an inflater and two text appearance spans
 * and offers helpers to format dates, start times and two-style button labels. Its own newView
 * returns null and its bindView does nothing.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.dto.StartTimeDto;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;

import calvizo.core.util.StringUtil;

/**
 * 予約一覧アダプタ 親
 *
 */
public abstract class AbstractReservedCassetteAdapter extends CursorAdapter {
	protected LayoutInflater mInflater;
	protected ClassLoader mClassLoader;
	/**
	 * Styles applied by buttonText to the first and second parts of a label.
	 */
	protected TextAppearanceSpan mMainTextAppearanceSpan;
	protected TextAppearanceSpan mSubTextAppearanceSpan;

	public AbstractReservedCassetteAdapter(Context context, Cursor c, boolean autoRequery, TextAppearanceSpan mainTextAppearanceSpan, TextAppearanceSpan subTextAppearanceSpan) {
		super(context, c, autoRequery);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mClassLoader = context.getClassLoader();
		mMainTextAppearanceSpan = mainTextAppearanceSpan;
		mSubTextAppearanceSpan = subTextAppearanceSpan;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	protected String startTime(ReserveSelectDto dto) {
		// A null dto or a null start time list gives an empty string.
		if (dto == null || dto.startTime == null)
			return "";

		StringBuilder dest = new StringBuilder();
		String courseName = null;
		// Entries in a run with the same course name share one line, and a change of name starts a
		// new line: (A, "0730"), (A, "0740"), (B, "0800") gives "A  07:30  07:40\nB  08:00".
		for (StartTimeDto startTime : dto.startTime) {
			if (StringUtil.equals(courseName, startTime.courseName)) {
				dest.append("  ");
				dest.append(formatHHmm(startTime.startTm));
			} else {
				if (dest.length() > 0) {
					dest.append("\n");
				}
				dest.append(startTime.courseName);
				dest.append("  ");
				dest.append(formatHHmm(startTime.startTm));
				courseName = startTime.courseName;
			}
		}
		return dest.toString();
	}

	/**
	 * Parses an eight-digit year-month-day string through JGFDateUtils and formats it with
	 * Japanese year, month and day markers and the weekday in parentheses.
	 */
	protected String formatDate(String yyyyMMdd) {
		Date date = JGFDateUtils.parse(yyyyMMdd, "yyyyMMdd");
		return JGFDateUtils.format(date, "yyyy年M月d日 (E)");
	}

	protected String formatHHmm(String hhmm) {
		// Parses four digits and adds a colon, so "0730" becomes "07:30"; input that cannot be
		// parsed is recorded to Crashlytics and gives "".
		SimpleDateFormat f = new SimpleDateFormat("HHmm");
		SimpleDateFormat f2 = new SimpleDateFormat("HH:mm");
		String parsedHHmm = "";
		try {
			parsedHHmm = f2.format(f.parse(hhmm));
		} catch (ParseException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return parsedHHmm;
	}

	protected SpannableStringBuilder buttonText(String mainText, String subText) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(mainText);
		// The main span covers the main text and the sub span covers what follows: main "AB" and
		// sub "CDE" give ranges 0–2 and 2–5. Exclusive edges keep text inserted later at either
		// boundary unstyled.
		builder.setSpan(mMainTextAppearanceSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		int len = builder.length();
		builder.append(subText);
		builder.setSpan(mSubTextAppearanceSpan, len, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}
}
