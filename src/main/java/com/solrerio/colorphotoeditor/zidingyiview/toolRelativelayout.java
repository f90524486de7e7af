/*
 * Sends each touch to the first child whose polygon outline contains the touch point. Each child
 * is cast to DCustomHeadView. Only paths that are PointPath polygons can match. A polygon's corner
 * points are split into x and y arrays and tested after the touch is shifted into the child's own
 * coordinates. A match calls the child's handleTouch.
 */
package com.solrerio.colorphotoeditor.zidingyiview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.gallery.PointPath;

import java.util.List;

public class toolRelativelayout extends RelativeLayout
{
    public toolRelativelayout(Context context)
    {
        super(context);

    }

    public toolRelativelayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public toolRelativelayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Even-odd ray test: for each edge crossing the horizontal line at y, it finds where the edge
     * meets that line and flips count when that point lies left of x. With the square
     * (0,0),(10,0),(10,10),(0,10) and the point (5,5), only the left edge at x=0 flips count, so
     * it ends at 1 and the point counts as inside.
     */
    private boolean isContained(float x, int y, float[] xPoints,
                                float[] yPoints)
    {
        int count = 0;
        int playgoundLayoutEdgeXPointsNum = xPoints.length;
        // j trails i by one, so the first pass pairs the last corner with the first and closes the
        // polygon.
        for (int i = 0, j = playgoundLayoutEdgeXPointsNum - 1; i < playgoundLayoutEdgeXPointsNum; j = i++)
        {

            if ((yPoints[i] < y && yPoints[j] >= y || yPoints[j] < y && yPoints[i] >= y)
                    && ((xPoints[j] - xPoints[i]) * ((y - yPoints[i]) / (yPoints[j] - yPoints[i])) + xPoints[i] < x))
            {
                count = (count == 0) ? 1 : 0;
            }
        }
        return count < 0 == false && count == 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Children are checked from index 0 up, so when polygons overlap the lower index gets the
        // touch.
        for (int i = 0; i < getChildCount(); i++)
        {
            DCustomHeadView view = (DCustomHeadView) getChildAt(i);
            Path path = view.getPath();

            // 如果路径是多边形路径，进行特殊处理
            if (path instanceof PointPath)
            {
                List<Point> points = ((PointPath) path).points;
                float[] playgoundLayoutEdgeXPoints = new float[points.size()];
                float[] playgoundLayoutEdgeYPoints = new float[points.size()];
                for (int j = 0; j < points.size(); j++)
                {
                    playgoundLayoutEdgeXPoints[j] = points.get(j).x;
                    playgoundLayoutEdgeYPoints[j] = points.get(j).y;
                }


                // 判断当前触摸点是否在多边形内
                boolean isPointInPolygon = isContained((int) ev.getX()-view.getLeft(), (int) ev.getY()-view.getTop(), playgoundLayoutEdgeXPoints, playgoundLayoutEdgeYPoints);
                if (isPointInPolygon)
                {
                    // 交给子视图自身处理
                    view.handleTouch(ev);
                    return true;

                }
            }
        }

        // The event is consumed even when no polygon matches, so the normal dispatch to children
        // never runs.
        return true;
    }
}
