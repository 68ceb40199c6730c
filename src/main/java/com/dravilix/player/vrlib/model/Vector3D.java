/*
 * Holds a point as four floats x, y, z, w with w fixed at 1, the homogeneous form a 4x4 transform
 * needs for its translation part to apply. Setters return this for chaining, and toString prints
 * only x, y and z.
 */
package com.dravilix.player.vrlib.model;

/**
 * 三维向量
 */
public class Vector3D {

    private float[] values = new float[4];//向量值,共四个值（x,y,z,w)

    public Vector3D() {
        values[3] = 1;//w为1
    }

    public Vector3D setX(float x) {
        values[0] = x;
        return this;
    }

    public Vector3D setY(float y) {
        values[1] = y;
        return this;
    }

    public Vector3D setZ(float z) {
        values[2] = z;
        return this;
    }

    public float getX() {
        return values[0];
    }

    public float getY() {
        return values[1];
    }

    public float getZ() {
        return values[2];
    }

    @Override
    public String toString() {
        return "YfVector3D{" +
                "x=" + getX() +
                ", y=" + getY() +
                ", z=" + getZ() +
                '}';
    }
}
