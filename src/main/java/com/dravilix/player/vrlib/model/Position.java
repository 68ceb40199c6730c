/*
 * Holds a translation and two sets of rotation angles for a model and turns them into a 4x4 OpenGL
 * model matrix on demand. Setters return this for chaining. getMatrix rebuilds the matrix from the
 * current fields on every call and returns the same internal array each time, so a caller that
 * keeps the array sees it overwritten by the next call. DEFAULT is one shared static instance made
 * by create().
 */
package com.dravilix.player.vrlib.model;

import android.opengl.Matrix;

/**
 * Model方位，采用模型矩阵表示。
 */
public class Position {

    /**
     * Column-major 4x4 in the layout android.opengl.Matrix uses; its content is current only right
     * after getMatrix.
     */
    private float[] mMatrix = new float[16];//模型矩阵
    // 位移
    private float mZ = 0;
    private float mY = 0;
    private float mX = 0;
    // 旋转
    private float mAngleZ = 0;
    private float mAngleY = 0;
    private float mAngleX = 0;
    private float mRoll = 0;
    private float mYaw = 0;
    private float mPitch = 0;

    private Position() {

    }
	/**
	 * One instance shared by every user of DEFAULT, so a setter called on it changes the matrix
	 * for all of them.
	 */
	public static final Position DEFAULT = create();

    public float getPitch() {
		return mPitch;
	}
	
	public Position setPitch(float mPitch) {
		this.mPitch = mPitch;
		return this;
	}
	
	public float getYaw() {
		return mYaw;
	}
	
	public Position setYaw(float mYaw) {
		this.mYaw = mYaw;
		return this;
	}
	
	public float getRoll() {
		return mRoll;
	}
	
	public Position setRoll(float mRoll) {
		this.mRoll = mRoll;
		return this;
	}
	
	public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getZ() {
        return mZ;
    }

    public Position setZ(float z) {
        this.mZ = z;
        return this;
    }

    public float getAngleX() {
        return mAngleX;
    }

    public float getAngleY() {
        return mAngleY;
    }

    public float getAngleZ() {
        return mAngleZ;
    }

    public static Position create() {
        return new Position();
    }

    @Override
    public String toString() {
        return "YfPosition{" +
                "mX=" + mX +
                ", mY=" + mY +
                ", mZ=" + mZ +
                ", mAngleX=" + mAngleX +
                ", mAngleY=" + mAngleY +
                ", mAngleZ=" + mAngleZ +
                ", mPitch=" + mPitch +
                ", mYaw=" + mYaw +
                ", mRoll=" + mRoll +
                '}';
    }

    /**
     * rotateM and translateM multiply on the right, so the result is
     * Rx(angleY)·Ry(angleX)·Rz(angleZ)·T·Rx(yaw)·Ry(pitch)·Rz(roll). A vertex is turned by roll,
     * pitch and yaw about its own origin first, then shifted, then turned by the outer angles
     * about the world origin. Reordering these calls changes the matrix.
     */
    private void updateMatrix() {

        Matrix.setIdentityM(mMatrix, 0);
        // angleY turns about the X axis and angleX about the Y axis, just as yaw turns about X and
        // pitch about Y below.
        Matrix.rotateM(mMatrix, 0, getAngleY(), 1, 0, 0);
        Matrix.rotateM(mMatrix, 0, getAngleX(), 0, 1, 0);
        Matrix.rotateM(mMatrix, 0, getAngleZ(), 0, 0, 1);
        
        // Example: with only setZ(-3) and every other field 0, each rotation is the identity, so
        // the result is the identity with mMatrix[14] = -3.
        Matrix.translateM(mMatrix, 0, getX(), getY(), getZ());//位移

        //旋转
        Matrix.rotateM(mMatrix, 0, getYaw(), 1, 0, 0);
        Matrix.rotateM(mMatrix, 0, getPitch(), 0, 1, 0);
        Matrix.rotateM(mMatrix, 0, getRoll(), 0, 0, 1);
    }

    public float[] getMatrix() {
        updateMatrix();
        return mMatrix;
    }
}
