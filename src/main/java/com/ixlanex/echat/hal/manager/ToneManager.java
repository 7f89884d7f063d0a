package com.ixlanex.echat.hal.manager;

import android.content.Context;
import android.media.SoundPool;

import com.ixlanex.echat.EChatConstant;
import com.ixlanex.echat.R;
import com.ixlanex.echat.api.EChatOption;
import com.ixlanex.echat.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * This class is responsible for managing the playing of tones
 *
 */
public abstract class ToneManager implements SoundPool.OnLoadCompleteListener {
	private static final String TAG = "SL-ToneManager";

	private static final int MAX_STREAMS = 5;

	private static int BITS_PER_SAMPLE = 16;
	private static final int NUM_CHANNELS = 1;
	private static final int SAMPLE_RATE = 22050;

	/**
	 * Room for the generated tones plus 20 more slots; the last slot holds the soft tone.
	 */
	private Sound[] mSounds = new Sound[EChatConstant.TONE_NAME.length + 10 + 10];

	/**
	 * class containing all data and methods for playing a single sound
	 */
	private static class Sound {
		private SoundPool mSoundPool;
		private int mHandle;
		private float mVolume = 0.1f;

		public Sound(String name, SoundPool pool, int handle) {
			mSoundPool = pool;
			mHandle = handle;
		}

		/**
		 * Volume and rate are read on every play, so option changes apply to the next tone.
		 */
		public void play() {
			mSoundPool.play(mHandle, EChatOption.getToneVolume(), 
					EChatOption.getToneVolume(), 1, 0,
					EChatOption.getTonePlayRate());
		}
	}

	/**
	 * Loading is async; a tone played before its load finishes may be silent.
	 */
	public boolean open(Context context) {
		SoundPool pool = new SoundPool(MAX_STREAMS,
				EChatOption.getAudioStreamtype(), 0);
		pool.setOnLoadCompleteListener(this);
		if (mSounds == null) {
			mSounds = new Sound[EChatConstant.TONE_NAME.length + 10 + 10];
		}

		File wavFileDir = context.getFilesDir();

		// Each TONE_SOUNDS row gives the frequency in column 0 and the duration in ms in column 1.
		for (int i = 0; i < EChatConstant.TONE_NAME.length; i++) {
			mSounds[i] = generateSound(pool, wavFileDir,
					EChatConstant.TONE_NAME[i], EChatConstant.TONE_SOUNDS[i][1],
					EChatConstant.TONE_SOUNDS[i][0]);
		}

		int softId = pool.load(context, R.raw.soft_tone, 1);
		// The soft tone sits in the last slot, index TONE_NAME.length + 19.
		mSounds[mSounds.length - 1] = new Sound("my", pool, softId);

		return true;
	}

	/**
	 * After close, playTone throws NullPointerException until open runs again.
	 */
	public boolean close() {
		mSounds = null;
		return true;
	}

	/**
	 * Indicates if the playTone by manager
	 *
	 * @return true if the playTone by manager
	 */
	public boolean playTone(int type) {
		// Out-of-range or empty slots return false instead of throwing.
		if (type >= 0 && type < mSounds.length && mSounds[type] != null) {
			mSounds[type].play();
			log("play by manager:" + type);
			return true;
		}
		return false;
	}

	/**
	 * Generate a tone as a {@link Sound} object.
	 *
	 * <p>
	 * Sample rate is 22050 Hz and resulting sound is 16-bit mono.
	 *
	 * @param pool
	 *            the SoundPool this Sound will be associated with.
	 * @param dir
	 *            where to put the wav file for this sound
	 * @param name
	 *            the name of the sound, used for the filename.
	 * @param duration_ms
	 *            the duration of the tone in milliseconds
	 * @param freq
	 *            the tone frequency
	 */
	private Sound generateSound(SoundPool pool, File dir, String name,
			int duration_ms, int freq) {
		File file = new File(dir, name + ".wav");
		// An existing file is reused as is; changing a tone's frequency or length needs the old
		// file deleted.
		if (!file.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				// For example 22050 Hz and 200 ms give 4410 samples, which is 8820 bytes of 16-bit
				// data.
				int num_samples = (SAMPLE_RATE * duration_ms) / 1000;
				out.write(generateWavHeader(num_samples).array());
				out.write(generateWavData(num_samples, freq).array());
				out.close();
			} catch (IOException e) {
				// An I/O failure aborts open entirely.
				throw new RuntimeException(e);
			}
		}
		int handle = pool.load(file.toString(), 1);
		return new Sound(name, pool, handle);
	}

	/**
	 * Generate a correct wav header for a mono sound.
	 *
	 * @param num_samples
	 *            the number of samples.
	 */
	private static ByteBuffer generateWavHeader(int num_samples) {
		final int RIFF_ID_LE = 0x46464952; // "RIFF"
		final int WAVE_ID_LE = 0x45564157; // "WAVE"
		final int FMT__ID_LE = 0x20746d66; // "fmt "
		final int DATA_ID_LE = 0x61746164; // "data"
		// RIFF size is 36 plus the data bytes; 4410 samples give 36 + 8820 = 8856.
		final int CHUNK_SIZE_LE = 0x24 + num_samples * NUM_CHANNELS
				* BITS_PER_SAMPLE / 8;
		final int SUBCHUNK_1_SIZE_LE = 0x10;
		final int AUDIO_FORMAT_LE = 0x0001; // PCM
		final int NUM_CHANNELS_LE = NUM_CHANNELS;
		final int SAMPLE_RATE_LE = SAMPLE_RATE;
		// 22050 * 1 * 16 / 8 = 44100 bytes per second.
		final int BYTE_RATE_LE = SAMPLE_RATE * NUM_CHANNELS * BITS_PER_SAMPLE
				/ 8;
		final int BLOCK_ALIGN_LE = NUM_CHANNELS * BITS_PER_SAMPLE / 8;
		final int BITS_PER_SAMPLE_LE = BITS_PER_SAMPLE;
		final int SUBCHUNK_2_SIZE_LE = num_samples * NUM_CHANNELS
				* BITS_PER_SAMPLE / 8;

		// A canonical PCM header is 44 bytes: 12 for RIFF, 24 for fmt and 8 for the data chunk
		// header.
		ByteBuffer out = ByteBuffer.allocate(44);
		out.order(ByteOrder.LITTLE_ENDIAN);

		out.putInt(RIFF_ID_LE);
		out.putInt(CHUNK_SIZE_LE);
		out.putInt(WAVE_ID_LE);
		out.putInt(FMT__ID_LE);
		out.putInt(SUBCHUNK_1_SIZE_LE);
		out.putShort((short) AUDIO_FORMAT_LE);
		out.putShort((short) NUM_CHANNELS_LE);
		out.putInt(SAMPLE_RATE_LE);
		out.putInt(BYTE_RATE_LE);
		out.putShort((short) BLOCK_ALIGN_LE);
		out.putShort((short) BITS_PER_SAMPLE_LE);
		out.putInt(DATA_ID_LE);
		out.putInt(SUBCHUNK_2_SIZE_LE);

		// Rewinds so array() and later reads start at byte 0.
		out.position(0);
		return out;
	}

	/**
	 * Generate the audio data of a sine tone.
	 *
	 * @param num_samples
	 *            the number of samples needed.
	 * @param freq
	 *            the frequency of the generated tone.
	 */
	private static ByteBuffer generateWavData(int num_samples, int freq) {

		final int SUBCHUNK_2_SIZE_LE = num_samples * NUM_CHANNELS
				* BITS_PER_SAMPLE / 8;

		ByteBuffer out = ByteBuffer.allocate(SUBCHUNK_2_SIZE_LE);

		out.order(ByteOrder.LITTLE_ENDIAN);

		if (BITS_PER_SAMPLE == 8) {
			for (int i = 0; i < num_samples; i++) {
				// 8-bit WAV is unsigned, so the sine is shifted to sit around 127.
				int j = (int) (127.0 * Math
						.sin((2.0 * Math.PI * freq) * (i / (double) SAMPLE_RATE)) + 127.0);
				if (j < 0 || j >= 256) {
					throw new RuntimeException("bad byte gen");
				}
				out.put((byte) j);
			}
		} else if (BITS_PER_SAMPLE == 16) {
			// A view made after order() is set keeps little-endian order, which WAV requires.
			ShortBuffer sb = out.asShortBuffer();
			for (int i = 0; i < num_samples; i++) {
				// Full-scale amplitude; the level of each tone comes from the play volume.
				short j = (short) (32767.0 * Math
						.sin((2.0 * Math.PI * freq) * (i / (double) SAMPLE_RATE)));

				sb.put(j);
			}

		}
		out.position(0);
		return out;
	}
	private static final void log(String m) {
		MyLog.i(TAG, m);
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	}
}
