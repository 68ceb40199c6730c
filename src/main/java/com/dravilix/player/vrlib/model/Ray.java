/*
 * Stores a ray as an origin and a direction vector, kept as the references passed to the
 * constructor; only toString reads them.
 */
package com.dravilix.player.vrlib.model;

/**
 * 光线，起点为origin，方向为direction的一条从起点向方向延伸无穷远处的直线。
 */
public class Ray {

    private Vector3D mDir;//方向
    private Vector3D mOrig;//起点

    public Ray(Vector3D orig, Vector3D dir) {
        mOrig = orig;
        mDir = dir;
    }

    @Override
    public String toString() {
        return "YfRay{" +
                ", mDir=" + mDir +
                ", mOrig=" + mOrig +
                '}';
    }
}
