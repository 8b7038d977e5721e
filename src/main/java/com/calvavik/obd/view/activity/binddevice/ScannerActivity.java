package com.calvavik.obd.view.activity.binddevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans one bar code or QR code with the camera and returns its text under "SCAN_TEXT" with
 * RESULT_OK; back returns RESULT_CANCELED.
 */
public class ScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    private static final String TAG = "ScannerActivity";
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Log.d(TAG, "scanned " + result.getBarcodeFormat() + ": " + result.getText());
        Intent intent = new Intent();
        intent.putExtra("SCAN_TEXT", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }
}
