package com.talrofen.cn.Qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.common.utils.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.R;

/**
 * The code scanner. It shows the back camera's preview (portrait), decodes preview frames with
 * zxing one at a time until one holds a QR code or barcode, and then finishes with RESULT_OK and
 * the decoded text as the extra "result". Back finishes with RESULT_CANCELED.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, View.OnClickListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.capture_back_iv).setOnClickListener(this);
        surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview_sv)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        decodeThread.quit();
        decodeHandler = null;
        super.onPause();
    }

    private void openCamera() {
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // No camera, no permission, or the camera is in use.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            ToastUtil.show(getString(R.string.widgets_scan_camera_error));
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera == null && decodeHandler != null) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDecoded(text);
                    }
                });
            }
        });
    }

    /**
     * Decodes the luminance (Y) plane of an NV21 frame; null when it holds no readable code. The
     * preview is shown turned by 90 degrees, so the frame is turned the same way first: a barcode
     * lying across the screen then lies across the frame too.
     */
    private static String decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void onDecoded(String text) {
        if (camera == null) {
            // Paused while the frame was decoded.
            return;
        }
        if (text == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
