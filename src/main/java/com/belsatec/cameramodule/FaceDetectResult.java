/*
 * Plain holder of one detected face rectangle; all four values start at zero.
 */
package com.belsatec.cameramodule;

/**
 * One face box found by OSFaceDetector, in bitmap pixels: top-left corner, width and height.
 */
public class FaceDetectResult {
    public float x;
    public float y;
    public float w;
    public float h;
}
