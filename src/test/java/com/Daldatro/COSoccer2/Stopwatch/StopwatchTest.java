/*
 * Checks the Stopwatch tab: it is locked without premium, counts down with whistle warnings at the
 * halfway mark, the last minute and the end, and can pause, resume and reset. Its options can
 * switch it to counting up. The clock's state lives in the static StopwatchActivity.stopwatchInfo,
 * which every screen shares. Tests fake elapsed time by moving runStart back and forcing a redraw,
 * rather than waiting.
 */
package com.Daldatro.COSoccer2.Stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Daldatro.COSoccer2.AppTestBase;
import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.InAppSupport.Consts;
import com.Daldatro.COSoccer2.InAppSupport.ResponseHandler;
import com.Daldatro.COSoccer2.R;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class StopwatchTest extends AppTestBase {

	/**
	 * Replaces the shared clock state so no test sees another's state. Giving every sound a length
	 * of 500 ms lets the whistle player prepare under Robolectric.
	 */
	private StopwatchActivity stopwatch() {
		startApp();
		StopwatchActivity.stopwatchInfo = new StopwatchInfo();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		tab(3);
		return top();
	}

	private static String text(StopwatchActivity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	/** Moves the running clock's start back, as if that many seconds had run. */
	private static void run(StopwatchActivity s, long seconds) {
		// runStart is when the running clock began, so moving it back by the given seconds makes
		// updateCounter show that much time used.
		StopwatchActivity.stopwatchInfo.runStart = new Date(System.currentTimeMillis() - seconds * 1000);
		s.updateCounter();
	}

	@Test
	public void stopwatchIsPremiumOnly() {
		StopwatchActivity s = stopwatch();
		// Without premium, Start only shows the upgrade message and the clock stays stopped.
		click(s, R.id.stopwatch_start);
		assertEquals("This feature is only avaliable in the Premium Version. Go to the Leagues tab to upgrade.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(StopwatchActivity.stopwatchInfo.clockRunning);
		assertEquals("Start", text(s, R.id.stopwatch_start));
	}

	@Test
	public void countsDownWithWhistlesPausesResumesAndResets() throws InterruptedException {
		StopwatchActivity s = stopwatch();
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, "premium_cosoccer2");
		idle();
		assertTrue(COSoccer2App.myDSManager.Is_PremiumVersion(false));
		((SeekBar) s.findViewById(R.id.stopwatch_seekBar)).setProgress(4);
		assertEquals("20 minutes", text(s, R.id.stopwatch_startfrom));
		assertEquals("20:00", text(s, R.id.stopwatch_curtime));

		click(s, R.id.stopwatch_start);
		assertEquals("Pause", text(s, R.id.stopwatch_start));
		// A screen made again while the clock runs (as on rotation) ticks no more once destroyed.
		StopwatchActivity gone = Robolectric.buildActivity(StopwatchActivity.class).setup().destroy().get();
		Thread.sleep(100);
		idle();
		String shown = text(gone, R.id.stopwatch_curtime);
		run(s, 100);
		Thread.sleep(1100);
		idle();
		assertEquals(shown, text(gone, R.id.stopwatch_curtime));
		Vibrator vibrator = (Vibrator) s.getSystemService(Context.VIBRATOR_SERVICE);
		// 602 seconds into 20 minutes leaves 1200 − 602 = 598 seconds, shown as 09:58. Passing the
		// 600-second halfway mark vibrates for 300 ms.
		run(s, 602);
		assertEquals("09:58", text(s, R.id.stopwatch_curtime));
		assertTrue(StopwatchActivity.stopwatchInfo.warningHalfway);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		// 1142 seconds leaves 58 seconds, inside the last minute, so the one-minute warning is
		// set.
		run(s, 1142);
		assertTrue(StopwatchActivity.stopwatchInfo.warning1Min);
		// 1201 seconds is one past the end, so the done warning is set and the time shows as
		// negative.
		run(s, 1201);
		assertTrue(StopwatchActivity.stopwatchInfo.warningDone);
		assertEquals("-00:01", text(s, R.id.stopwatch_curtime));

		// While running, the start button pauses the clock and enables Reset. While paused, it
		// resumes.
		click(s, R.id.stopwatch_start);
		assertEquals("Resume", text(s, R.id.stopwatch_start));
		assertTrue(s.findViewById(R.id.stopwatch_reset).isEnabled());
		click(s, R.id.stopwatch_start);
		assertEquals("Pause", text(s, R.id.stopwatch_start));
		click(s, R.id.stopwatch_start);
		// Reset after a pause restores the full period and clears the paused state.
		click(s, R.id.stopwatch_reset);
		assertEquals("Start", text(s, R.id.stopwatch_start));
		assertEquals("20:00", text(s, R.id.stopwatch_curtime));
		assertFalse(StopwatchActivity.stopwatchInfo.clockPaused);
	}

	@Test
	public void optionsSwitchToCountingUpAndTestTheWhistle() {
		StopwatchActivity s = stopwatch();
		click(s, R.id.stopwatch_config);
		StopwatchConfigActivity options = next(StopwatchConfigActivity.class);
		// The box is checked while the clock counts down, and unchecking it sets countUp when the
		// options close.
		CheckBox countDown = options.findViewById(R.id.swc_countup);
		assertTrue(countDown.isChecked());
		countDown.setChecked(false);
		click(options, R.id.swc_testbtn);
		// The whistle test vibrates for the same 300 ms as the in-game warnings.
		assertEquals(300, shadowOf((Vibrator) options.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		click(options, R.id.swc_closebtn);
		assertTrue(options.isFinishing());
		assertTrue(StopwatchActivity.stopwatchInfo.countUp);
		// Counting up starts the display at 00:00 instead of at the period's length.
		s.displayTimeDisplay();
		assertEquals("00:00", text(s, R.id.stopwatch_curtime));
	}
}
