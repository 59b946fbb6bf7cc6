/*
 * Builds SrifiService with its bubble hidden, has a LoginActivity call showMessage with the text
 * from SrifiBIFactory, and idles the main looper so the broadcast is delivered. The bubble must
 * then show the rebuilt greeting, and schedule_file must hold the regards key.
 */
package com.obvivex.siri.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.login.activity.LoginActivity;
import com.obvivex.siri.bi.SrifiBIFactory;
import com.obvivex.siri.utils.Lunar;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The greeting bubble: the prompt broadcast that GenericActivity.showMessage sends reaches the
 * service's receiver, which shows the greeting (time of day, lunar and solar festival) in its
 * floating view.
 */
@RunWith(RobolectricTestRunner.class)
public class SrifiServiceTest {

	@Test
	public void thePromptBroadcastShowsTheGreetingInTheBubble() {
		// The framework clock (android.text.format.Time) starts at 1970 here: set it to 10 o'clock
		// today, the day the lunar calendar reads from the JDK's clock.
		Calendar ten = Calendar.getInstance();
		// Hour 10 and minute 0 put the clock in the morning, the case the expected 上午好 relies on;
		// seconds and milliseconds stay as read, within that minute.
		ten.set(Calendar.HOUR_OF_DAY, 10);
		ten.set(Calendar.MINUTE, 0);
		SystemClock.setCurrentTimeMillis(ten.getTimeInMillis());
		SrifiService service = Robolectric.setupService(SrifiService.class);
		assertEquals(View.GONE, service.view.getVisibility());

		String greeting = SrifiBIFactory.getSrifiBIInstensce(SrifiBIFactory.SRIFIBI_MES_TEXT).getMessage();
		Robolectric.buildActivity(LoginActivity.class).setup().get()
				.showMessage("regards", greeting, R.drawable.bq_01, 0, 0, null);
		shadowOf(Looper.getMainLooper()).idle();

		Lunar today = new Lunar(new Date());
		// Each festival name adds itself and a comma: with only a solar festival F the text is
		// 上午好,F, and with none it is 上午好, with its trailing comma.
		String expected = "上午好," + (today.isLFestival() ? today.getLFestivalName() + "," : "")
				+ (today.isSFestival() ? today.getSFestivalName() + "," : "");
		assertEquals(expected, ((TextView) service.view.findViewById(R.id.srifi_textview)).getText().toString());
		assertEquals(View.VISIBLE, service.view.getVisibility());
		assertTrue(service.getSharedPreferences("schedule_file", 0).contains("regards"));
	}
}
