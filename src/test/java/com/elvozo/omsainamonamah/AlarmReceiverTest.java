/*
 * Robolectric tests that send a broadcast to AlarmReceiver and check its effects. With the "alarm"
 * extra, the receiver should show a toast and play a tone, and it should show a dialog whose
 * button or Back press stops the tone. A ringing call should also silence it, and an intent
 * without extras should do nothing. Before each test, the default alarm sound gets a duration and
 * ring volume is set to maximum. Every MediaPlayer created is recorded, so tests can inspect the
 * first one.
 */
package com.elvozo.omsainamonamah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.telephony.TelephonyManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the create listener in setup; players.get(0) is the first player created during
	 * the test.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void describePhoneSound() {
		// The phone's own alarm sound and ring volume, which Robolectric leaves undescribed.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		AudioManager audio = context.getSystemService(AudioManager.class);
		// Puts the ring stream at full volume for every test; flags 0 asks for no volume UI or
		// sound on the change.
		audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
		// Records every MediaPlayer Robolectric creates, so tests can reach the receiver's player
		// without access to its fields.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private void broadcast(Intent intent) {
		// setClass makes the intent explicit, so only AlarmReceiver receives it.
		context.sendBroadcast(intent.setClass(context, AlarmReceiver.class));
		// sendBroadcast only queues delivery; idling the main looper runs onReceive before the
		// caller asserts anything.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void alarmPlaysToneAndDialogButtonStopsIt() {
		broadcast(new Intent().putExtra("alarm", 1));
		assertEquals("Alarm received!", ShadowToast.getTextOfLatestToast());
		assertTrue(players.get(0).isPlaying());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(players.get(0).isPlaying());
	}

	@Test
	public void backOnDialogStopsTone() {
		broadcast(new Intent().putExtra("alarm", 1));
		ShadowDialog.getLatestDialog().onBackPressed();
		// Lets work posted by the Back handling run before playback is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(players.get(0).isPlaying());
	}

	@Test
	public void ringingCallSilencesTone() {
		broadcast(new Intent().putExtra("alarm", 1));
		assertTrue(players.get(0).isPlaying());
		// Changing the shadow call state notifies registered listeners directly, so the tone must
		// stop without another looper idle.
		shadowOf(context.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(players.get(0).isPlaying());
	}

	@Test
	public void broadcastWithoutExtrasDoesNothing() {
		// An intent with no extras at all must produce no toast, create no player and open no
		// dialog.
		broadcast(new Intent());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(players.isEmpty());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
