// Stand-in for the Dalvevio fingerprint reader SDK, written for this app: a simulated reader.
// A finger is placed on it with the static FPModule.scan(byte[] finger) (the finger's image bytes),
// which completes the pending GenerateTemplate. Handler messages (what/arg1): 1/0 device opened,
// 1/-2 open failed (ResumeRegister not called), 1/3 device closed, 2 place finger, 7 image ready,
// 3 lift finger (if SetLastCheckLift(true)), 5/1 template generated, 5/0 template failed (empty
// image), 8 no finger before the SetTimeOut milliseconds.
package com.dalvevio.device;

import android.app.Activity;
import android.os.Handler;

import com.dalvevio.fpcore.FPMatch;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.zip.CRC32;

public class FPModule {

    private static final int FEATURES = 128;
    private static final int IMAGE_SIDE = 64;
    private static FPModule reader;

    private Handler handler;
    private long timeout = 10000;
    private boolean checkLift, registered, open, capturing;
    private FPMatch matcher;
    private byte[] template, image;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            capturing = false;
            send(8, 0);
        }
    };

    /** Places a finger on the open reader; ignored unless a capture is waiting. */
    public static void scan(byte[] finger) {
        if (reader != null && reader.capturing)
            reader.capture(finger);
    }

    public void SetTimeOut(int millis) {
        timeout = millis;
    }

    public void SetLastCheckLift(boolean check) {
        checkLift = check;
    }

    public void InitMatch() {
        matcher = FPMatch.getInstance();
    }

    public void SetContextHandler(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public void ResumeRegister() {
        registered = true;
    }

    public void PauseUnRegister() {
        registered = false;
    }

    public void OpenDevice() {
        if (!registered) {
            send(1, -2);
            return;
        }
        open = true;
        reader = this;
        send(1, 0);
    }

    public void CloseDevice() {
        open = false;
        capturing = false;
        if (handler != null)
            handler.removeCallbacks(timeoutTask);
        if (reader == this)
            reader = null;
        send(1, 3);
    }

    /** Starts a capture; false if the device is not open or a capture is already waiting. */
    public boolean GenerateTemplate(int count) {
        if (!open || capturing)
            return false;
        capturing = true;
        send(2, 0);
        handler.postDelayed(timeoutTask, timeout);
        return true;
    }

    public int GetTemplateByGen(byte[] out) {
        if (template == null)
            return 0;
        System.arraycopy(template, 0, out, 0, template.length);
        return template.length;
    }

    public int GetBmpImage(byte[] out) {
        if (image == null)
            return 0;
        System.arraycopy(image, 0, out, 0, image.length);
        return image.length;
    }

    /** True if the share of equal features of the two templates, in percent, reaches threshold. */
    public boolean MatchTemplate(byte[] a, int sizeA, byte[] b, int sizeB, int threshold) {
        if (matcher == null || a == null || b == null)
            return false;
        byte[] fa = matcher.getActualData(Arrays.copyOf(a, sizeA));
        byte[] fb = matcher.getActualData(Arrays.copyOf(b, sizeB));
        if (fa == null || fb == null || fa.length != fb.length)
            return false;
        int same = 0;
        for (int i = 0; i < fa.length; i++)
            if (fa[i] == fb[i])
                same++;
        return same * 100 / fa.length >= threshold;
    }

    private void capture(byte[] finger) {
        capturing = false;
        handler.removeCallbacks(timeoutTask);
        template = null;
        image = null;
        if (finger.length == 0) {
            send(5, 0);
            return;
        }
        image = greyBitmap(finger);
        send(7, 0);
        if (checkLift)
            send(3, 0);
        // Each feature hashes one slice of the image, so a few changed bytes change only a few features.
        template = new byte[3 + FEATURES];
        template[0] = 'F';
        template[1] = 'T';
        template[2] = (byte) FEATURES;
        CRC32 crc = new CRC32();
        for (int k = 0; k < FEATURES; k++) {
            int from = k * finger.length / FEATURES;
            int to = Math.max(from + 1, (k + 1) * finger.length / FEATURES);
            crc.reset();
            crc.update(k);
            crc.update(finger, from, Math.min(to, finger.length) - from);
            template[3 + k] = (byte) crc.getValue();
        }
        send(5, 1);
    }

    /** An 8-bit grey BMP of IMAGE_SIDE x IMAGE_SIDE pixels taken from the finger bytes. */
    private static byte[] greyBitmap(byte[] finger) {
        int pixels = IMAGE_SIDE * IMAGE_SIDE, offset = 14 + 40 + 256 * 4;
        ByteBuffer bmp = ByteBuffer.allocate(offset + pixels).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(offset + pixels).putInt(0).putInt(offset);
        bmp.putInt(40).putInt(IMAGE_SIDE).putInt(IMAGE_SIDE).putShort((short) 1).putShort((short) 8)
                .putInt(0).putInt(pixels).putInt(2835).putInt(2835).putInt(256).putInt(0);
        for (int i = 0; i < 256; i++)
            bmp.put((byte) i).put((byte) i).put((byte) i).put((byte) 0);
        for (int i = 0; i < pixels; i++)
            bmp.put(finger[i % finger.length]);
        return bmp.array();
    }

    private void send(int what, int arg1) {
        if (handler != null)
            handler.obtainMessage(what, arg1, 0).sendToTarget();
    }
}
