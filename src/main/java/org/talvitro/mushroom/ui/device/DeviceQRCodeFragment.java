/*
 * Screen that shows one device id both as text and as a QR code image. newInstance stores the id
 * in the arguments, and onCreate reads it back into deviceId. initParam needs the view to exist:
 * it wires the back button, fills the label and sets the bitmap built by createQRCode. If encoding
 * throws, the image stays empty and only a log line is written.
 */
package org.talvitro.mushroom.ui.device;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.base.BaseFragment;

import org.talvitro.mushroom.R;

/**
 * Shows a device's id as a QR code, for another user to scan and add the device
 * (DevicePresenter.scanDevice is that user's side).
 */
public class DeviceQRCodeFragment extends BaseFragment {

    /** The code's side in pixels. */
    private static final int QR_SIZE = 480;

    /**
     * Set once in onCreate from the arguments, then read by initParam for both the label and the
     * code.
     */
    private String deviceId;

    public static DeviceQRCodeFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        DeviceQRCodeFragment fragment = new DeviceQRCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the key that newInstance wrote. This relies on the fragment being created through
        // newInstance, because that is where the arguments Bundle is set.
        deviceId = getArguments().getString("deviceId");
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_device_qrcode;
    }

    @Override
    public void initParam() {
        View rootView = getView();
        rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.onBackPressed();
            }
        });
        ((TextView) rootView.findViewById(R.id.tv_qrcode_device)).setText("设备ID:" + deviceId);
        try {
            ((ImageView) rootView.findViewById(R.id.img_qrcode)).setImageBitmap(createQRCode(deviceId, QR_SIZE));
        } catch (WriterException e) {
            LogUtils.e("二维码生成失败:" + e.getMessage());
        }
    }

    /**
     * The text as a black-on-white QR code of size x size pixels, with a one-module quiet zone.
     */
    private static Bitmap createQRCode(String text, int size) throws WriterException {
        // The hints ask for UTF-8, so characters outside ASCII in the id are encoded as UTF-8
        // bytes. A margin of 1 keeps the white quiet zone one module wide.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // The writer scales the code to fill at least size by size, so width and height are read
        // back from the matrix rather than assumed to be 480.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are row-major: pixel (x, y) sits at y * width + x, so x=3, y=2 in a
                // 480-wide matrix is entry 963. Set modules become black and all others white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A stride equal to width matches the array, which holds the rows back to back with no
        // padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
