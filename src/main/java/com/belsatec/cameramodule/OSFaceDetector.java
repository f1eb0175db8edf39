/*
 * Runs the platform face detector over one RGB_565 frame and stores each face it finds as a square
 * FaceDetectResult box. Call Detect first: each call replaces the stored results, and GetFaceCount
 * and GetFaceOfIndex only read what the last call left. Before any call, or after a frame with no
 * faces, they report zero and null.
 */
package com.belsatec.cameramodule;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

public class OSFaceDetector {
    /**
     * Boxes from the last Detect, packed without gaps; null rather than empty when nothing was
     * found.
     */
    private FaceDetectResult[] _results;

    public boolean Detect(int[] rgb565, int width, int height) {
        FaceDetector face_detector = new FaceDetector(width, height, 10);
        Bitmap bitmap = Bitmap.createBitmap(rgb565, width, height, Bitmap.Config.RGB_565);
        FaceDetector.Face[] faces = new FaceDetector.Face[10];
        // findFaces fills at most ten slots from the start and leaves the rest null, so the count
        // below comes from scanning for non-null entries.
        face_detector.findFaces(bitmap, faces);

        boolean faceFound;
        int faceCount = 0;
        for (int i = 0; i < 10; i++) {
            if (faces[i] != null) {
                faceCount++;
            }
        }
        if (faceCount > 0) {
            this._results = new FaceDetectResult[faceCount];
            int j = 0;
            for (int i = 0; i < 10; i++) {
                if (faces[i] != null) {
                    PointF pt = new PointF();
                    faces[i].getMidPoint(pt);
                    float distanceX = faces[i].eyesDistance();
                    FaceDetectResult result = new FaceDetectResult();
                    // square box 2.4 eye distances wide, centered horizontally on the eyes' midpoint
                    result.x = pt.x - (1.2f * distanceX);
                    // The box top sits one eye distance above the midpoint; for example, midpoint
                    // (100, 80) and eye distance 20 give x 76, y 60 and a 48 by 48 box.
                    result.y = pt.y - (1.0f * distanceX);
                    result.w = distanceX * 2.4f;
                    result.h = result.w;
                    this._results[j] = result;
                    j++;
                }
            }
        } else {
            this._results = null;
        }
        if (faceCount > 0) {
            faceFound = true;
        } else {
            faceFound = false;
        }
        return faceFound;
    }

    public int GetFaceCount() {
        if (_results == null) {
            return 0;
        } else {
            return _results.length;
        }
    }
    public FaceDetectResult GetFaceOfIndex(int index) {
        if (_results == null) {
            return null;
        } else {
            return _results[index];
        }
    }
}
