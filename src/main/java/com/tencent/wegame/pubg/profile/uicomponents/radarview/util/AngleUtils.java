/*
 * Geometry helpers that measure a point's angle and quadrant around a centre point in screen
 * coordinates, where y grows downward. sameQuadrantAngleDiff combines quadrantOf and angleOf, and
 * every angle passes through normalizeAngle so results lie in [0, 2π).
 */
package com.tencent.wegame.pubg.profile.uicomponents.radarview.util;

import android.graphics.PointF;

public class AngleUtils {

    /**
     * Returns angle1 minus angle2 only when both points fall in the same quadrant code, otherwise
     * 0; the result may be negative.
     */
    public static double sameQuadrantAngleDiff(PointF pointF1, PointF pointF2, PointF pointF0) {
        int q1 = quadrantOf(pointF1, pointF0);
        int q2 = quadrantOf(pointF2, pointF0);
        double angle1 = angleOf(pointF1, pointF0);
        double angle2 = angleOf(pointF2, pointF0);
        if (q1 == q2) {
            return angle1 - angle2;
        } else {
            return 0;
        }
    }

    /**
     * Takes atan of the slope with y flipped, e.g. point (2,0) around (1,1) gives atan(1/1) = π/4.
     */
    public static double angleOf(PointF pointF, PointF pointF0) {
        float diffX = pointF.x - pointF0.x;
        float diffY = pointF0.y - pointF.y;
        return normalizeAngle(Math.atan(diffY / diffX));
    }

    /**
     * Quadrant 1 is right and above the centre, then counter-clockwise; points on either axis
     * through the centre return -1.
     */
    public static int quadrantOf(PointF pointF, PointF pointF0) {
        if (pointF.x > pointF0.x) {
            if (pointF.y < pointF0.y) {
                return 1;
            } else if (pointF.y > pointF0.y) {
                return 4;
            }
        } else if (pointF.x < pointF0.x) {
            if (pointF.y < pointF0.y) {
                return 2;
            } else if (pointF.y > pointF0.y) {
                return 3;
            }
        }
        return -1;
    }

    /**
     * Adds full turns until non-negative, then folds into [0, 2π): -π/4 becomes 7π/4.
     */
    public static double normalizeAngle(double angle) {
        while (angle < 0) {
            angle += (2 * Math.PI);
        }
        return angle % (2 * Math.PI);
    }
}
