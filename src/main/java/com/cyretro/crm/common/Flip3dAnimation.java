/*
 * Rotates a view in 3D about its vertical axis, from a start angle to an end angle, pivoting on
 * the given center point. The Camera is created in initialize, and applyTransformation needs it,
 * so initialize must run first. Each frame turns the interpolated angle into the transformation's
 * matrix.
 */
package com.cyretro.crm.common;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3dAnimation extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;

    private Camera mCamera;

    public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = mFromDegrees;
        // Linear interpolation: going from 0 to 90 degrees, an interpolatedTime of 0.5 gives 45.
        float degrees = fromDegrees + (mToDegrees - fromDegrees) * interpolatedTime;

        final float centerX = mCenterX;
        final float centerY = mCenterY;
        final Camera camera = mCamera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        camera.rotateY(degrees); // flip around the vertical axis
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the center to the origin before the rotation and back after it makes the turn
        // pivot on (centerX, centerY) instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
