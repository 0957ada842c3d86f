package com.gardevik.ultimateTorchApp;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.IBinder;

/**
 * The lit flash. MainActivity starts it for on and stops it for off: while it runs it holds the
 * camera with the torch lit, and stopped it turns the torch off and frees the camera.
 */
public class myService extends Service {

    private Camera camera;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        camera = Camera.open();
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.startPreview();
    }

    @Override
    public void onDestroy() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.stopPreview();
        camera.release();
        super.onDestroy();
    }

    private void setFlashMode(String flashMode) {
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(flashMode);
        camera.setParameters(params);
    }
}
