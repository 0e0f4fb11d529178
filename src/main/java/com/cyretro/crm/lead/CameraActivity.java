/*
 * Lets the user take a photo or pick one from the gallery, crop it, and return the cropped image
 * to the caller as JPEG bytes. The SurfaceHolder callbacks manage the camera. surfaceCreated opens
 * and configures it, surfaceChanged starts the preview through refreshCamera, and surfaceDestroyed
 * stops and releases it. The camera field is therefore null before the first of these and after
 * the last. A captured or picked image is loaded into the crop view and the crop overlay is shown.
 * The cut button then returns the crop with setResult and finishes.
 */
package com.cyretro.crm.lead;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Opened in surfaceCreated and set to null in surfaceDestroyed; the capture button and
     * refreshCamera use it in between.
     */
    private Camera camera;
    private CropImageView cropImage;
    private ImageView ivBack;
    private TextView tvCut;
    /**
     * Built in onCreate and passed to takePicture; it receives the JPEG bytes of each shot.
     */
    private Camera.PictureCallback pictureCallback;
    /**
     * Crop overlay, made visible only after a captured or picked image has been loaded into
     * cropImage.
     */
    private RelativeLayout rlCrop;
    private ImageView ivGallery, ivCapture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // get view
            setContentView(R.layout.activity_camera);
            surfaceView = findViewById(R.id.surfaceView);
            cropImage = findViewById(R.id.cropImage);
            ivBack = findViewById(R.id.ivBack);
            tvCut = findViewById(R.id.tvCut);
            rlCrop = findViewById(R.id.rlCrop);
            ivGallery = findViewById(R.id.ivGallery);
            ivCapture = findViewById(R.id.ivCapture);
            // config for view
            cropImage.setAutoZoomEnabled(false);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            // The push-buffer type is needed for a camera preview on older platform levels; newer
            // levels set it automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            // add event
            pictureCallback = new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    try {
                        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, null);
                        // Any frame wider than it is tall is turned 90 degrees clockwise so the
                        // crop view gets a portrait image, e.g. 1600x1200 becomes 1200x1600;
                        // portrait or square frames are used as decoded.
                        if (bmp.getWidth() > bmp.getHeight()) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        }
                        cropImage.setImageBitmap(bmp);
                        rlCrop.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                }
            };
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            tvCut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The crop is compressed to JPEG at quality 80 and returned under the
                        // "data" extra, which LeadActivity reads for request 10001.
                        Bitmap bitmap = cropImage.getCroppedImage();
                        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                        Bitmap out = bitmap;
                        out.compress(Bitmap.CompressFormat.JPEG, 80, outstr);
                        byte[] buffer = outstr.toByteArray();
                        Intent intent = new Intent();
                        intent.putExtra("data", buffer);
                        CameraActivity.this.setResult(RESULT_OK, intent);
                        CameraActivity.this.finish();
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }

                }
            });
            ivCapture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Before surfaceCreated has opened the camera, or after surfaceDestroyed,
                        // camera is null and the resulting exception goes to handleException.
                        camera.takePicture(null, null, pictureCallback);
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }

                }
            });
            ivGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The picked image comes back in onActivityResult under request code
                        // 12345.
                        Intent pickIntent = new Intent(Intent.ACTION_PICK);
                        pickIntent.setType("image/*");
                        startActivityForResult(pickIntent, 12345);
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Restarts the preview on the current surface. It stops any running preview, applies the
     * rotation for the current configuration, re-attaches the holder and starts again. It does
     * nothing while the holder has no surface yet.
     */
    private void refreshCamera() {
        try {
            if (surfaceHolder.getSurface() == null) {
                return;
            }

            // A failure to stop is only passed to handleException, and the restart below still
            // goes ahead.
            try {
                camera.stopPreview();
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
            // Portrait and undefined orientations get a 90-degree preview rotation; only landscape
            // keeps 0.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                camera.setDisplayOrientation(90);
            } else {
                camera.setDisplayOrientation(0);
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            // The focus mode is applied and written back first, then the parameters are fetched
            // again for the size settings.
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(params);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setMeteringAreas(null);
            parameters.setFocusAreas(null);
            // Keeps the last supported size whose width is strictly between 1500 and 2500, by list
            // order rather than by size. With 3264x2448, 2048x1536 and 1600x1200 in that order,
            // the choice is 1600x1200. If no size qualifies, 1024x768 is requested.
            List<Camera.Size> lstPicSize = parameters.getSupportedPictureSizes();
            int width = 0;
            int height = 0;
            for (Camera.Size size : lstPicSize) {
                if (size.width > 1500 && size.width < 2500) {
                    width = size.width;
                    height = size.height;
                }
            }
            if (width == 0 || height == 0) {
                width = 1024;
                height = 768;
            }
            parameters.setPictureSize(width, height);
            camera.setParameters(parameters);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {

            // Every surface change, including the first one after creation, restarts the preview
            // through refreshCamera.
            refreshCamera();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Stopping comes before release, and nulling the field records that no camera is held
            // any more.
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only gallery picks started by ivGallery (code 12345) that return RESULT_OK are handled;
        // a cancelled pick leaves the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == 12345) {
            try {
                Uri uri = imageReturnedIntent.getData();
                InputStream inputStream = getContentResolver().openInputStream(uri);
                Bitmap bm;
                try {
                    bm = BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
                int width = bm.getWidth();
                int height = bm.getHeight();
                // scale the picked image down so its longer side is at most 1500px
                if (width > 1500 || height > 1500) {
                    // For 3000x2000 the ratio is 1.5, giving 1500x1000; for 2000x4000 it is 0.5,
                    // giving 750x1500. An image within 1500 on both sides keeps its size.
                    float ratio = (float) width / (float) height;
                    if (width >= height) {
                        height = (int) (1500 / ratio);
                        width = 1500;
                    } else {
                        width = (int) (1500 * ratio);
                        height = 1500;
                    }
                    bm = Bitmap.createScaledBitmap(bm, width, height, false);
                }
                cropImage.setImageBitmap(bm);
                rlCrop.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                // A failure inside handleException itself is handed to it a second time instead of
                // leaving onActivityResult.
                try {
                    CRMCommon.handleException(ex);
                } catch (Exception e) {
                    CRMCommon.handleException(e);
                }
            }
        }
    }
}
