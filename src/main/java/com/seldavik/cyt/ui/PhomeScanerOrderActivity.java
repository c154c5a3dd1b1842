/*
 * Scans QR codes with the phone camera and hands the first decoded text to handleDecode. The
 * camera opens when the preview surface exists. Each frame arrives through a one-shot callback,
 * and a frame without a code registers the callback again, so frames are examined one at a time.
 * After a successful decode the camera is released, then handleDecode opens the list and the
 * screen finishes.
 */
package com.seldavik.cyt.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.seldavik.trips.check.R;

/**
 * 手机摄像头扫码：预览帧用zxing识别二维码，按ScanResultActivity的规则打开订单列表
 */
public class PhomeScanerOrderActivity extends ScanResultActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		initTitle();
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// Rotates only the on-screen preview to portrait; the frame bytes given to
			// onPreviewFrame keep the sensor orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setOneShotPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {// 没有摄像头或摄像头被占用
			e.printStackTrace();
			// Releases whatever was opened, so a failed start does not keep holding the camera.
			releaseCamera();
			MToast(this, getString(R.string.error_unknown), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/**
	 * 识别一帧预览（NV21，前面是亮度数据）；没有二维码时等下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop covers the whole frame; for example, 640x480 reads the first 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		String result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// Asks for exactly one more frame, so decoding stays one frame at a time.
			camera.setOneShotPreviewCallback(this);
			return;
		} finally {
			// Runs on both paths so the reader carries no state into the next frame.
			reader.reset();
		}
		releaseCamera();
		handleDecode(result);
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		releaseCamera();
		super.onDestroy();
	}
}
