/*
 * Shows the preference screen, tints the status bar and action bar for the saved theme, and shows
 * the theme choices with part of each label colored. applyTheme maps a theme name to a status-bar
 * and action-bar color pair. A null name makes it read THEME from default shared preferences, and
 * any unknown name gets the final fallback pair. ThemePreferenceListener is given this activity to
 * react to theme changes.
 */
package com.meldatia.app.cyverex;

import app.cyverex.handlers.ThemePreferenceListener;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;

public class SettingsActivity extends PreferenceActivity
{

	public SharedPreferences preferences;


	public final void applyThemeColors(int statusBarColor, int actionBarColor)
	{
		Window w = getWindow();
		// Below Lollipop nothing is changed, because setStatusBarColor needs API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.setStatusBarColor(statusBarColor);
			getActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));
		}
	}

	public final void applyTheme(String theme)
	{

		if (theme == null)
		{
			theme = preferences.getString("THEME", "yellow");
		}

		if (theme.equals("day"))
		{
			applyThemeColors(0xFF666666, 0xFF999999);
		}
		else if (theme.equals("green"))
		{
			applyThemeColors(0xFF33691E, 0xFF8BC34A);
		}
		else if (theme.equals("blue"))
		{
			applyThemeColors(0xFF0D47A1, 0xFF1565C0);
		}
		else if (theme.equals("red"))
		{
			applyThemeColors(0xFFBC1C1C, 0xFFF44336);
		}
		else if (theme.equals("purple"))
		{
			applyThemeColors(0xFF4A148C, 0xFF9C27B0);
		}
		else if (theme.equals("brown"))
		{
			applyThemeColors(0xFF3E2723, 0xFF795548);
		}
		else if (theme.equals("night"))
		{
			applyThemeColors(0xFF212121, 0xFF424242);
		}
		else
		{
			// The stored default, "yellow", has no branch of its own and lands here, as does any
			// other unmatched name.
			applyThemeColors(0xFFE65100, 0xFFEF6C00);
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		applyTheme(null);

		ListPreference themePreference = (ListPreference) findPreference("THEME");
		String[] themeTexts = getResources().getStringArray(R.array.theme_texts);
		String[] themeColours = getResources().getStringArray(R.array.theme_colors);

		// Entries are paired by index, so theme_texts needs at least as many items as
		// theme_colors. Each text needs at least two space-separated words: "X Y" with color c
		// becomes X followed by "(Y)" drawn in c.
		CharSequence[] colouredThemes = new CharSequence[themeColours.length];
		for (int i = 0; i < colouredThemes.length; i++)
		{
			String[] this_theme = themeTexts[i].split(" ");
			colouredThemes[i] = Html.fromHtml(this_theme[0] + " <font color='" + themeColours[i] + "'>(" + this_theme[1]
					+ ")</font>");
		}
		themePreference.setEntries(colouredThemes);
		themePreference.setOnPreferenceChangeListener(new ThemePreferenceListener(this));
	}

}
