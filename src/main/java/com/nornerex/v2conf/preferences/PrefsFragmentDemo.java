/*
 * Shows the preference screen and keeps the demoUnlockPeriod entry's summary in step with the code
 * typed into demoFlagText, using regUtil.appStatus to check the code and look up its end date. The
 * summary is set once from the stored code when the fragment is created, then again on every
 * change of the code.
 */
package com.nornerex.v2conf.preferences;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.nornerex.v2conf.R;
import com.nornerex.v2conf.utils.regUtil;

public class PrefsFragmentDemo extends PreferenceFragment {

	CheckBoxPreference demoCheck;
    EditTextPreference demoCode;
    Preference demoPeriod;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		
		demoCode = (EditTextPreference)  findPreference("demoFlagText");
		// Must be assigned before setDemoFlag runs, since that method writes its summary.
		demoPeriod = findPreference("demoUnlockPeriod");
		
		setDemoFlag(demoCode.getText());

		findPreference("demoFlagText").setOnPreferenceChangeListener(
		   	new Preference.OnPreferenceChangeListener() {
		   		@Override
		   		public boolean onPreferenceChange(Preference preference, Object newValue) {
		   			// The listener receives the new value before it is stored, so the summary is
		   			// computed from newValue rather than from demoCode; returning true accepts the
		   			// change.
		   			setDemoFlag(newValue.toString());
					return true;
		   		}
		   	}
		);
        
	}
	
	private void setDemoFlag(String textValue) {
        // An unset EditTextPreference gives null, and isCodeValid calls contains on its argument,
        // so null is turned into an empty string first.
        if (textValue==null) { textValue = ""; }
        if (regUtil.appStatus.isCodeValid(textValue)) {
        	demoPeriod.setSummary("End Date : " + regUtil.appStatus.getEndDateText(textValue));
        } else {
        	demoPeriod.setSummary("App is not unlocked");
        }
	}
	

    
}
