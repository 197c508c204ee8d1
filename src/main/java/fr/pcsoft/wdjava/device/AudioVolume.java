/*
 * Reads and changes Android audio stream volumes through the system AudioManager, and reads or
 * sets which stream a window's activity ties to the hardware volume keys. Every public method
 * first checks the stream code with toStreamType, which passes valid codes on unchanged as Android
 * stream numbers. getAudioManager looks the service up again on each call. Failures are raised as
 * BatteryException with a formatted message.
 */
package fr.pcsoft.wdjava.device;

import android.app.Activity;
import android.media.AudioManager;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class AudioVolume {

	/**
	 * Built by decode at class load; by their use, index 0 is the service name given to
	 * getSystemService, 1 the message when that service is missing, 2 the message for an unknown
	 * stream code.
	 */
	private static final String[] STRINGS = new String[]{decode(toCharKey("")),decode(toCharKey("")),decode(toCharKey(""))};
	/**
	 * Stream codes equal the matching AudioManager STREAM_* values, so toStreamType can return
	 * them as they are.
	 */
	public static final int STREAM_ALARM_FLAG = 4;
	public static final int STREAM_SYSTEM_FLAG = 1;
	public static final int STREAM_MUSIC_FLAG = 3;
	public static final int STREAM_UNSET = -1;
	public static final int STREAM_RING_FLAG = 2;
	public static final int STREAM_NOTIFICATION_FLAG = 5;
	
	public static final int FLAG_SHOW_UI = 1;
	
	public static final int MODE_SILENT = 0;
	public static final int MODE_NORMAL = 0;
	public static final int SOUND_ON = 1;
	public static final int VIBRATE_ON = 0x2;
	public static final int VIBRATE_OFF = 0x4;
	public static final int VIBRATE_MODE_ALWAYS = 0x8;
	public static final int VIBRATE_ALT = 0x2;
	
	
	/**
	 * Sentinel volumes for setVolume that move the stream by one step instead of setting a
	 * percentage.
	 */
	public static final int VOLUME_UP = -1;
	public static final int VOLUME_DOWN = -2;
		
	/**
	 * Sets a stream from a percentage of its maximum, or by one step for VOLUME_UP or VOLUME_DOWN,
	 * and returns the stream index read back afterwards; STREAM_UNSET or an unknown code throws
	 * before anything changes.
	 */
	public static final int setVolume(int volume, int streamType, int flags) throws BatteryException {
		int nFlux = toStreamType(streamType,false);
		AudioManager audio = getAudioManager();
		
		// Only the FLAG_SHOW_UI bit is kept, and it equals AudioManager.FLAG_SHOW_UI, so it can go
		// straight to the adjust calls.
		int flagUI = ((flags & FLAG_SHOW_UI) == FLAG_SHOW_UI) ? 1 : 0;
		
		// Ring (2) and notification (5) streams also set the vibrate setting of vibrate type 0 or
		// 1: VIBRATE_ON gives 1, VIBRATE_MODE_ALWAYS gives 2, VIBRATE_OFF gives 0, tested in that
		// order so the first bit found wins.
		if (nFlux == 2) {
			
			if ((flags & VIBRATE_ON) == VIBRATE_ON) {
				audio.setVibrateSetting(0, 1);
			} else if ((flags & VIBRATE_MODE_ALWAYS) == VIBRATE_MODE_ALWAYS) {
				audio.setVibrateSetting(0,2);
			} else if ((flags & VIBRATE_OFF) == VIBRATE_OFF) {
				audio.setVibrateSetting(0, 0);
			}
		} else if (nFlux == 5) {
			if ((flags & VIBRATE_ON) == VIBRATE_ON) {
				audio.setVibrateSetting(1, 1);
			} else if ((flags & VIBRATE_MODE_ALWAYS) == VIBRATE_MODE_ALWAYS) {
				audio.setVibrateSetting(1,2);
			} else if ((flags & VIBRATE_OFF) == VIBRATE_OFF) {
				audio.setVibrateSetting(1, 0);
			}
		}
		
		
		
		if (volume == VOLUME_UP) {
			audio.adjustStreamVolume(nFlux, AudioManager.ADJUST_RAISE, flagUI);
			
		} else if (volume == VOLUME_DOWN) {
			audio.adjustStreamVolume(nFlux, AudioManager.ADJUST_LOWER, flagUI);
		} else {
			int max = audio.getStreamMaxVolume(nFlux);
			int nCurrent = audio.getStreamVolume(nFlux);
			// Percentage to stream index, clamped to [0, max]: with max 15, volume 50 gives
			// round(7.5) = 8, 150 gives 15, and a negative value other than the two sentinels
			// gives 0.
			int newVolume = Math.min(max, Math.max(0, Math.round(volume / 100.0F * max)));
			
			if (newVolume != nCurrent) {
				if (newVolume > nCurrent) {
					// The stream moves one step at a time and only the last step carries flagUI,
					// so the panel shows once: from 3 to 8 the loop raises silently for i = 3 to
					// 6, then the last raise reaches 8.
					for (int i=nCurrent;i < (newVolume-1);i++) {
						audio.adjustStreamVolume(nFlux, AudioManager.ADJUST_RAISE, 0);
					}
					
					audio.adjustStreamVolume(nFlux, AudioManager.ADJUST_RAISE, flagUI);
				} else {
					// Mirror of the raise: from 8 to 3 there are four silent lowers for i = 8 to
					// 5, then a fifth lower that may show the panel.
					for (int i=nCurrent;i > (newVolume+1);i--) {
						audio.adjustStreamVolume(nFlux, AudioManager.ADJUST_LOWER, 0);
					}
					
					audio.adjustStreamVolume(nFlux, AudioManager.ADJUST_LOWER, flagUI);
				}
			} else if (flagUI != 0) {
				// Already at the target, ADJUST_SAME with flag 1 only shows the panel when it was
				// asked for.
				audio.adjustStreamVolume(nFlux, AudioManager.ADJUST_SAME, 1);
			}
		}
		
		return audio.getStreamVolume(nFlux);
	}
	
	/**
	 * STREAM_UNSET becomes USE_DEFAULT_STREAM_TYPE only when index is true; any code outside 0 to
	 * 5, and STREAM_UNSET when index is false, throws BatteryException naming the value.
	 */
	private static final int toStreamType(int flux, boolean index) throws BatteryException {
    	switch(flux) {
    	case STREAM_UNSET:
    		if (index) {
    			return AudioManager.USE_DEFAULT_STREAM_TYPE;
    		}
    		break;
    	case 0:
    	case STREAM_SYSTEM_FLAG:
    	case STREAM_RING_FLAG:
    	case STREAM_NOTIFICATION_FLAG:
    	case STREAM_MUSIC_FLAG:
    	case STREAM_ALARM_FLAG:
    		return flux;
    	default:
    		break;
    	}
    	throw new BatteryException(MessageFormatter.format(STRINGS[2], String.valueOf(flux)));
    }
	
	/**
	 * Returns 0 when the window has no activity, and STREAM_UNSET for the default stream, so the
	 * result is a code setVolumeControlStream accepts.
	 */
	public static final int getVolumeControlStream(FenetreOuvrable user) {
		int res = 0;
		Activity activity = ((WDFenetre)user).getActivite();
		if (activity != null) {
			res = activity.getVolumeControlStream();
		}
		if (res == AudioManager.USE_DEFAULT_STREAM_TYPE) {
			res = STREAM_UNSET;
		}
		return res;
	}
	
	public static final void setVolumeControlStream(FenetreOuvrable user,int flux) throws BatteryException {
		// The check runs first, so a bad code throws even when the window has no activity.
		flux = toStreamType(flux, true);
		Activity activity = ((WDFenetre)user).getActivite();
		if (activity != null) {
			activity.setVolumeControlStream(flux);
		}
	}
	
	/**
	 * type 1 gives a percentage of the maximum, 2 the maximum index, any other type the current
	 * index.
	 */
	public static final int getVolume(int flux, int type) throws BatteryException {
		int res = 0;
		flux = toStreamType(flux, false);
		
		
		switch(type) {
		case 1:
			// Volume relatif, en pourcentage du volume maximum
			double max = (double)getAudioManager().getStreamMaxVolume(flux);
			double current = (double)getAudioManager().getStreamVolume(flux);
			// A zero maximum leaves the result at 0; with current 7 and max 15 the result is
			// round(46.67) = 47.
			if (max > 0) {
				res = (int)Math.round((current / max) * (double)100);
			}
			break;
		case 2:
			res = getAudioManager().getStreamMaxVolume(flux);
			break;
		default:
			res = getAudioManager().getStreamVolume(flux);
			break;						
		}
		
		return res;
	}
	
	/**
	 * A null service is turned into BatteryException, so callers never get a null manager.
	 */
	private static final AudioManager getAudioManager() throws BatteryException {
		AudioManager audio = (AudioManager)ApplicationManager.getInstance().getSystemService(STRINGS[0]);
		if (audio == null) {
			throw new BatteryException(MessageFormatter.format(STRINGS[1],new String[0]));
		}
		return audio;
	}
	
	/**
	 * Rebuilds a string by XOR-ing each char with a key chosen by its index modulo 5, then interns
	 * it so equal results share one instance.
	 */
	private static String decode(char[] string) {
		for(int nCompte = string.length, i = 0; nCompte > i; ++i) {
			char nLetter = string[i];
			char key;
			switch(i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 38;
			}

			string[i] = (char)(nLetter ^ key);
		}
		return (new String(string)).intern();
	}
	
	/**
	 * A one-char input is first XOR-ed with the index-4 key, before decode applies its index-0
	 * key.
	 */
	private static char[] toCharKey(String key) {
		char[] chars = key.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 38;
		}

		return chars;
	}
	
}
