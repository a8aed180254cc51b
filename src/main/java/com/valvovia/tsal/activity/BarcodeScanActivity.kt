/*
 * Shows a live camera preview, scans each frame for barcodes of any format, and returns the first
 * value it reads to the caller as the "value" extra with RESULT_OK before closing. onCreate wires
 * the detector to a processor and feeds it from a camera source, but the camera starts only once
 * the preview surface exists and camera permission is held. The camera is started from one of two
 * places: surfaceCreated when permission is already granted, or onRequestPermissionsResult once
 * the user grants it. cameraSource is shared by the surface callbacks, the permission handler and
 * onDestroy, which stops and releases it.
 */
package com.valvovia.tsal.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.SparseArray
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.valvovia.tsal.R

class BarcodeScanActivity : AppCompatActivity() {

    private lateinit var surfaceView: SurfaceView
    private lateinit var resultText: TextView
    private lateinit var barcodeDetector: BarcodeDetector
    /**
     * Built with barcodeDetector, so every preview frame it captures goes to the processor set up
     * in onCreate.
     */
    private lateinit var cameraSource: CameraSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.barcode_capture)

        surfaceView = findViewById(R.id.surfaceView)
        resultText = findViewById(R.id.txtResult)

        // With ALL_FORMATS, any barcode type the detector supports can produce a result.
        barcodeDetector = BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build()
        barcodeDetector.setProcessor(object : Detector.Processor<Barcode> {
            override fun release() {}

            override fun receiveDetections(detector: Detector.Detections<Barcode>?) {
                // Only index 0 is read, so when one frame holds several barcodes, whichever sits
                // first in the array is returned.
                val detections = detector?.detectedItems as SparseArray<Barcode>
                if (detections.size() > 0) {
                    val result = detections.valueAt(0).rawValue
                    val words = result.split("\\s+")
                    for (word in words) {
                        // The activity's own launch intent is reused as the result data, so the
                        // caller gets back its original extras plus "value", which holds the full
                        // raw text rather than one split word.
                        intent.putExtra("value", result)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        })

        // Preview size and frame rate are requests; the camera source picks from what the device
        // supports.
        cameraSource = CameraSource.Builder(this, barcodeDetector)
            .setRequestedPreviewSize(640, 480)
            .setRequestedFps(25.0f)
            .setAutoFocusEnabled(true)
            .build()

        surfaceView.holder.addCallback(object : SurfaceHolder.Callback2 {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Check if the camera permission is granted before starting the camera source
                if (ContextCompat.checkSelfPermission(
                        this@BarcodeScanActivity,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // start needs a live surface holder, which is why the camera is started here
                    // and not in onCreate.
                    cameraSource.start(holder)
                } else {
                    // Request camera permission if not granted
                    ActivityCompat.requestPermissions(
                        this@BarcodeScanActivity,
                        arrayOf(Manifest.permission.CAMERA),
                        123 // Use a custom request code
                    )
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Stopping here keeps the camera from drawing to a destroyed surface;
                // surfaceCreated starts it again when the surface comes back.
                cameraSource.stop()
            }

            override fun surfaceRedrawNeeded(holder: SurfaceHolder) {}
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        barcodeDetector.release() // Properly release BarcodeDetector resources
        // The camera is stopped before it is released, and the detector it feeds is released as
        // well.
        cameraSource.stop()
        cameraSource.release()
    }


    /**
     * The lint check is suppressed because the start call below runs only after a CAMERA grant.
     */
    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Handle camera permission request result here
        if (requestCode == 123) { // Use a custom request code
            // grantResults can be empty when the permission request is interrupted, so it is
            // checked for size before index 0 is read.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, start the camera source
                cameraSource.start(surfaceView.holder)
            } else {
                // Permission denied, show a message to the user
                Toast.makeText(this, "Please allow camera to scan Boarding Pass", Toast.LENGTH_SHORT).show()
                // No setResult is made on this path, so the caller sees the default
                // RESULT_CANCELED.
                finish()
            }
        }
    }


}
