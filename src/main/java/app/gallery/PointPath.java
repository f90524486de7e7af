/*
 * A Path that also keeps a list of points, created on the first addPoint; the list does not change
 * the path geometry.
 */
package app.gallery;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 포인트 목록을 함께 보관하는 Path
 */

public class PointPath extends Path {

    public List<Point> points;

    public void addPoint(Point point){
        if(points == null){
            points = new ArrayList<>();
        }
        points.add(point);
    }
}
