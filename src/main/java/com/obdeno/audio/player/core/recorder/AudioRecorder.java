/*
 * Captures 16 kHz mono 16-bit microphone audio on a background thread into a file laid out as WAV.
 * start() opens the AudioRecord and the file, reserves an empty header and launches the thread.
 * record() then loops over chunks, writing them little-endian and passing each chunk's peak to the
 * wave list, and writes the real header once the loop ends. The volatile recording and paused
 * flags are the only link between the caller and that thread, and stop() clears recording and
 * waits for the header to be written.
 */
package com.obdeno.audio.player.core.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * Records the microphone (16 kHz, mono, 16 bit) into a file, as WAV, which MediaPlayer plays
 * whatever the file is named. Pausing keeps the microphone open and drops what it hears. While it
 * records, the loudness of each chunk goes into the record list (a wave view's data), trimmed to
 * maxSize. A microphone that can't be opened or read (e.g. no permission) is reported to the
 * ErrorListener, from the recording thread.
 */
public class AudioRecorder {

    /**
     * Read failures reach the listener on the recording thread, but failures inside start() reach
     * it on the thread that called start.
     */
    public interface ErrorListener {
        void onError(String message);
    }

    /**
     * With two bytes per mono sample, one second of audio is 32000 bytes, which writeHeader uses
     * as the byte rate.
     */
    private static final int SAMPLE_RATE = 16000;
    /**
     * The size of a canonical PCM WAV header. start() writes it as zeros so the samples begin at
     * the right offset, and writeHeader fills it in at offset 0.
     */
    private static final int HEADER_SIZE = 44;

    private final File file;
    /**
     * Volatile because start, stop and setPaused change these flags from another thread than the
     * recording loop that reads them.
     */
    private volatile boolean recording;
    private volatile boolean paused;
    private ErrorListener errorListener;
    /**
     * addWave locks on this list itself, so a reader that locks the same list never sees a
     * half-made change.
     */
    private List<Short> recordList;
    /**
     * Zero or less turns off trimming.
     */
    private int maxSize;
    private Thread thread;

    public AudioRecorder(File file) {
        this.file = file;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setRecordList(List<Short> recordList, int maxSize) {
        this.recordList = recordList;
        this.maxSize = maxSize;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        // SAMPLE_RATE / 10 * 2 = 3200 bytes, which is 100 ms of audio. The larger minimum buffer
        // wins, and a negative error code from getMinBufferSize falls back to 3200.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            reportError(e.getMessage());
            return;
        }
        // The constructor can return without throwing yet leave the recorder uninitialised; it is
        // released before the failure is reported.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            reportError("microphone not available");
            return;
        }
        final RandomAccessFile out;
        // File errors are thrown to the caller, unlike microphone errors. The AudioRecord is
        // released on each of these exits.
        try {
            out = new RandomAccessFile(file, "rw");
        } catch (IOException e) {
            record.release();
            throw e;
        }
        try {
            // setLength(0) drops any earlier recording before the zero header is written.
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
        } catch (IOException e) {
            record.release();
            out.close();
            throw e;
        }
        record.startRecording();
        // If startRecording did not reach the recording state, both resources are closed and the
        // thread never starts.
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            record.release();
            out.close();
            reportError("microphone not available");
            return;
        }
        // Both flags are set before the thread starts so its first loop check sees recording; a
        // setPaused(true) made before start is undone.
        recording = true;
        paused = false;
        // The buffer is measured in shorts, so 3200 bytes become 1600 samples.
        final short[] buffer = new short[bufferSize / 2];
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(record, out, buffer);
            }
        }, "AudioRecorder");
        thread.start();
    }

    private void record(AudioRecord record, RandomAccessFile out, short[] buffer) {
        long dataSize = 0;
        try {
            byte[] bytes = new byte[buffer.length * 2];
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code.
                if (read < 0) {
                    reportError("microphone read failed: " + read);
                    break;
                }
                // Paused chunks are still read, so the microphone keeps being drained, but they
                // are neither written nor counted.
                if (paused || read == 0) {
                    continue;
                }
                int peak = 0;
                for (int i = 0; i < read; i++) {
                    // Little-endian: the sample 0x1234 becomes the bytes 0x34, 0x12.
                    bytes[i * 2] = (byte) (buffer[i] & 0xff);
                    bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
                    peak = Math.max(peak, Math.abs((int) buffer[i]));
                }
                out.write(bytes, 0, read * 2);
                dataSize += read * 2;
                addWave((short) Math.min(peak, Short.MAX_VALUE));
            }
        } catch (IOException e) {
            reportError(e.getMessage());
        } finally {
            // This block runs on every exit, so isRecording turns false after an error too, and
            // the header is written for whatever data arrived.
            recording = false;
            try {
                // stop() throws IllegalStateException when the recorder is not recording; that
                // case is ignored so release still runs.
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
            try {
                // The header comes last because dataSize is only known here; until then the file
                // starts with zeros.
                writeHeader(out, dataSize);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void addWave(short value) {
        List<Short> list = recordList;
        if (list == null) {
            return;
        }
        synchronized (list) {
            list.add(value);
            while (maxSize > 0 && list.size() > maxSize) {
                // Removing index 0 drops the oldest peaks, so the list keeps the latest maxSize
                // values.
                list.remove(0);
            }
        }
    }

    /**
     * RandomAccessFile writes big-endian, so reverseBytes turns each field into the little-endian
     * form WAV needs.
     */
    private static void writeHeader(RandomAccessFile out, long dataSize) throws IOException {
        int byteRate = SAMPLE_RATE * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        // The RIFF size is the file length minus 8: the 36 header bytes that follow plus the data,
        // e.g. 32000 data bytes give 32036.
        out.writeInt(Integer.reverseBytes((int) (36 + dataSize)));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        out.writeInt(Integer.reverseBytes(16));
        // The fields are format 1 (PCM) and 1 channel, then the rate, the byte rate, a block align
        // of 2 and 16 bits per sample.
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(byteRate));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataSize));
    }

    /**
     * Ends the recording and waits for the file to be finished.
     */
    public void stop() {
        recording = false;
        paused = false;
        Thread running = thread;
        thread = null;
        // The join is skipped when stop runs on the recording thread itself, e.g. from the error
        // listener.
        if (running != null && running != Thread.currentThread()) {
            try {
                // The loop sees the cleared flag once the current read returns. After 2 s, stop
                // returns even if the header is not yet written.
                running.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void reportError(String message) {
        // The field is read once, so a concurrent setErrorListener(null) cannot null it between
        // the check and the call.
        ErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(message);
        }
    }
}
